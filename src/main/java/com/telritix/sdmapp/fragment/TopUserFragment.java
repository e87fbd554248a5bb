/*
 * Shows a paged list of users ranked by either wealth or charm, chosen by a fragment argument,
 * with the first three users of the first page placed in a separate header. onViewCreated
 * registers with EventBus and calls initUI, which builds the list, header and dialogs and starts
 * the first load. LoadData first checks the current user's head image state and, in wealth mode,
 * shows a permission dialog; only then does LoadDataService request a page. mPage, users and the
 * three top-user fields are shared state: the response callback fills them, and the adapter and
 * header click handlers read them. Pull-to-refresh, EventBus events and view destruction cancel or
 * restart the request held in giftTopCall.
 */
package com.telritix.sdmapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupapp.activity.FilterActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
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
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.widget.RecyclerViewNoBugStaggeredGridLayoutManager;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.adapter.TopUserAdapter;
import com.telritix.sdmapp.utils.GiftUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_top)
public class TopUserFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Argument key written by getInstance and read in onCreate.
     */
    private static final String IS_WEALTH = "isWealth";
    @ViewInject(R.id.dataXRV)
    private XRecyclerView dataXRV;
    /**
     * One-column vertical staggered grid, so rows appear as a plain vertical list.
     */
    RecyclerViewNoBugStaggeredGridLayoutManager layoutManager;
    /**
     * Rows below the header; cleared only when a page-0 response succeeds, otherwise each page is
     * appended.
     */
    List<NearUserBean> users = new ArrayList<>();
    /**
     * Zero-based page index sent with each request; set to 0 by refresh and by one retry path, and
     * incremented after every successful response.
     */
    private int mPage;
    /**
     * Handle of the latest request, kept so refresh and onDestroyView can cancel it.
     */
    Callback.Cancelable giftTopCall;
    private TopUserAdapter mTopUserAdapter;

    public UploadPhotoDialog uploadDialog;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    private View mHeaderView;

    private SimpleDraweeView sdvTopImageOne;
    private TextView tvTopUsernameOne;
    private TextView tvTopOne;
    private ImageView ivTopOne;
    private View llTopOne;

    private SimpleDraweeView sdvTopImageTwo;
    private TextView tvTopUsernameTwo;
    private TextView tvTopTwo;
    private ImageView ivTopTwo;
    private View llTopTwo;

    private SimpleDraweeView sdvTopImageThree;
    private TextView tvTopUsernameThree;
    private TextView tvTopThree;
    private ImageView ivTopThree;
    private View llTopThree;

    /**
     * All three are null when the first page held fewer than three users; the header click
     * handlers then do nothing.
     */
    private NearUserBean topOneUser;
    private NearUserBean topTwoUser;
    private NearUserBean topThreeUser;
    /**
     * True selects request type 1 and wealth values; false selects type 2 and charm values.
     */
    private boolean isWealth = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment keeps wealth mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isWealth = bundle.getBoolean(IS_WEALTH, true);
        }
    }

    /**
     * No request is made while the user's new head image is non-empty with state 3; the upload
     * dialog is shown instead. This runs for the first load, every load-more and every refresh, so
     * in wealth mode the permission dialog appears on each call.
     */
    private void LoadData() {
        if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getNewheadimg())
                && App.getUser_2().getHeadimgstate() == 3) {
            uploadDialog.refreshPhoto();
            uploadDialog.show();
        } else {
            if(isWealth){
                new PermissionRequestDialog(mContext, new PermissionsListtener() {
                    @Override
                    public void Callback(boolean success) {
                        if (success) {
                                LoadDataService();
                        } else {
                            // On denial the retry button calls LoadData again, which shows the
                            // permission dialog once more.
                            mUILoadingView.showNetworkError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mUILoadingView.showLoading();
                                    LoadData();
                                }
                            });
                        }
                    }
                }, App.getInstance().getReadLPermissions()).show();
            }else{
                LoadDataService();
            }
        }
    }

    private void LoadDataService(){
        // The page is the current mPage at call time; the second argument is 1 for wealth and 2
        // for charm.
        giftTopCall = HttpHelper.getGiftTop(mPage, isWealth?1:2, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request keeps any rows already loaded on screen and shows the error
                // view only when there is nothing to show.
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

            @Override
            public void onFinished() {
                // One callback serves both refresh and load-more, so both spinners are stopped
                // whichever started it.
                dataXRV.loadMoreComplete();
                dataXRV.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.getStatus() == ErrorCodeConfig.Success) {
                    List<NearUserBean> tmpUsers = JSON.parseArray(bean.getResult(), NearUserBean.class);
                    if (mPage == 0) {
                        // Clearing and notifying before the new rows are added keeps the adapter
                        // from showing rows from an earlier first page.
                        users.clear();
                        mTopUserAdapter.notifyDataSetChanged();
                        // A first page of fewer than 15 rows is treated as the last one. A later
                        // page of fewer than 15 rows also sets this flag.
                        if (tmpUsers != null && tmpUsers.size() >= 15) {
                            dataXRV.setNoMore(false);
                        } else {
                            dataXRV.setNoMore(true);
                        }

                        // The 15-row check above runs before this removal. So a first page of 15
                        // rows still counts as full, even though only 12 reach the list. With 20
                        // rows, users 0, 1 and 2 go to the header and 17 rows go to the list.
                        if (tmpUsers != null && tmpUsers.size() > 2) {
                            topOneUser = tmpUsers.get(0);
                            topTwoUser = tmpUsers.get(1);
                            topThreeUser = tmpUsers.get(2);
                            // Each removal shifts the rest down, so removing index 0 three times
                            // drops the first three entries.
                            tmpUsers.remove(0);
                            tmpUsers.remove(0);
                            tmpUsers.remove(0);
                            mHeaderView.setVisibility(View.VISIBLE);
                            loadTopUser();
                        } else {
                            // With one or two rows the header is hidden and those rows go into the
                            // list instead.
                            topOneUser = null;
                            topTwoUser = null;
                            topThreeUser = null;
                            mHeaderView.setVisibility(View.GONE);
                        }
                    } else if (tmpUsers == null || tmpUsers.size() < 15) {
                        dataXRV.setNoMore(true);
                    }

                    // This runs even for an empty page, so the next load-more asks for the
                    // following page.
                    mPage++;
                    if (tmpUsers != null && tmpUsers.size() > 0) {
                        users.addAll(tmpUsers);
                        mTopUserAdapter.notifyDataSetChanged();
                    }

                    if (users != null && users.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        // The empty layout is shown when no rows are left; tapping it opens
                        // FilterActivity.
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getContext(), FilterActivity.class));
                            }
                        });
                    }
                } else if (bean.getStatus() == ErrorCodeConfig.ERROR_HEADIMAGE_BLOCK) {
                    // A blocked head image stops loading; the user is sent to the upload dialog,
                    // and onUploadHeadImageEvent later reloads.
                    uploadDialog.refreshPhoto();
                    uploadDialog.show();
                } else if(bean.getStatus() == ErrorCodeConfig.DELETE_ACCOUNT){
                    // The dialog for this status is left to whichever subscriber handles the
                    // posted event.
                    EventBus.getDefault().post(new DeleteAccountErrorShowDialogEvent());
                } else {
                    if (users != null && users.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This retry restarts from the first page, while the onError retry
                                // keeps the current mPage.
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

    /**
     * Builds the fragment with the mode stored in its arguments, so onCreate can read it back
     * after the fragment is recreated.
     */
    public static TopUserFragment getInstance(boolean isWealth) {
        TopUserFragment searchFragment = new TopUserFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_WEALTH, isWealth);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    private void initUI() {
        // The span count of 1 makes the grid a single column.
        layoutManager = new RecyclerViewNoBugStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataXRV.setLayoutManager(layoutManager);
        dataXRV.setLoadingMoreEnabled(true);
        dataXRV.setLoadingListener(this);
        dataXRV.setPullRefreshEnabled(true);

        uploadDialog = new UploadPhotoDialog(mContext);

        // The list is passed as parent only for layout parameters (attach is false); addHeaderView
        // attaches the header later.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.fragment_top_head, dataXRV, false);
        sdvTopImageOne = mHeaderView.findViewById(R.id.sdvTopImageOne);
        tvTopUsernameOne = mHeaderView.findViewById(R.id.tvTopUsernameOne);
        tvTopOne = mHeaderView.findViewById(R.id.tvTopOne);
        ivTopOne = mHeaderView.findViewById(R.id.ivTopOne);
        ivTopOne = mHeaderView.findViewById(R.id.ivTopOne);
        llTopOne = mHeaderView.findViewById(R.id.llTopOne);

        sdvTopImageTwo = mHeaderView.findViewById(R.id.sdvTopImageTwo);
        tvTopUsernameTwo = mHeaderView.findViewById(R.id.tvTopUsernameTwo);
        tvTopTwo = mHeaderView.findViewById(R.id.tvTopTwo);
        ivTopTwo = mHeaderView.findViewById(R.id.ivTopTwo);
        llTopTwo = mHeaderView.findViewById(R.id.llTopTwo);

        sdvTopImageThree = mHeaderView.findViewById(R.id.sdvTopImageThree);
        tvTopUsernameThree = mHeaderView.findViewById(R.id.tvTopUsernameThree);
        tvTopThree = mHeaderView.findViewById(R.id.tvTopThree);
        ivTopThree = mHeaderView.findViewById(R.id.ivTopThree);
        llTopThree = mHeaderView.findViewById(R.id.llTopThree);

        // The handlers read the top-user fields at tap time, so they follow whatever the latest
        // first page set.
        llTopOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the header slot stays empty while fewer than three users were loaded
                if (topOneUser == null) {
                    return;
                }
                ((BaseActivity)mContext).openUserProfilePage(topOneUser.getUsercode(), topOneUser.getNickname(), topOneUser.getGender(),
                        true, -1, false);
            }
        });

        llTopTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topTwoUser == null) {
                    return;
                }
                ((BaseActivity)mContext).openUserProfilePage(topTwoUser.getUsercode(), topTwoUser.getNickname(), topTwoUser.getGender(),
                        true, -1, false);
            }
        });

        llTopThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topThreeUser == null) {
                    return;
                }
                ((BaseActivity)mContext).openUserProfilePage(topThreeUser.getUsercode(), topThreeUser.getNickname(), topThreeUser.getGender(),
                        true, -1, false);
            }
        });

        // The adapter receives the users list and mode here; LoadDataService later changes the
        // list and calls notifyDataSetChanged.
        mTopUserAdapter = new TopUserAdapter(mContext, users, isWealth);
        dataXRV.setAdapter(mTopUserAdapter);
        dataXRV.addHeaderView(mHeaderView);
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        // The loading view stays up until LoadDataService's callback shows content, the empty
        // layout or an error.
        mUILoadingView.showLoading();
        LoadData();
    }

    /**
     * Fills each header slot from its user and skips null slots. It is called only after all three
     * users were set, so in practice every slot is filled.
     */
    private void loadTopUser() {
        if (topOneUser != null) {
            FrescoUtils.showThumb(sdvTopImageOne, topOneUser.getHeadimage(), topOneUser.getGender());
            tvTopUsernameOne.setText(topOneUser.getNickname());
            if(isWealth){
                ivTopOne.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getWealthIcon(topOneUser.getWealth())));
                // Concatenating with an empty string turns the number into a String before it is
                // set as text.
                tvTopOne.setText(topOneUser.getWealth() + "");
            }else{
                ivTopOne.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getCharmingIcon(topOneUser.getCharm())));
                tvTopOne.setText(topOneUser.getCharm() + "");
            }
        }

        if (topTwoUser != null) {
            FrescoUtils.showThumb(sdvTopImageTwo, topTwoUser.getHeadimage(), topTwoUser.getGender());
            tvTopUsernameTwo.setText(topTwoUser.getNickname());
            if(isWealth){
                ivTopTwo.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getWealthIcon(topTwoUser.getWealth())));
                tvTopTwo.setText(topTwoUser.getWealth() + "");
            }else{
                ivTopTwo.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getCharmingIcon(topTwoUser.getCharm())));
                tvTopTwo.setText(topTwoUser.getCharm() + "");
            }
        }

        if (topThreeUser != null) {
            FrescoUtils.showThumb(sdvTopImageThree, topThreeUser.getHeadimage(), topThreeUser.getGender());
            tvTopUsernameThree.setText(topThreeUser.getNickname());
            if(isWealth){
                ivTopThree.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getWealthIcon(topThreeUser.getWealth())));
                tvTopThree.setText(topThreeUser.getWealth() + "");
            }else{
                ivTopThree.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getCharmingIcon(topThreeUser.getCharm())));
                tvTopThree.setText(topThreeUser.getCharm() + "");
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);
        initUI();
    }

    @Override
    public void onLoadMore() {
        // Continues from the current mPage; the first page was already loaded by initUI or by a
        // refresh.
        LoadData();
    }

    @Override
    public void onRefresh() {
        // The pending request is cancelled before mPage is reset, so a late reply for an older
        // page does not get mixed into the new first page.
        if (giftTopCall != null) {
            giftTopCall.cancel();
        }
        mPage = 0;
        LoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadHeadImageEvent(UploadHeadImageEvent event) {
        // After a head image upload the dialog is closed and the list is reloaded from its refresh
        // state.
        Dialog dialog = uploadDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        mUILoadingView.showLoading();
        dataXRV.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The request and any delayed refresh are stopped so their callbacks do not touch views
        // after the view is destroyed.
        if (giftTopCall != null) {
            giftTopCall.cancel();
        }
        if (refreshRunnable != null) {
            x.task().removeCallbacks(refreshRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLoadData(LoadDataEvent event) {
        // Only type 0 triggers a reload; it is posted with a 300 ms delay and kept in
        // refreshRunnable so onDestroyView can remove it.
        if (event.getType() == 0) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    dataXRV.refresh();
                }
            };
            x.task().postDelayed(refreshRunnable, 300L);
        }
    }

    /**
     * Holds the last delayed refresh posted by OnLoadData, for removal in onDestroyView.
     */
    private Runnable refreshRunnable;
}
