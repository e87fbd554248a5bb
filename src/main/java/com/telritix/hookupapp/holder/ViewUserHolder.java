/*
 * Holds the views of one entry in a user list: the user image plus a see-all container and a
 * total-count label, filled by xUtils view injection.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

public class ViewUserHolder extends BaseRecyclerViewHolder {

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    @ViewInject(R.id.tvAllNumber)
    public TextView tvAllNumber;

    @ViewInject(R.id.llSeeAll)
    public LinearLayout llSeeAll;

    public ViewUserHolder(View view){
        super(view);
    }
}
