/*
 * Lists blocked users with nickname, gender label, detail text, avatar, and gold-member and
 * verified badges. Tapping a row opens that user's profile. Tapping the unblock icon hands the
 * bind-time position and user code to BlockedListActivity, so the context must be that activity.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.BlockedListActivity;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.holder.BlockedHolder;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UserUtils;

import java.util.List;

public class BlockedAdapter extends BaseRecyclerAdapter<NearUserBean, BlockedHolder> {

    Context activityContext;
    public BlockedAdapter(Context context, List<NearUserBean> items) {
        super(context, items);
        this.activityContext = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_blocked;
    }

    @Override
    protected BlockedHolder createViewHolder(View itemView) {
        return new BlockedHolder(itemView);
    }

    @Override
    protected void onBindItem(BlockedHolder holder, final NearUserBean item, final int position) {
        // The gender number is turned into a string key to look up its display label. For example,
        // gender 1 looks up key "1".
        String key=""+item.getGender();
        String gender;
        gender= MustacheData.getDataItem(MustacheConstant.gender,key);
        holder.tvUsername.setText(item.getNickname());
        holder.tvGender.setText(gender);
        holder.tvDetail.setText(UserUtils.getDetailInfo(item));

        FrescoUtils.showThumb(holder.sdvHeadimg,item.getHeadimage(),item.getGender());

        // Only isgold 1 shows the member icon and the gold nickname colour. Both branches set the
        // colour so recycled rows do not keep the other style.
        if (item.getIsgold() == 1) {
            holder.ivMember.setVisibility(View.VISIBLE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(activityContext, R.color.text_color_gold));
        } else {
            holder.ivMember.setVisibility(View.GONE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(activityContext, R.color.text_color));
        }
        // Only verifystate 2 shows the verified badge.
        if(item.getVerifystate() == 2){
            holder.ivVerified.setVisibility(View.VISIBLE);
        }else{
            holder.ivVerified.setVisibility(View.GONE);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) activityContext).openUserProfilePage(item.getUsercode(),item.getNickname(),item.getGender(),false,-1,false);

            }
        });

        holder.ivUnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BlockedListActivity) activityContext).unBlock(position,item.getUsercode());

            }
        });
    }
}
