/*
 * Binds suggested profiles into cards showing avatar, details, gender, age, distance, badges,
 * photo count and like and pass buttons. The current user's gold flag decides two things. Non-gold
 * users see every card after the sixth under a growing overlay, and an avatar tap opens payment
 * instead of the profile. Like and pass both drop the profile from the base adapter's list after a
 * one-second delay and report it through TaskManager.LikeOrViewUser, with code 3 for like and code
 * 5 for pass. The base class inflates the layout from getItemLayoutId and wraps it with
 * createViewHolder.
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
import com.telritix.hookupapp.bean.SuggestedProfileBean;
import com.telritix.hookupapp.holder.SuggestedListHolder;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UserUtils;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.view.likeview.LikeButton;
import com.telritix.hookupapp.view.likeview.OnLikeListener;

import java.util.List;

import org.xutils.x;

public class SuggestedListAdapter extends BaseRecyclerAdapter<SuggestedProfileBean, SuggestedListHolder> {

    /**
     * The avatar click casts this to BaseActivity, so the adapter must be built with a
     * BaseActivity, or the cast throws ClassCastException.
     */
    Context context8;

    /**
     * Size in dp applied to both buttons on every bind, so a value passed to setIconSize shows
     * from the next bind on.
     */
    private int iconSize = 45;

    public SuggestedListAdapter(Context context, List<SuggestedProfileBean> datas) {
        super(context, datas);
        this.context8 = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_suggested_list;
    }

    @Override
    protected SuggestedListHolder createViewHolder(final View v) {

        return new SuggestedListHolder(v);
    }

    @Override
    protected void onBindItem(final SuggestedListHolder holder, final SuggestedProfileBean bean, final int position) {

        // Non-gold viewers see the first six cards, positions 0 to 5, without the overlay.
        if (App.getUser_2().getIsgold() == 0) {
            //  前六个正常显示
            if (position < 6) {
                holder.viewBg.setVisibility(View.GONE);
            } else {
                //  遮罩透明度随位置增加，最大为 1
                float v = (float) position / 20.0f;
                float alpha = (float) (v > 1 ? 1.0 : v);
                holder.viewBg.setAlpha(alpha);
                holder.viewBg.setVisibility(View.VISIBLE);
            }
        } else {
            // Holders are recycled, so the overlay must be hidden explicitly for gold viewers.
            holder.viewBg.setVisibility(View.GONE);
        }


        //  头像
        FrescoUtils.showImage(holder.sdvImage, bean.getHeadimage(),bean.getGender());
        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getUser_2().getIsgold() == 1) {
                    ((BaseActivity) context8).openUserProfilePage(bean.getUsercode(), bean.getNickname(), bean.getGender(), true, position, true);
                } else {
                    OpenPageManager.getInstance().openPayment(context8);
                }
            }
        });

        // An empty detail string hides the address line instead of showing a blank one.
        String detailInfo = UserUtils.getDetailInfo(bean);
        if (!TextUtils.isEmpty(detailInfo)) {
            holder.tvAddress.setText(detailInfo);
            holder.tvAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tvAddress.setVisibility(View.GONE);
        }

        //  性别/年龄
        String sex = MustacheData.getDataItem(MustacheConstant.gender, bean.getGender() + "");
        holder.tvGender.setText(sex);
        holder.tvAge.setText(bean.getAge() + "");

        //  距离
        String distance = Utils.getDistance(App.getUser_2().getLongitude(), App.getUser_2().getLatitude(), bean.getLongitude(), bean.getLatitude());
        if (!TextUtils.isEmpty(distance)) {
            holder.tvDistance.setText(distance);
            holder.tvDistance.setVisibility(View.VISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }

        // This checks the profile's own gold flag, not the viewer's, and it colours both name and
        // age.
        if (bean.getIsgold() == 1) {
            //  pro
            holder.ivGold.setVisibility(View.VISIBLE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
            holder.tvAge.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
        } else {
            //  普通
            holder.ivGold.setVisibility(View.GONE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            holder.tvAge.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
        }
        // Only verifystate 2 shows the verified badge.
        if (bean.getVerifystate() == 2) {
            //  已经验证
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            //  未认证
            holder.ivVerified.setVisibility(View.GONE);
        }
        // The trailing comma separates the name from the age shown after it.
        holder.tvUsername.setText(bean.getNickname() + ",");

        // The photo count appears only when the profile has more than one image.
        if (bean.getRTimages() != null && bean.getRTimages().size() > 1) {
            holder.llPicNum.setVisibility(View.VISIBLE);
            holder.tvPicNum.setText(bean.getRTimages().size() + "");
        } else {
            holder.llPicNum.setVisibility(View.GONE);
        }

        holder.ivLike.setIconSizeDp(iconSize);
        holder.ivPass.setIconSizeDp(iconSize);
        holder.ivPass.setEnabled(true);
        // An already-liked profile shows as liked and the button is disabled, so the like cannot
        // be undone here.
        holder.ivLike.setLiked(bean.getMylike() == 1);
        holder.ivLike.setEnabled(bean.getMylike() == 0);

        holder.ivLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton likeButton) {
                // This guard stops a second like from scheduling a second removal and report.
                if (bean.getMylike() == 1) {
                    // like 的
                    return;
                }
                // The bean is marked at once, so a rebind during the delay draws it liked and
                // disabled.
                bean.setMylike(1);
                // The row stays on screen for one second before removal. Removal looks up the
                // profile itself rather than a position.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDatas().remove(bean);
                        notifyDataSetChanged();
                        // Unlike pass, the like is reported only after the delay, together with
                        // the removal.
                        TaskManager.LikeOrViewUser(3, bean.getUsercode(), bean.getNickname(), bean.getHeadimage(),bean.getGender());
                        holder.ivLike.setEnabled(false);
                    }
                }, 1000);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
            }

        });
        holder.ivPass.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Pass reports at once and sets no flag on the bean, so a rebind during the delay
                // re-enables the button through the setEnabled(true) above.
                TaskManager.LikeOrViewUser(5, bean.getUsercode(), bean.getNickname(), bean.getHeadimage(),bean.getGender());
                holder.ivPass.setEnabled(false);
                // After the delay, the removal is skipped if the profile is no longer in the
                // list.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // remove returns false if the profile is already gone, and then no redraw
                        // happens.
                        if (getDatas() != null) {
                            if (getDatas().remove(bean)) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                }, 1000);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
            }
        });
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }
}
