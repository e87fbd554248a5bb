package com.telritix.hookupapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.FragmentAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.GiftDialog;
import com.telritix.hookupapp.dialog.ImproveInfoDialog;
import com.telritix.hookupapp.dialog.MatchDialog;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.event.MainShowViewEvent;
import com.telritix.hookupapp.event.MatchShowDialogEvent;
import com.telritix.hookupapp.event.PushMessageEvent;
import com.telritix.hookupapp.event.RefreshRedPoint;
import com.telritix.hookupapp.event.UpdateNewVersionEvent;
import com.telritix.hookupapp.event.UploadHeadImageEvent;
import com.telritix.hookupapp.fragment.ConnectionFragment;
import com.telritix.hookupapp.fragment.HomeFragment;
import com.telritix.hookupapp.fragment.MomentsFragment;
import com.telritix.hookupapp.lib.Iinterface.ToolbarTabSelectListtener;
import com.telritix.hookupapp.lib.Iinterface.ViewPageInitListtener;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.popup.PostMomentPopup;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.utils.network.NetWorkMonitorManager;
import com.telritix.hookupapp.utils.network.NetWorkState;
import com.telritix.hookupapp.view.NoScrollViewPager;
import com.telritix.hookupapp.widget.tablayout.CommonTabLayout;
import com.telritix.hookupapp.widget.tablayout.entity.TabEntity;
import com.telritix.hookupapp.widget.tablayout.listener.CustomTabEntity;
import com.telritix.hookupapp.widget.tablayout.listener.OnTabSelectListener;
import com.telritix.sdmapp.fragment.TopFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    public String[] HomeTitles;
    public String[] MessageTitles;
    public String[] TopTitles;
    public ViewPager HomePage;
    public ViewPager MessagePage;
    public ViewPager TopPage;
    @ViewInject(R.id.vpContent)
    public NoScrollViewPager vpContent;
    public int currentTabIndex = 0;
    public List<BaseFragment> fragments = new ArrayList<>();
    public FragmentAdapter mFragmentAdapter;
    @ViewInject(R.id.include_toolbar)
    private View include_banner;
    @ViewInject(R.id.clBottom)
    private View clBottom;
    @ViewInject(R.id.ctlTabBottom)
    private CommonTabLayout ctlTabBottom;
    public String[] titles;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int[] mIconUnselectIds = {
            R.drawable.icon_homepage_normal, R.drawable.icon_moments_normal,
            R.drawable.icon_message_normal, R.drawable.icon_myprofile_normal
    };
    private int[] mIconSelectIds = {
            R.drawable.icon_homepage, R.drawable.icon_moments,
            R.drawable.icon_message, R.drawable.icon_myprofile
    };
    public int SendsView = -1;
    public DbDao dbDao = new DbDao();
    private Bundle bundle = null;
    private float oldMyproAlpha = 0.0F;
    private float oldMomentAlpha = 0.0F;
    private View tabView;
    public PostMomentPopup postMomentPopup;

    @Event(value = {R.id.toolbar_rl_left_filter,
            R.id.toolbar_rl_setting, R.id.toolbar_rl_feedback, R.id.toolbar_rl_contact,
            R.id.toolbar_rl_notice}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_left_filter:
                EditFilter();
                break;
            case R.id.toolbar_rl_notice:
                startActivity(new Intent(MainActivity.this, MyMomentsNoticeActivity.class));
                break;
            case R.id.toolbar_rl_setting:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;
            case R.id.toolbar_rl_feedback:
                startActivity(new Intent(MainActivity.this, FeedbackListActivity.class));
                break;
            case R.id.toolbar_rl_contact:
                startActivity(new Intent(MainActivity.this, ContactActivity.class));
                break;
        }
    }

    public void EditFilter() {
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putExtra(IntentExtraDataKeyConfig.INPUT_TYPE, currentTabIndex);
        startActivity(intent);
    }

    @Subscribe
    public void OnCloseEvent(CloseActivityEvent event) {
        if (event != null) {
            if (event.getmActivityName().equals("all")) {
                finish();
            } else if (MainActivity.class.getName().equals(event.getmActivityName())) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMatchShowDialogEvent(MatchShowDialogEvent event) {
        OnRefreshRedPointEvent(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getType())
                && !TextUtils.isEmpty(event.getGiftType())
                && Integer.parseInt(event.getType()) == 7
                && !event.isChat()) {
            int giftType = Integer.parseInt(event.getGiftType());
            new GiftDialog(mContext, giftType, event.getUserCode(),
                    event.getNickName(), event.getImageUrl()).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshRedPointEvent(RefreshRedPoint event) {
        RefreshRedPoint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnShowMatch(MatchShowDialogEvent event) {
        if (isFinishing()) {
            return;
        }
        final MatchDialog[] matchDialog = {new MatchDialog(mContext, event.getUsercode(),
                event.getUserName(), event.getHeadimage(), event.getGender())};
        Window w = matchDialog[0].getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.match_dialog_animation);
        matchDialog[0].show();
        matchDialog[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                matchDialog[0] = null;
                Utils.showRateUsDialog(mContext);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnShowUpdateNewVersionEvent(UpdateNewVersionEvent event) {
        LoadUpdateVersion(false);
    }

    @Subscribe
    public void OnShowViewEvent(MainShowViewEvent event) {
        SendsView = event.getIndex();
        vpContent.setCurrentItem(SendsView);
        SendsView = -1;
    }

    public void RefreshMessageRedPrint() {
        final int unreadCount = dbDao.getReadNum()
                + App.matchNewNum
                + App.likeMeNum
                + App.viewMeNum;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (unreadCount > 0) {
                    ctlTabBottom.showMsg(2, unreadCount);
                } else {
                    ctlTabBottom.hideMsg(2);
                }
            }
        });
    }

    public void RefreshRedPoint() {
        RefreshMessageRedPrint();
        if (App.momentsNewNum > 0) {
            String msgNum = "";
            if (App.momentsNewNum > 99) {
                msgNum = "99+";
            } else {
                msgNum = "" + App.momentsNewNum;
            }
            tvMtNoticeNum.setText(msgNum);
            tvMtNoticeNum.setVisibility(View.VISIBLE);
            ctlTabBottom.showMsg(1, App.momentsNewNum);
        } else {
            tvMtNoticeNum.setVisibility(View.GONE);
            ctlTabBottom.hideMsg(1);
        }
        int feedback = App.priAlbumNum + App.feedbackNum;
        if (feedback > 0) {
            ctlTabBottom.showMsg(3, feedback);
        } else {
            ctlTabBottom.hideMsg(3);
        }

        if (App.feedbackNum > 0) {
            String msgNum = "";
            if (App.feedbackNum > 99) {
                msgNum = "99+";
            } else {
                msgNum = "" + App.feedbackNum;
            }
            toolbar_rl_feedback_lunread_msg_number.setText(msgNum);
            toolbar_rl_feedback_lunread_msg_number.setVisibility(View.VISIBLE);
        } else {
            toolbar_rl_feedback_lunread_msg_number.setVisibility(View.GONE);
        }
    }

    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    protected void initView() {
        if (CacheUtils.getPostMomentTip()) {
            postMomentPopup = new PostMomentPopup(mContext);
        }
        titles = mContext.getResources().getStringArray(R.array.main_fragment);
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity("", mIconSelectIds[i], mIconUnselectIds[i]));
        }
        fragments.add(HomeFragment.getInstance().addInitViewPager(new ViewPageInitListtener() {
            @Override
            public void InitViewPage(ViewPager viewPager, String[] titles) {
                HomePage = viewPager;
                HomeTitles = titles;
                setHomeTitle();
            }
        }));
        fragments.add(MomentsFragment.getInstance(null));
        fragments.add(ConnectionFragment.getInstance().addInitViewPager(new ViewPageInitListtener() {
            @Override
            public void InitViewPage(ViewPager viewPager, String[] titles) {
                MessagePage = viewPager;
                MessageTitles = titles;
            }
        }));
        // page aliases: the sdm variant's sdm_page.json gives its own profile and a "Top" tab
        fragments.add(OpenPageManager.getInstance().getFragment("MyProfile"));
        BaseFragment top = OpenPageManager.getInstance().getFragment("Top");
        if (top != null) {
            fragments.add(((TopFragment) top).addInitViewPager(new ViewPageInitListtener() {
                @Override
                public void InitViewPage(ViewPager viewPager, String[] titles) {
                    TopPage = viewPager;
                    TopTitles = titles;
                }
            }));
            mTabEntities.add(new TabEntity("", R.drawable.icon_gift_top_user, R.drawable.icon_gift_top_user));
        }
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), titles, fragments);

        vpContent.setAdapter(mFragmentAdapter);

        ctlTabBottom.setTabData(mTabEntities);
        ctlTabBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(View view, int position) {
                tabView = view;
                vpContent.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(View view, int position) {
                if (position == 1) {
                    startActivity(new Intent(MainActivity.this, PostMomentActivity.class));
                }
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                currentTabIndex = position;
                ctlTabBottom.setCurrentTab(position);
                hideToolbarViews();
                if (position == 0) {
                    setHomeTitle();
                    showTabTitle();
                    if (fragments.get(0) instanceof HomeFragment) {
                        toolbar_rl_left_filter.setVisibility(View.GONE);
                        toolbar_rl_right_filter.setVisibility(View.GONE);
                        HomeFragment homeFragment = (HomeFragment) fragments.get(0);
                        int homeFragmentIndex = homeFragment.getCurrentItem();
                        if (homeFragmentIndex == 1) {
                            toolbar_rl_left_filter.setVisibility(View.VISIBLE);
                            toolbar_rl_right_filter.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (position == 1) {
                    toolbar_rl_left_filter.setVisibility(View.VISIBLE);
                    toolbar_rl_notice.setVisibility(View.VISIBLE);
                    if (postMomentPopup != null && !postMomentPopup.isShowing() && tabView != null) {
                        if (CacheUtils.getPostMomentTip()) {
                            postMomentPopup.show(tabView);
                        }
                    }
                    setToolbarTitleRes(R.string.moments);
                } else if (position == 2) {
                    setMessageTitle();
                    showTabTitle();
                    toolbar_rl_back.setVisibility(View.INVISIBLE);
                    toolbar_rl_contact.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    toolbar_rl_feedback.setVisibility(View.VISIBLE);
                    toolbar_rl_setting.setVisibility(View.VISIBLE);
                    setToolbarTitleRes(R.string.profile);
                } else if (position == 4) {
                    setTabTitle(TopPage, TopTitles, null);
                    showTabTitle();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpContent.setOffscreenPageLimit(4);
        vpContent.setCurrentItem(0);
        vpContent.setPagerEnabled(false);
        showTabTitle();
    }

    protected void handleIntentBundle(Intent intent) {
        if (intent != null && bundle == null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            pushWork(bundle);
        }
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().clear();
            getIntent().putExtras(new Bundle());
            getIntent().replaceExtras(new Bundle());
        }
        bundle = null;

    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                List<MediaEntity> list = Phoenix.result(data);
                if (list != null && list.size() > 0) {
                    MediaEntity mediaEntity = list.get(0);
                    Uri newUrl = Uri.parse(mediaEntity.getLocalPath());
                    startCropActivity(newUrl);
                } else {
                    showErrorMsg(R.string.system_imageload_error);
                }
            } else if (requestCode == 69) {
                uploadFileToService(data, 4, new ParentEvent() {
                    @Override
                    public void RefreshUI(String msg) {
                        UploadHeadImageEvent event = new UploadHeadImageEvent();
                        EventBus.getDefault().post(event);
                    }
                });
            }
        } else {
            handleCropError(data);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public long exitTime = 0L;
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(mContext, R.string.exitapp, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onNetWorkStateChange(NetWorkState state) {
        LogUtil.i("onNetWorkStateChange >>> :" + state.name());
        if (!NetWorkState.NONE.name().equals(state.name())) {
            TaskManager.StartIMLoginSrvice();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentBundle(intent);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        onResumeActivity();
    }

    public void onResumeActivity() {
        if (SendsView != -1) {
            vpContent.setCurrentItem(SendsView);
            SendsView = -1;
        }
        RefreshMessageRedPrint();
        handleIntentBundle(getIntent());
        if (CacheUtils.getBaseInfoShow() && App.getUser_2() != null) {
            String aboutme = "";
            if(TextUtils.isEmpty(App.getUser_2().getNewaboutme()))
                aboutme = App.getUser_2().getAboutme();
            else
                aboutme = App.getUser_2().getNewaboutme();
            if (App.getUser_2().getHeight() == 0 || (getResources().getBoolean(R.bool.features_add_safe_sex) &&
                    App.getUser_2().getSafesex() == 0) || (getResources().getBoolean(R.bool.features_add_hiv_test)
                    && App.getUser_2().getHivtest() == 0) || (getResources().getBoolean(R.bool.features_add_sugartype)
                    && App.getUser_2().getSugartype() == 0)
                    || App.getUser_2().getSmoker() == 0 || App.getUser_2().getEthnicity() == 0
                    || App.getUser_2().getDrinking() == 0 || App.getUser_2().getBodytype() == 0
                    || App.getUser_2().getMarital() == 0 || App.getUser_2().getEyecolor() == 0
                    || App.getUser_2().getHaircolor() == 0
                    || TextUtils.isEmpty(aboutme)) {
                improveInfoDialog = new ImproveInfoDialog(-1);
                improveInfoDialog.show(getSupportFragmentManager(), "");
                CacheUtils.setBaseInfoShow();
            }
        }
        OnRefreshRedPointEvent(null);
    }

    public ImproveInfoDialog improveInfoDialog;

    protected void onStart() {
        super.onStart();
        NetWorkMonitorManager.getInstance().register(this);
    }

    protected void onStop() {
        super.onStop();
        NetWorkMonitorManager.getInstance().unregister(this);
    }

    public void pushWork(Bundle bundle) {
        String notify_type = bundle.getString("type");
        if (!TextUtils.isEmpty(notify_type)) {
            if (notify_type.equals("18")) {
                String userCode = bundle.getString("usercode");
                String userName = bundle.getString("username");
                String imageUrl = bundle.getString("imageurl");
                String callUserSign = bundle.getString("call_usernsign");
                int callRoomId = bundle.getInt("call_roomid");
                int callAppId = bundle.getInt("call_appid");
                OnlineChatActivity.openOnlineChatIn(MainActivity.this, userCode, userName,
                        imageUrl, callRoomId, callAppId, callUserSign);
            }
        }

    }

    public void setHomeTitle() {
        setTabTitle(HomePage, HomeTitles, new ToolbarTabSelectListtener() {
            @Override
            public void onSelect(int position){
                toolbar_rl_left_filter.setVisibility(View.GONE);
                toolbar_rl_right_filter.setVisibility(View.GONE);
                if (position == 1) {
                    toolbar_rl_left_filter.setVisibility(View.VISIBLE);
                    toolbar_rl_right_filter.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void setMainBottomColor(int colorRes) {
        if (clBottom != null) {
            clBottom.setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
        }
    }

    public void setMainTabBottomColor(int colorRes) {
        if (ctlTabBottom != null) {
            ctlTabBottom.setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
        }
    }

    public void setMessageTitle() {
        setTabTitle(MessagePage, MessageTitles, new ToolbarTabSelectListtener() {
            @Override
            public void onSelect(int position) {
                toolbar_rl_back.setVisibility(View.INVISIBLE);
                toolbar_rl_contact.setVisibility(View.VISIBLE);
            }
        });
    }

    public interface MainEvent {
        void onEditFilter();
    }


}
