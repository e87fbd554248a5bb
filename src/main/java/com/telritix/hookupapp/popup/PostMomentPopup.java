/*
 * Shows a tip bubble that sizes itself once when built and then appears centred above an anchor
 * view. The constructor inflates the layout with wrap-content size, installs a tap handler and
 * measures the content, in that order. show depends on the measured width and height, so measuring
 * must finish before any call to show. Tapping the bubble records the tip through CacheUtils and
 * dismisses it.
 */
package com.telritix.hookupapp.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.UIUtil;

public class PostMomentPopup extends PopupWindow {
    private Context context;
    private int popupWidth;
    private int popupHeight;

    public PostMomentPopup(Context context){

        super(LayoutInflater.from(context).inflate(R.layout.popup_post_moment,null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        this.context = context;
        init();
        setPopConfig();
    }

    private void init(){

        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtils.setPostMomentTip();
                dismiss();
            }
        });
    }

    private void setPopConfig(){

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A measure spec of 0 means unspecified size, so the unattached view reports its natural
        // size.
        getContentView().measure(0,0);

        popupHeight = getContentView().getMeasuredHeight();
        popupWidth = getContentView().getMeasuredWidth();

    }

    public void show(View view){

        try{
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // Example: an anchor at x=100 that is 80 wide, with a popup 200 wide, gives x = 100 -
            // 100 + 40 = 40, so both centres sit at 140. The y value puts the bubble's bottom 12dp
            // below the anchor's top edge.
            showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWidth / 2 + view.getMeasuredWidth() / 2, location[1] - popupHeight + UIUtil.dip2px(12));
        }catch (Exception e){

        }
    }
}
