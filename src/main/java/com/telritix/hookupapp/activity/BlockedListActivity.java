/*
 * Shows the users the signed-in user has blocked, in a pull-to-refresh, load-more list, and lets
 * each row undo its block. LoadData asks HttpHelper.getBlockUsers for the current page. A
 * successful answer is parsed from JSON into NearUserBean rows, which are added to users, the list
 * the adapter also holds, and the page counter moves on. A refresh cancels the pending request and
 * starts again from page 0, whose answer replaces the rows. UILoadingView shows loading, the rows,
 * the empty layout or a retry screen, depending on whether any rows are held.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.BlockedAdapter;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Paged list of the users I blocked (getblockusers.do); a row's button unblocks (removeblockuser.do).
 */
@ContentView(R.layout.activity_blocked_list)
public class BlockedListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.list)
    private XRecyclerView xrecList;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    /**
     * This is the same list instance the adapter renders, so it is changed in place and followed
     * by notifyDataSetChanged; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<NearUserBean> users = new ArrayList<>();
    private BlockedAdapter mBlockedAdapter;
    /**
     * Index of the next page to request; 0 means the next answer replaces the rows instead of
     * adding to them. It only moves on after a successful answer, so a failed load asks for the
     * same page again.
     */
    private int page = 0;
    /**
     * The most recent list request, kept so that onRefresh can cancel a load-more that is still
     * running.
     */
    private Callback.Cancelable loadCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.set_blocked));
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        xrecList.setLayoutManager(layoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setPullRefreshEnabled(true);
        xrecList.setLoadingListener(this);
        mBlockedAdapter = new BlockedAdapter(mContext, users);
        xrecList.setAdapter(mBlockedAdapter);
        // The empty layout that showCustom displays when the list ends up with no rows.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();
        LoadData();
    }

    private void LoadData() {
        loadCall = HttpHelper.getBlockUsers(page, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showError();
            }

            @Override
            public void onFinished() {
                // The pull-refresh and load-more indicators are stopped here, so that no outcome
                // branch has to stop them itself.
                xrecList.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // A non-success status is handled like a network failure: rows already shown stay,
                // and an empty list gets the retry screen.
                if (result.getStatus() != ErrorCodeConfig.Success) {
                    showError();
                    return;
                }
                List<NearUserBean> list = JSON.parseArray(result.getResult(), NearUserBean.class);
                // The old rows are cleared only when page 0's answer arrives, so they stay visible
                // while a refresh is in flight.
                if (page == 0) {
                    users.clear();
                }
                page++;
                // Assumes pages of 15: an answer of 15 rows keeps load-more enabled, while 7 rows,
                // or a null list, marks the end. This runs before the rows are added, so a short
                // last page is still shown.
                xrecList.setNoMore(list == null || list.size() < 15);
                if (list != null) {
                    users.addAll(list);
                }
                mBlockedAdapter.notifyDataSetChanged();
                showList();
            }
        });
    }

    private void showList() {
        // Zero rows after a load or an unblock switches to the empty layout; any rows show the
        // list.
        if (users.size() > 0) {
            mUILoadingView.showContent();
        } else {
            mUILoadingView.showCustom();
        }
    }

    private void showError() {
        // A failure never hides rows already loaded. Only an empty list shows the retry screen,
        // whose tap shows loading again and repeats LoadData for the same page.
        if (users.size() > 0) {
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

    /** Called by BlockedAdapter's unblock button with the row's position and user. */
    public void unBlock(final int position, final String usercode) {
        // This loading dialog is closed in onFinished. The error message dialog also closes it
        // before it appears.
        ShowLoading();
        HttpHelper.removeBlockUser(usercode, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showErrorMsg(R.string.sys_request_failed);
            }

            @Override
            public void onFinished() {
                DismissLoading();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() != ErrorCodeConfig.Success) {
                    showSerErrorMsg(result.getStatus());
                    return;
                }
                // users.remove(position) both drops the row and returns the user whose nickname
                // fills the message. It runs only after the server reports success, so a failed
                // request leaves the list unchanged.
                ToastMessage.makeText(BlockedListActivity.this, String.format(getString(R.string.label_unblock_user),
                        users.remove(position).getNickname()), ToastMessage.STYLE_INFO).show();
                mBlockedAdapter.notifyDataSetChanged();
                // Removing the last blocked user switches the page to the empty layout.
                showList();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Cancelling the pending load keeps an answer for an older page from being applied after
        // page has been reset to 0.
        if (loadCall != null) {
            loadCall.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onLoadMore() {
        // Requests the page that the last successful answer moved page to.
        LoadData();
    }

    @Event(value = R.id.toolbar_rl_back)
    private void OnClick(View v) {
        finish();
    }
}
