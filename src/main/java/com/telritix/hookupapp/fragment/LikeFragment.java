/*
 * Lists users returned by HttpHelper.getConnections in a two-column staggered grid, for a
 * connection kind given to getInstance. It loads one page at a time, with pull-to-refresh and
 * load-more. The page counter and likeList are shared by every load: refresh resets page to 0 and
 * replaces the rows, load-more appends. A success status shows the list, a guest-restricted status
 * shows a blurred preview with an upgrade prompt, and any other status or a network failure shows
 * either the kept rows or a retry screen. The fragment stays registered on EventBus for its
 * lifetime so an upgrade event can lift the blur.
 */
package com.telritix.hookupapp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.BrowseListAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.event.MainShowViewEvent;
import com.telritix.hookupapp.event.UpgradeSuccessEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.utils.BlurUtils;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_like)
public class LikeFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Bundle key under which getInstance stores the type that onViewCreated reads back.
     */
    private static final String LOAD_TYPE = "LOAD_TYPE";
    @ViewInject(R.id.fgt_like_me_xrec)
    private XRecyclerView xrecList;
    /**
     * Handle of the latest request, kept so refresh and onDestroy can cancel it.
     */
    Callback.Cancelable loadCall;
    RecyclerViewNoBugStaggeredGridLayoutManager layoutManager;
    List<NearUserBean> likeList = new ArrayList<>();
    private BrowseListAdapter mLikeAdapter;

    /**
     * Zero-based index of the next page to request; advanced only by a successful load.
     */
    private int page = 0;

    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    /**
     * Connection kind sent to the server; 4 unless the arguments supply another.
     */
    private int mType = 4;
    /**
     * True until the blur runnable first runs, so the extra delayed blur pass happens only on the
     * first restricted response.
     */
    private boolean isRefreshBlurBg = true;

    @ViewInject(R.id.llBg)
    private RelativeLayout llBg;
    @ViewInject(R.id.ivViewBg)
    private ImageView ivViewBg;
    @ViewInject(R.id.llViewBg)
    private LinearLayout llViewBg;

    /**
     * Requests the page held in page; every callback touches the views, so it relies on initUI
     * having injected and set them up.
     */
    private void LoadData() {
        loadCall = HttpHelper.getConnections(mType, page, true, new ICustomCallback<ResponseBean>() {

            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == ErrorCodeConfig.Success) {
                    llViewBg.setVisibility(View.GONE);
                    ivViewBg.setVisibility(View.GONE);
                    App.likeMeNum = 0;
                    List<NearUserBean> loadList = JSON.parseArray(result.getResult(), NearUserBean.class);
                    // Page 0 means a first load or a refresh, so old rows are dropped before new
                    // ones are added; later pages append.
                    if (page == 0) {
                        likeList.clear();
                    }
                    page++;
                    // 设置是否还要加载更多
                    if (loadList != null && loadList.size() >= 15) {
                        xrecList.setNoMore(false);
                    } else {
                        xrecList.setNoMore(true);
                    }

                    // 更新列表
                    if (loadList != null && loadList.size() > 0) {
                        likeList.addAll(loadList);
                        mLikeAdapter.notifyDataSetChanged();
                    }

                    // Checks the adapter's data rather than loadList, so an empty later page still
                    // shows the rows already loaded; an empty first page shows the custom empty
                    // view, whose tap posts MainShowViewEvent(0).
                    if (mLikeAdapter.getDatas().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new MainShowViewEvent(0));
                            }
                        });
                    }
                } else if (result.getStatus() == ErrorCodeConfig.ERROR_LIKEME_OR_VIEW_GUEST) {
                    // Restricted case: the preview always replaces the current rows, page is not
                    // advanced, and the overlay views are made visible for the blur.
                    List<NearUserBean> loadList = JSON.parseArray(result.getResult(), NearUserBean.class);
                    likeList.clear();
                    if (loadList != null)
                        likeList.addAll(loadList);
                    mLikeAdapter.notifyDataSetChanged();
                    // 设置 view 高斯模糊
                    llViewBg.setVisibility(View.VISIBLE);
                    ivViewBg.setVisibility(View.VISIBLE);
                    if (mLikeAdapter.getDatas().size() > 0) {
                        llViewBg.setVisibility(View.VISIBLE);
                        mUILoadingView.showContent();
                        // Posted to run later on the UI thread instead of inside this callback; on
                        // its first run the runnable reposts itself 3000 ms later, giving one more
                        // blur pass, and clearing isRefreshBlurBg stops further repeats.
                        xrecList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isRefreshBlurBg) {
                                    isRefreshBlurBg = false;
                                    xrecList.postDelayed(this, 3000);
                                }
                                // If BlurUtils.blurView reports failure, the overlay is hidden and
                                // the empty_like_me_like_layout view is shown, whose tap opens
                                // payment.
                                if (!BlurUtils.blurView(getActivity(), llBg, ivViewBg)) {
                                    llViewBg.setVisibility(View.GONE);
                                    ivViewBg.setVisibility(View.GONE);
                                    mUILoadingView.showCustom(R.layout.empty_like_me_like_layout, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            OpenPageManager.getInstance().openPayment(mContext);
                                        }
                                    });
                                }

                            }
                        });
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new MainShowViewEvent(0));
                            }
                        });
                    }
                } else {
                    // Any other status keeps the existing rows on screen; only with nothing loaded
                    // does it show the retry view, which reloads the same page.
                    if (likeList != null && likeList.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is handled the same way as an unknown status.
                if (likeList != null && likeList.size() > 0) {
                    mUILoadingView.showContent();
                } else {
                    mUILoadingView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mUILoadingView.showLoading();
                            LoadData();
                        }
                    });
                }

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, ending the refresh or load-more indicator in
                // either case.
                xrecList.refreshComplete();
            }
        });
    }


    /**
     * Bound by xUtils to the btnView click; opens the payment page.
     */
    @Event(R.id.btnView)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnView: {
                OpenPageManager.getInstance().openPayment(mContext);
                break;
            }
        }
    }


    /**
     * Passes the type through arguments so onViewCreated can read it; without arguments mType
     * stays 4.
     */
    public static LikeFragment getInstance(int type) {
        LikeFragment myLikeFragment = new LikeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LOAD_TYPE, type);
        myLikeFragment.setArguments(bundle);
        return myLikeFragment;
    }

    private void initUI() {
        // Two columns, scrolling vertically.
        layoutManager =
                new RecyclerViewNoBugStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xrecList.setLayoutManager(layoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);

        // LoadData changes likeList and then calls notifyDataSetChanged on this adapter.
        mLikeAdapter = new BrowseListAdapter(getActivity(), likeList);
        xrecList.setAdapter(mLikeAdapter);
        // 初始化加载显示
        mUILoadingView.setCustomLayoutId(R.layout.empty_like_layout);
        mUILoadingView.showLoading();

        LoadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onUpgradeSuccessEvent receives events
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any request still in flight before the fragment goes away.
        if (loadCall != null) {
            loadCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Fetches the page after the last successful one; page is not changed here.
        LoadData();
    }

    @Override
    public void onRefresh() {
        // The old request is cancelled before page is reset, so its reply is not applied after the
        // reset.
        if (loadCall != null) {
            loadCall.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Read before initUI, which starts the first load with mType.
            mType = getArguments().getInt(LOAD_TYPE, 4);
        }
        initUI();
    }

    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        // Acts only once rows exist: a user still without gold (getIsgold() == 0) gets the payment
        // prompt, while a gold user has the blur overlay removed and the list shown.
        if (mLikeAdapter != null && mLikeAdapter.getDatas().size() > 0) {
            if (App.getUser_2().getIsgold() == 0) {
                mUILoadingView.showCustom(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OpenPageManager.getInstance().openPayment(mContext);
                    }
                });
            } else {
                llViewBg.setVisibility(View.GONE);
                ivViewBg.setVisibility(View.GONE);
                mUILoadingView.showContent();
            }
        }
    }
}
