/*
 * Shows a leaderboard of NearUserBean rows in a RecyclerView, built on BaseRecyclerAdapter with
 * the item_top_user layout and a TopUserHolder. Each row gets an avatar, name, gold and verified
 * badges and one level figure. The isWealth flag, fixed at construction, decides whether that
 * figure is the user's wealth or charm, shown with the matching GiftUtils icon. Both the avatar
 * and the whole row open the user's profile through the hosting BaseActivity.
 */
package com.telritix.sdmapp.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.holder.TopUserHolder;
import com.telritix.sdmapp.utils.GiftUtils;

import java.util.List;

public class TopUserAdapter extends BaseRecyclerAdapter<NearUserBean, TopUserHolder> {

    Context context;
    /**
     * Always overwritten by the constructor and fixed for the adapter's lifetime; true shows
     * wealth, false shows charm.
     */
    private boolean isWealth = true;

    public TopUserAdapter(Context context, List<NearUserBean> data,boolean isWealth) {
        super(context, data);
        this.context = context;
        this.isWealth = isWealth;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_top_user;
    }

    @Override
    protected TopUserHolder createViewHolder(View view) {
        return new TopUserHolder(view);
    }

    @Override
    protected void onBindItem(TopUserHolder holder, NearUserBean item, int position) {
        //头像
        FrescoUtils.showThumb(holder.sdvImage, item.getHeadimage(), item.getGender());
        // Unlike the gift adapters, the avatar opens the profile directly with no gold check.
        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), true, -1, false);
            }
        });
        //用户名
        holder.tvUsername.setText(item.getNickname());
        //是否是金牌会员
        if (item.getIsgold() == 1) {
            holder.ivMember.setVisibility(View.VISIBLE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(context, R.color.text_color_gold));
        } else {
            holder.ivMember.setVisibility(View.GONE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }
        //是否是已认证用户
        if (item.getVerifystate() == 2) {
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerified.setVisibility(View.GONE);
        }

        // Example: isWealth true and wealth 350 show GiftUtils.getWealthIcon(350) and the text
        // "350"; false uses getCharmingIcon and the charm value instead.
        if(isWealth){
            holder.ivLevel.setBackground(ContextCompat.getDrawable(context, GiftUtils.getWealthIcon(item.getWealth())));
            holder.tvLevelValue.setText(""+item.getWealth());
        }else{
            holder.ivLevel.setBackground(ContextCompat.getDrawable(context, GiftUtils.getCharmingIcon(item.getCharm())));
            holder.tvLevelValue.setText(""+item.getCharm());
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), true, -1, false);
            }
        });

    }
}
