/*
 * Shows a paged, pull-to-refresh list of moments: the current user's own, or another user's when a
 * user code arrives in the launching Intent. onCreate reads the extras and sets the title. initUI
 * wires the list, adapter and loading view and makes the first request. LoadData fetches one page
 * at a time, indexed by the shared page counter. onRefresh cancels any pending request and resets
 * the counter to 0, while onLoadMore asks for the next page. Each response clears the rows on page
 * 0 or appends to them, then picks the list, an empty layout or a retry view.
 */
package com.telritix.hookupapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.MomentsAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.MomentsBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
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

@ContentView(R.layout.activity_moments)
public class MomentsActivity
    extends BaseActivity
    implements XRecyclerView.LoadingListener {

  /**
   * Handle of the latest request, cancelled before a refresh and on destroy.
   */
  Callback.Cancelable loadCall;
  @ViewInject(R.id.momentsXRV) private XRecyclerView xrecList;
  @ViewInject(R.id.mUILoadingView) private UILoadingView mUILoadingView;
  /**
   * Rows the list shows; passed to the adapter in initUI, then cleared or appended to by the
   * request callbacks, each change followed by notifyDataSetChanged.
   */
  List<MomentsBean> momentsList = new ArrayList<>();
  RecyclerViewNoBugLinearLayoutManager layoutManager;
  private MomentsAdapter mMomentsAdapter;
  /**
   * Zero-based index of the next page to request; it only advances after a successful response, so
   * after a failure the next load asks for the same page again.
   */
  private int page = 0;
  private String mUserCode, mNickname;

  /**
   * Opens the current user's own moments; the empty code leaves the extras unset, which onCreate
   * reads as "my moments".
   */
  public static void openMomentsActivity(Context context) {
    openMomentsActivity(context, "", "");
  }

  /**
   * Extras are added only for a non-empty user code, so the name is dropped as well when the code
   * is empty.
   */
  public static void openMomentsActivity(Context context, String mUserCode,
      String fullName) {
    Intent intent = new Intent(context, MomentsActivity.class);
    if (!TextUtils.isEmpty(mUserCode)) {
      intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE,
          mUserCode);
      intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME,
          fullName);
    }
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mUserCode =
        getIntent().getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE);
    mNickname =
        getIntent().getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME);
    // With a user code, the title is user_moments formatted with the passed name; without one it
    // is the fixed my_moments title.
    if (!TextUtils.isEmpty(mUserCode)) {
      setToolbarTitle(String.format(getString(R.string.user_moments), mNickname));
    } else {
      setToolbarTitle(getString(R.string.my_moments));
    }
    initUI();
  }

  /**
   * Picks the endpoint by whether a user code is set; both branches handle the response the same
   * way. Trace: page 0 returns 15 items, so the list holds 15, page becomes 1 and more may load;
   * page 1 returns 4, so the list holds 19, page becomes 2 and loading more stops.
   */
  private void LoadData() {
    if (TextUtils.isEmpty(mUserCode)) {
      loadCall = HttpHelper.getMyMoments(page, new ICustomCallback<ResponseBean>() {
        // Runs after success or error, stopping the refresh or load-more spinner either way.
        @Override public void onFinished() {
          xrecList.refreshComplete();
        }

        @Override public void onSuccess(ResponseBean result) {
          if (result.getStatus() == ErrorCodeConfig.Success) {
            List<MomentsBean> list =
                JSON.parseArray(result.getResult(), MomentsBean.class);
            // Clearing waits for the new first page to arrive, so a refresh keeps the old rows on
            // screen until then.
            if (page == 0) {
              momentsList.clear();
              mMomentsAdapter.notifyDataSetChanged();
            }
            page++;
            if (list != null && list.size() > 0) {
              momentsList.addAll(list);
              mMomentsAdapter.notifyDataSetChanged();
            }
            // a full page of 15 means more may follow
            if (list != null && list.size() >= 15) {
              xrecList.setNoMore(false);
            } else {
              xrecList.setNoMore(true);
            }
            // A successful load that leaves no rows shows the custom empty layout set in initUI,
            // not an error.
            if (mMomentsAdapter.getDatas().size() > 0) {
              mUILoadingView.showContent();
            } else {
              mUILoadingView.showCustom(new View.OnClickListener() {
                @Override public void onClick(View v) {

                }
              });
            }
          } else {
            // A non-success status keeps any rows already shown; only an empty list falls back to
            // the retry view.
            if (momentsList != null && momentsList.size() > 0) {
              mUILoadingView.showContent();
            } else {
              // Retry shows the loading state and requests the same page, since page was not
              // advanced.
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
          if (momentsList != null && momentsList.size() > 0) {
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
    } else {
      // Same handling as the branch above, but scoped to mUserCode; a change to one branch needs
      // the same change in the other.
      loadCall =
          HttpHelper.getUserMoments(mUserCode, page, new ICustomCallback<ResponseBean>() {
            @Override public void onFinished() {
              xrecList.refreshComplete();
            }

            @Override public void onSuccess(ResponseBean result) {
              if (result.getStatus() == ErrorCodeConfig.Success) {
                List<MomentsBean> list =
                    JSON.parseArray(result.getResult(), MomentsBean.class);
                if (page == 0) {
                  momentsList.clear();
                  mMomentsAdapter.notifyDataSetChanged();
                }
                page++;
                if (list != null && list.size() > 0) {
                  momentsList.addAll(list);
                  mMomentsAdapter.notifyDataSetChanged();
                }
                // a full page of 15 means more may follow
                if (list != null && list.size() >= 15) {
                  xrecList.setNoMore(false);
                } else {
                  xrecList.setNoMore(true);
                }
                if (mMomentsAdapter.getDatas().size() > 0) {
                  mUILoadingView.showContent();
                } else {
                  mUILoadingView.showCustom(new View.OnClickListener() {
                    @Override public void onClick(View v) {

                    }
                  });
                }
              } else {
                if (momentsList != null && momentsList.size() > 0) {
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

            @Override public void onError(Throwable ex, boolean isOnCallback) {
              if (momentsList != null && momentsList.size() > 0) {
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
  }

  /**
   * Back closes the screen; notice opens MyMomentsNoticeActivity, whose successful load resets
   * App.momentsNewNum.
   */
  @Event({ R.id.toolbar_rl_back, R.id.toolbar_rl_notice })
  private void OnClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_rl_back:
        finish();
        break;
      case R.id.toolbar_rl_notice:
        startActivity(new Intent(this, MyMomentsNoticeActivity.class));
        break;
    }
  }

  /**
   * The adapter must exist before LoadData runs, because every callback calls notifyDataSetChanged
   * or getDatas on it; the third argument is true only when viewing another user.
   */
  private void initUI() {
    layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
    layoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
    xrecList.setLayoutManager(layoutManager);
    xrecList.setLoadingMoreEnabled(true);
    xrecList.setLoadingListener(this);
    xrecList.setPullRefreshEnabled(true);
    mMomentsAdapter =
        new MomentsAdapter(mContext, momentsList, !TextUtils.isEmpty(mUserCode));
    xrecList.setAdapter(mMomentsAdapter);
    // The layout that showCustom displays when a successful load leaves the list empty.
    mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
    mUILoadingView.showLoading();

    LoadData();

    // Badge for new notices, read only here: 42 shows "42", 150 shows "99+", and 0 or less hides
    // it.
    if (App.momentsNewNum > 0) {
      String num =
          App.momentsNewNum > 99 ? "99+" : App.momentsNewNum + "";
      tvMtNoticeNum.setText(num);
      tvMtNoticeNum.setVisibility(View.VISIBLE);
    } else {
      tvMtNoticeNum.setVisibility(View.GONE);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    toolbar_rl_back.setVisibility(View.VISIBLE);
    toolbar_rl_notice.setVisibility(View.VISIBLE);
  }

  /**
   * Cancelling first keeps an earlier request from appending to the list or advancing page after
   * the reset; the reload then starts from page 0.
   */
  @Override public void onRefresh() {
    if (loadCall != null) {
      loadCall.cancel();
    }
    page = 0;
    LoadData();
  }

  /**
   * No reset is needed here, because page already points past the last loaded page.
   */
  @Override public void onLoadMore() {
    LoadData();
  }

  /**
   * Cancels the pending request before teardown so its callbacks do not update this screen's
   * views.
   */
  @Override public void onDestroy() {
    if (loadCall != null) {
      loadCall.cancel();
    }
    super.onDestroy();
  }
}
