/*
 * Binds each moment in a feed list to its row: author avatar, name and badges, text, image strip,
 * praise count and praise avatars, post time, and controls that differ between the current user's
 * own moments and other users' moments. Praising is optimistic. The click handlers in onBindItem
 * update the bean and views at once. postPraise then puts the current user at the head of the
 * praise avatars and sends the request, taking the count and the avatar entry back if the call
 * fails. Deletion passes through a confirmation dialog to deleteMoment, which drops the row only
 * once the server reports success. The context is cast to BaseActivity for loading, error, profile
 * and chat calls, so it must be one.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MomentDetailsActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.MomentsBean;
import com.telritix.hookupapp.bean.MomentsPraisesBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.ReportBlockDialog;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.holder.MomentsHolder;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.SystemUtils;
import com.telritix.hookupapp.utils.TimeUtils;
import com.telritix.hookupapp.utils.UIUtil;
import com.telritix.hookupapp.utils.UserUtils;
import com.telritix.hookupapp.utils.UtilMoreText;
import com.telritix.hookupapp.view.likeview.LikeButton;
import com.telritix.hookupapp.view.likeview.OnLikeListener;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;
import com.telritix.hookupapp.widget.RtlGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MomentsAdapter extends BaseRecyclerAdapter<MomentsBean, MomentsHolder> {

    /**
     * Cast to BaseActivity in click handlers and network callbacks, so any other Context type
     * fails with ClassCastException at that moment rather than at construction.
     */
    Context context;

    /**
     * Gates only the avatar tap. When false, tapping the avatar does nothing. Set through
     * setCanClickHeadImg.
     */
    private boolean isCanClick = true;

    /**
     * Forwarded to the details screen intent and to each praise avatar adapter. Nothing else in
     * this adapter reads it.
     */
    private boolean fromUserProfile = false;

    /**
     * Consulted only for moments by other users. The current user's own moments hide the message
     * button whatever this holds.
     */
    private boolean needMsgBtn = true;

    public MomentsAdapter(Context context, List<MomentsBean> datas, boolean needMsg) {
        super(context, datas);
        this.context = context;
        needMsgBtn = needMsg;
    }

    /**
     * 删除个人朋友圈动态
     *
     * @param mtcode 动态编号
     */
    final void deleteMoment(String mtcode, int position) {
        ((BaseActivity) context).ShowLoading();
        // The loading indicator shown just above is dismissed in both onError and onSuccess, so
        // every answer clears it.
        HttpHelper.deleMyMoment(mtcode, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable err, boolean isOnCallback) {
                ((BaseActivity) context).DismissLoading();
                ((BaseActivity) context).ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onSuccess(ResponseBean data) {
                ((BaseActivity) context).DismissLoading();
                // The row is removed only on a success status. Any other status leaves the list as
                // it is and shows the server's error text.
                if (data.getStatus() == ErrorCodeConfig.Success) {
                    // Removes by the index captured when the row was bound. notifyDataSetChanged
                    // then rebinds every row, so later rows pick up their new indices.
                    getDatas().remove(position);
                    notifyDataSetChanged();
                } else {
                    ((BaseActivity) context).ShowSerErrorTopMsg(data.getStatus());
                }
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 点击举报
     *
     * @param userCode 用户编号
     */
    private void initMenu(String userCode, int position) {

        // Opens the report/block dialog for the author of this moment.
        new ReportBlockDialog(context, userCode, 2).show();
    }

    /**
     * 点赞
     *
     * @param mtcode 动态id
     */
    private void postPraise(String mtcode, LikeButton likeButton, TextView praiseNum, int position) {
        // With no data nothing is shown locally and no request is sent.
        if (getDatas() != null && getDatas().size() != 0) {
            // A praise entry for the current user is built from the local profile and inserted at
            // index 0. The newest praiser therefore appears first among the avatars before the
            // server has answered.
            MomentsPraisesBean praisesBean = new MomentsPraisesBean();
            praisesBean.setHeadimage(UserUtils.getMyHeadImage());
            praisesBean.setUsercode(App.getUser_2().getUsercode());
            praisesBean.setNickname(App.getUser_2().getNickname());
            // The list is created on demand so the insert below never meets null.
            if (getDatas().get(position).getRTpraises() == null) {
                getDatas().get(position).setRTpraises(new ArrayList<MomentsPraisesBean>());
            }
            getDatas().get(position).getRTpraises().add(0, praisesBean);
            notifyDataSetChanged();
            HttpHelper.postPraise(mtcode, new ICustomCallback<ResponseBean>() {
                @Override
                public void onError(Throwable err, boolean isOnCallback) {
                    // On a network error each optimistic step is reversed. The button becomes
                    // likeable again, the head entry added above is removed, praised returns to 0
                    // and the count drops by one, e.g. 5 after the tap back to 4.
                    likeButton.setLiked(false);
                    likeButton.setEnabled(true);
                    getDatas().get(position).getRTpraises().remove(0);
                    getDatas().get(position).setPraised(0);
                    getDatas().get(position).setPraise(getDatas().get(position).getPraise() - 1);
                    praiseNum.setText(getDatas().get(position).getPraise() + "");
                    notifyDataSetChanged();
                    ((BaseActivity) context).ShowTopErrMsg(R.string.system_network_error);
                }

                @Override
                public void onSuccess(ResponseBean data) {
                    // Success needs no work because the views already show the praise. A
                    // non-success status removes the added entry, clears the praised flag, lowers
                    // the count and shows the server error.
                    if (data.getStatus() != ErrorCodeConfig.Success) {
                        likeButton.setLiked(true);
                        likeButton.setEnabled(false);
                        getDatas().get(position).getRTpraises().remove(0);
                        getDatas().get(position).setPraised(0);
                        getDatas().get(position).setPraise(getDatas().get(position).getPraise() - 1);
                        praiseNum.setText(getDatas().get(position).getPraise() + "");
                        ((BaseActivity) context).ShowSerErrorTopMsg(data.getStatus());
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinished() {

                }

            });
        }
    }

    @Override
    protected void onBindItem(final MomentsHolder holder, final MomentsBean bean, final int position) {

        // The numeric gender is turned into display text through the Mustache lookup, keyed by the
        // number as a string.
        String gender = MustacheData.getDataItem(MustacheConstant.gender, bean.getGender() + "");

        // Shared by the collapsible text, the row, the content area and the image strip. It opens
        // the details screen with the list position, the profile flag read at tap time, and the
        // moment code.
        final View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MomentDetailsActivity.class);
                intent.putExtra(IntentExtraDataKeyConfig.SELECT_KEY, position);
                intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_FROM, fromUserProfile);
                intent.putExtra(IntentExtraDataKeyConfig.DATA, bean.getMtcode());
                context.startActivity(intent);
            }
        };

        // For the current user's own moment, the avatar comes from the locally stored head image
        // and profile gender instead of the bean.
        if (bean.getUsercode().equals(App.getUser_2().getUsercode())) {
            FrescoUtils.showThumb(holder.sdvImage, UserUtils.getMyHeadImage(), App.getUser_2().getGender());
        } else {
            FrescoUtils.showThumb(holder.sdvImage, bean.getHeadimage(), bean.getGender());
        }

        //点击头像进入用户主页
        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick) {
                    ((BaseActivity) context).openUserProfilePage(bean.getUsercode(), bean.getNickname(), bean.getGender(), true, -1, false);
                }
            }
        });

        //设置昵称
        holder.tvUsername.setText(bean.getNickname());
        //设置性别
        holder.tvGender.setText(gender);

        //设置详细信息
        holder.tvDetail.setText(UserUtils.getDetailInfo(bean));


        // An isgold value of 1 shows the member icon and gold name colour. Every other value
        // resets both, which recycled rows need since they keep their earlier state.
        if (bean.getIsgold() == 1) {
            holder.ivMember.setVisibility(View.VISIBLE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
        } else {
            holder.ivMember.setVisibility(View.GONE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color));
        }

        // Only a verify state of 2 shows the verified badge.
        if (bean.getVerifystate() == 2) {
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerified.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(bean.getMtcontent())) {
            // The collapsible text is built only while the content view has no tag. A view that
            // already has a tag keeps its current text. UtilMoreText shows at most five lines and
            // sends taps to the details screen.
            if (holder.tvContent.getTag() == null) {
                UtilMoreText utilMoreText = new UtilMoreText(App.getInstance(), holder.tvContent, bean.getMtcontent());
                utilMoreText.setShowLine(5);//设置默认显示行数
                utilMoreText.setOnClickListener(itemClick);
                utilMoreText.createString();
                holder.tvContent.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }

        // Hidden at zero, yet its text is still set below, so it reads correctly once a praise
        // makes it visible.
        if (bean.getPraise() == 0) {
            holder.tvPraiseNum.setVisibility(View.GONE);
        } else {
            holder.tvPraiseNum.setVisibility(View.VISIBLE);
        }

        //点赞数设置
        holder.tvPraiseNum.setText(bean.getPraise() + "");

        // Listeners are attached only for moments not yet praised. An already praised moment gets
        // a liked, disabled button.
        if (bean.getPraised() == 0) {
            holder.ivPraise.setLiked(false);
            holder.ivPraise.setEnabled(true);
            View.OnClickListener praiseClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果没有点赞执行点赞操作
                    if (bean.getPraised() == 0) {
                        // Count and flag change on the bean first. postPraise then inserts the
                        // avatar entry and posts. Disabling the button blocks further taps until
                        // the row is rebound.
                        bean.setPraise(bean.getPraise() + 1);
                        bean.setPraised(1);
                        holder.tvPraiseNum.setText(bean.getPraise() + "");
                        holder.tvPraiseNum.setVisibility(View.VISIBLE);
                        postPraise(bean.getMtcode(), holder.ivPraise, holder.tvPraiseNum, position);
                        holder.ivPraise.setLiked(true);
                        holder.ivPraise.setEnabled(false);
                    }
                }
            };

            // Tapping the count text praises the same way the like button does.
            holder.tvPraiseNum.setOnClickListener(praiseClick);

            holder.ivPraise.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    //如果没有点赞执行点赞操作
                    if (bean.getPraised() == 0) {
                        bean.setPraise(bean.getPraise() + 1);
                        bean.setPraised(1);
                        holder.tvPraiseNum.setText(bean.getPraise() + "");
                        postPraise(bean.getMtcode(), holder.ivPraise, holder.tvPraiseNum, position);
                        holder.ivPraise.setLiked(true);
                        holder.ivPraise.setEnabled(false);
                    }
                }

                // Un-liking has no handling. The button is disabled right after a like.
                @Override
                public void unLiked(LikeButton likeButton) {

                }
            });

        } else {
            holder.ivPraise.setLiked(true);
            holder.ivPraise.setEnabled(false);
        }

        // Thumbnails come from the comma-separated mticons and the full-size browser gets the
        // split mtimage. The Nth thumbnail opens the Nth full image only when both strings list
        // items in the same order.
        if (!TextUtils.isEmpty(bean.getMticons())) {
            final String[] iconList = bean.getMticons().split(",");
            final String[] images = bean.getMtimage().split(",");

            List<String> iconStrList = new ArrayList<>();
            for (String icon : iconList) {
                iconStrList.add(icon);
            }

            RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.rvImages.setLayoutManager(manager);
            holder.rvImages.setFocusableInTouchMode(false);
            // A new inner adapter is created on every bind, so the strip always reflects the bean
            // now bound.
            MomentImageAdapter adapter = new MomentImageAdapter(context, iconStrList);
            holder.rvImages.setAdapter(adapter);
            adapter.setOnClickListener(new ItemClickListtener() {
                @Override
                public void OnClick(View view, Object o, int action) {
                    // The action value reported by the thumbnail adapter is passed as the starting
                    // index into the full-size images.
                    SystemUtils.ImageBrower(context, action, images);
                }
            });

            holder.rvImages.setVisibility(View.VISIBLE);
        } else {

            holder.rvImages.setVisibility(View.GONE);
        }

        //点赞头像列表设置
        if (bean.getRTpraises() != null && bean.getRTpraises().size() > 0) {

            // Above six praisers, entries from index 7 upward are removed and a blank entry is
            // appended. For example, 10 entries lose indices 9, 8 and 7, leaving 7, and the blank
            // makes 8. This edits the bean's own list.
            if (bean.getRTpraises().size() > 6) {
                for (int index = bean.getRTpraises().size() - 1; index > 6; index--) {
                    bean.getRTpraises().remove(index);
                }

                MomentsPraisesBean imageBean = new MomentsPraisesBean();
                bean.getRTpraises().add(imageBean);
            }

            // Span count is how many 44dp cells fit into the screen width minus 16dp. If
            // dip2px(16) is 48 and dip2px(44) is 132 on a 1080-pixel screen, (1080 - 48) / 132 = 7
            // by integer division.
            int spanCount = (UIUtil.getScreenWidth(App.getInstance()) - UIUtil.dip2px(16)) / UIUtil.dip2px(44);
            RtlGridLayoutManager gridLayoutManager = new RtlGridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, true);
            holder.rvPraiseList.setLayoutManager(gridLayoutManager);
            PraiseImageAdapter adapter = new PraiseImageAdapter(context, bean.getRTpraises(), position, bean.getMtcode());
            adapter.setFromUserProfile(fromUserProfile);
            holder.rvPraiseList.setAdapter(adapter);
            holder.rvPraiseList.setFocusableInTouchMode(false);

            holder.rvPraiseList.setVisibility(View.VISIBLE);
        } else {

            holder.rvPraiseList.setVisibility(View.GONE);
        }

        holder.ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).openChat(context, bean.getUsercode(), bean.getNickname(), bean.getGender());
            }
        });


        // Own moment: show review status and the delete button, and hide the report menu and the
        // message button. Another user's moment: show the menu, with the message button depending
        // on needMsgBtn.
        if (bean.getUsercode().equals(App.getUser_2().getUsercode())) {
            holder.llPass.setVisibility(View.VISIBLE);
            holder.ivMenu.setVisibility(View.GONE);

            // Ispass 1 shows as pending and 3 as rejected. Any other value hides the status row.
            if (bean.getIspass() == 1) {
                holder.ivPass.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_pending));
                holder.tvPass.setText(R.string.Pending);
                holder.tvPass.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.pending_text_color));
            } else if (bean.getIspass() == 3) {
                holder.ivPass.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_warning));
                holder.tvPass.setText(R.string.Rejected);
                holder.tvPass.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.reject_text_color));
            } else {
                holder.llPass.setVisibility(View.GONE);
            }

            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this dialog the cancel button carries the remove label and its listener
                    // runs the deletion. The confirm button is labelled as cancel.
                    SweetAlertDialog dialog = new SweetAlertDialog(context, 3);
                    dialog.setContentText(R.string.remove_context_moment);
                    dialog.setConfirmText(R.string.dialog_cancel);
                    dialog.setCancelText(R.string.remove);
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            deleteMoment(bean.getMtcode(), position);
                        }
                    });
                    dialog.setTitleText(R.string.remove_title).show();


                }
            });


            holder.ivMessage.setVisibility(View.GONE);

        } else {
            holder.llPass.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivMenu.setVisibility(View.VISIBLE);
            holder.ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initMenu(bean.getUsercode(), position);
                }
            });
            if (needMsgBtn) {
                holder.ivMessage.setVisibility(View.VISIBLE);
            } else {
                holder.ivMessage.setVisibility(View.GONE);
            }
        }


        // Shows the creation time as text produced by TimeUtils.
        holder.tvTime.setText(TimeUtils.transformTimeInside(bean.getCreatetime()));

        // The row, the content area and the image strip all open the details screen through the
        // same listener.
        holder.rlItemMoment.setOnClickListener(itemClick);
        holder.llItemMomentContent.setOnClickListener(itemClick);
        holder.rvImages.setOnClickListener(itemClick);

    }

    @Override
    protected MomentsHolder createViewHolder(View mview) {
        return new MomentsHolder(mview);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_moments;
    }

    /**
     * 设置是否可以点击头像
     */
    public void setCanClickHeadImg(boolean canClick) {

        // Read when the avatar is tapped, not at bind time, so it also applies to rows already on
        // screen.
        isCanClick = canClick;
    }

    /**
     * The details intent reads this at tap time. Praise avatar adapters copy it at bind time, so
     * rows bound earlier keep the old value there until they are rebound.
     */
    public void setFromUserProfile(boolean fromUserProfile) {
        this.fromUserProfile = fromUserProfile;
    }
}
