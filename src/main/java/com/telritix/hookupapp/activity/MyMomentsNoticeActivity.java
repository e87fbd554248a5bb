/*
 * Shows the current user's moment notices as a paged, pull-to-refresh list, loaded the same way as
 * the moments list. initUI wires the list, adapter and loading view and makes the first request.
 * LoadData fetches the page named by the page field, clearing rows on page 0 and appending
 * otherwise. onRefresh cancels the pending request and goes back to page 0, while onLoadMore asks
 * for the next page. Any successful response also sets App.momentsNewNum to zero; that count
 * drives the notice badge on the moments screen.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.MomentNoticeAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.MomentNoticeBean;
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

@ContentView(R.layout.activity_my_moments_notice)
public class MyMomentsNoticeActivity
    extends BaseActivity
    implements XRecyclerView.LoadingListener {
  @ViewInject(R.id.momentsXRV) private XRecyclerView xrecList;
  @ViewInject(R.id.mUILoadingView) private UILoadingView mUILoadingView;

  /**
   * Latest request, cancelled before a refresh and on destroy.
   */
  Callback.Cancelable loadCall;
  List<MomentNoticeBean> noticeList = new ArrayList<>();
  RecyclerViewNoBugLinearLayoutManager layoutManager;
  private MomentNoticeAdapter mMomentNoticeAdapter;
  /**
   * Zero-based page to fetch next; advanced only after a successful response.
   */
  private int page = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(getString(R.string.set_notic));
    initUI();
  }

  private void LoadData() {

    loadCall = HttpHelper.getMyMomentsNotice(page, new ICustomCallback<ResponseBean>() {
      @Override public void onFinished() {
        xrecList.refreshComplete();
      }

      @Override public void onSuccess(ResponseBean result) {
        if (result.getStatus() == ErrorCodeConfig.Success) {
          // A successful fetch counts as having seen the notices; MomentsActivity reads this count
          // only in initUI, so an already open moments screen keeps its old badge.
          App.momentsNewNum = 0;
          List<MomentNoticeBean> list =
              JSON.parseArray(result.getResult(), MomentNoticeBean.class);
          // Rows are cleared only once the new first page arrives, so a refresh keeps old notices
          // visible until then.
          if (page == 0) {
            noticeList.clear();
            mMomentNoticeAdapter.notifyDataSetChanged();
          }
          page++;
          if (list != null && list.size() > 0) {
            noticeList.addAll(list);
            mMomentNoticeAdapter.notifyDataSetChanged();
          }
          // a full page of 15 means more may follow
          if (list != null && list.size() >= 15) {
            xrecList.setNoMore(false);
          } else {
            xrecList.setNoMore(true);
          }
          // Shows the empty layout when nothing is loaded, for example when the first page returns
          // no notices.
          if (mMomentNoticeAdapter.getDatas().size() > 0) {
            mUILoadingView.showContent();
          } else {
            mUILoadingView.showCustom(new View.OnClickListener() {
              @Override public void onClick(View v) {

              }
            });
          }
        } else {
          // A non-success status keeps any rows already shown; the retry view appears only when
          // the list is empty, and retry asks for the same page.
          if (noticeList != null && noticeList.size() > 0) {
            mUILoadingView.showContent();
          } else {
            mUILoadingView.showNetworkError(new View.OnClickListener() {
              @Override public void onClick(View v) {
                mUILoadingView.showLoading();
                LoadData();
              }
            });
          }
        }
      }

      // Transport errors use the same fallback as a non-success status.
      @Override public void onError(Throwable ex, boolean isOnCallback) {
        if (noticeList != null && noticeList.size() > 0) {
          mUILoadingView.showContent();
        } else {
          mUILoadingView.showNetworkError(new View.OnClickListener() {
            @Override public void onClick(View v) {
              mUILoadingView.showLoading();
              LoadData();
            }
          });
        }
      }
    });
  }

  @Event(R.id.toolbar_rl_back) private void OnClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_rl_back:
        finish();
        break;
    }
  }

  private void initUI() {
    layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
    layoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
    xrecList.setLayoutManager(layoutManager);
    xrecList.setLoadingMoreEnabled(true);
    xrecList.setLoadingListener(this);
    xrecList.setPullRefreshEnabled(true);
    // Created before LoadData, because the callbacks call notifyDataSetChanged and getDatas on it.
    mMomentNoticeAdapter = new MomentNoticeAdapter(mContext, noticeList);
    xrecList.setAdapter(mMomentNoticeAdapter);
    mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
    mUILoadingView.showLoading();

    LoadData();
  }

  @Override protected void onResume() {
    super.onResume();
    toolbar_rl_back.setVisibility(View.VISIBLE);
    toolbar_rl_none.setVisibility(View.INVISIBLE);
  }

  /**
   * Cancels the pending request so it cannot append to the list or advance page, then reloads from
   * page 0.
   */
  @Override public void onRefresh() {
    if (loadCall != null) {
      loadCall.cancel();
    }
    page = 0;
    LoadData();
  }

  /**
   * Requests the page after the last one loaded; page already points there.
   */
  @Override public void onLoadMore() {
    LoadData();
  }

  @Override public void onDestroy() {
    if (loadCall != null) {
      loadCall.cancel();
    }
    super.onDestroy();
  }
}
