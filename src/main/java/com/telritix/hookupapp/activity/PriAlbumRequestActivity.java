/*
 * Shows a paged, pull-to-refresh list of private album requests fetched through
 * HttpHelper.getPriAlbumRequest. The page counter starts at 0 and goes up after each successful
 * load. A load at page 0 clears the list, while later pages are appended by onLoadMore.
 * UILoadingView switches between loading, content, an empty layout and a network-error view with a
 * retry button. onRefresh and onDestroy cancel the request in flight through the stored
 * Cancelable.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.PriAlbumRequestAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.PrivateAlbumRequestBean;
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

/**
 * @ClassName PriAlbumRequestActivity
 */
@ContentView(R.layout.activity_pri_ablum_request)
public class PriAlbumRequestActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    @ViewInject(R.id.list)
    private XRecyclerView xrecList;
    private PriAlbumRequestAdapter mPriAlbumRequestAdapter;
    RecyclerViewNoBugLinearLayoutManager layoutManager;
    /**
     * Shared with the adapter, so changes to this list followed by notifyDataSetChanged update the
     * view.
     */
    List<PrivateAlbumRequestBean> requests = new ArrayList<>();
    /**
     * Index of the next page to request; it is reset to 0 only by onRefresh.
     */
    private int page = 0;

    private void initUI() {
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecList.setLayoutManager(layoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);
        mPriAlbumRequestAdapter = new PriAlbumRequestAdapter(mContext, requests);
        xrecList.setAdapter(mPriAlbumRequestAdapter);
        // The empty_layout is what showCustom displays when a successful load leaves the adapter
        // with no items.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();
        LoadData();
    }

    Callback.Cancelable loadCancelable;

    private void LoadData() {
        loadCancelable = HttpHelper.getPriAlbumRequest(page, new ICustomCallback<ResponseBean>() {

            @Override
            public void onSuccess(ResponseBean response) {
                if (response.getStatus() == ErrorCodeConfig.Success) {
                    // A successful fetch sets the shared App.priAlbumNum counter to 0.
                    App.priAlbumNum = 0;
                    List<PrivateAlbumRequestBean> data = JSON.parseArray(response.getResult(), PrivateAlbumRequestBean.class);
                    // The first page replaces the list instead of appending, so a refresh does not
                    // duplicate entries.
                    if (page == 0) {
                        requests.clear();
                        mPriAlbumRequestAdapter.notifyDataSetChanged();
                    }
                    page++;

                    // A page of 15 or more items keeps load-more enabled. Example: 15 items leave
                    // it on, while 7 items or a null result call setNoMore(true).
                    if (data != null && data.size() >= 15)
                        xrecList.setNoMore(false);
                    else
                        xrecList.setNoMore(true);

                    if (data != null && data.size() > 0) {
                        requests.addAll(data);
                        mPriAlbumRequestAdapter.notifyDataSetChanged();
                    }
                    if (mPriAlbumRequestAdapter.getDatas().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom();
                    }
                } else {
                    // A failed status keeps any items already shown; the error view, whose retry
                    // reloads the current page, appears only when nothing has been loaded yet.
                    if (requests != null && requests.size() > 0) {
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

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error is handled the same way as a failed status: existing content
                // stays visible, and otherwise a retry view is shown.
                if (requests != null && requests.size() > 0) {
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
                // Runs after success and after error alike, so the pull-to-refresh indicator is
                // always stopped.
                xrecList.refreshComplete();
            }
        });
    }

    private @Event({R.id.toolbar_rl_back})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.manage_access));
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toolbar visibility is set again on every resume, not only in onCreate.
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onLoadMore() {
        // Uses the current page value, which the previous successful load has already moved
        // forward.
        LoadData();
    }

    @Override
    public void onRefresh() {
        // Cancels any load still running so a late reply for an older page cannot land after the
        // reset, then starts again from page 0.
        if (loadCancelable != null) {
            loadCancelable.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request before teardown so its callbacks do not touch views of a
        // destroyed activity.
        if (loadCancelable != null) {
            loadCancelable.cancel();
        }
        super.onDestroy();
    }


}
