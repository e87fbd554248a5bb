/*
 * Shows a paged list of the user's feedback entries, with pull-to-refresh and load-more. initUI
 * connects the XRecyclerView to an adapter backed by the shared feedbacks list and starts the
 * first LoadData. onRefresh resets page to 0, while onLoadMore keeps the current page, so page is
 * the only cursor carried between requests. Each response either replaces the list (page 0) or
 * appends to it, then picks which UILoadingView state to show. The pending request is kept in
 * feedbackRequest so refresh and destroy can cancel it.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.FeedbackListAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.FeedbackBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback_list)
public class FeedbackListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.list)
    private XRecyclerView xrecList;

    RecyclerViewNoBugLinearLayoutManager layoutManager;
    /**
     * The adapter is given this same list instance in initUI, so the view updates by clearing or
     * appending here and then calling notifyDataSetChanged.
     */
    List<FeedbackBean> feedbacks = new ArrayList<FeedbackBean>();

    @ViewInject(R.id.mUILoadingView) private UILoadingView mUILoadingView;
    Callback.Cancelable feedbackRequest;
    private FeedbackListAdapter mFeedbackListAdapter;
    /**
     * Index of the next page to request. It advances only after a successful response, so a failed
     * load-more retries the same page.
     */
    private int page = 0;

    @Override
    public void onDestroy() {
        // Cancelling the pending request stops its callback from touching views after the activity
        // is gone.
        if (feedbackRequest != null) {
            feedbackRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests the page held in page; the callback below routes results and errors to the list and
     * the loading view.
     */
    private void LoadData() {
        feedbackRequest = HttpHelper.getFeedbacks(page, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Items already loaded stay visible on a failure; the full-screen error with a
                // retry appears only when nothing has been shown yet.
                if (feedbacks != null && feedbacks.size() > 0){
                    mUILoadingView.showContent();
                } else {
                    mUILoadingView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUILoadingView.showLoading();
                            LoadData();
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the pull-to-refresh spinner ends either
                // way.
                xrecList.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == ErrorCodeConfig.Success) {
                    App.feedbackNum = 0;

                    List<FeedbackBean> list = JSON.parseArray(result.getResult(),FeedbackBean.class);
                    // A page-0 response replaces the list instead of appending to it, for example
                    // after a pull-to-refresh.
                    if (page == 0){
                        feedbacks.clear();
                        mFeedbackListAdapter.notifyDataSetChanged();
                    }
                    page ++;
                    // A batch of 15 or more items keeps load-more enabled; a shorter or missing
                    // batch marks the end, so 9 items sets no-more.
                    if (list != null && list.size() >= 15) {
                        xrecList.setNoMore(false);
                    } else {
                        xrecList.setNoMore(true);
                    }
                    if (list != null && list.size() > 0){
                        feedbacks.addAll(list);
                        mFeedbackListAdapter.notifyDataSetChanged();
                    }

                    // When this page leaves zero items, the custom layout set in initUI
                    // (empty_layout) is shown instead of the list.
                    if (mFeedbackListAdapter.getDatas().size() > 0){
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom();
                    }

                    App.feedbackNum = 0;
                } else {
                    // A response whose status is not Success is handled the same way as a network
                    // error.
                    if (feedbacks != null && feedbacks.size() > 0){
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The earlier request is cancelled first, so its late response cannot append to the list
        // that this page-0 load is about to replace.
        if (feedbackRequest != null) {
            feedbackRequest.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onLoadMore() {
        LoadData();
    }

    @Event(value = {R.id.toolbar_rl_back})
    private void OnClick(View view) {
        if (view.getId() == R.id.toolbar_rl_back) {
            finish();
        }
    }

    private void initUI() {
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        xrecList.setLayoutManager(layoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);
        mFeedbackListAdapter = new FeedbackListAdapter(mContext, feedbacks);
        xrecList.setAdapter(mFeedbackListAdapter);

        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();
        LoadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.set_feedback_list));
        initUI();
    }

}
