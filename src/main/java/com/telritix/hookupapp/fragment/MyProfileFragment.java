/*
 * Shows the signed-in user's profile summary from App.getUser_2(): name, age, avatar, membership,
 * verification state, private-album request count and a rotating upgrade banner. onCreate
 * registers for events and builds the five banners with a self-reposting 5-second rotation task,
 * which onDestroy removes. initData rebinds every view and rebuilds the banner adapter; it runs
 * through initUI on view creation, resume, unhide and upgrade success, and directly on push and
 * refresh events. Clicks on the rows route to edit, feed, access requests, verification, payment
 * or premium screens.
 */
package com.telritix.hookupapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MomentsActivity;
import com.telritix.hookupapp.activity.PremiumActivity;
import com.telritix.hookupapp.activity.PriAlbumRequestActivity;
import com.telritix.hookupapp.activity.VerifyActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.bean.PayBannerBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.event.PushMessageEvent;
import com.telritix.hookupapp.event.RefreshProfileUI;
import com.telritix.hookupapp.event.UpgradeSuccessEvent;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.utils.DateUtils;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UserUtils;
import com.telritix.hookupapp.view.viewpagerx.PaymentViewPager;
import com.telritix.hookupapp.view.viewpagerx.UpgradePagerAdapter;
import com.telritix.hookupapp.view.viewpagerx.ViewPageRoundView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_myprofile)
public class MyProfileFragment extends BaseFragment {
    @ViewInject(R.id.ivMember)
    private ImageView ivMember;

    @ViewInject(R.id.ivVerified)
    private ImageView ivVerified;

    @ViewInject(R.id.ivVerifyArrow)
    private ImageView ivVerifyArrow;

    @ViewInject(R.id.msvRoot)
    private ScrollView msvRoot;

    @ViewInject(R.id.sdvImage)
    private SimpleDraweeView sdvImage;

    @ViewInject(R.id.sdvImageBg)
    private SimpleDraweeView sdvImageBg;

    @ViewInject(R.id.tvAge)
    private TextView tvAge;

    @ViewInject(R.id.tvUsername)
    private TextView tvUsername;

    @ViewInject(R.id.tvPending)
    TextView userStateText;

    @ViewInject(R.id.rlUpgrade)
    RelativeLayout upgradeLayout;

    @ViewInject(R.id.rlMyPremium)
    RelativeLayout myPremiumLayout;

    @ViewInject(R.id.tvVerifyState)
    TextView verifyStateText;

    @ViewInject(R.id.tvPriAlbumNum)
    TextView priAlbumNumText;


    @ViewInject(R.id.tvExpireTime)
    TextView expireTimeText;

    Callback.Cancelable pendingRequest;

    private Runnable upgradeRotation;

    private DbDao dbDao = new DbDao();
    private int sumGender = 127;

    UpgradePagerAdapter upgradeAdapter;

    @ViewInject(R.id.pvpUpgrade)
    PaymentViewPager upgradeViewPager;
    @ViewInject(R.id.vprvUpgrade)
    ViewPageRoundView upgradeRoundView;

    List<PayBannerBean> payBanners = new ArrayList<>();


    /**
     * Routes each clickable row to its screen. Both the upgrade row and the banner pager open the
     * same payment flow.
     */
    @Event(value = {R.id.llEditProfile, R.id.llFeed, R.id.llManageAccess, R.id.llVerify, R.id.rlUpgrade, R.id.rlMyPremium,R.id.pvpUpgrade})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.llEditProfile:
                ((BaseActivity)getActivity()).openPage("MyProfileEdit");
                break;
            case R.id.llFeed:
                MomentsActivity.openMomentsActivity(mContext);
                break;
            case R.id.llManageAccess:
                getActivity().startActivity(new Intent(getActivity(), PriAlbumRequestActivity.class));
                break;
            case R.id.llVerify:
                // Opens verification only for states 0 and 3. States 1 and 2 show their status in
                // initData and do not open the screen on click.
                if (App.getUser_2().getVerifystate() == 3 || App.getUser_2().getVerifystate() == 0) {
                    getActivity().startActivity(new Intent(getActivity(), VerifyActivity.class));
                }
                break;

