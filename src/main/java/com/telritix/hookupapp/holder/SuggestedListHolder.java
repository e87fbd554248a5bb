/*
 * Holds the views of one suggested-user card: photo, name, age, gender, address, distance,
 * verified and gold badges, a photo count, and pass and like controls. Each field is filled by
 * xUtils view injection from its annotated id.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;
import com.telritix.hookupapp.view.likeview.LikeButton;

import org.xutils.view.annotation.ViewInject;

public class SuggestedListHolder extends BaseRecyclerViewHolder {

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    /**
     * Both ivPass and ivLike are LikeButton instances, so pass and like use the same custom button
     * type.
     */
    @ViewInject(R.id.ivPass)
    public LikeButton ivPass;

    @ViewInject(R.id.ivLike)
    public LikeButton ivLike;

    @ViewInject(R.id.viewBg)
    public View viewBg;

    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.id.tvAddress)
    public TextView tvAddress;

    @ViewInject(R.id.tvAge)
    public TextView tvAge;

    @ViewInject(R.id.tvGender)
    public TextView tvGender;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.tvDistance)
    public TextView tvDistance;

    /**
     * ivLikeLeft and ivLikeRight are typed only as View, so any view class in the layout fits
     * them.
     */
    @ViewInject(R.id.ivLikeLeft)
    public View ivLikeLeft;

    @ViewInject(R.id.ivLikeRight)
    public View ivLikeRight;

    @ViewInject(R.id.tvPicNum)
    public TextView tvPicNum;

    @ViewInject(R.id.llPicNum)
    public LinearLayout llPicNum;

    @ViewInject(R.id.ivGold)
    public ImageView ivGold;

    public SuggestedListHolder(View view){
        super(view);
    }

}
