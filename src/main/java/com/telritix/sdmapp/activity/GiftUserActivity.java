/*
 * Shows a paged, pull-to-refresh list of gift records for the user whose code comes in the
 * launching intent's extras. initUI wires the XRecyclerView and adapter to userGifts and then
 * calls LoadData, which requests the page held in `page`. A successful reply fills the list and
 * advances `page`, while onRefresh resets it to 0 first. UILoadingView switches between loading,
 * content, an empty layout and a network-error view with retry, depending on whether any items are
 * held. The last request is kept so that refresh and onDestroy can cancel it.
 */
package com.telritix.sdmapp.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.UserGiftTopBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.adapter.GiftUserAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gift_user)
public class GiftUserActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    @ViewInject(R.id.giftXRV)
    private XRecyclerView giftXRV;

    RecyclerViewNoBugLinearLayoutManager layoutManager;

    private GiftUserAdapter mGiftListAdapter;

    /**
     * The adapter is built with this list, and the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<UserGiftTopBean> userGifts = new ArrayList<>();

    private String userCode;

    Callback.Cancelable requestCallback;

    /**
     * Zero-based index of the next page to request. At 0 the next successful reply replaces the
     * list instead of appending to it.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.gift_label_gift_user));
        // Without extras there is no user code to query, so the activity closes and no request is
        // sent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            userCode = getIntent().getExtras().getString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE);
            initUI();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Cancels the last request only if it is not already cancelled, before the base teardown
        // runs.
        if (requestCallback != null && !requestCallback.isCancelled()) {
            requestCallback.cancel();
        }
        super.onDestroy();
    }

    private void initUI() {

        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        // 1 = vertical orientation
        layoutManager.setOrientation(1);
        giftXRV.setLayoutManager(layoutManager);
        giftXRV.setLoadingMoreEnabled(true);
        giftXRV.setLoadingListener(this);
        giftXRV.setPullRefreshEnabled(true);
        mGiftListAdapter = new GiftUserAdapter(mContext, userGifts);
        giftXRV.setAdapter(mGiftListAdapter);

        // This layout is what showCustom displays when a successful load leaves no items.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();

        LoadData();
    }

    private void LoadData() {
        requestCallback = HttpHelper.getUserGift(userCode, page, new ICustomCallback<ResponseBean>() {

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Items already on screen stay visible after a failure. Only an empty list gets
                // the error view, and its retry shows loading and requests the same page again.
                if (userGifts != null && userGifts.size() > 0) {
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
                // Ends the pull-to-refresh indicator when the request completes.
                giftXRV.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == ErrorCodeConfig.Success) {
                    List<UserGiftTopBean> userGiftsData = JSON.parseArray(result.getResult(), UserGiftTopBean.class);
                    // Page 0 is the first load or a refresh, so old items are cleared before the
                    // new page is added.
                    if (page == 0) {
                        userGifts.clear();
                        mGiftListAdapter.notifyDataSetChanged();
                    }
                    // The page advances on any successful status, even when the reply holds no
                    // items.
                    page = page + 1;

                    if (userGiftsData != null && userGiftsData.size() > 0) {
                        userGifts.addAll(userGiftsData);
                        mGiftListAdapter.notifyDataSetChanged();
                    }
                    // A full page is treated as 15 or more items. For example, 15 items keeps
                    // load-more available, while 7 items or an unparseable result marks the end.
                    if (userGiftsData != null && userGiftsData.size() >= 15) {
                        giftXRV.setNoMore(false);
                    } else {
                        giftXRV.setNoMore(true);
                    }
                    // Checks everything the adapter holds, not just this page, so an empty later
                    // page still shows the earlier content.
                    if (mGiftListAdapter.getDatas().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else {
                    // A non-success status is handled like a network failure: keep any content,
                    // otherwise offer a retry.
                    if (userGifts != null && userGifts.size() > 0) {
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

    @Event(value = {R.id.toolbar_rl_back})
    private void OnClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_rl_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Cancels any pending request before resetting to page 0.
        if (requestCallback != null) {
            requestCallback.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onLoadMore() {
        // Requests the current `page`, which the last successful reply already advanced.
        LoadData();
    }

}
