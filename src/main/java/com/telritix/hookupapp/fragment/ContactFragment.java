/*
 * Shows a paged, pull-to-refresh list of users fetched with HttpHelper.getConnections for the
 * current type and page. A UILoadingView switches between loading, content, custom empty and
 * network-error states. initUI wires the list and adapter once the view exists and starts the
 * first load; onRefresh and onLoadMore both go through LoadData, whose callback advances page and
 * fills the users list that the adapter renders. A second server status sends a full replacement
 * list, which is shown under a blurred overlay with a payment button. An UpgradeSuccessEvent from
 * EventBus later decides whether that overlay is removed.
 */
package com.telritix.hookupapp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.ContactActivity;
import com.telritix.hookupapp.adapter.ContactAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.event.UpgradeSuccessEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.utils.BlurUtils;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements XRecyclerView.LoadingListener so a pull-down calls onRefresh and reaching the end of
 * the list calls onLoadMore.
 */
@ContentView(R.layout.fragment_contact)
public class ContactFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.fgt_like_me_xrec)
    private XRecyclerView xrecList;
    RecyclerViewNoBugLinearLayoutManager layoutManager;
    /**
     * Passed to ContactAdapter in initUI; every change made to it in LoadData is followed by
     * notifyDataSetChanged.
     */
    List<NearUserBean> users = new ArrayList<>();
    /**
     * Zero-based index of the next page to request; onRefresh resets it to 0 and each Success
     * response advances it by one.
     */
    private int page = 0;
    /**
     * Sent as the request type; the values 3 and 4 also pick the titles and empty layouts in
     * LoadData and onUpgradeSuccessEvent. It must be set through setType before initUI, because
     * the adapter receives the int value at construction.
     */
    public int type = 3;
    /**
     * Custom layout for UILoadingView, applied once in initUI; it stays 0 unless setEmptyLayoutId
     * is called first.
     */
    public int mEmptyLayoutId = 0;
    /**
     * Handle of the most recent request, kept so that onRefresh and onDestroyView can cancel it.
     */
    Callback.Cancelable requestHandle;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    private ContactAdapter mContactAdapter;
    @ViewInject(R.id.llViewBg)
    private LinearLayout llViewBg;
    @ViewInject(R.id.ivViewBg)
    private ImageView ivViewBg;
    @ViewInject(R.id.tvViewTitle)
    private TextView tvViewTitle;
    @ViewInject(R.id.tvViewDe)
    private TextView tvViewDe;
    @ViewInject(R.id.llBg)
    private RelativeLayout llBg;

    /**
     * Bound to btnView by the xUtils Event annotation; it opens the payment page.
     */
    @Event(R.id.btnView)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btnView:
                OpenPageManager.getInstance().openPayment(mContext);
                break;
        }
    }

    public static ContactFragment getInstance() {
        ContactFragment f = new ContactFragment();
        return f;
    }

    /**
     * Needs the injected views, so it runs from onViewCreated. The adapter is built here with the
     * current type, and the loading state is shown before the first request goes out.
     */
    private void initUI() {
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecList.setLayoutManager(layoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);
        mContactAdapter = new ContactAdapter(getActivity(), users, type);
        xrecList.setAdapter(mContactAdapter);
        mUILoadingView.setCustomLayoutId(mEmptyLayoutId);
        mUILoadingView.showLoading();
        LoadData();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy, so onUpgradeSuccessEvent is delivered
        // anywhere between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override
    public void onDestroyView() {
        // Cancels a request that is still running so it does not carry on after the list it
        // updates is destroyed.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // Uses the page value that the last successful response already advanced.
        LoadData();
    }

    @Override
    public void onRefresh() {
        // Starting again at page 0 makes the next Success response clear the list before adding
        // rows. The pending request is cancelled first so an older load-more cannot advance page
        // or append its rows after the reset.
        page = 0;
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        LoadData();
    }

    /**
     * Builder-style setter that returns this, so it can be chained after getInstance.
     */
    public ContactFragment setType(int type) {
        this.type = type;
        return this;

    }

    /**
     * Fetches one page for the current type and page, then routes on the ResponseBean status. Both
     * onError and the final else branch keep existing rows visible and show the retry screen only
     * when users is empty.
     */
    private void LoadData() {
        requestHandle = HttpHelper.getConnections(type, page, true,
                new ICustomCallback<ResponseBean>() {

                    @Override
                    public void onFinished() {
                        // Ends the pull-refresh or load-more spinner whatever the outcome.
                        xrecList.refreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        if (result.getStatus() == ErrorCodeConfig.Success) {
                            // A normal result hides any blurred upgrade overlay left behind by the
                            // other status branch.
                            llViewBg.setVisibility(View.GONE);
                            ivViewBg.setVisibility(View.GONE);
                            List<NearUserBean> _users = JSON.parseArray(result.getResult(), NearUserBean.class);

                            // Page 0 means a first load or a refresh, so the old rows are dropped
                            // before the new ones are added.
                            if (page == 0) {
                                users.clear();
                                mContactAdapter.notifyDataSetChanged();
                            }
                            page++;
                            // Example: 15 or more items keep load-more on, while 14 items, an
                            // empty list or a null parse result turn it off. Either way, page has
                            // already moved forward.
                            if (_users != null && _users.size() >= 15) {
                                xrecList.setNoMore(false);

                            } else {
                                xrecList.setNoMore(true);
                            }
                            if (_users != null && _users.size() > 0) {
                                users.addAll(_users);
                                mContactAdapter.notifyDataSetChanged();
                            }

                            // Emptiness is judged from the adapter's data rather than the parsed
                            // page, so a short later page still shows content.
                            if (mContactAdapter.getDatas().size() > 0) {
                                mUILoadingView.showContent();
                            } else {
                                // Shows the default custom layout set in initUI; its click posts a
                                // CloseActivityEvent that names ContactActivity.
                                mUILoadingView.showCustom(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventBus.getDefault().post(new CloseActivityEvent(ContactActivity.class.getName()));
                                    }
                                });
                            }
                        } else if (result.getStatus() == ErrorCodeConfig.ERROR_LIKEME_OR_VIEW_GUEST) {
                            // Replaces the whole list and leaves page untouched.
                            List<NearUserBean> _users = JSON.parseArray(result.getResult(), NearUserBean.class);
                            // Clears and notifies before adding, then notifies again once the
                            // replacement rows are in.
                            users.clear();
                            mContactAdapter.notifyDataSetChanged();
                            if (_users != null)
                                users.addAll(_users);
                            mContactAdapter.notifyDataSetChanged();
                            if (mContactAdapter.getDatas().size() > 0) {
                                // Type 4 and type 3 pick different title and description strings;
                                // any other type keeps the text already in those views.
                                if (type == 4) {
                                    tvViewTitle.setText(getText(R.string.frg_like_who_viewed_view));
                                    tvViewDe.setText(getText(R.string.frg_like_who_viewed_view_de));
                                } else if (type == 3) {
                                    tvViewTitle.setText(getText(R.string.frg_like_who_like_view));
                                    tvViewDe.setText(getText(R.string.frg_like_who_like_view_de));
                                }
                                llViewBg.setVisibility(View.VISIBLE);
                                ivViewBg.setVisibility(View.VISIBLE);
                                mUILoadingView.showContent();
                                // Deferred with post, so it runs after this callback has finished
                                // updating the list.
                                xrecList.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // The flag is only read and cleared here. The first
                                                // run in this fragment's life therefore schedules
                                                // one repeat 3000 ms later, and that repeat blurs
                                                // again.
                                                if (isRefreshBlurBg) {
                                                    isRefreshBlurBg = false;
                                                    xrecList.postDelayed(this, 3000);
                                                }
                                                // When BlurUtils.blurView returns false, the overlay
                                                // is hidden and the like empty layout with a payment
                                                // button is shown instead.
                                                if (!BlurUtils.blurView(getContext(), llBg, ivViewBg)) {
                                                    llViewBg.setVisibility(View.GONE);
                                                    ivViewBg.setVisibility(View.GONE);
                                                    mUILoadingView.showCustom(R.layout.empty_like_me_like_layout, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            OpenPageManager.getInstance().openPayment(mContext);
                                                        }
                                                    });

                                                }
                                            }
                                        }
                                );
                            } else {
                                // With no rows, type 4 gets the view empty layout and every other
                                // type gets the like one; both open payment on click.
                                int idLayout = R.layout.empty_like_me_like_layout;
                                if (type == 4) {
                                    idLayout = R.layout.empty_like_me_view_layout;
                                }
                                mUILoadingView.showCustom(idLayout, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OpenPageManager.getInstance().openPayment(mContext);
                                    }
                                });

                            }

                        } else {
                            // Any other status is handled the same way as a request failure.
                            if (users != null && users.size() > 0) {
                                mUILoadingView.showContent();
                            } else {
                                // Retry shows the loading state again and repeats LoadData with
                                // the current page.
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
                        if (users != null && users.size() > 0) {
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

        );
    }

    /**
     * Starts true and is cleared by the first blur run in LoadData.
     */
    private boolean isRefreshBlurBg = true;

    /**
     * Must be called before the view is created, because initUI reads the value only once.
     */
    public ContactFragment setEmptyLayoutId(int mEmptyLayoutId) {
        this.mEmptyLayoutId = mEmptyLayoutId;
        return this;
    }

    /**
     * Delivered by EventBus after an upgrade. When rows exist, type is 3 or 4 and getIsgold() is
     * still 0, the upgrade empty layout with payment replaces the list. Otherwise the overlay is
     * removed and the rows are shown. With no rows, the default custom layout and its close action
     * are shown.
     */
    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        if (mContactAdapter != null && mContactAdapter.getDatas().size() > 0) {
            if ((type == 3 || type == 4) && !(App.getUser_2().getIsgold() != 0)) {
                mUILoadingView.showCustom(R.layout.empty_like_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenPageManager.getInstance().openPayment(mContext);
                    }
                });
            } else {
                llViewBg.setVisibility(View.GONE);
                ivViewBg.setVisibility(View.GONE);
                mUILoadingView.showContent();
            }
        } else {
            mUILoadingView.showCustom(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CloseActivityEvent(ContactActivity.class.getName()));
                }
            });
        }
    }
}
