/*
 * Shows one moment's details: onCreate reads the moment code from the intent, initBaseData fetches
 * the moment, and initUI builds a list whose header shows the author, text, images, praise button
 * and review state, while the rows are the users who praised it. The praise rows live in one
 * shared list object: moment's RTpraises, momentsPraisesBeans and the adapter's data all refer to
 * it, so LoadData appends pages to it and postPraise inserts into it and rolls back from it.
 * Pull-to-refresh and load-more arrive through the LoadingListener callbacks, which reuse LoadData
 * with the page counter. Only the moment's author sees the delete button and the review status.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.MomentImageAdapter;
import com.telritix.hookupapp.adapter.PraiseImageDetailAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.MomentsBean;
import com.telritix.hookupapp.bean.MomentsPraisesBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.SystemUtils;
import com.telritix.hookupapp.utils.TimeUtils;
import com.telritix.hookupapp.utils.UserUtils;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.view.likeview.LikeButton;
import com.telritix.hookupapp.view.likeview.OnLikeListener;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 动态详情Activity
 */
@ContentView(R.layout.activity_moment_details)
public class MomentDetailsActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * Shows praising users as rows; its header is the activity_moment_details_head view that
     * initUI inflates and adds.
     */
    @ViewInject(R.id.momentsXRV)
    private XRecyclerView xrecList;//点赞用户列表
    private View mHeaderView;//头部view
    /**
     * These header views stay null until initUI looks them up in the inflated header, so
     * initHeadData must run after that; onDestroy checks ivPraise for null because the detail
     * request may never succeed.
     */
    private SimpleDraweeView sdvImage;//头像
    private TextView tvUsername;//用户昵称
    private ImageView ivMember;//是否是会员
    private ImageView ivVerified;//是否已验证
    private TextView tvGender;//性别
    private TextView tvDetail;//用户简介
    private LikeButton ivPraise;//点赞按钮
    private TextView tvPraiseNum;//点赞数
    private TextView tvTime;//时间
    private ImageView ivMessage;//私聊按钮
    private TextView tvContent;//动态文本内容
    private LinearLayout llPass;//是否通过审核布局
    private TextView tvPass;//是否通过审核
    private ImageView ivPass;//是否通过审核图标
    private ImageView ivDelete;//删除动态
    /**
     * Holds only the latest detail or praise-page request; delete and praise requests are not
     * stored here, so onRefresh and onDestroy can cancel just this one.
     */
    Callback.Cancelable requestHandle;//请求接口
    /**
     * After initUI this is the same list object as moment's RTpraises and the adapter's data, and
     * it is not null.
     */
    private List<MomentsPraisesBean> momentsPraisesBeans;//点赞用户列表
    private PraiseImageDetailAdapter praiseImageAdapter;//点赞用户列表適配器
    /**
     * Null until a success reply parses into a moment; onDestroy and the header listeners read it.
     */
    MomentsBean moment;//动态对象
    private RecyclerView rvImages;//图片列表
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;//加载视图
    /**
     * Moment code from the DATA intent extra; onCreate stops with an error message when it is null
     * or empty.
     */
    private String mMTCode;//动态extra数据

    /**
     * Page number for the next praise request, advanced after every successful reply; it starts at
     * 1, and onRefresh resets it to 0 so that reply clears the rows first.
     */
    private int page = 1;
    /**
     * Retries granted through the network-error dialog: values 0 and 1 allow another request, so
     * at most two retries follow the first failure.
     */
    private int loadErr = 0;
    private int position = 0;
    private boolean fromUserProfile = false;//是否从用户详情基本信息页面跳转过来的


    /**
     * 加载点赞用户列表数据
     */
    private void LoadData() {
        // Requests the current page of praising users; each successful reply advances page whether
        // or not any rows came back.
        requestHandle = HttpHelper.getMomentPraises(moment.getMtcode(), page, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {
                // Ends the refresh or load-more indicator here rather than in each branch, so a
                // failed or non-success reply also stops it.
                xrecList.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // A non-success status leaves the rows and page unchanged; only onFinished has an
                // effect.
                if (response.getStatus() == ErrorCodeConfig.Success) {
                    List<MomentsPraisesBean> list = JSON.parseArray(response.getResult(), MomentsPraisesBean.class);
                    // Page 0 is set only by onRefresh, so this clears every row, including those
                    // the moment carried in and any optimistic praise, before the fresh page is
                    // appended.
                    if (page == 0) {
                        momentsPraisesBeans.clear();
                        praiseImageAdapter.notifyDataSetChanged();
                    }
                    page++;
                    if (list != null && list.size() > 0) {
                        momentsPraisesBeans.addAll(list);
                        praiseImageAdapter.notifyDataSetChanged();
                    }
                    // A full page of 15 or more rows keeps load-more enabled; for example 15 rows
                    // means more may follow, while 14 rows, an empty page or a null parse marks
                    // the end.
                    if (list != null && list.size() >= 15) {
                        xrecList.setNoMore(false);
                    } else {
                        xrecList.setNoMore(true);
                    }
                }
            }
        });
    }

    /**
     * 頭部view控件点击事件
     *
     * @param view
     */
    @Event(R.id.toolbar_rl_back)
    private void OnClick(View view) {
        // @Event binds this only to toolbar_rl_back, so the check always passes and the activity
        // finishes.
        if (view.getId() == R.id.toolbar_rl_back) {
            finish();
        }
    }

    /**
     * 根据是否有点赞数据设置背景色
     */
    private void checkRTShow() {
        // Uses the line colour behind the content when at least one praise row exists, otherwise
        // the plain background colour; postPraise calls this again after each reply because the
        // row count may have changed.
        if (moment.getRTpraises() != null && moment.getRTpraises().size() > 0) {
            mUILoadingView.setBackground(ContextCompat.getDrawable(mContext, R.color.line_color_v));
        } else {
            mUILoadingView.setBackground(ContextCompat.getDrawable(mContext, R.color.background_color_s));
        }
    }

    /**
     * 删除动态
     *
     * @param mtcode
     */
    final void deleteMoment(String mtcode) {
        // The loading dialog is dismissed in onError and onSuccess instead of onFinished, which is
        // empty.
        ShowLoading();
        HttpHelper.deleMyMoment(mtcode, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                DismissLoading();
                // Only a success status closes the screen; otherwise the server error is shown and
                // the user stays on the moment.
                if (response.getStatus() != ErrorCodeConfig.Success) {
                    ShowSerErrorTopMsg(response.getStatus());
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 加载动态数据
     */
    private void initBaseData() {
        // The loading view leaves this state only when initUI calls showContent, which happens
        // only after a moment parses from a success reply.
        mUILoadingView.showLoading();
        requestHandle = HttpHelper.getMomentByCode(mMTCode, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                NetWorkErr(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // The retry count is checked before retrying: loadErr 0 and 1 send another
                        // request, and 2 just closes the dialog, so three failures in a row give
                        // two retries and then stop.
                        if (loadErr < 2) {
                            initBaseData();
                            loadErr++;
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                if (response.getStatus() == ErrorCodeConfig.Success) {
                    moment = JSON.parseObject(response.getResult(), MomentsBean.class);
                    // A null parse calls nothing further, so the screen keeps its loading state
                    // and shows no message.
                    if (moment != null) {
                        // The praise list is the same list object as moment's RTpraises; initUI
                        // replaces a null list with an empty one, so the adapter sees LoadData's rows.
                        momentsPraisesBeans = moment.getRTpraises();
                        initUI();
                    }
                } else {
                    ShowSerErrorTopMsg(response.getStatus());
                }
            }
        });
    }

    /**
     * 设置头部动态数据
     *
     * @param momentBean
     */
    private void initHeadData(final MomentsBean momentBean) {
        // The display label is looked up by passing the numeric gender, turned into a string, as
        // the key to MustacheData.
        String gender = MustacheData.getDataItem(MustacheConstant.gender, momentBean.getGender() + "");
        FrescoUtils.showThumb(sdvImage, momentBean.getHeadimage(), momentBean.getGender());
        tvUsername.setText(momentBean.getNickname());
        tvGender.setText(gender);
        tvDetail.setText(UserUtils.getDetailInfo(momentBean));
        // An isgold of 1 shows the member badge and colours the name gold; any other value hides
        // the badge and sets the normal text colour.
        if (momentBean.getIsgold() == 1) {
            ivMember.setVisibility(View.VISIBLE);
            tvUsername.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gold));
        } else {
            ivMember.setVisibility(View.GONE);
            tvUsername.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        }
        // Only verifystate 2 shows the verified badge.
        if (momentBean.getVerifystate() == 2) {
            ivVerified.setVisibility(View.VISIBLE);
        } else {
            ivVerified.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(momentBean.getMtcontent())) {
            tvContent.setText(momentBean.getMtcontent());
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // A zero count hides the number.
        if (momentBean.getPraise() > 0) {
            tvPraiseNum.setText(momentBean.getPraise() + "");
            tvPraiseNum.setVisibility(View.VISIBLE);
        } else {
            tvPraiseNum.setVisibility(View.GONE);
        }
        // Listeners are set only for an unpraised moment; a praised one gets a liked, disabled
        // button and no listener here.
        if (momentBean.getPraised() == 0) {
            //未被赞
            ivPraise.setLiked(false);
            ivPraise.setEnabled(true);
            // Tapping the count does the same as liking. Both paths check praised first, so
            // whichever fires first sets it to 1 and the other does nothing. The count is raised
            // before postPraise so its rollback can subtract one, for example 4 becomes 5 and
            // returns to 4 on failure.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentBean.getPraised() == 0) {
                        //尚未赞过
                        momentBean.setPraise(momentBean.getPraise() + 1);
                        momentBean.setPraised(1);
                        tvPraiseNum.setText(momentBean.getPraise() + "");
                        postPraise(momentBean.getMtcode(), ivPraise, tvPraiseNum);
                        ivPraise.setLiked(true);
                        ivPraise.setEnabled(false);
                    }
                }
            };
            tvPraiseNum.setOnClickListener(onClickListener);
            // Mirrors the count tap; unLiked has no body, and the button is disabled right after a
            // like.
            ivPraise.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (momentBean.getPraised() == 0) {
                        //尚未赞过
                        momentBean.setPraise(momentBean.getPraise() + 1);
                        momentBean.setPraised(1);
                        tvPraiseNum.setText(momentBean.getPraise() + "");
                        postPraise(momentBean.getMtcode(), ivPraise, tvPraiseNum);
                        ivPraise.setLiked(true);
                        ivPraise.setEnabled(false);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {

                }
            });
        } else {
            //已赞过
            ivPraise.setLiked(true);
            ivPraise.setEnabled(false);
        }
        // Thumbnails come from mticons and full-size images from mtimage, both comma-separated;
        // the tapped thumbnail index is used directly as the index into the full-size array, so
        // both lists must be in the same order.
        if (!TextUtils.isEmpty(momentBean.getMticons())) {
            final String[] icons = momentBean.getMticons().split(",");
            final String[] images = momentBean.getMtimage().split(",");
            List<String> list = new ArrayList<>();
            for (String icon : icons) {
                list.add(icon);
            }
            // Horizontal layout so the thumbnails scroll sideways inside the vertical list's
            // header.
            LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvImages.setLayoutManager(linearLayoutManager);
            rvImages.setFocusableInTouchMode(false);
            MomentImageAdapter momentImageAdapter = new MomentImageAdapter(mContext, list);
            rvImages.setAdapter(momentImageAdapter);
            momentImageAdapter.setOnClickListener(new ItemClickListtener() {
                @Override
                public void OnClick(View v, Object bean, int position) {
                    //进行图片缩放
                    SystemUtils.ImageBrower(mContext, position, images);
                }
            });
            rvImages.setVisibility(View.VISIBLE);
        } else {
            rvImages.setVisibility(View.GONE);
        }
        // Runs after the header is filled, using the praise rows the moment carried in.
        checkRTShow();
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the activity's moment field, which is the same object initUI passed to
                // initHeadData.
                openChat(MomentDetailsActivity.this, moment.getUsercode(), moment.getNickname(), moment.getGender());
            }
        });
        // Owner-only controls: the moment's usercode is compared with the logged-in user's, so the
        // moment's usercode must not be null.
        if (momentBean.getUsercode().equals(App.getUser_2().getUsercode())) {
            llPass.setVisibility(View.VISIBLE);
            // ispass 1 shows pending and 3 shows rejected; any other value hides the status row
            // while the delete button still shows.
            if (momentBean.getIspass() == 1) {
                ivPass.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_pending));
                tvPass.setText(R.string.Pending);
                tvPass.setTextColor(ContextCompat.getColor(mContext, R.color.pending_text_color));
            } else if (momentBean.getIspass() == 3) {
                ivPass.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_warning));
                tvPass.setText(R.string.Rejected);
                tvPass.setTextColor(ContextCompat.getColor(mContext, R.color.reject_text_color));
            } else {
                llPass.setVisibility(View.GONE);
            }
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialog type 3 with swapped roles: the confirm slot carries the cancel text,
                    // and the cancel slot carries the remove text and the listener that deletes
                    // the moment.
                    final SweetAlertDialog confirmDialog = new SweetAlertDialog(mContext, 3);
                    confirmDialog.setContentText(R.string.remove_context_moment);
                    confirmDialog.setConfirmText(R.string.dialog_cancel);
                    confirmDialog.setCancelText(R.string.remove);
                    confirmDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            deleteMoment(momentBean.getMtcode());
                        }
                    });
                    confirmDialog.setTitleText(R.string.remove_title).show();
                }
            });
        } else {
            llPass.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        }
        // The creation time is formatted for display by TimeUtils.
        tvTime.setText(TimeUtils.transformTimeInside(momentBean.getCreatetime()));
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        // Paging and pull-to-refresh both report back to this activity through onLoadMore and
        // onRefresh.
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecList.setLayoutManager(layoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);
        // Inflated with the list as parent but not attached, so it gets the list's layout params;
        // addHeaderView adds it later.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.activity_moment_details_head, xrecList, false);
        sdvImage = mHeaderView.findViewById(R.id.sdvImage);
        tvDetail = mHeaderView.findViewById(R.id.tvDetail);
        tvContent = mHeaderView.findViewById(R.id.tvContent);
        llPass = mHeaderView.findViewById(R.id.llPass);
        ivPass = mHeaderView.findViewById(R.id.ivPass);
        tvPass = mHeaderView.findViewById(R.id.tvPass);
        ivDelete = mHeaderView.findViewById(R.id.ivDelete);
        rvImages = mHeaderView.findViewById(R.id.rvImages);
        ivPraise = mHeaderView.findViewById(R.id.ivPraise);
        tvPraiseNum = mHeaderView.findViewById(R.id.tvPraiseNum);
        // tvUsername is bound to the tvAgeAndCity view; initHeadData writes the nickname there.
        tvUsername = mHeaderView.findViewById(R.id.tvAgeAndCity);
        ivMember = mHeaderView.findViewById(R.id.ivMember);
        ivVerified = mHeaderView.findViewById(R.id.ivVerified);
        tvGender = mHeaderView.findViewById(R.id.tvGender);
        tvTime = mHeaderView.findViewById(R.id.tvTime);
        ivMessage = mHeaderView.findViewById(R.id.ivMessage);
        // Opening the profile is skipped when this screen was reached from the user profile page.
        sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fromUserProfile) {
                    openUserProfilePage(moment.getUsercode(), moment.getNickname(),
                            moment.getGender(), true, -1, false);
                }
            }
        });
        // The adapter is bound to moment's RTpraises list, the same list postPraise inserts into
        // and removes from.
        // This guarantees LoadData has a non-null list to clear and append to.
        if (momentsPraisesBeans == null) momentsPraisesBeans = new ArrayList<>();
        moment.setRTpraises(momentsPraisesBeans);
        praiseImageAdapter = new PraiseImageDetailAdapter(mContext, moment.getRTpraises());
        xrecList.setAdapter(praiseImageAdapter);
        // The adapter is set before the header is added, and the header views are filled after
        // that; all of this happens before LoadData, which needs praiseImageAdapter and the list.
        xrecList.addHeaderView(mHeaderView);
        initHeadData(moment);
        mUILoadingView.showContent();
        LoadData();
    }

    /**
     * 对动态进行赞操作
     *
     * @param mtcode
     */
    private void postPraise(String mtcode, final LikeButton likeButton, final TextView tvPraiseNum) {
        // Builds a row for the current user from the stored head image, usercode and nickname.
        final MomentsPraisesBean momentsPraisesBean = new MomentsPraisesBean();
        momentsPraisesBean.setHeadimage(UserUtils.getMyHeadImage());
        momentsPraisesBean.setUsercode(App.getUser_2().getUsercode());
        momentsPraisesBean.setNickname(App.getUser_2().getNickname());
        if (moment.getRTpraises() == null) {
            moment.setRTpraises(new ArrayList<MomentsPraisesBean>());
        }
        // The current user is inserted optimistically at index 0. Both failure paths remove that
        // same inserted row, wherever it is when the reply arrives.
        moment.getRTpraises().add(0, momentsPraisesBean);
        praiseImageAdapter.notifyDataSetChanged();
        HttpHelper.postPraise(mtcode, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure undoes each optimistic step: the button is unliked and enabled
                // again, the inserted row is removed, praised goes back to 0, and the count drops
                // by one.
                likeButton.setLiked(false);
                likeButton.setEnabled(true);
                moment.getRTpraises().remove(momentsPraisesBean);
                moment.setPraised(0);
                moment.setPraise(moment.getPraise() - 1);
                tvPraiseNum.setText(moment.getPraise() + "");
                praiseImageAdapter.notifyDataSetChanged();
                ShowSerErrorTopMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {
                // Re-evaluates the background after any reply, since a rollback may have emptied
                // the rows again.
                checkRTShow();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // A non-success status is rolled back the same way as a network error, but shows
                // the server's status message.
                if (response.getStatus() != ErrorCodeConfig.Success) {
                    likeButton.setLiked(false);
                    likeButton.setEnabled(true);
                    moment.getRTpraises().remove(momentsPraisesBean);
                    moment.setPraised(0);
                    moment.setPraise(moment.getPraise() - 1);
                    tvPraiseNum.setText(moment.getPraise() + "");
                    praiseImageAdapter.notifyDataSetChanged();
                    ShowSerErrorTopMsg(response.getStatus());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.moment_details));
        // DATA holds the moment code, SELECT_KEY a position, and USER_PROFILE_BASIC_FROM whether
        // the caller was the profile page.
        mMTCode = getIntent().getStringExtra(IntentExtraDataKeyConfig.DATA);
        position = getIntent().getIntExtra(IntentExtraDataKeyConfig.SELECT_KEY, 0);
        fromUserProfile = getIntent().getBooleanExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_FROM, false);
        // Without a code nothing is requested and the header is never built, so moment stays null
        // for onDestroy.
        if (TextUtils.isEmpty(mMTCode)) {
            showErrorMsg(R.string.empty);
            return;
        }
        initBaseData();
    }

    @Override
    public void onDestroy() {
        // Cancels only the last stored request; deinit is skipped when the header was never
        // inflated.
        if (requestHandle != null) requestHandle.cancel();
        if (ivPraise != null) ivPraise.deinit();
        // When a moment was loaded, its author is passed to TaskManager.LikeOrViewUser with type 4
        // as the screen closes.
        if (moment != null) {
            TaskManager.LikeOrViewUser(4,
                    moment.getUsercode(), moment.getNickname(), moment.getGender());
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Requests the current page value, which the last successful reply already advanced.
        LoadData();
    }

    @Override
    public void onRefresh() {
        // Cancels the stored pending request before resetting to page 0, which makes the reply
        // clear the rows before appending.
        if (requestHandle != null) requestHandle.cancel();
        page = 0;
        LoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the inherited toolbar back view and hides toolbar_rl_none while keeping its space,
        // each time the screen resumes.
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }
}