            case R.id.rlUpgrade:
                OpenPageManager.getInstance().openPayment(mContext);
                break;

            case R.id.pvpUpgrade:
                OpenPageManager.getInstance().openPayment(mContext);
                break;

            case R.id.rlMyPremium:
                getActivity().startActivity(new Intent(mContext, PremiumActivity.class));
                break;
        }
    }

    public static MyProfileFragment getInstance() {
        MyProfileFragment myProfileFragment = new MyProfileFragment();
        return myProfileFragment;
    }

    /**
     * Rebinds the profile and then the private-album badge from App.priAlbumNum. For example, 3
     * shows "3", and 0 or less hides the badge.
     */
    private void initUI() {
        initData();

        if(App.priAlbumNum>0){
            priAlbumNumText.setText(App.priAlbumNum+"");
            priAlbumNumText.setVisibility(View.VISIBLE);
        }else{
            priAlbumNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from onCreate before any view exists. It fills payBanners, which initData later hands
     * to the adapter. Clearing first keeps the list at five entries if this runs again.
     */
    private void initUpgrade(){

        payBanners.clear();
        PayBannerBean likeBanner = new PayBannerBean();
        likeBanner.setImageId(R.drawable.upgrade_like);
        likeBanner.setTitleId(R.string.label_payment_title_liked);
        payBanners.add(likeBanner);

        PayBannerBean  lookBanner = new PayBannerBean();
        lookBanner.setImageId(R.drawable.upgrade_look);
        lookBanner.setTitleId(R.string.label_payment_title_visited);
        payBanners.add(lookBanner);

        PayBannerBean  suggestBanner = new PayBannerBean();
        suggestBanner.setImageId(R.drawable.upgrade_suggest);
        suggestBanner.setTitleId(R.string.label_payment_title_suggested);
        payBanners.add(suggestBanner);

        PayBannerBean  searchBanner = new PayBannerBean();
        searchBanner.setImageId(R.drawable.upgrade_search);
        searchBanner.setTitleId(R.string.label_payment_title_search);
        payBanners.add(searchBanner);

        PayBannerBean  messageBanner = new PayBannerBean();
        messageBanner.setImageId(R.drawable.upgrade_message);
        messageBanner.setTitleId(R.string.label_payment_title_messages);
        payBanners.add(messageBanner);

        // Auto-advance the upgrade banner every 5 seconds, wrapping to the first page
        upgradeRotation = new Runnable() {
            @Override
            public void run() {
                // The first tick can come before initData has created the adapter and pager; in
                // that case the step is skipped but the task still reposts.
                if(upgradeAdapter!=null&&upgradeViewPager!=null){
                    int currentItem = 0;
                    // Wraps to the first page. With 5 banners and current item 4, 4+1 equals the
                    // count 5, so it goes to 0; otherwise it moves to current+1.
                    currentItem = (upgradeViewPager.getCurrentItem()+1)==upgradeAdapter.getCount()?0:(upgradeViewPager.getCurrentItem()+1);
                    upgradeViewPager.setCurrentItem(currentItem);
                }
                // Reposts itself, so rotation continues until onDestroy removes the callback.
                x.task().postDelayed(this,5000);
            }
        };
        x.task().postDelayed(upgradeRotation,5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent event) {
        // Push type "13" sets verify state 2 and "14" sets 3, both saved through App.saveUser. Any
        // non-empty type rebinds the views.
        if (event != null && !TextUtils.isEmpty(event.getType())) {
            if (event.getType().equals("13")) {
                App.getUser_2().setVerifystate(2);
                App.saveUser();
            } else if (event.getType().equals("14")) {
                App.getUser_2().setVerifystate(3);
                App.saveUser();
            }
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshUIEvent(RefreshProfileUI event) {
        initData();
    }

    /**
     * Reads the user each call and returns early if there is none, leaving the views as they were.
     * It also builds a new banner adapter each time, so the rotation task always steps the adapter
     * currently attached.
     */
    public void initData() {
        UserBasicBean user = App.getUser_2();

        if (user == null) {
            return;
        }

        // userstate 1 shows the pending label and 3 the blocked label; any other value hides it.
        if (user.getUserstate() ==1) {
            userStateText.setText(R.string.myprofile_pending);
            userStateText.setVisibility(View.VISIBLE);
        }else if(App.getUser_2().getUserstate()==3){
            userStateText.setText(R.string.myprofile_block);
            userStateText.setVisibility(View.VISIBLE);
        } else {
            userStateText.setVisibility(View.GONE);
        }

        tvUsername.setText(user.getNickname() + ",");
        tvAge.setText("" + user.getAge());
        String myHeadImage = UserUtils.getMyHeadImage();
        if (!TextUtils.isEmpty(myHeadImage)) {
            FrescoUtils.showImage(sdvImage, myHeadImage, false, user.getGender());
            FrescoUtils.showFuzzyImageBig(sdvImageBg, myHeadImage);
        }
        // Gold members get gold text and the member icon, and see the premium row instead of the
        // upgrade row. The expiry line is written only when an end time exists.
        if (user.getIsgold() == 1) {
            tvUsername.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gold));
            tvAge.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gold));
            ivMember.setVisibility(View.VISIBLE);
            upgradeLayout.setVisibility(View.GONE);
            myPremiumLayout.setVisibility(View.VISIBLE);

            if (App.getUser_2() != null && App.getUser_2().getEndtime() != null) {
                expireTimeText.setText(getString(R.string.lable_expire_on) + " " + DateUtils.FormatyMMddYYYY(App.getUser_2().getEndtime()));
            }
        } else {
            tvUsername.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvAge.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            ivMember.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.VISIBLE);
            myPremiumLayout.setVisibility(View.GONE);

        }

        // Verify states: 1 pending with no arrow, 2 successful with the verified icon, 3 not
        // passed with the arrow. Any other value shows the default verify prompt with the arrow.
        if (user.getVerifystate() == 1) {
            verifyStateText.setText(R.string.Pending);
            verifyStateText.setTextColor(ContextCompat.getColor(mContext, R.color.confirm));
            ivVerified.setVisibility(View.GONE);
            ivVerifyArrow.setVisibility(View.GONE);
        } else if (user.getVerifystate() == 2) {
            verifyStateText.setText(R.string.label_successful);
            verifyStateText.setTextColor(ContextCompat.getColor(mContext, R.color.verify_successful));
            ivVerified.setVisibility(View.VISIBLE);
            ivVerifyArrow.setVisibility(View.GONE);
        } else if (user.getVerifystate() == 3) {
            verifyStateText.setText(R.string.not_pass);
            ivVerified.setVisibility(View.GONE);
            ivVerifyArrow.setVisibility(View.VISIBLE);
            verifyStateText.setTextColor(ContextCompat.getColor(mContext, R.color.alert));
        } else {
            ivVerified.setVisibility(View.GONE);
            verifyStateText.setText(R.string.label_verify);
            ivVerifyArrow.setVisibility(View.VISIBLE);
            verifyStateText.setTextColor(ContextCompat.getColor(mContext, R.color.verify_default));
        }

        upgradeAdapter= new UpgradePagerAdapter(mContext);
        upgradeAdapter.addSkuList(payBanners);
        upgradeViewPager.setAdapter(upgradeAdapter);
        // Re-attaches the page indicator with the new adapter's count, which is 5 after
        // initUpgrade.
        upgradeRoundView.attach2ViewPage(upgradeViewPager, upgradeAdapter.getCount());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initUpgrade();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the self-reposting banner task, which would otherwise keep running after the
        // fragment is destroyed.
        if (upgradeRotation != null) {
            x.task().removeCallbacks(upgradeRotation);
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinds when the fragment is shown again, since user data may have changed while it was
        // hidden.
        if (!hidden) {
            initUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Has no threadMode, so EventBus delivers it on the posting thread, unlike the other two
     * subscribers here, which use MAIN.
     */
    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        initUI();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }
}
