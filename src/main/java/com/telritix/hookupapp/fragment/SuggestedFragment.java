/*
 * Shows a paged, pull-to-refresh list of suggested profiles, and limits it for users whose gold
 * flag is 0. initUI builds the list, adds the upgrade header, button and scroll check for non-gold
 * users, and starts the first LoadData. onRefresh and onLoadMore also go through LoadData, which
 * requests one page per call and merges the result into suggestedProfileBeans, the list the
 * adapter shares. The page counter decides whether a result replaces or extends that list, and
 * cancelable holds the latest request so refresh, upgrade and view teardown can cancel it.
 * EventBus events change single rows after a like and reload everything after an upgrade.
 */
package com.telritix.hookupapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.SuggestedListAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.SuggestedProfileBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.event.LikeNearUserEvent;
import com.telritix.hookupapp.event.UpgradeSuccessEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_suggested)
public class SuggestedFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * The upgrade header is inflated only when the user's gold flag is 0 at initUI, and stays null
     * otherwise, which is why the upgrade handler checks it before removing.
     */
    private View headView;
    @ViewInject(R.id.dataXRV)
    public RecyclerView dataXRV;
    @ViewInject(R.id.mUILoadingView)
    public UILoadingView mUILoadingView;
  @ViewInject(R.id.btnUpgrade)
  public Button btnUpgrade;
  /**
   * This same list instance is handed to the adapter in initUI, so it is changed in place (clear,
   * addAll, remove) and followed by notifyDataSetChanged rather than replaced.
   */
  public List<SuggestedProfileBean> suggestedProfileBeans = new ArrayList<>();
  public SuggestedListAdapter mSuggestedListAdapter;
  /**
   * Handle of the most recent request; every LoadData that reaches the request overwrites it.
   */
  public Callback.Cancelable cancelable;
  public int suggestedType;
  /**
   * Index of the next page to request: 0 means the next success replaces the list, and every
   * successful response adds one.
   */
  public int page = 0;
  RecyclerViewNoBugLinearLayoutManager layoutManager;
  public static SuggestedFragment getInstance(){
    SuggestedFragment suggestedFragment=new SuggestedFragment();
    return suggestedFragment;
  }
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registering here pairs with unregistering in onDestroyView, so events reach the fragment
    // only while its view and adapter exist.
    EventBus.getDefault().register(this);
    initUI();
  }
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    // Cancelling keeps a pending response from updating views that were just destroyed.
    if (cancelable != null) {
      cancelable.cancel();
    }
  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnLikeUser(LikeNearUserEvent likeNearUserEvent) {
    // A position of -1 means no row here is affected; type 3 marks the row as liked and keeps it,
    // and any other type removes the row.
    if (likeNearUserEvent.getPostion() != -1) {
      if (likeNearUserEvent.getType() == 3) {
        suggestedProfileBeans.get(likeNearUserEvent.getPostion()).setMylike(1);
        mSuggestedListAdapter.notifyDataSetChanged();
      } else {
        suggestedProfileBeans.remove(likeNearUserEvent.getPostion());
        mSuggestedListAdapter.notifyDataSetChanged();
      }
    }
  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnUpgradeSuccessEvent(UpgradeSuccessEvent upgradeSuccessEvent) {
    // Cancelling and resetting page to 0 makes the reload replace the list rather than append to
    // it; once the gold flag is no longer 0, the page 1 check in LoadData stops blocking further
    // pages.
    if (cancelable != null) {
      cancelable.cancel();
    }
    page = 0;
    if(headView!=null) {
      ((XRecyclerView) dataXRV).removeHeaderView(headView);
    }
    LoadData();
    btnUpgrade.setVisibility(View.GONE);
  }
  @Event(R.id.btnUpgrade)
  private void OnClick(View view){
    switch (view.getId()){
      case R.id.btnUpgrade:
        OpenPageManager.getInstance().openPayment(mContext);
        break;
    }
  }
  public void initUI() {
    layoutManager=new RecyclerViewNoBugLinearLayoutManager(mContext);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    dataXRV.setLayoutManager(layoutManager);
    ((XRecyclerView) dataXRV).setLoadingMoreEnabled(true);
    ((XRecyclerView) dataXRV).setLoadingListener(this);
    ((XRecyclerView) dataXRV).setPullRefreshEnabled(true);
    // With a gold flag of 0, the upgrade header goes above the list.
    if (App.getUser_2().getIsgold() == 0) {
      headView = LayoutInflater.from(mContext).inflate(R.layout.fragment_suggested_head, dataXRV, false);
      ((XRecyclerView) dataXRV).addHeaderView(headView);
    }
    mSuggestedListAdapter = new SuggestedListAdapter(mContext, suggestedProfileBeans);
    dataXRV.setAdapter(mSuggestedListAdapter);
    mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
    mUILoadingView.showLoading();
    if (App.getUser_2().getIsgold() == 0) {
      btnUpgrade.setVisibility(View.VISIBLE);
      // The listener rereads the gold flag on every idle state, so it stops opening payment once
      // the flag changes; with the flag still 0, settling with the last visible position at 16
      // opens payment, while 15 does not.
      dataXRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          if(newState==recyclerView.SCROLL_STATE_IDLE&&App.getUser_2().getIsgold() == 0) {
            if(layoutManager.findLastVisibleItemPosition()>15){
              OpenPageManager.getInstance().openPayment(mContext);
            }
          }
        }
      });
    } else {
      btnUpgrade.setVisibility(View.GONE);
    }
    // The first page is requested only after the adapter and loading view are set up, because the
    // callbacks use both.
    LoadData();
  }
  @Override
  public void onRefresh() {
    // Cancelling before the reset stops a late response for the old page from being merged after
    // page returns to 0.
    if (cancelable != null) {
      cancelable.cancel();
    }
    page = 0;
    LoadData();
  }
  @Override
  public void onLoadMore() {
    // Load-more keeps the current page, which already points past the last successful page.
    LoadData();
  }
  private void LoadData() {
    // Non-gold users get only page 0: after its success page is 1, so a load-more here just ends
    // the footer's loading state without a request.
    if (page == 1 && App.getUser_2().getIsgold() == 0) {
      ((XRecyclerView) dataXRV).loadMoreComplete();
      return;
    }
    if (App.getUser_2() == null) {
      return;
    }
    // The request runs with the current page and suggestedType; its callback decides between
    // content, retry and empty states.
    cancelable = HttpHelper.getProfileSuggested(page, true, suggestedType, true,
            new ICustomCallback<ResponseBean>() {
              @Override
              public void onError(Throwable ex, boolean isOnCallback) {
                // On error, rows already shown stay visible; an empty list shows a network error
                // whose click reloads with the same page.
                if (suggestedProfileBeans != null && suggestedProfileBeans.size() > 0) {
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
                ((XRecyclerView) dataXRV).refreshComplete();
              }
              @Override
              public void onSuccess(ResponseBean result) {
                if (result.getStatus() == ErrorCodeConfig.Success) {
                  // This local list hides the field of the same name, which is why the field is
                  // reached through SuggestedFragment.this below.
                  List<SuggestedProfileBean> suggestedProfileBeans = JSON.parseArray(result.getResult(),
                          SuggestedProfileBean.class);
                  // Page 0 means a first load or refresh, so old rows are cleared before the new
                  // page is added.
                  if (page == 0) {
                    SuggestedFragment.this.suggestedProfileBeans.clear();
                    mSuggestedListAdapter.notifyDataSetChanged();
                  }
                  // page advances on every successful status, even when the page comes back empty.
                  page++;
                  if (suggestedProfileBeans != null && suggestedProfileBeans.size() > 0) {
                    SuggestedFragment.this.suggestedProfileBeans.addAll(suggestedProfileBeans);
                    mSuggestedListAdapter.notifyDataSetChanged();
                  }
                  // A page of 15 or more rows allows another load; for example, 12 rows sets no
                  // more, so the footer stops asking.
                  if (suggestedProfileBeans != null && suggestedProfileBeans.size() >= 15) {
                    ((XRecyclerView) dataXRV).setNoMore(false);
                  } else {
                    ((XRecyclerView) dataXRV).setNoMore(true);
                  }
                  // If the list is empty after the merge, the empty_layout set in initUI is shown,
                  // and its click does nothing.
                  if (mSuggestedListAdapter.getDatas().size() > 0) {
                    mUILoadingView.showContent();
                  } else {
                    mUILoadingView.showCustom(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                      }
                    });
                  }
                } else {
                  // Here the name refers to the field, because the parsed local exists only in the
                  // success branch; a non-success status keeps existing rows or offers a retry.
                  if (suggestedProfileBeans != null && suggestedProfileBeans.size() > 0) {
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
}
