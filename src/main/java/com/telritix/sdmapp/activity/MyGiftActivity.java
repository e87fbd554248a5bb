/*
 * Shows a paged, pull-to-refresh list of gifts fetched with HttpHelper.getMyGift, without reading
 * anything from the intent. initUI binds the XRecyclerView and adapter to myGifts and starts
 * LoadData for the page held in `page`. Successful replies clear the five App.giftNew counters,
 * fill the list and advance `page`, and onRefresh resets it to 0. UILoadingView shows loading,
 * content, an empty layout or a retryable network error depending on whether items are held.
 */
package com.telritix.sdmapp.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.MyGiftBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.adapter.MyGiftAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_gift)
public class MyGiftActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    @ViewInject(R.id.giftXRV)
    private XRecyclerView giftXRV;

    RecyclerViewNoBugLinearLayoutManager layoutManager;

    private MyGiftAdapter myGiftAdapter;

    /**
     * The adapter is built with this list, and the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<MyGiftBean> myGifts = new ArrayList<>();

    Callback.Cancelable requestCallback;

    /**
     * Zero-based index of the next page. At 0 a successful reply replaces the list rather than
     * appending.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.gift_label_my_gift));
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Cancels the last request if it has not already been cancelled.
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
        myGiftAdapter = new MyGiftAdapter(mContext, myGifts);
        giftXRV.setAdapter(myGiftAdapter);

        // This layout is what showCustom displays when a successful load leaves the list empty.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();

        LoadData();
    }

    private void LoadData() {
        requestCallback = HttpHelper.getMyGift(page, new ICustomCallback<ResponseBean>() {

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure, existing items stay visible. An empty list gets the error view,
                // whose retry reloads the same page.
                if (myGifts != null && myGifts.size() > 0) {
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
                // Stops the pull-to-refresh indicator once the request completes.
                giftXRV.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == ErrorCodeConfig.Success) {
                    // Every successful reply, on any page, sets these five shared counters to 0
                    // before the result is parsed.
                    App.giftNew1 = 0;
                    App.giftNew2 = 0;
                    App.giftNew3 = 0;
                    App.giftNew4 = 0;
                    App.giftNew5 = 0;
                    List<MyGiftBean> myGiftsData = JSON.parseArray(result.getResult(), MyGiftBean.class);
                    // Page 0 means a first load or refresh, so stale items are cleared first.
                    if (page == 0) {
                        myGifts.clear();
                        myGiftAdapter.notifyDataSetChanged();
                    }
                    // Advances even when the reply is empty.
                    page = page + 1;

                    if (myGiftsData != null && myGiftsData.size() > 0) {
                        myGifts.addAll(myGiftsData);
                        myGiftAdapter.notifyDataSetChanged();
                    }
                    // Fewer than 15 items, or a null parse, marks the end. For example, 20 items
                    // keeps load-more on, and 3 items turns it off.
                    if (myGiftsData != null && myGiftsData.size() >= 15) {
                        giftXRV.setNoMore(false);
                    } else {
                        giftXRV.setNoMore(true);
                    }
                    // Looks at all items the adapter holds, so an empty later page keeps the
                    // earlier content visible.
                    if (myGiftAdapter.getDatas().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else {
                    // A non-success status is treated like a failed request.
                    if (myGifts != null && myGifts.size() > 0) {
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
        // Cancels the pending request before the reset to page 0.
        if (requestCallback != null) {
            requestCallback.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onLoadMore() {
        // Fetches the page index already advanced by the previous success.
        LoadData();
    }

}
