/*
 * Shows a paged list of moments, either the global feed or one user's moments when the arguments
 * carry a user code. onCreate reads the arguments and builds the adapter and layout manager.
 * initUI then wires the list and triggers a refresh, which leads to onRefresh and then LoadData.
 * Each successful response appends to the shared moments list and advances page, and load-more
 * requests the next page. EventBus events can force a reload and a scroll to a chosen position.
 */
package com.telritix.hookupapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.FilterActivity;
import com.telritix.hookupapp.adapter.MomentsAdapter;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.bean.MomentsBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.event.LoadDataEvent;
import com.telritix.hookupapp.event.PostMomentEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_moments)
public class MomentsFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Backing list passed by reference to MomentsAdapter in onCreate. Changes made here show up
     * after notifyDataSetChanged without handing the adapter a new list.
     */
    List<MomentsBean> moments = new ArrayList<>();
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    RecyclerViewNoBugLinearLayoutManager layoutManager;
    private MomentsAdapter mMomentsAdapter;

    /**
     * Handle of the most recent request, kept so onRefresh and onDestroy can cancel it.
     */
    Callback.Cancelable loadRequest;
    /**
     * When empty the global feed is loaded; otherwise only this user's moments, with a different
     * empty-state layout.
     */
    private String userCode;

    @ViewInject(R.id.momentsXRV)
    private XRecyclerView xrecList;

    /**
     * Zero-based index of the next page to request. It is reset to 0 by onRefresh and incremented
     * after every successful response.
     */
    private int page = 0;
    private int defultHeight = 0;
    private Boolean needMsgBtn = true;
    /**
     * Row to scroll to once enough items are loaded. 0 means no pending scroll, so row 0 can never
     * be requested this way.
     */
    public int mSelectPosition = 0;

    /**
     * Pass a Bundle with USER_PROFILE_BASIC_CODE to show one user's moments. USER_PROFILE_SHOW_BTN
     * controls the adapter's message button. A null Bundle gives the global feed.
     */
    public static MomentsFragment getInstance(Bundle extra) {
        MomentsFragment moments = new MomentsFragment();

        if (extra != null) {
            moments.setArguments(extra);
        }

        return moments;
    }

    /**
     * Picks the feed or the user endpoint from userCode; both callbacks follow the same paging
     * rules. Page 0 replaces the list, and later pages append. page advances even when the
     * response is empty.
     */
    private void LoadData() {
        if (TextUtils.isEmpty(userCode)) {
            loadRequest = HttpHelper.getMoments(page, new ICustomCallback<ResponseBean>() {
                @Override
                public void onFinished() {
                    // Called after success or error; stops the pull-to-refresh or load-more
                    // indicator.
                    xrecList.refreshComplete();
                }

                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                    // A failed request keeps already loaded items on screen. The retry view
                    // appears only when nothing has been loaded yet.
                    if (moments != null && moments.size() > 0) {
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
                public void onSuccess(ResponseBean result) {
                    if (result.getStatus() == ErrorCodeConfig.Success) {
                        List<MomentsBean> list = JSON.parseArray(result.getResult(), MomentsBean.class);
                        // A page-0 response clears old items first, so a refresh replaces the list
                        // instead of duplicating it.
                        if (page == 0) {
                            moments.clear();
                        }
                        if (list != null && list.size() > 0) {
                            moments.addAll(list);
                            mMomentsAdapter.notifyDataSetChanged();
                        }
                        page++;
                        // A full page of 15 or more items means more may exist. For example, 15
                        // items keep load-more on, while 7 items call setNoMore(true).
                        if (list != null && list.size() >= 15) {
                            xrecList.setNoMore(false);
                        } else {
                            xrecList.setNoMore(true);
                        }

                        // Scrolls only once the target row is loaded. For example, a target of 20
                        // with 15 items waits; after the next page brings 30 items it scrolls and
                        // resets to 0.
                        if (mSelectPosition != 0 && mSelectPosition < moments.size()) {
                            xrecList.scrollToPosition(mSelectPosition);
                            mSelectPosition = 0;
                        }

                        if (moments != null && moments.size() > 0) {
                            mUILoadingView.showContent();
                        } else {
                            // The empty global feed shows the custom empty layout, whose click
                            // opens FilterActivity with INPUT_TYPE 1.
                            mUILoadingView.showCustom(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), FilterActivity.class);
                                    intent.putExtra(IntentExtraDataKeyConfig.INPUT_TYPE, 1);
                                    startActivity(intent);
                                }
                            });
                        }

                    } else {
                        // A non-success status is treated like a network error.
                        if (moments != null && moments.size() > 0) {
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
        } else {
            loadRequest = HttpHelper.getUserMoments(userCode, page, new ICustomCallback<ResponseBean>() {
                @Override
                public void onFinished() {
                    xrecList.refreshComplete();
                }

                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                    if (moments != null && moments.size() > 0) {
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
                public void onSuccess(ResponseBean result) {
                    if (result.getStatus() == ErrorCodeConfig.Success) {
                        List<MomentsBean> list = JSON.parseArray(result.getResult(), MomentsBean.class);
                        if (page == 0) {
                            moments.clear();
                        }
                        if (list != null && list.size() > 0) {
                            moments.addAll(list);
                            mMomentsAdapter.notifyDataSetChanged();
                        }
                        page++;
                        if (list != null && list.size() >= 15) {
                            xrecList.setNoMore(false);
                        } else {
                            xrecList.setNoMore(true);
                        }

                        if (mSelectPosition != 0 && mSelectPosition < moments.size()) {
                            xrecList.scrollToPosition(mSelectPosition);
                            mSelectPosition = 0;
                        }

                        if (moments != null && moments.size() > 0) {
                            mUILoadingView.showContent();
                        } else {
                            // The empty user list shows the custom layout with no click action.
                            mUILoadingView.showCustom(null);
                        }

                    } else {
                        // In user mode a non-success status shows the empty layout rather than a
                        // retry view.
                        if (moments != null && moments.size() > 0) {
                            mUILoadingView.showContent();
                        } else {
                            mUILoadingView.showCustom(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs layoutManager and mMomentsAdapter, which onCreate creates, so it must run after
     * onCreate.
     */
    private void initUI() {
        xrecList.setLayoutManager(layoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);

        if (xrecList.getAdapter() == null) {
            xrecList.setAdapter(mMomentsAdapter);
        }

        if (TextUtils.isEmpty(userCode)) {
            mUILoadingView.setCustomLayoutId(R.layout.empty_moment_layout);
        } else {
            mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        }

        // page 0 means nothing has loaded yet, so refresh() starts the first load through
        // onRefresh. If the view is recreated after data loaded, the kept list is shown directly.
        if (page == 0) {
            mUILoadingView.showLoading();
            xrecList.refresh();
        } else {
            mUILoadingView.showContent();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            userCode = getArguments().getString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE);
            // needMsgBtn stays true when there are no arguments, but becomes false when arguments
            // exist without this key.
            needMsgBtn = getArguments().getBoolean(IntentExtraDataKeyConfig.USER_PROFILE_SHOW_BTN, false);
        }

        mMomentsAdapter = new MomentsAdapter(getActivity(), moments, needMsgBtn);

        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels an in-flight load so its callback does not touch views after destruction.
        if (loadRequest != null) {
            loadRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataEvent(LoadDataEvent event) {
        // Only type 1 triggers a reload; other types are ignored.
        if (event.getType() == 1) {
            xrecList.refresh();
        }
    }

    @Override
    public void onLoadMore() {
        LoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMomentEvent(PostMomentEvent event) {
        // Stores the row to reveal; LoadData scrolls there after the refresh has loaded enough
        // items.
        this.mSelectPosition = event.getPosition();
        xrecList.refresh();
    }

    @Override
    public void onRefresh() {
        // Cancels any pending page request so a late response cannot append stale items after page
        // is reset to 0.
        if (loadRequest != null) {
            loadRequest.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }
}
