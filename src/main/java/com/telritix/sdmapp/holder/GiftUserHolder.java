/*
 * Caches the child views of one list row that shows a user with a gift count and gift icon, so an
 * adapter can bind each position without looking views up again.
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

public class GiftUserHolder extends BaseRecyclerViewHolder {

    @ViewInject(R.id.llItem)
    public LinearLayout llItem;

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    @ViewInject(R.id.tvGiftNumbers)
    public TextView tvGiftNumbers;

    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.id.tvAddress)
    public TextView tvAddress;

    @ViewInject(R.id.tvGender)
    public TextView tvGender;

    @ViewInject(R.id.ivGiftIcon)
    public ImageView ivGiftIcon;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.ivMember)
    public ImageView ivMember;

    public GiftUserHolder(View itemView) {
        super(itemView);
    }

}
