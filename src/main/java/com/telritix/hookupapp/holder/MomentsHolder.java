/*
 * Holds the views of one moment row: author image and badges, time, text, a nested image grid, a
 * praise list, and message, praise, pass and delete controls. The public fields are assigned by
 * xUtils view injection from the ids in their @ViewInject annotations, so an adapter binds data to
 * them directly, and a field stays null if the inflated layout lacks its id.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;
import com.telritix.hookupapp.view.likeview.LikeButton;

import org.xutils.view.annotation.ViewInject;

public class MomentsHolder extends BaseRecyclerViewHolder {

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    @ViewInject(R.id.ivMember)
    public ImageView ivMember;

    /**
     * The field is named tvUsername but is bound to the view with id tvAgeAndCity, so search the
     * layout by that id.
     */
    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.id.tvTime)
    public TextView tvTime;

    @ViewInject(R.id.tvGender)
    public TextView tvGender;

    @ViewInject(R.id.tvDetail)
    public TextView tvDetail;

    @ViewInject(R.id.tvPraiseNum)
    public TextView tvPraiseNum;

    @ViewInject(R.id.ivMenu)
    public ImageView ivMenu;

    @ViewInject(R.id.tvContent)
    public TextView tvContent;

    @ViewInject(R.id.rvImages)
    public RecyclerView rvImages;

    @ViewInject(R.id.rvPraiseList)
    public RecyclerView rvPraiseList;

    @ViewInject(R.id.ivMessage)
    public ImageView ivMessage;

    /**
     * Typed as the custom LikeButton, so the layout's ivPraise view must be that class, not a
     * plain ImageView.
     */
    @ViewInject(R.id.ivPraise)
    public LikeButton ivPraise;

    @ViewInject(R.id.ivPass)
    public ImageView ivPass;

    @ViewInject(R.id.rlItemMoment)
    public RelativeLayout rlItemMoment;

    @ViewInject(R.id.ivDelete)
    public ImageView ivDelete;

    @ViewInject(R.id.llPass)
    public LinearLayout llPass;

    @ViewInject(R.id.tvPass)
    public TextView tvPass;

    @ViewInject(R.id.llItemMomentContent)
    public LinearLayout llItemMomentContent;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    public MomentsHolder(View view){
        super(view);
    }

}
