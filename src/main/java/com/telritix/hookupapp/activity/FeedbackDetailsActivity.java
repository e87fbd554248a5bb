/*
 * Loads one feedback entry by the id passed in the intent and shows its title, time, content and
 * attached images in a header above its list of replies, with a button to add a reply.
 * initBaseData fetches and parses the entry, fills mediaBeanList and feedbackReplyBeanList, then
 * calls initUI. initUI builds the header and the adapters and only then sets the header text. The
 * reply button does nothing until feedbackBean has been loaded. A failed load can be retried from
 * the network error dialog twice, counted in loadErr.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.FeedbackReplyAdapter;
import com.telritix.hookupapp.adapter.PostMomentImageAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.FeedbackBean;
import com.telritix.hookupapp.bean.FeedbackReplyBean;
import com.telritix.hookupapp.bean.MediaBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.PostReplyDialog;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.lib.Iinterface.DialogPostReplyClickListtener;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.utils.SystemUtils;
import com.telritix.hookupapp.utils.TimeUtils;
import com.telritix.hookupapp.utils.UIUtil;
import com.telritix.hookupapp.view.ScrollGridLayoutManager;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈详情
 */
@ContentView(R.layout.activity_feedback_details)
public class FeedbackDetailsActivity extends BaseActivity {
    @Event(value = {
            R.id.toolbar_rl_back,
            R.id.btnReply
    })
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnReply:
                // feedbackBean stays null until a successful load, so replying is ignored before
                // then.
                if (feedbackBean == null) {
                    break;
                }
                PostReplyDialog postReplyDialog = new PostReplyDialog(mContext, "");
                postReplyDialog.setPostReplyClickEvent(new DialogPostReplyClickListtener() {
                    @Override
                    public void postReply(String content) {
                        // The reply is posted against the loaded entry's id, not mFeedbackId.
                        postFeedbackReply(feedbackBean.getId(), content);
                    }
                });
                postReplyDialog.show();
                break;
            case R.id.toolbar_rl_back:
                finish();
                break;
        }
    }

    /**
     * Assigned from the inflated header in initUI and null before it runs.
     */
    private TextView tvTitle, tvTime, tvContent;
    private RecyclerView rvImages;
    private PostMomentImageAdapter postMomentImageAdapter;

    /**
     * Read from the intent in onCreate, where -1 means the extra was absent.
     */
    private int mFeedbackId;
    private View mHeaderView;

    @ViewInject(R.id.momentsXRV)
    private XRecyclerView xrecList;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;


    /**
     * Shared with FeedbackReplyAdapter. A new local reply is inserted at index 0.
     */
    private List<FeedbackReplyBean> feedbackReplyBeanList = new ArrayList<>();

    /**
     * Holds only the load request, and onDestroy cancels it. Reply posts are not stored here.
     */
    Callback.Cancelable requestCancelable;
    FeedbackBean feedbackBean;

    private FeedbackReplyAdapter feedbackReplyAdapter;

    /**
     * Kept so the image browser receives the same URLs the thumbnails were built from, with the
     * clicked position p indexing into it.
     */
    private String[] urlsArr;
    /**
     * Counts retries. Values 0 and 1 trigger another load, and at 2 the dialog is dismissed
     * instead.
     */
    private int loadErr = 0;


    private void initBaseData() {
        ShowLoading();
        requestCancelable = HttpHelper.getFeedbackById(mFeedbackId, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                NetWorkErr(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if (loadErr < 2) {
                            loadErr++;
                            initBaseData();
                        } else {
                            sweetAlertDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                DismissLoading();
                if (responseBean.getStatus() == ErrorCodeConfig.Success) {
                    feedbackBean = JSON.parseObject(responseBean.getResult(), FeedbackBean.class);
                    if (feedbackBean != null) {
                        // Server replies are appended before initUI builds the adapter over this
                        // list.
                        feedbackReplyBeanList.addAll(feedbackBean.getRTreplys());

                        if (!TextUtils.isEmpty(feedbackBean.getUrl())) {
                            // The comma-separated url string is split, and each part serves as
                            // both thumbnail and full image. For example, "a,b" gives two images.
                            urlsArr = feedbackBean.getUrl().split(",");
                            for (String url : urlsArr) {
                                MediaBean mediaBean = new MediaBean();
                                mediaBean.setIconurl(url);
                                mediaBean.setUrl(url);
                                mediaBeanList.add(mediaBean);
                            }
                        }

                        // initUI runs only when parsing yields a bean. Otherwise nothing further
                        // is shown.
                        initUI();
                    }
                } else {
                    // A non-success status shows a top message and switches the loading view to
                    // its custom state.
                    ShowSerErrorTopMsg(responseBean.getStatus());
                    mUILoadingView.showCustom();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Must run after initUI has assigned the header views.
     */
    private void initHeadData() {
        tvTitle.setText(feedbackBean.getTitle());
        tvContent.setText(feedbackBean.getContent());
        tvTime.setText(TimeUtils.transformTimeInside(feedbackBean.getCreatetime()));
    }

    /**
     * Filled in onSuccess before initUI, which decides from its size whether the image grid is
     * shown.
     */
    List<MediaBean> mediaBeanList = new ArrayList<>();

    private void initUI() {
        // Refresh and load-more are both disabled, so the list shows only the single loaded set of
        // replies.
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        xrecList.setLayoutManager(linearLayoutManager);
        xrecList.setLoadingMoreEnabled(false);
        xrecList.setPullRefreshEnabled(false);

        // Inflated against xrecList without attaching, so the header gets layout params from that
        // parent and is added later as a header view.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.activity_feedback_details_head, xrecList, false);
        tvTitle = mHeaderView.findViewById(R.id.tvTitle);
        tvTime = mHeaderView.findViewById(R.id.tvTime);
        tvContent = mHeaderView.findViewById(R.id.tvContent);
        rvImages = mHeaderView.findViewById(R.id.rvImages);

        if (mediaBeanList != null && mediaBeanList.size() > 0) {
            rvImages.setVisibility(View.VISIBLE);
            rvImages.setLayoutManager(new ScrollGridLayoutManager(3, 1));
            postMomentImageAdapter = new PostMomentImageAdapter(this, mediaBeanList);
            postMomentImageAdapter.setItemClick(new ItemClickListtener() {
                @Override
                public void OnClick(View v, Object o, int p) {
                    //点击事件查看图片
                    SystemUtils.ImageBrower(mContext, p, urlsArr);
                }
            });
            rvImages.setAdapter(postMomentImageAdapter);
            ViewGroup.LayoutParams Params = rvImages.getLayoutParams();
            int rows = 1;
            // Same row formula as the posting screen. For example, 4 images give 2 rows and twice
            // 125dp in pixels.
            if (postMomentImageAdapter.getItemCount() > 0 && postMomentImageAdapter.getItemCount() <= 3) {
                rows = 1;
            } else if (postMomentImageAdapter.getItemCount() > 3 && postMomentImageAdapter.getItemCount() <= 6) {
                rows = 2;
            } else if (postMomentImageAdapter.getItemCount() > 6 && postMomentImageAdapter.getItemCount() <= 9) {
                rows = 3;
            }
            Params.height = (UIUtil.dip2px(125)) * rows;
            rvImages.setLayoutParams(Params);
        } else {
            rvImages.setVisibility(View.GONE);
        }

        xrecList.addHeaderView(mHeaderView);
        feedbackReplyAdapter = new FeedbackReplyAdapter(mContext, feedbackReplyBeanList);
        xrecList.setAdapter(feedbackReplyAdapter);
        // Header text is set last because the text views are only assigned earlier in this method.
        initHeadData();
    }

    /**
     * 提交反馈回复
     */
    private void postFeedbackReply(int feedbackId, String content) {
        HttpHelper.postFeedbackReply(feedbackId, content, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.getStatus() == ErrorCodeConfig.Success) {
                    // On success the reply is shown locally without reloading. It uses the current
                    // time and the id and nickname from App.getUser_2(), is placed first in the
                    // list, and the list scrolls to the top.
                    FeedbackReplyBean bean = new FeedbackReplyBean();
                    bean.setContent(content);
                    bean.setCreatetime(new Date());
                    bean.setFeedbackid(feedbackId);
                    bean.setUserid(App.getUser_2().getId());
                    bean.setNickname(App.getUser_2().getNickname());
                    feedbackReplyBeanList.add(0, bean);
                    feedbackReplyAdapter.notifyDataSetChanged();
                    xrecList.smoothScrollToPosition(0);
                    ShowTopMsg(R.string.feedback_post_success);
                } else {
                    ShowSerErrorTopMsg(responseBean.getStatus());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.set_feedback_details));
        // A missing extra yields -1, which shows an error message and skips loading.
        mFeedbackId = getIntent().getIntExtra(IntentExtraDataKeyConfig.SELECT_KEY, -1);
        if (mFeedbackId == -1) {
            showErrorMsg(R.string.empty);
            return;
        }

        initBaseData();
    }

    @Override
    public void onDestroy() {
        // The load request is cancelled before super.onDestroy so its callback does not touch
        // released views.
        if (requestCancelable != null) {
            requestCancelable.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        // INVISIBLE hides the right toolbar button but keeps its space, unlike GONE.
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }
}
