/*
 * Shows a strip of user avatars plus one extra trailing cell, so the adapter reports one more item
 * than the list holds. The trailing cell shows the user count, capped as "15+", and a see-all
 * control that only non-gold users can see. Gold users get plain thumbnails, and others get images
 * through showFuzzyImage. Every tap goes to the listener set by setOpenDetailsPageListener, or
 * else opens ContactActivity with mode 4.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.ContactActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.holder.ViewUserHolder;
import com.telritix.hookupapp.utils.FrescoUtils;

import java.util.List;

public class ViewUserAdapter extends RecyclerView.Adapter<ViewUserHolder> {

    Context context;
    List<NearUserBean> users;

    public ViewUserAdapter(Context context, List<NearUserBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // The extra item is the trailing see-all cell. users must not be null here.
        return users.size() + 1;
    }

    private View.OnClickListener openDetailsPageListener;

    public void setOpenDetailsPageListener(View.OnClickListener openDetailsPageListener) {
        this.openDetailsPageListener = openDetailsPageListener;
    }

    @Override
    public void onBindViewHolder(ViewUserHolder holder, final int position) {
        // The same handler serves avatars and see-all alike and ignores the position, so every tap
        // leads to the same place.
        View.OnClickListener openPageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openDetailsPageListener != null) {
                    openDetailsPageListener.onClick(v);
                } else {
                    Intent intent = new Intent(context, ContactActivity.class);
                    intent.putExtra(IntentExtraDataKeyConfig.LIKE_ACTIVITY_MODLE, 4);
                    context.startActivity(intent);
                }
            }
        };
        // Index users.size() is the trailing cell. Lower indexes map directly to users.
        if (position == users.size()) {
            holder.sdvImage.setVisibility(View.GONE);
            // For example, 7 users show "7", and 15 or more show "15+".
            String tv = users.size() >= 15 ? "15+" : "" + users.size();
            holder.tvAllNumber.setText(tv);
            holder.llSeeAll.setOnClickListener(openPageListener);
            // Gold users never see the see-all control, although its listener is still attached.
            if(App.getUser_2().getIsgold()==1) {
                holder.llSeeAll.setVisibility(View.GONE);
            }else{
                holder.llSeeAll.setVisibility(View.VISIBLE);
            }
        } else {
            // Holders are recycled, so an avatar cell must undo the trailing cell's hidden image
            // and visible see-all control.
            holder.sdvImage.setVisibility(View.VISIBLE);
            holder.llSeeAll.setVisibility(View.GONE);
            final NearUserBean userBean = users.get(position);
            holder.sdvImage.setOnClickListener(openPageListener);
            //  图片显示
            if(App.getUser_2().getIsgold()==1){
                FrescoUtils.showThumb(holder.sdvImage, userBean.getHeadimage(),userBean.getGender());
            }else {
                FrescoUtils.showFuzzyImage(holder.sdvImage, userBean.getHeadimage(),false);
            }
        }
    }

    @Override
    public ViewUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_user_list, parent, false);
        return new ViewUserHolder(view);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
