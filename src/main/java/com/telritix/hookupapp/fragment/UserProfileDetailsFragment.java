/*
 * Shows one member's profile, loaded from the server by the user code passed in the fragment
 * arguments. onCreate reads the arguments; onViewCreated runs initUI to build the photo grid and
 * the translation spinner, then calls loadUser. On success the response JSON becomes
 * userProfileBasic, and initViewData fills the header, address, badges, about text and like/pass
 * buttons before showProfile builds the tag cloud and refreshes the photos. The photo list, the
 * profile object and the like state are shared by click handlers, EventBus callbacks and the
 * request callback, so initUI must run before any response arrives.
 */
package com.telritix.hookupapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.PhotoListAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.activity.OnlineChatActivity;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.bean.NearUserMediaBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.UserDetailBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.ReportBlockDialog;
import com.telritix.hookupapp.event.LikeNearUserEvent;
import com.telritix.hookupapp.event.RefreshUserBlockUI;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.SystemUtils;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.hookupapp.utils.UtilMoreText;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.utils.translate.TranslateCallback;
import com.telritix.hookupapp.utils.translate.TranslateUtil;
import com.telritix.hookupapp.view.ScrollGridLayoutManager;
import com.telritix.hookupapp.view.SmartScrollView;
import com.telritix.hookupapp.view.TagCloudView;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.view.likeview.LikeButton;
import com.telritix.hookupapp.view.likeview.OnLikeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userprofile)
public class UserProfileDetailsFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private TextView headTVBlock;
    @ViewInject(R.id.XRVPhotos)
    private XRecyclerView XRVPhotos;
    /**
     * Created in initUI, so it is null until then; loadUser's success path calls setUserBean on
     * it.
     */
    private PhotoListAdapter mPhotoListAdapter;
    @ViewInject(R.id.tvUsername)
    private TextView tvUsername;
    @ViewInject(R.id.tvAddress)
    private TextView tvAddress;
    @ViewInject(R.id.tvDistance)
    private TextView tvDistance;
    @ViewInject(R.id.tvGender)
    private TextView tvGender;
    @ViewInject(R.id.tvAge)
    private TextView tvAge;
    /**
     * Source text for the translation request made when the about text is tapped.
     */
    @ViewInject(R.id.tvAboutme)
    public TextView tvAboutme;
    /**
     * Receives the translated about text and stays hidden until a translation returns.
     */
    @ViewInject(R.id.tvAboutmeTranslate)
    public TextView tvAboutmeTranslate;
    @ViewInject(R.id.ivGold)
    private ImageView ivGold;
    @ViewInject(R.id.ivVerified)
    private ImageView ivVerified;
    @ViewInject(R.id.tcvProfileInfo)
    private TagCloudView tcvProfileInfo;
    @ViewInject(R.id.llVerified)
    private View llVerified;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    @ViewInject(R.id.llTopBtn)
    private View llTopBtn;
    @ViewInject(R.id.slRoot)
    public SmartScrollView slRoot;
    @ViewInject(R.id.llItemBottom)
    public View llItemBottom;
    @ViewInject(R.id.ivPass)
    public LikeButton ivPass;
    @ViewInject(R.id.ivLike)
    public LikeButton ivLike;
    @ViewInject(R.id.llBlocked)
    private View llBlocked;
    @ViewInject(R.id.llRoot)
    private View llRoot;

    @ViewInject(R.id.sdvImage)
    private SimpleDraweeView sdvImage;
    /**
     * Message, like and pass each have a bottom-bar view and a toolbar view; the paired views
     * share listeners and visibility rules.
     */
    @ViewInject(R.id.ivMessage)
    ImageView messageButton;
    @ViewInject(R.id.ivLikeToolbar)
    LikeButton likeToolbarButton;
    @ViewInject(R.id.ivPassToolbar)
    LikeButton passToolbarButton;
    @ViewInject(R.id.ivMessageToolbar)
    View messageToolbarView;
    /**
     * Rebuilt from scratch by initProfileTabData; each entry pairs an icon with a label and feeds
     * tcvProfileInfo.
     */
    public List<UserDetailBean> userDetailBeans = new ArrayList<>();

    /**
     * Key for loadUser; when empty, no request is ever made.
     */
    public String userCode;
    public String userName;
    /**
     * Null until a successful load, and replaced on every later success; click handlers check it
     * for null first.
     */
    public NearUserBean userProfileBasic;
    /**
     * Position of this profile in the list that opened it; -1 means none, and like/pass then posts
     * no event.
     */
    private int browseIndex = -1;
    /**
     * Overwritten in onCreate, where a missing argument gives -1.
     */
    private int gender = 0;
    /**
     * Chosen from the SELECT_TYPE argument; it selects like/pass over message buttons and allows
     * list events.
     */
    private boolean isSuggestPage = false;
    /**
     * When false, both button bars are hidden after loading.
     */
    public boolean showBtn = true;
    /**
     * Its visibility is the toggle state of the translation panel.
     */
    @ViewInject(R.id.rlTranslate)
    public View rlTranslate;
    /**
     * Spinner shown while a translation is pending; initUI gives it its indicator view.
     */
    @ViewInject(R.id.svsTranslate)
    public SimpleViewSwitcher svsTranslate;
    @ViewInject(R.id.tvTranslate)
    public View tvTranslate;
    @ViewInject(R.id.ivTranslate)
    public View ivTranslate;

    /**
     * Returns a fragment without arguments; onCreate reads getArguments() without a null check, so
     * the caller must set an arguments Bundle before the fragment is created.
     */
    public static UserProfileDetailsFragment getInstance() {
        UserProfileDetailsFragment fragment = new UserProfileDetailsFragment();
        return fragment;
    }

    /**
     * xUtils routes clicks on the listed ids here. Message and call both need a loaded profile
     * with a non-empty user code, so taps before loading do nothing.
     */
    @Event({R.id.ivMessage, R.id.ivMessageToolbar, R.id.tvAboutme, R.id.tvReport, R.id.ivCall})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivMessage:
            case R.id.ivMessageToolbar:
                if (userProfileBasic != null && !TextUtils.isEmpty(userProfileBasic.getUsercode())) {
                    ((BaseActivity) mContext).openChat(mContext, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getGender());
                }
                break;
            case R.id.ivCall:
                if (userProfileBasic != null && !TextUtils.isEmpty(userProfileBasic.getUsercode())) {
                    OnlineChatActivity.openOnlineChatOut(mContext, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getHeadimage());
                }
                break;
            case R.id.tvAboutme:
                // The first tap opens the panel with only the spinner showing and starts a
                // translation of the current about text. The next tap just hides the panel. Each
                // reopening makes a fresh request, because no result is kept.
                if (rlTranslate.getVisibility() == View.GONE) {
                    rlTranslate.setVisibility(View.VISIBLE);
                    svsTranslate.setVisibility(View.VISIBLE);
                    tvAboutmeTranslate.setVisibility(View.GONE);
                    ivTranslate.setVisibility(View.GONE);
                    tvTranslate.setVisibility(View.GONE);
                    new TranslateUtil().translate(mContext, tvAboutme.getText().toString(), new TranslateCallback() {
                        @Override
                        public void onTranslateDone(String text) {
                            tvAboutmeTranslate.setText(text);
                            tvAboutmeTranslate.setVisibility(View.VISIBLE);
                            svsTranslate.setVisibility(View.GONE);
                            ivTranslate.setVisibility(View.VISIBLE);
                            tvTranslate.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    rlTranslate.setVisibility(View.GONE);
                }
                break;
            case R.id.tvReport:
                if (userProfileBasic != null)
                    new ReportBlockDialog(mContext, userProfileBasic.getUsercode(), 1).show();
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber stays registered from here until onDestroy, so events can arrive while no
        // view exists; onRefreshUserProfileUI touches only the profile object.
        EventBus.getDefault().register(this);
        userCode = getArguments().getString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE);
        userName = getArguments().getString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME);
        browseIndex = getArguments().getInt(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_INDEX, -1);
        isSuggestPage = getArguments().getBoolean(IntentExtraDataKeyConfig.SELECT_TYPE, false);
        showBtn = getArguments().getBoolean(IntentExtraDataKeyConfig.USER_PROFILE_SHOW_BTN, true);
        // The default is -1 here, not the field's initial 0.
        gender = getArguments().getInt(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_GENDER, -1);
    }

    /**
     * Called only from loadUser's success path, once userProfileBasic is non-null, and called
     * again on each reload. It reports the view with code 6, using the code, name and gender from
     * the arguments rather than from the loaded profile. It then fills every header view and ends
     * in showProfile.
     */
    private void initViewData() {
        TaskManager.LikeOrViewUser(6, userCode, userName, gender);
        FrescoUtils.showImage(sdvImage, userProfileBasic.getHeadimage(), userProfileBasic.getGender());
        sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNearUserMediaBean == null) {
                    return;
                }
                // Builds the viewer list with the head image first, then every media URL in order.
                // With a head image and three photos it holds four entries, and the viewer opens
                // at index 0, the head image.
                ArrayList<String> stringArrayList = new ArrayList<String>();
                if (userProfileBasic != null) {
                    stringArrayList.add(userProfileBasic.getHeadimage());
                }
                for (int i = 0; i < mNearUserMediaBean.size(); i++) {
                    // photos the viewer may not open are passed with a blur marker
                    if (mNearUserMediaBean.get(i).getMediatype() == 6 && mNearUserMediaBean.get(i).getCanmedia() != 2) {
                        String norequest = "fuzzyimage";
                        // A media item of type 6 whose canmedia is not 2 gets a query suffix. For
                        // url "a.jpg" with isrequest 1 it becomes "a.jpg?x=fuzzyimage"; with any
                        // other isrequest it becomes "a.jpg?x=fuzzyimagenorequest".
                        if (userProfileBasic.getIsrequest() != 1)
                            norequest += "norequest";
                        stringArrayList.add(mNearUserMediaBean.get(i).getUrl() + "?x=" + norequest);
                    } else {
                        stringArrayList.add(mNearUserMediaBean.get(i).getUrl());
                    }
                }
                if (stringArrayList.size() > 0) {
                    // The profile's user code goes along with the image list.
                    SystemUtils.ImageBrower(mContext, 0, stringArrayList, userProfileBasic.getUsercode());
                }
            }
        });
        // Joins city and state, each followed by a comma when present, with single spaces between
        // parts. For example, city "Paris", no state and a country matching the viewer's give
        // "Paris,  ". The result then passes through TypeUtils.romveAllLastSymbol.
        // TextUtils.isEmpty does not treat spaces as empty, so the view hides only when that
        // helper reduces the string to nothing.
        String address = "";
        address += TextUtils.isEmpty(userProfileBasic.getCity()) ? "" : userProfileBasic.getCity() + ",";
        address += " ";
        address += TextUtils.isEmpty(userProfileBasic.getState()) ? "" : userProfileBasic.getState() + ",";
        address += " ";
        // The country appears only when it is non-empty and differs, ignoring case, from the
        // signed-in user's country; loadUser has already checked that App.getUser_2() is non-null.
        address += TextUtils.isEmpty(userProfileBasic.getCountry()) || userProfileBasic.getCountry().equalsIgnoreCase(App.getUser_2().getCountry()) ? "" : TextUtils.isEmpty(userProfileBasic.getCountry()) ? "" : userProfileBasic.getCountry();
        address = TypeUtils.romveAllLastSymbol(address);
        if (!TextUtils.isEmpty(address)) {
            tvAddress.setText(address);
            tvAddress.setVisibility(View.VISIBLE);
        } else {
            tvAddress.setVisibility(View.GONE);
        }
        // The label is looked up in MustacheData by the numeric gender turned into a string.
        String genderStr = MustacheData.getDataItem(MustacheConstant.gender, userProfileBasic.getGender() + "");
        tvGender.setText(genderStr);
        tvAge.setText(userProfileBasic.getAge() + "");
        // Arguments are the viewer's longitude and latitude, then the profile's, in that order.
        String distanceString = Utils.getDistance(App.getUser_2().getLongitude(), App.getUser_2().getLatitude(), userProfileBasic.getLongitude(), userProfileBasic.getLatitude());
        if (!TextUtils.isEmpty(distanceString)) {
            tvDistance.setText(distanceString);
            tvDistance.setVisibility(View.GONE);
        } else {
            tvDistance.setVisibility(View.GONE);
        }
        // An isgold of 1 gives the gold badge and gold name and age text. Every other value sets
        // white explicitly, because a retry reuses the same views and must undo an earlier gold
        // state.
        if (userProfileBasic.getIsgold() == 1) {
            ivGold.setVisibility(View.VISIBLE);
            tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
            tvAge.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
        } else {
            ivGold.setVisibility(View.GONE);
            tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            tvAge.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
        }
        // The name carries a trailing comma; the age sits in the separate tvAge view.
        tvUsername.setText(userProfileBasic.getNickname() + ",");
        // A verifystate of 2 shows both verified views; any other value hides them.
        if (llVerified != null) {
            if (userProfileBasic.getVerifystate() == 2) {
                ivVerified.setVisibility(View.VISIBLE);
                llVerified.setVisibility(View.VISIBLE);
            } else {
                ivVerified.setVisibility(View.GONE);
                llVerified.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(userProfileBasic.getAboutme())) {
            // The about text is shown through UtilMoreText with a six-line limit.
            UtilMoreText utilMoreText = new UtilMoreText(App.getInstance(), tvAboutme, userProfileBasic.getAboutme());
            utilMoreText.setShowLine(6);
            utilMoreText.createString();
            tvAboutme.setVisibility(View.VISIBLE);
        } else {
            tvAboutme.setVisibility(View.GONE);
        }
        // One listener serves ivLike and likeToolbarButton. A like is sent with code 3, and mylike
        // is set to 1 locally, which marks both buttons liked and disabled so no second like is
        // sent. A LikeNearUserEvent with the list index and 3 is posted only when the page is a
        // suggestion page and the index is set.
        OnLikeListener likeListener = new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                TaskManager.LikeOrViewUser(3, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getHeadimage(), userProfileBasic.getGender());
                userProfileBasic.setMylike(1);
                ivLike.setLiked(userProfileBasic.getMylike() == 1);
                ivLike.setEnabled(userProfileBasic.getMylike() == 0);
                if (likeToolbarButton != null) {
                    likeToolbarButton.setLiked(userProfileBasic.getMylike() == 1);
                    likeToolbarButton.setEnabled(userProfileBasic.getMylike() == 0);
                }

                if (browseIndex != -1 && isSuggestPage)
                    EventBus.getDefault().post(new LikeNearUserEvent(browseIndex, 3));
            }

            // Nothing happens on unlike; a liked button is disabled, so unliking is not offered.
            @Override
            public void unLiked(LikeButton likeButton) {
            }
        };
        // Initial state from mylike: 1 shows liked and disabled, 0 shows unliked and enabled, and
        // any other value, for example 2, shows unliked and disabled.
        ivLike.setLiked(userProfileBasic.getMylike() == 1);
        ivLike.setEnabled(userProfileBasic.getMylike() == 0);
        ivLike.setOnLikeListener(likeListener);
        // Toolbar buttons are 45 dp, against 60 dp for the bottom ones set in setLikeOrNoLikeSize.
        likeToolbarButton.setIconSizeDp(45);
        likeToolbarButton.setLiked(userProfileBasic.getMylike() == 1);
        likeToolbarButton.setEnabled(userProfileBasic.getMylike() == 0);
        likeToolbarButton.setOnLikeListener(likeListener);
        // Shared by ivPass and passToolbarButton; it sends code 5, disables ivPass and posts code
        // 5 under the same suggestion-page rule as likes.
        OnLikeListener likeListener2 = new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                TaskManager.LikeOrViewUser(5, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getHeadimage(), userProfileBasic.getGender());
                ivPass.setEnabled(false);
                if (browseIndex != -1 && isSuggestPage)
                    EventBus.getDefault().post(new LikeNearUserEvent(browseIndex, 5));
            }

            @Override
            public void unLiked(LikeButton likeButton) {

            }
        };
        ivPass.setOnLikeListener(likeListener2);
        if (passToolbarButton != null) {
            passToolbarButton.setIconSizeDp(45);
            passToolbarButton.setOnLikeListener(likeListener2);
        }

        // Runs last, after the profile fields have been applied to the header.
        showProfile();
    }

    /**
     * Handle of the latest profile request, replaced on each retry and cancelled in onDestroy.
     */
    Callback.Cancelable profileRequest;

    /**
     * Returns silently when there is no user code or no signed-in user, leaving the loading view
     * unchanged. Otherwise it shows loading and sends the request with the current session id.
     */
    private void loadUser() {
        if (TextUtils.isEmpty(userCode) || App.getUser_2() == null) {
            return;
        }
        mUILoadingView.showLoading();
        profileRequest = HttpHelper.getUserProfile(App.getUser_2().getSessionid(), userCode, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // The retry click calls loadUser again, which shows loading and sends a new
                // request.
                mUILoadingView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadUser();
                    }
                });
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response has three outcomes: success fills the page, the block status shows
                // the blocked panel, and any other status shows a top error message while the
                // loading view stays as it was.
                if (responseBean.getStatus() == ErrorCodeConfig.Success) {
                    llBlocked.setVisibility(View.GONE);
                    llRoot.setVisibility(View.VISIBLE);
                    // With buttons on, a suggestion page shows pass and like without message;
                    // otherwise message and like show without pass.
                    if (showBtn) {
                        if (isSuggestPage) {
                            messageButton.setVisibility(View.GONE);
                            ivPass.setVisibility(View.VISIBLE);
                            ivLike.setVisibility(View.VISIBLE);
                            if (messageToolbarView != null) {
                                messageToolbarView.setVisibility(View.GONE);
                                passToolbarButton.setVisibility(View.VISIBLE);
                                likeToolbarButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            messageButton.setVisibility(View.VISIBLE);
                            ivPass.setVisibility(View.GONE);
                            ivLike.setVisibility(View.VISIBLE);
                            if (messageToolbarView != null) {
                                messageToolbarView.setVisibility(View.VISIBLE);
                                passToolbarButton.setVisibility(View.GONE);
                                likeToolbarButton.setVisibility(View.VISIBLE);
                            }
                        }
                        llItemBottom.setVisibility(View.VISIBLE);
                        if (llTopBtn != null) llTopBtn.setVisibility(View.VISIBLE);

                    } else {
                        llItemBottom.setVisibility(View.GONE);
                        if (llTopBtn != null) llTopBtn.setVisibility(View.GONE);
                    }
                    // The parse may give null; the adapter receives the value before the null
                    // check, and loadSuccess runs either way.
                    userProfileBasic = JSON.parseObject(responseBean.getResult(), NearUserBean.class);
                    mPhotoListAdapter.setUserBean(userProfileBasic);
                    if (userProfileBasic != null) {
                        initViewData();
                    }
                    loadSuccess();
                } else if (responseBean.getStatus() == ErrorCodeConfig.ERROR_USERPROFILE_BLOCK) {
                    // showCustom uses the empty layout set in initUI, and the blocked panel
                    // replaces the profile root.
                    mUILoadingView.showCustom();
                    llBlocked.setVisibility(View.VISIBLE);
                    llRoot.setVisibility(View.GONE);
                } else {
                    ((BaseActivity) mContext).ShowSerErrorTopMsg(responseBean.getStatus());
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Empty hook run after each successful response, even when parsing gave null; being public and
     * non-final, subclasses can override it.
     */
    public void loadSuccess() {

    }

    /**
     * Runs on the main thread and updates only the cached profile's blocked flag; events before
     * the first load are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(final RefreshUserBlockUI refreshUserBlockUI) {
        if (refreshUserBlockUI != null && userProfileBasic != null) {
            userProfileBasic.setByblocked(refreshUserBlockUI.isBlock());
        }
    }

    /**
     * Unregisters to match onCreate, releases ivLike and cancels any pending profile request
     * before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (ivLike != null) {
            ivLike.deinit();
        }
        if (profileRequest != null) profileRequest.cancel();
        super.onDestroy();
    }

    /**
     * The same list object is handed to PhotoListAdapter, so changing it and calling
     * notifyDataSetChanged updates the grid; the head-image click also reads it.
     */
    private List<NearUserMediaBean> mNearUserMediaBean = new ArrayList<NearUserMediaBean>();

    /**
     * Returns a new manager built with the arguments 2 and 1 on every call; initUI calls it once.
     */
    public ScrollGridLayoutManager getLayoutManager() {
        ScrollGridLayoutManager grid = new ScrollGridLayoutManager(2, 1);
        return grid;
    }

    /**
     * Runs in onViewCreated before loadUser. If a profile is already held, for example when the
     * view is recreated after a load, its images seed the list.
     */
    public void initUI() {

        ScrollGridLayoutManager grid = getLayoutManager();
        XRVPhotos.setLayoutManager(grid);
        XRVPhotos.setLoadingMoreEnabled(true);
        XRVPhotos.setLoadingListener(this);
        XRVPhotos.setPullRefreshEnabled(true);
        // showCustom later displays this layout for a blocked profile.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        if (userProfileBasic != null && userProfileBasic.getRTimages() != null) {
            mNearUserMediaBean.addAll(userProfileBasic.getRTimages());

        }
        mPhotoListAdapter = new PhotoListAdapter(mContext, mNearUserMediaBean);
        XRVPhotos.setAdapter(mPhotoListAdapter);
        AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(mContext);
        avLoadingIndicatorView.setIndicatorColor(ContextCompat.getColor(mContext, R.color.progress_view_color));
        avLoadingIndicatorView.setIndicatorId(-1);
        svsTranslate.setView(avLoadingIndicatorView);
        setLikeOrNoLikeSize();

    }

    /**
     * Clears the list, then adds one entry for each attribute whose lookup yields text, in a fixed
     * order. For example, when only height and smoking return text, the list holds two entries
     * with height first. It requires userProfileBasic to be non-null.
     */
    public void initProfileTabData() {
        userDetailBeans.clear();
        String data = MustacheData.getDataItem(MustacheConstant.want, "" + userProfileBasic.getWant());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_want);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
        // The sugar-type entry is added only when this boolean resource is true.
        if (getResources().getBoolean(R.bool.features_add_sugartype)) {
            data = MustacheData.getDataItem(MustacheConstant.sugar_type, "" + userProfileBasic.getSugartype());
            if (!TextUtils.isEmpty(data)) {
                UserDetailBean userDetailBean = new UserDetailBean();
                userDetailBean.setImage(R.drawable.icon_profile_sugar_type);
                userDetailBean.setText(data);
                userDetailBeans.add(userDetailBean);
            }
        }
        data = MustacheData.getDataItem(MustacheConstant.height, "" + userProfileBasic.getHeight());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_height_s);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
        data = MustacheData.getDataItem(MustacheConstant.body_type, "" + userProfileBasic.getBodytype());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_bodytype_s);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
        data = MustacheData.getDataItem(MustacheConstant.eye_color, "" + userProfileBasic.getEyecolor());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_eyes_s);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
        data = MustacheData.getDataItem(MustacheConstant.hair_color, "" + userProfileBasic.getHaircolor());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_hair_s);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
        data = MustacheData.getDataItem(MustacheConstant.ethnicity, "" + userProfileBasic.getEthnicity());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_ethnicity_s);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
        data = MustacheData.getDataItem(MustacheConstant.smoking, "" + userProfileBasic.getSmoker());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_smoking_s);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
        data = MustacheData.getDataItem(MustacheConstant.drinking, "" + userProfileBasic.getDrinking());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_drinking_s);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
        data = MustacheData.getDataItem(MustacheConstant.marital, "" + userProfileBasic.getMarital());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_marital_s);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
        data = MustacheData.getDataItem(MustacheConstant.sexual, "" + userProfileBasic.getSexual());
        if (!TextUtils.isEmpty(data)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_sexualorientation_s);
            userDetailBean.setText(data);
            userDetailBeans.add(userDetailBean);
        }
    }

    /**
     * Sets the tags, replaces the photo list with the profile's images and switches the loading view
     * to content.
     */
    public void showProfile() {
        // Tags are rebuilt first. The photo list is replaced only when the profile has at least
        // one image; otherwise the current list is kept.
        initProfileTabData();
        tcvProfileInfo.setTagsMustBean(userDetailBeans);
        if (userProfileBasic != null && userProfileBasic.getRTimages() != null && userProfileBasic.getRTimages().size() > 0) {
            mNearUserMediaBean.clear();
            mNearUserMediaBean.addAll(userProfileBasic.getRTimages());
            mPhotoListAdapter.notifyDataSetChanged();
        }
        mUILoadingView.showContent();
    }


    /**
     * initUI must come before loadUser, because the success callback uses mPhotoListAdapter and
     * the views set up there.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        if (!TextUtils.isEmpty(userCode)) {
            loadUser();
        }
    }

    /**
     * Pull-to-refresh is enabled in initUI, but a refresh gesture reaches only this empty method,
     * so nothing reloads.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Load-more is likewise enabled, but this empty method fetches no further photos.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Sets the bottom-bar like and pass icons to 60 dp; initUI calls it once.
     */
    public void setLikeOrNoLikeSize() {
        ivPass.setIconSizeDp(60);
        ivLike.setIconSizeDp(60);
    }
}
