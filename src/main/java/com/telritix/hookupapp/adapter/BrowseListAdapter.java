/*
 * Shows browse cards for nearby users, with photo, age/city text, gold and verified badges, photo
 * count and a one-way like button. Tapping the photo opens the profile and passes the card's
 * position. A like updates the bean locally and sends the action through TaskManager.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.holder.BrowseListHolder;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UserUtils;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.view.likeview.LikeButton;
import com.telritix.hookupapp.view.likeview.OnLikeListener;

import java.util.List;

public class BrowseListAdapter extends BaseRecyclerAdapter<NearUserBean, BrowseListHolder> {

    Context activityContext;
    public BrowseListAdapter(Context context, List<NearUserBean> items) {
        super(context, items);
        this.activityContext = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_browse_list;
    }

    @Override
    protected BrowseListHolder createViewHolder(View itemView) {
        return new BrowseListHolder(itemView);
    }

    @Override
    protected void onBindItem(final BrowseListHolder holder,final NearUserBean item,final int position) {
        // The gender is passed along with the image URL to FrescoUtils.
        FrescoUtils.showImage(holder.sdvImage,item.getHeadimage(),item.getGender());


        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseActivity)activityContext).openUserProfilePage(item.getUsercode(),item.getNickname(),item.getGender()
                        ,true,position,false);
            }
        });

        // The distance is computed from the current user's coordinates and the item's coordinates,
        // which needs App.getUser_2() to be non-null.
        String distance = Utils.getDistance(App.getUser_2().getLongitude(), App.getUser_2().getLatitude(),item.getLongitude(), item.getLatitude());
        if (!TextUtils.isEmpty(distance)) {
            holder.tvDistance.setText(distance);
            holder.tvDistance.setVisibility(View.GONE);
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }

        if (item.getIsgold() == 1) {
            holder.ivGold.setVisibility(View.VISIBLE);
            holder.tvAgeAndCity.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
        } else {
            holder.ivGold.setVisibility(View.GONE);
            holder.tvAgeAndCity.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_browse));
        }
        if(item.getVerifystate() == 2){
            holder.ivVerified.setVisibility(View.VISIBLE);
        }else{
            holder.ivVerified.setVisibility(View.GONE);
        }

        String str= UserUtils.getDetailInfo(item);
        holder.tvAgeAndCity.setText(str);


        // The photo-count badge appears only with two or more images. With none, null or one image
        // it stays hidden.
        if (item.getRTimages() == null || item.getRTimages().size()<=1  ) {
            holder.llPicNum.setVisibility(View.GONE);

        } else {
            holder.llPicNum.setVisibility(View.VISIBLE);
            holder.tvPicNum.setText(item.getRTimages().size()+"");
        }
        // Not every holder has a like button, so a null one is skipped.
        if(holder.ivLike != null){
            // The button is enabled only when mylike is 0. Once an item is liked it cannot be
            // toggled back, which is why unLiked does nothing.
            holder.ivLike.setLiked(item.getMylike() == 1);
            holder.ivLike.setEnabled( (item.getMylike() == 0));
            holder.ivLike.setOnLikeListener(new OnLikeListener() {

                @Override
                public void liked(LikeButton likeButton) {
                    // This guards against sending a second like for an item already marked as
                    // liked.
                    if(item.getMylike() == 1){
                       return;
                    }
                    // The bean is updated before the task is sent, so a rebind of this row shows
                    // it as liked and disabled.
                    item.setMylike(1);
                    // 3 marks a like action
                    TaskManager.LikeOrViewUser(3,item.getUsercode(),item.getNickname(),item.getHeadimage(),item.getGender());
                    holder.ivLike.setEnabled(false);

                }

                @Override
                public void unLiked(LikeButton likeButton) {

                }
            });
        }

    }
}
