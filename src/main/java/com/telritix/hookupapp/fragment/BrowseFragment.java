/*
 * Shows nearby users in a two-column staggered grid, loaded page by page, with pull to refresh and
 * load more both going through LoadData. LoadData checks feature flags and the current user's new
 * head image: it may show the upload photo dialog instead, ask for permissions first, or go
 * straight to LoadDataService. LoadDataService sends the paged request and merges the results into
 * nearUsers. mPage, nearUsers and nearUserRequest are shared by the gesture callbacks and the
 * EventBus handlers. LoadDataEvent and UploadHeadImageEvent trigger a refresh, and a
 * DELETE_ACCOUNT status is passed on as another event.
 */
package com.telritix.hookupapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.FilterActivity;
import com.telritix.hookupapp.adapter.BrowseListAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.dialog.PermissionRequestDialog;
import com.telritix.hookupapp.dialog.UploadPhotoDialog;
import com.telritix.hookupapp.event.DeleteAccountErrorShowDialogEvent;
import com.telritix.hookupapp.event.LoadDataEvent;
import com.telritix.hookupapp.event.UploadHeadImageEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.lib.Iinterface.PermissionsListtener;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * browsing page
 */
@ContentView(R.layout.fragment_browse)
public class BrowseFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.dataXRV)
    private XRecyclerView dataXRV;

    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    private View.OnClickListener onFilterListener;
    private BrowseListAdapter mBrowseListAdapter;
    /**
     * Cleared and appended in place rather than reassigned, and the adapter is notified after each
     * change.
     */
    List<NearUserBean> nearUsers = new ArrayList<>();

    public UploadPhotoDialog uploadDialog; // upload photo dialog

    /**
     * Zero-based index of the next page to request; it is reset to 0 on refresh and advanced only
     * after a successful response.
     */
    private int mPage = 0;
    /**
     * Handle of the request in flight; it is cancelled on refresh and when the view is destroyed.
     */
    Callback.Cancelable nearUserRequest;

    RecyclerViewNoBugStaggeredGridLayoutManager layoutManager;

    public static BrowseFragment getInstance() {
        return new BrowseFragment();
    }

    /**
     * Must run after view injection because it uses dataXRV and mUILoadingView; it ends by showing
     * the loading state and starting the first load.
     */
    private void initUI() {
        layoutManager = new RecyclerViewNoBugStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        dataXRV.setLayoutManager(layoutManager);
        dataXRV.setLoadingMoreEnabled(true);
        dataXRV.setLoadingListener(this);
        dataXRV.setPullRefreshEnabled(true);
        //set upload photo
        uploadDialog = new UploadPhotoDialog(mContext);
        mBrowseListAdapter = new BrowseListAdapter(mContext, nearUsers);
        dataXRV.setAdapter(mBrowseListAdapter);
        // This layout is what showCustom displays when a successful load leaves the list empty.
        mUILoadingView.setCustomLayoutId(R.layout.empty_moment_layout);
        mUILoadingView.showLoading();
        LoadData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLoadData(LoadDataEvent event) {
        // Any other type value is ignored; the refresh is posted with a 300 ms delay instead of
        // running inside event delivery.
        if (event.getType() == 0 || event.getType() == -1) {
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataXRV.refresh();
                }
            }, 300);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroyView unregisters while the fragment itself may live on, so onViewCreated
        // registers again behind a guard.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancels any pending page request together with the view and clears the handle.
        if (nearUserRequest != null) {
            nearUserRequest.cancel();
            nearUserRequest = null;
        }
    }

    @Override
    public void onLoadMore() {
        LoadData();
    }

    @Override
    public void onRefresh() {
        // The older request is cancelled before the reset, so it cannot race the page 0 reload.
        if (nearUserRequest != null) {
            nearUserRequest.cancel();
        }
        mPage = 0;
        LoadData();
    }

    private void LoadData() {
        // Data is loaded unless all three hold: the upload flag is on, the user has a non-empty
        // new head image, and its state is 3. A null user short-circuits to loading, so
        // getHeadimgstate is never called on null. Example: flag on, image set, state 2 loads
        // data.
        if (!getResources().getBoolean(R.bool.features_browse_add_upload_photo) || !(App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getNewheadimg())) || !(App.getUser_2().getHeadimgstate() == 3)) {
            // With this flag on, loading waits for the permission answer; a refusal shows the
            // error view, whose retry runs LoadData and asks again.
            if (getResources().getBoolean(R.bool.features_browse_add_permission_dialog)) {
                new PermissionRequestDialog(mContext, new PermissionsListtener() {
                    @Override
                    public void Callback(boolean isOk) {
                        if (isOk) {
                            LoadDataService();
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
                }, App.getInstance().getReadLPermissions()).show();
            } else {
                LoadDataService();
            }
        } else {
            uploadDialog.refreshPhoto();
            uploadDialog.show();
        }
    }


    private void LoadDataService() {
        // The new handle replaces the old one, so only the latest request can be cancelled.
        nearUserRequest=HttpHelper.getNearUserByBrowse(mPage, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure, users already loaded stay visible; only an empty list gets the error
                // view with a retry.
                if (nearUsers != null && nearUsers.size() > 0) {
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
                // Both indicators are ended because the same request serves either gesture.
                dataXRV.loadMoreComplete();
                dataXRV.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.getStatus() == ErrorCodeConfig.Success) {
                    List<NearUserBean> newUsers = JSON.parseArray(bean.getResult(), NearUserBean.class);
                    // Page 0 means a refresh, so the old rows are dropped before the new ones are
                    // added.
                    if (mPage == 0) {
                        nearUsers.clear();
                        mBrowseListAdapter.notifyDataSetChanged();
                    }
                    // This advances even when the page is empty, so the next load more asks for
                    // the following page.
                    mPage++;
                    if (newUsers != null && newUsers.size() > 0) {
                        nearUsers.addAll(newUsers);
                        mBrowseListAdapter.notifyDataSetChanged();
                    }
                    // A page of 15 or more users leaves load more on; fewer, including an empty or
                    // null parse, turns it off. Example: 14 users sets no more.
                    if (newUsers != null && newUsers.size() >= 15) {
                        dataXRV.setNoMore(false);
                    } else {
                        dataXRV.setNoMore(true);
                    }
                    if (nearUsers != null && nearUsers.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        // An empty list after success shows the custom empty layout; a click goes
                        // to the filter listener if one is set, otherwise it opens FilterActivity.
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onFilterListener != null) {
                                    onFilterListener.onClick(view);
                                } else {
                                    startActivity(new Intent(getContext(), FilterActivity.class));
                                }
                            }
                        });
                    }
                } else if (bean.getStatus() == ErrorCodeConfig.ERROR_HEADIMAGE_BLOCK) {
                    // A blocked head image asks for a new photo instead of showing data.
                    uploadDialog.refreshPhoto();
                    uploadDialog.show();
                } else if(bean.getStatus() == ErrorCodeConfig.DELETE_ACCOUNT){
                    EventBus.getDefault().post(new DeleteAccountErrorShowDialogEvent());
                } else {
                    if (nearUsers != null && nearUsers.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This retry restarts from page 0, while the onError retry keeps
                                // the current mPage.
                                mPage = 0;
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadHeadImageEvent(UploadHeadImageEvent event) {
        // The dialog is dismissed first; the list's refresh then leads to onRefresh, which reloads
        // from page 0.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }

        mUILoadingView.showLoading();
        dataXRV.refresh();
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard avoids a second registration, which EventBus rejects with an exception, when
        // onCreate has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUI();
    }

    /**
     * Used only when a successful load leaves the list empty; without it, the empty view's click
     * opens FilterActivity.
     */
    public void setOnFilterListener(View.OnClickListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }
}
