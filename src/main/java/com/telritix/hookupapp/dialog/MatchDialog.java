/*
 * Full-width dialog that shows the current user's avatar next to another user's and offers to open
 * a chat with that user or to close. The constructor stores the user data and calls initView,
 * which sizes the window, loads both images through FrescoUtils and wires both buttons to onClick.
 * It also turns on the drawing cache of the host activity's decor view, and dismiss turns it off
 * again.
 */
package com.telritix.hookupapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UserUtils;

public class MatchDialog extends Dialog implements View.OnClickListener{
    private SimpleDraweeView mMyHeader,mUserHeader;
    private Activity mActivity;
    private Context mContext;
    private String usercode;
    private String userName;
    private String headimage;
    private TextView mUserProfileBtn;
    private TextView mCancelBtn;
    private boolean isFromUserProfile;

    private int gender;

    /**
     * Same as the full constructor with isFromUserProfile false.
     */
    public MatchDialog(Context context, String usercode, String userName, String headimage,int gender) {
        this(context, false, usercode, userName, headimage,gender);
    }

    /**
     * The context is cast to Activity here and to BaseActivity in onClick, so it must be an
     * Activity, and a BaseActivity for the profile button to work.
     */
    public MatchDialog(Context context, boolean isFromUserProfile, String usercode, String userName, String headimage, int  gender) {
        super(context, R.style.StarsDialog);
        setContentView(R.layout.dialog_match);
        mContext = context;
        mActivity = (Activity) context;
        this.usercode = usercode;
        this.userName = userName;
        this.headimage = headimage;
        this.isFromUserProfile = isFromUserProfile;
        this.gender=gender;

        initView();
    }

    private void initView() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the width to the full screen width in pixels, replacing the MATCH_PARENT set above
        // with an exact value.
        lp.width = this.getContext().getResources().getDisplayMetrics().widthPixels * 1;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.bg_null);

        mMyHeader = (SimpleDraweeView) findViewById(R.id.sdvMyHeader);
        mUserHeader = (SimpleDraweeView) findViewById(R.id.sdvUserHeader);
        // The own avatar uses the stored user's gender; the other avatar uses the gender passed to
        // the constructor.
        FrescoUtils.showImage(mMyHeader, UserUtils.getMyHeadImage(),false, App.getUser_2().getGender());
        FrescoUtils.showImage(mUserHeader, headimage,false, gender);

        mUserProfileBtn = (TextView) findViewById(R.id.user_profile_btn);
        mCancelBtn = (TextView) findViewById(R.id.cancel);
        mUserProfileBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        Window activitywindow = ((Activity) mContext).getWindow();
        View rootView = activitywindow.getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        rootView.getDrawingCache();
    }

    @Override
    public void dismiss() {
        // Runs the normal dismiss first, then disables the decor view drawing cache that initView
        // enabled.
        super.dismiss();
        mActivity.getWindow().getDecorView().setDrawingCacheEnabled(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The profile button opens a chat with the shown user through the host BaseActivity, then
        // cancels the dialog.
        if (id == R.id.user_profile_btn) {
            new Bundle();
            ((BaseActivity)mContext).openChat(mContext,usercode,userName,gender);
            cancel();

        } else if (id == R.id.cancel) {
            cancel();
        }
    }
}
