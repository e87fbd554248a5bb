/*
 * Shared base that the app's pages extend for layout injection, toolbar control, dialogs, account
 * events and photo handling. onCreate injects the subclass layout through xUtils and only then
 * looks up the toolbar views, so subclasses must call super.onCreate before using them. One lazily
 * created SweetAlertDialog serves as the loading indicator, and every message dialog closes it
 * first. The account events are received by an inner subscriber registered only between onResume
 * and onPause, and they end in activation or logout. Photos go from the picker to
 * startCropActivity, which feeds its result back into onActivityResult, and then to
 * uploadFileToService, whose callback updates the stored user or the local media table.
 */
package com.telritix.hookupapp.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.bean.MediaBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.VersionRecordBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.event.DeleteAccountErrorShowDialogEvent;
import com.telritix.hookupapp.event.DisableShowDialogEvent;
import com.telritix.hookupapp.event.PwdErrorShowDialogEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.lib.Iinterface.PermissionsListtener;
import com.telritix.hookupapp.lib.Iinterface.ToolbarTabSelectListtener;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.openpage.OpenPageConfig;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.SystemUtils;
import com.telritix.hookupapp.view.TintImageView;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Base of the app's activities: xUtils injection of the subclass layout, the shared toolbar (views
 * looked up by id, absent ones stay null), loading and message dialogs, page opening, picking,
 * cropping and uploading photos, permission results and the account dialogs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** Request code of the crop result, as the subclasses' onActivityResult expect it. */
    public static final int REQUEST_CROP = 69;
    /**
     * Request code given to the picker; its result reaches the subclass's onActivityResult with
     * this code.
     */
    private static final int PICK_IMAGE = 100;
    /**
     * Shared by runtime permission requests and the overlay settings page; onActivityResult and
     * onRequestPermissionsResult react only to this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Intent extra keys for the cropped file's path and the crop error text. Only this class
     * writes and reads them; callers go through uploadFileToService(Intent, ...) and
     * handleCropError.
     */
    private static final String CROP_OUTPUT = "crop_output";
    private static final String CROP_ERROR = "crop_error";

    /**
     * Both are set to this page in onCreate and are null before then.
     */
    public Context mContext;
    public Activity mActivity;
    /** When true, this page closes as soon as it starts another one (the login page). */
    public boolean CloseThis = false;
    /** Set by PermissionRequestDialog; told the result of its request. */
    public PermissionsListtener mPermissionsListtener;

    /**
     * Subclasses that call setVisibility on these directly, as the settings and list pages do,
     * depend on their layout including the toolbar; the helpers below check for null instead.
     */
    public View toolbar_rl_back, toolbar_rl_none, toolbar_rl_close, toolbar_rl_save, toolbar_rl_notice,
            toolbar_rl_left_filter, toolbar_rl_right_filter, toolbar_rl_contact, toolbar_rl_setting, toolbar_rl_feedback;
    public TextView toolbar_btn_none, toolbar_tv_title, tvMtNoticeNum, toolbar_rl_feedback_lunread_msg_number;
    public TintImageView tivBack;
    private View toolbarView;
    private LinearLayout toolbarTabs;
    /**
     * Remembered so that a later setTabTitle can detach the listener it added to the previous
     * pager.
     */
    private ViewPager tabPager;
    private ViewPager.OnPageChangeListener tabPageListener;

    /**
     * Created on the first ShowLoading call and reused afterwards, so settings such as cancelable
     * carry over to later calls.
     */
    private SweetAlertDialog pDialog;
    /**
     * A single instance, so that register in onResume and unregister in onPause refer to the same
     * subscriber.
     */
    private final AccountEvents accountEvents = new AccountEvents();

    /** Told the result of uploadFileToService: the uploaded image's url. */
    public interface ParentEvent {
        void RefreshUI(String result);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // xUtils sets the @ContentView layout and binds the subclass's @ViewInject / @Event members.
        x.view().inject(this);
        // The lookups come after inject because that call sets the content view; before it,
        // findViewById would find nothing.
        toolbarView = findViewById(R.id.include_toolbar);
        toolbar_rl_back = findViewById(R.id.toolbar_rl_back);
        toolbar_rl_none = findViewById(R.id.toolbar_rl_none);
        toolbar_rl_close = findViewById(R.id.toolbar_rl_close);
        toolbar_rl_save = findViewById(R.id.toolbar_rl_save);
        toolbar_rl_notice = findViewById(R.id.toolbar_rl_notice);
        toolbar_rl_left_filter = findViewById(R.id.toolbar_rl_left_filter);
        toolbar_rl_right_filter = findViewById(R.id.toolbar_rl_right_filter);
        toolbar_rl_contact = findViewById(R.id.toolbar_rl_contact);
        toolbar_rl_setting = findViewById(R.id.toolbar_rl_setting);
        toolbar_rl_feedback = findViewById(R.id.toolbar_rl_feedback);
        toolbar_btn_none = findViewById(R.id.toolbar_btn_none);
        toolbar_tv_title = findViewById(R.id.toolbar_tv_title);
        tvMtNoticeNum = findViewById(R.id.tvMtNoticeNum);
        toolbar_rl_feedback_lunread_msg_number = findViewById(R.id.toolbar_rl_feedback_lunread_msg_number);
        tivBack = findViewById(R.id.tivBack);
        toolbarTabs = findViewById(R.id.toolbar_ll_tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the page in front answers the account events, with a separate subscriber so the
        // subclasses can register themselves with EventBus too.
        if (!EventBus.getDefault().isRegistered(accountEvents))
            EventBus.getDefault().register(accountEvents);
    }

    @Override
    protected void onPause() {
        // Unregistering here means a page in the background never shows account dialogs; the page
        // that resumes next handles them.
        EventBus.getDefault().unregister(accountEvents);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog so that it does not outlive the page's window.
        DismissLoading();
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // With CloseThis set, the page finishes right after starting the next one, so Back does
        // not return to it.
        super.startActivity(intent, options);
        if (CloseThis)
            finish();
    }

    // ---------------------------------------------------------------- toolbar

    private static void visible(View view, int visibility) {
        // Skips views the current layout does not have, so the toolbar methods work on pages
        // without a toolbar.
        if (view != null)
            view.setVisibility(visibility);
    }

    public void setToolbarTitle(String title) {
        if (toolbar_tv_title != null)
            toolbar_tv_title.setText(title);
        // Showing the title always hides the tab strip; showTabTitle does the reverse.
        visible(toolbar_tv_title, View.VISIBLE);
        visible(toolbarTabs, View.GONE);
    }

    public void setToolbarTitleRes(int title) {
        setToolbarTitle(getString(title));
    }

    /** Hides every toolbar button; the caller then shows the ones its page needs. */
    public void hideToolbarViews() {
        for (View view : new View[]{toolbar_rl_back, toolbar_rl_none, toolbar_rl_close, toolbar_rl_save, toolbar_rl_notice,
                toolbar_rl_left_filter, toolbar_rl_right_filter, toolbar_rl_contact, toolbar_rl_setting, toolbar_rl_feedback})
            visible(view, View.GONE);
    }

    /**
     * A toolbar without title or tabs: part 1 keeps only its left side (back), part 2 both sides.
     */
    public void showToolbarPart(int part) {
        visible(toolbar_tv_title, View.GONE);
        visible(toolbarTabs, View.GONE);
        // Any part other than 1, such as 2, hides only the title and tabs and leaves the buttons
        // as they were. Part 1 also hides every button except back and the left filter.
        if (part == 1)
            for (View view : new View[]{toolbar_rl_none, toolbar_rl_close, toolbar_rl_save, toolbar_rl_notice,
                    toolbar_rl_right_filter, toolbar_rl_contact, toolbar_rl_setting, toolbar_rl_feedback})
                visible(view, View.GONE);
    }

    /** 0 makes the toolbar's background transparent, 1 opaque. */
    public void setToolBgAlpha(float alpha) {
        // mutate keeps the alpha change from reaching other views that share the same drawable
        // state. The cast truncates, so an alpha of 0.5 gives 127 rather than 128.
        Drawable background = toolbarView == null ? null : toolbarView.getBackground();
        if (background != null)
            background.mutate().setAlpha((int) (alpha * 255));
    }

    public void setRightText(int text) {
        if (toolbar_btn_none != null)
            toolbar_btn_none.setText(text);
    }

    public int getResColor(int color) {
        return ContextCompat.getColor(this, color);
    }

    /**
     * Fills the toolbar's tab strip with titles bound to viewPager: a tap shows that page, and each
     * page change marks its tab and is told to listener (may be null).
     */
    public void setTabTitle(final ViewPager viewPager, String[] titles, final ToolbarTabSelectListtener listener) {
        // A missing strip, pager or titles leaves the toolbar unchanged.
        if (toolbarTabs == null || viewPager == null || titles == null)
            return;
        // The tabs are rebuilt from scratch on each call, so calling it again replaces the old
        // titles instead of adding to them.
        toolbarTabs.removeAllViews();
        // Converts 10 dp to pixels; for example, a density of 2.0 gives 20 px of padding on each
        // side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            toolbarTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Detaches the previous pager's listener so an earlier pager no longer restyles these
        // tabs.
        if (tabPager != null)
            tabPager.removeOnPageChangeListener(tabPageListener);
        tabPager = viewPager;
        tabPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (listener != null)
                    listener.onSelect(position);
            }
        };
        viewPager.addOnPageChangeListener(tabPageListener);
        // Marks the starting tab directly, because onPageSelected fires only when the page
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        // The selected tab is fully opaque and the others are shown at half alpha; a position
        // beyond the last tab leaves all of them dimmed.
        for (int i = 0; i < toolbarTabs.getChildCount(); i++)
            toolbarTabs.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
    }

    public void showTabTitle() {
        visible(toolbar_tv_title, View.GONE);
        visible(toolbarTabs, View.VISIBLE);
    }

    // ---------------------------------------------------------------- loading and messages

    public void ShowLoading() {
        ShowLoading(getString(R.string.system_loading));
    }

    /**
     * Because the dialog is reused, the cancelable value set here stays in force for later
     * ShowLoading calls that do not set it.
     */
    public void ShowLoading(boolean cancelable) {
        ShowLoading();
        if (pDialog != null)
            pDialog.setCancelable(cancelable);
    }

    // One loading dialog is created lazily and reused for every call.
    public void ShowLoading(String msg) {
        // Nothing is shown once the page is finishing, so no dialog is attached to a closing
        // window.
        if (isFinishing())
            return;
        if (pDialog == null)
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // The title is updated even while the dialog is already showing, so repeated calls just
        // change its text.
        pDialog.setTitleText(msg);
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public void DismissLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    // Each message dialog closes the loading dialog first so the two do not stack.
    private void showMsg(int type, String title, SweetAlertDialog.OnSweetClickListener listener) {
        DismissLoading();
        // No dialog appears once the page is finishing. A null listener leaves the dialog's own
        // default behaviour for its confirm button.
        if (!isFinishing())
            new SweetAlertDialog(this, type).setTitleText(title).setConfirmClickListener(listener).show();
    }

    public void showErrorMsg(int msg) {
        showMsg(SweetAlertDialog.ERROR_TYPE, getString(msg), null);
    }

    public void showErrorMsg(int msg, SweetAlertDialog.OnSweetClickListener listener) {
        showMsg(SweetAlertDialog.ERROR_TYPE, getString(msg), listener);
    }

    public void showSerErrorMsg(int serMsg) {
        // The server status code is turned into display text by ErrorCodeConfig.getErrorString.
        showMsg(SweetAlertDialog.ERROR_TYPE, ErrorCodeConfig.getErrorString(serMsg), null);
    }

    public void showSuccessMsg(int msg) {
        showMsg(SweetAlertDialog.SUCCESS_TYPE, getString(msg), null);
    }

    public void showSuccessMsg(int msg, SweetAlertDialog.OnSweetClickListener listener) {
        showMsg(SweetAlertDialog.SUCCESS_TYPE, getString(msg), listener);
    }

    public void NetWorkErr() {
        showErrorMsg(R.string.system_network_error);
    }

    public void NetWorkErr(SweetAlertDialog.OnSweetClickListener listener) {
        showErrorMsg(R.string.system_network_error, listener);
    }

    // Messages shown for a moment at the top of the page.
    public void ShowTopMsg(int msg) {
        ToastMessage.makeText(this, getString(msg), ToastMessage.STYLE_INFO).show();
    }

    public void ShowTopMsg(String msg) {
        ToastMessage.makeText(this, msg, ToastMessage.STYLE_INFO).show();
    }

    public void ShowTopErrMsg(int msg) {
        ToastErrorShow(getString(msg));
    }

    public void ShowSerErrorTopMsg(int serMsg) {
        ToastErrorShow(ErrorCodeConfig.getErrorString(serMsg));
    }

    public void ToastErrorShow(String msg) {
        ToastMessage.makeText(this, msg, ToastMessage.STYLE_ALERT).show();
    }

    // "Paris" becomes "Paris,"; null, empty and "null" in any letter case become "".
    public String ckeckIsNull(String val) {
        if (!TextUtils.isEmpty(val) && !"null".equals(val.toLowerCase())) {
            val += ",";
        } else {
            val = "";
        }
        return val;
    }

    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void closeKeyboard() {
        // Falls back to the window's decor view when nothing has focus, so there is always a
        // window token to hide the keyboard from.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---------------------------------------------------------------- pages

    public void openPage(String name) {
        OpenPageManager.getInstance().openActivity(this, name, null);
    }

    public void openDialog(String name, Bundle bundle) {
        OpenPageManager.getInstance().openDialog(this, name, bundle);
    }

    /**
     * Opens the chat through the given context rather than this page, so a caller can pass another
     * context.
     */
    public void openChat(Context context, String usercode, String name, int gender) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, usercode);
        bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME, name);
        bundle.putInt(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_GENDER, gender);
        OpenPageManager.getInstance().openActivity(context, OpenPageConfig.Chat, bundle);
    }

    /**
     * showBtn: the profile offers its like / chat buttons; index: the user's position in the
     * calling list (-1 none), told back by LikeNearUserEvent; isSuggest: opened from Suggested.
     */
    public void openUserProfilePage(String usercode, String name, int gender, boolean showBtn, int index, boolean isSuggest) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, usercode);
        bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME, name);
        bundle.putInt(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_GENDER, gender);
        bundle.putBoolean(IntentExtraDataKeyConfig.USER_PROFILE_SHOW_BTN, showBtn);
        bundle.putInt(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_INDEX, index);
        bundle.putBoolean(IntentExtraDataKeyConfig.SELECT_TYPE, isSuggest);
        OpenPageManager.getInstance().openActivity(this, OpenPageConfig.UserProfile, bundle);
    }

    /** Opens a store or web address. */
    public void OpenPlay(String url) {
        try {
            // If no installed app can handle the address, the failure is only logged and nothing
            // is shown to the user.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.e("OpenPlay--> e:" + e);
        }
    }

    /** Offers the update cached by LoadDataService when it is newer than this build. */
    public void LoadUpdateVersion(boolean showLatest) {
        // The version record is cached as JSON; an empty cache is treated as no update available.
        String cached = CacheUtils.getVersion();
        final VersionRecordBean version = TextUtils.isEmpty(cached) ? null : JSON.parseObject(cached, VersionRecordBean.class);
        // Compares version codes: with a cached code of 12 and a build code of 12 there is nothing
        // to offer, while a cached 13 opens the dialog.
        if (version == null || version.getCode() <= SystemUtils.getVerCode(this)) {
            if (showLatest)
                ShowTopMsg(R.string.core_latest_version);
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(R.string.core_update_title)
                .setConfirmText(R.string.core_update)
                .setConfirmClickListener(d -> {
                    // Order of preference: the store address from the record, then a direct
                    // download checked against its md5, then the store page for this package.
                    if (!TextUtils.isEmpty(version.getStoreurl()))
                        OpenPlay(version.getStoreurl());
                    else if (!TextUtils.isEmpty(version.getDownurl()))
                        TaskManager.StartDownloadSrvice(version.getDownurl(), version.getName(), version.getFilemd5());
                    else
                        OpenPlay("https://play.google.com/store/apps/details?id=" + getPackageName());
                });
        if (!TextUtils.isEmpty(version.getContent()))
            dialog.setContentText(version.getContent());
        // A forced update offers no way to decline.
        if (version.getForcedupdate() == 1)
            dialog.setCancelable(false);
        else
            dialog.setCancelText(R.string.cancel);
        dialog.show();
    }

    // ---------------------------------------------------------------- account

    /** The account is disabled: offers to activate it again (activation.do), then opens Main. */
    public void onActivationCount() {
        DismissLoading();
        // Confirming starts activation; cancelling just closes the dialog and leaves the account
        // disabled.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(ErrorCodeConfig.getErrorString(ErrorCodeConfig.DISABLE_ACCOUNT))
                .setContentText(R.string.core_activation_content)
                .setConfirmText(R.string.core_activation)
                .setCancelText(R.string.cancel)
                .setConfirmClickListener(d -> activation())
                .show();
    }

    private void activation() {
        // With no stored user there is no session id to send, so nothing happens.
        if (App.getUser_2() == null)
            return;
        ShowLoading();
        HttpHelper.activation(App.getUser_2().getSessionid(), new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NetWorkErr();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // The loading dialog is closed here because onFinished is empty; on the error
                // path, NetWorkErr closes it through showMsg.
                DismissLoading();
                if (result.getStatus() != ErrorCodeConfig.Success) {
                    showSerErrorMsg(result.getStatus());
                    return;
                }
                // Saves the user, restarts the data and chat services, then brings Main to the
                // front. CLEAR_TOP with SINGLE_TOP reuses a running Main and closes the pages
                // above it.
                App.saveUser();
                TaskManager.StartLoadDataSrvice();
                TaskManager.StartIMLoginSrvice();
                OpenPageManager.getInstance().openActivity(BaseActivity.this, OpenPageConfig.Main, null,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        });
    }

    /** The account is deleted. On the login page this only tells it; elsewhere it then logs out. */
    public void onAccountDele(boolean isLoginPage) {
        // On the login page the dialog has no listener, so confirming only closes it; elsewhere,
        // confirming logs out.
        showMsg(SweetAlertDialog.ERROR_TYPE, ErrorCodeConfig.getErrorString(ErrorCodeConfig.DELETE_ACCOUNT),
                isLoginPage ? null : d -> logout());
    }

    // Same clean-up as PasswordDialog's log out, back to the launcher page.
    protected void logout() {
        // Stops background work, clears the cache, the chat connection, the stored user and the
        // local database. It then opens Splash, which sees no user and opens Login, and closes the
        // pages listening for "all" before finishing this one.
        TaskManager.StopUpdaeUserInfo();
        TaskManager.StopUpdataSrvice();
        CacheUtils.CleanAllCache();
        IMManager.getInstance().closeConnection();
        App.clearUser();
        new DbDao().deleAll();
        openPage(OpenPageConfig.Splash);
        EventBus.getDefault().post(new CloseActivityEvent("all"));
        finish();
    }

    /** The account events ReloginService, LoadDataService and the lists post. */
    public class AccountEvents {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDisable(DisableShowDialogEvent event) {
            onActivationCount();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDeleteAccount(DeleteAccountErrorShowDialogEvent event) {
            onAccountDele(false);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPwdError(PwdErrorShowDialogEvent event) {
            // A rejected stored password shows the error and logs out when the user confirms it.
            showMsg(SweetAlertDialog.ERROR_TYPE, ErrorCodeConfig.getErrorString(ErrorCodeConfig.Re_Account_Or_Pw_Error), d -> logout());
        }
    }

    // ---------------------------------------------------------------- photos

    /** Opens the picker for up to maxNumber images; the result comes to onActivityResult (100). */
    public void pickFromGallery(int maxNumber, List<MediaEntity> pickedList) {
        // At least one image must be picked. The camera is offered, images are compressed, and
        // files are saved under App.BasicPath's cache folder.
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)
                .fileType(MimeType.ofImage())
                .maxPickNumber(maxNumber)
                .minPickNumber(1)
                .enableCamera(true)
                .enableCompress(true)
                .pickedMediaList(pickedList)
                .savePath(App.BasicPath + "/cache/")
                .start(this, 1, PICK_IMAGE);
    }

    /**
     * Crops the image to its centre square (at most 1080 px) into the cache and hands the result
     * to onActivityResult as REQUEST_CROP, RESULT_OK; a failure comes as RESULT_CANCELED with
     * the error for handleCropError.
     */
    public void startCropActivity(Uri uri) {
        Intent data = new Intent();
        try {
            // A Uri without a scheme is treated as a plain file path.
            Uri source = uri.getScheme() == null ? Uri.fromFile(new File(uri.getPath())) : uri;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image size, without allocating pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int side = Math.min(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size while the halved short side stays at least 1080. For a
            // 4000x3000 image, the short side is 3000: 3000/2 = 1500 gives 2, then 3000/4 = 750
            // stops, so the image decodes at about 2000x1500.
            while (side / (options.inSampleSize * 2) >= 1080)
                options.inSampleSize *= 2;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // The side is measured again on the decoded bitmap, because sampling changed its size.
            side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Centres the square. For 2000x1500, the side is 1500, x starts at 250 and y at 0, and
            // the square is then scaled down to 1080.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            if (side > 1080)
                square = Bitmap.createScaledBitmap(square, 1080, 1080, true);
            // The timestamp gives each crop its own file in the app's cache directory.
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            data.putExtra(CROP_OUTPUT, out.getAbsolutePath());
            // Delivers the result synchronously by calling onActivityResult directly; the
            // subclass's override handles it like a result from another activity.
            onActivityResult(REQUEST_CROP, RESULT_OK, data);
        } catch (Exception e) {
            // Any exception lands here, including the failure that follows when an image cannot be
            // decoded and decodeStream returns null.
            data.putExtra(CROP_ERROR, e.toString());
            onActivityResult(REQUEST_CROP, RESULT_CANCELED, data);
        }
    }

    /** Tells a failed crop; other results that were not OK (a cancelled pick) pass silently. */
    public void handleCropError(Intent data) {
        // A cancelled pick carries no error extra, so it shows nothing.
        if (data != null && data.hasExtra(CROP_ERROR)) {
            LogUtil.e("crop--> e:" + data.getStringExtra(CROP_ERROR));
            showErrorMsg(R.string.system_imageload_error);
        }
    }

    public void uploadFileToService(Intent cropResult, int type, ParentEvent event) {
        // A null result gives a null path, which the method below answers with the image-load
        // error.
        uploadFileToService(cropResult == null ? null : cropResult.getStringExtra(CROP_OUTPUT), type, event);
    }

    /**
     * Uploads an image (type 1 public, 6 private, 4 head image, 5 head image while registering).
     * The answer holds the stored MediaBean: album photos go to the local media table, a head image
     * becomes the user's new head image awaiting review; event gets the image's url.
     */
    public void uploadFileToService(String path, final int type, final ParentEvent event) {
        // With no file to send, an error is shown and no request is made.
        if (TextUtils.isEmpty(path)) {
            showErrorMsg(R.string.system_imageload_error);
            return;
        }
        ShowLoading();
        HttpHelper.uploadFile(path, null, type, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NetWorkErr();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(ResponseBean result) {
                DismissLoading();
                if (result.getStatus() != ErrorCodeConfig.Success) {
                    showSerErrorMsg(result.getStatus());
                    return;
                }
                // The answer's result is the stored image as JSON.
                MediaBean media = JSON.parseObject(result.getResult(), MediaBean.class);
                // Only type 4 updates the stored user, and only types 1 and 6 are saved to the
                // local table; type 5 and any other type just reach event.
                if (type == 4 && App.getUser_2() != null) {
                    App.getUser_2().setNewheadimg(media.getUrl());
                    App.getUser_2().setHeadimgstate(1);
                    App.saveUser();
                } else if (type == 1 || type == 6) {
                    new DbDao().saveMedia(media);
                }
                if (event != null)
                    event.RefreshUI(media.getUrl());
            }
        });
    }

    // ---------------------------------------------------------------- permissions

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PermissionRequestDialog asks for the overlay permission through the settings page.
        if (requestCode == PERMISSION_REQUEST_CODE && mPermissionsListtener != null)
            mPermissionsListtener.Callback(Settings.canDrawOverlays(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests with other codes, or with no listener set, end here after the framework
        // handling.
        if (requestCode != PERMISSION_REQUEST_CODE || mPermissionsListtener == null)
            return;
        // An empty result, as from an interrupted request, counts as denied; results of granted
        // and denied also give false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        if (!granted)
            // The error dialog's confirm button opens this app's system settings page.
            showErrorMsg(R.string.system_permission, d -> SystemUtils.getAppDetailSettingIntent(mContext));
        // The listener is told the result in both cases; on denial the settings prompt is already
        // showing.
        mPermissionsListtener.Callback(granted);
    }
}
