/*
 * Shows the small avatar row of people who praised a moment. An entry with an empty nickname is
 * drawn as a "more" icon. Tapping it, or tapping someone else's avatar, opens the moment's detail
 * screen with the same three extras: the moment's list position, whether the list came from a user
 * profile, and the moment code. Tapping the signed-in user's own avatar does nothing.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MomentDetailsActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.MomentsPraisesBean;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.holder.MomentImageAdapterHolder;
import com.telritix.hookupapp.utils.FrescoUtils;

import java.util.List;

public class PraiseImageAdapter extends BaseRecyclerAdapter<MomentsPraisesBean, MomentImageAdapterHolder> {

    /**
     * List index of the moment in its parent list, passed on so the detail screen can select it.
     */
    private int momentPosition;
    private String momentCode;
    /**
     * Starts false in the constructor; callers set it with setFromUserProfile before rows are
     * tapped.
     */
    private boolean fromUserProfile;
    public PraiseImageAdapter(Context context, List<MomentsPraisesBean> datas,int momentPosition,String momentCode) {
        super(context, datas);
        fromUserProfile = false;
        this.momentCode = momentCode;
        this.momentPosition = momentPosition;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_praise_image;
    }

    @Override
    protected MomentImageAdapterHolder createViewHolder(View view) {
        return new MomentImageAdapterHolder(view);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void onBindItem(MomentImageAdapterHolder holder, final MomentsPraisesBean bean, int position) {
        // an entry without nickname is the "more" placeholder
        if (TextUtils.isEmpty(bean.getNickname())) {
            // The "more" entry opens the same detail screen for any user, including the current
            // one.
            FrescoUtils.showDrawingId(holder.sdvImage, R.drawable.icon_more);
            holder.sdvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MomentDetailsActivity.class);
                    intent.putExtra(IntentExtraDataKeyConfig.SELECT_KEY, momentPosition);
                    intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_FROM, fromUserProfile);
                    intent.putExtra(IntentExtraDataKeyConfig.DATA, momentCode);
                    context.startActivity(intent);

                }
            });
        } else {
            // The thumbnail loader also receives the gender.
            FrescoUtils.showThumb(holder.sdvImage,bean.getHeadimage(),bean.getGender());
            holder.sdvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares against the signed-in user from App; a match leaves the tap with no
                    // effect.
                    if (!bean.getUsercode().equals(App.getUser_2().getUsercode())) {
                        Intent intent = new Intent(context, MomentDetailsActivity.class);
                        intent.putExtra(IntentExtraDataKeyConfig.SELECT_KEY, momentPosition);
                        intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_FROM, fromUserProfile);
                        intent.putExtra(IntentExtraDataKeyConfig.DATA, momentCode);
                        context.startActivity(intent);
                    }

                }
            });
        }

    }
    /**
     * Read when a row is tapped, so a change also applies to rows that are already bound.
     */
    public void setFromUserProfile(boolean fromUserProfile) {
        this.fromUserProfile = fromUserProfile;
    }
}
