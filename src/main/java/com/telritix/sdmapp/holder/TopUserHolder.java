/*
 * Caches the child views of one user list row, adding a level image and level text to the user
 * image, name and badges, so an adapter can bind each position without fresh lookups.
 */
package com.telritix.sdmapp.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;
import com.telritix.sdmapp.R;

import org.xutils.view.annotation.ViewInject;

public class TopUserHolder extends BaseRecyclerViewHolder {

    @ViewInject(R.id.llItem)
    public LinearLayout llItem;

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    /**
     * Bound to id tvAgeAndCity, matching the other holders, whatever the field name suggests.
     */
    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.ivMember)
    public ImageView ivMember;

    @ViewInject(R.id.ivLevel)
    public ImageView ivLevel;

    @ViewInject(R.id.tvLevelValue)
    public TextView tvLevelValue;

    public TopUserHolder(View itemView) {
        super(itemView);
    }

}
