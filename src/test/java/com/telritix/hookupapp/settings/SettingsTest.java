/*
 * Checks settings and account flows end to end under Robolectric against the test ApiServer. The
 * flows are blocking, disabling and deleting behind a password dialog, notification switches,
 * terms, rate prompt and logout, a gift push, the update download with its MD5 check, and the
 * install referrer. Most tests sign in with the form, open SettingActivity from Main's toolbar and
 * tap rows by id. Robolectric records service starts without running them, so started picks the
 * queued Intent and the test builds and runs the service itself. Results are read from the store's
 * records, App's current user, and the dialogs, toasts and notifications the shadows keep.
 */
package com.telritix.hookupapp.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.RemoteMessage;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.BlockedListActivity;
import com.telritix.hookupapp.activity.LoginActivity;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.activity.NotificationActivity;
import com.telritix.hookupapp.activity.SettingActivity;
import com.telritix.hookupapp.activity.SplashActivity;
import com.telritix.hookupapp.activity.WebBrowseActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.dialog.GiftDialog;
import com.telritix.hookupapp.google.fcm.FcmFirebaseMessagingService;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.service.DownloadService;
import com.telritix.hookupapp.service.LoadDataService;
import com.telritix.hookupapp.service.ReloginService;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-22: settings and account, push messages, app update, install referrer. */
public class SettingsTest extends AppTestBase {

    /**
     * Reads all text shown in the dialog's window through the base class's screenText.
     */
    private static String dialogText(Dialog d) { return screenText(d.getWindow().getDecorView()); }

    /** Splash → Login: signs in with the form; returns Main. */
    private static MainActivity signIn(String email) throws Exception {
        // The nickname is the email's part before '@'. Every account gets gender 1, age 30 and the
        // password "secret1" that the form sign-in then uses.
        ApiServer.store().addUser(email, "secret1", email.substring(0, email.indexOf('@')), 1, 30);
        return signIn(email, "secret1");
    }

    private static String shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog was shown or the latest one is closed. A waitFor
        // using contains then keeps polling instead of failing on a null dialog.
        return d != null && d.isShowing() ? dialogText(d) : "";
    }

    /** The next start of this service that the app asked for. */
    private static Intent started(Class<?> service) {
        Intent i;
        // Each call consumes one entry from the shadow application's queue of started services.
        // Starts of other services ahead of the wanted one are dropped, and null comes back when
        // the queue runs out without a match.
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (i != null && !service.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    private static SettingActivity openSettings(MainActivity main) {
        tap(main.findViewById(R.id.toolbar_rl_setting));
        return follow(SettingActivity.class);
    }

    /** Taps a settings row that asks for the password and confirms with it. */
    private static Dialog confirmWithPassword(SettingActivity settings, int row, String password) {
        // The row opens a password dialog; the text goes into its letPassword field and btnConfirm
        // is clicked directly. The dialog is returned so a caller can retry on it, as the disable
        // test does after a wrong password.
        tap(settings.findViewById(row));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.letPassword)).setText(password);
        d.findViewById(R.id.btnConfirm).performClick();
        return d;
    }

    private static JSONObject get(String path) throws Exception {
        // Calls the test server's HTTP endpoint directly and decodes the body as UTF-8 JSON. This
        // shows server state as the API reports it, independent of the app's screens.
        return JSON.parseObject(new String(new URL(server.baseUrl() + path).openStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void blockThenUnblockFromTheList() throws Exception {
        MainActivity main = signIn("ann@set.test");
        String bob = ApiServer.store().addUser("bob@set.test", "secret1", "Bobby", 2, 28).getString("usercode");
        boolean[] blocked = {false};
        // The block is made through HttpHelper, not the UI. The flag is set in onFinished, and the
        // waitFor below holds the test until that callback has run.
        HttpHelper.postBlockUser(bob, new ICustomCallback<ResponseBean>() {
            public void onError(Throwable ex, boolean isOnCallback) { }
            public void onFinished() { blocked[0] = true; }
            public void onSuccess(ResponseBean result) { }
        });
        waitFor(() -> blocked[0]);

        SettingActivity settings = openSettings(main);
        tap(settings.findViewById(R.id.set_blocked));
        BlockedListActivity list = follow(BlockedListActivity.class);
        waitFor(() -> text(list).contains("Bobby"));
        // Clicks the unblock icon directly instead of through tap. findViewById returns the first
        // ivUnBlock, which here belongs to the one blocked user's row.
        list.findViewById(R.id.ivUnBlock).performClick();
        waitFor(() -> text(list).contains("Bobby has been unblocked"));
        // Page 0 of the server's block list for the current session must then be empty.
        assertEquals(0, get("getblockusers.do?page=0&sessionid=" + App.getUser_2().getSessionid()).getJSONArray("result").size());
    }

    @Test
    public void disableAsksThePasswordThenLogsOut() throws Exception {
        SettingActivity settings = openSettings(signIn("cat@set.test"));
        JSONObject cat = ApiServer.store().userByEmail("cat@set.test");

        // A wrong password keeps the dialog open and shows the password error on the settings
        // screen. The stored disabled flag stays 0.
        Dialog d = confirmWithPassword(settings, R.id.set_disable, "wrong12");
        assertTrue(d.isShowing());
        assertTrue(text(settings).contains(settings.getString(R.string.error_password)));
        assertEquals(0, cat.getIntValue("disabled"));

        ((EditText) d.findViewById(R.id.letPassword)).setText("secret1");
        d.findViewById(R.id.btnConfirm).performClick();
        // Both conditions are polled together: the stored flag becomes 1 and App's user is cleared
        // once the request completes.
        waitFor(() -> cat.getIntValue("disabled") == 1 && App.getUser_2() == null);

        // logged out: Splash opens Login (signing in then offers activation: AccountTest)
        follow(SplashActivity.class);
        follow(LoginActivity.class);
    }

    @Test
    public void deleteRefusedOnALostSessionThenDone() throws Exception {
        SettingActivity settings = openSettings(signIn("dan@set.test"));
        JSONObject dan = ApiServer.store().userByEmail("dan@set.test");
        // The session id is kept so later checks can tell whether the app's session changed.
        String mine = App.getUser_2().getSessionid();
        // signing in elsewhere replaces the session this device holds: the server refuses
        assertEquals(0, HttpHelper.LoginSync().getStatus());
        confirmWithPassword(settings, R.id.set_delete, "secret1");
        // The delete is refused with the session-invalidation message. The account stays undeleted
        // and the app still holds the old session id.
        waitFor(() -> shownDialog().contains(ErrorCodeConfig.getErrorString(ErrorCodeConfig.Session_Invalidation)));
        assertEquals(0, dan.getIntValue("deleted"));
        assertEquals(mine, App.getUser_2().getSessionid());

        // the refusal started ReloginService, which takes a new session; then the delete is done
        Robolectric.buildService(ReloginService.class, started(ReloginService.class)).create().startCommand(0, 1);
        // Once the app holds a session id different from the saved one, the same password
        // confirmation is repeated and the delete goes through.
        waitFor(() -> !mine.equals(App.getUser_2().getSessionid()));
        confirmWithPassword(settings, R.id.set_delete, "secret1");
        waitFor(() -> dan.getIntValue("deleted") == 1 && App.getUser_2() == null);
        follow(SplashActivity.class);
        follow(LoginActivity.class);
    }

    @Test
    @Config(instrumentedPackages = "com.telritix.hookupapp.spcache") // its stored delays follow Robolectric's clock
    public void notificationsRatePagesAndLogout() throws Exception {
        SettingActivity settings = openSettings(signIn("eve@set.test"));
        tap(settings.findViewById(R.id.set_notic));
        // The settings row only records a start. The activity is built from that Intent with a
        // controller, so it can be paused, stopped and destroyed before the stored settings are
        // read.
        ActivityController<NotificationActivity> notic = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ((CompoundButton) notic.get().findViewById(R.id.att_notic_sb_new_msg)).setChecked(true);
        CompoundButton match = notic.get().findViewById(R.id.att_notic_sb_new_match);
        match.setChecked(true);
        // The match switch ends off and the new-message switch stays on. The checks below expect 1
        // for the switch left on and 2 for the one turned off.
        match.setChecked(false);
        notic.pause().stop().destroy();
        assertEquals(1, App.getSerUserSync().getNoticechat());
        assertEquals(2, App.getSerUserSync().getNoticematch());

        tap(settings.findViewById(R.id.set_terms));
        WebBrowseActivity web = follow(WebBrowseActivity.class);
        // The web view must load terms.html from the test server's base URL, and the screen must
        // show the page's title.
        assertEquals(server.baseUrl() + "terms.html", shadowOf((WebView) web.findViewById(R.id.att_web_bro_wv_context)).getLastLoadedUrl());
        assertTrue(text(web).contains("Terms of Service"));

        tap(settings.findViewById(R.id.set_rate_us));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(rate).contains("How would you rate"));
        // 4 stars or more lead to the store review
        RecyclerView stars = rate.findViewById(R.id.rv_stars);
        // All five star views must be laid out before the fifth, index 4, is clicked.
        waitFor(() -> stars.getChildCount() == 5);
        stars.getChildAt(4).findViewById(R.id.iv_star).performClick();
        assertTrue(dialogText(rate).contains(settings.getString(R.string.Thanks_we_like_you_too)));
        // reviewing puts the prompt off for 30 days, not one
        tap(rate.findViewById(R.id.btn_yes));
        assertFalse(rate.isShowing());
        // Worked through: 2 days after reviewing the prompt is still off, and at 2 + 29 = 31 days
        // it shows again. The delay therefore lies between those two points.
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        assertFalse(CacheUtils.getRateUsShow());
        ShadowSystemClock.advanceBy(Duration.ofDays(29));
        assertTrue(CacheUtils.getRateUsShow());

        // Logout also asks for the password. It clears App's user with no waitFor needed and
        // finishes the settings screen, after which Splash leads to Login.
        confirmWithPassword(settings, R.id.set_logout, "secret1");
        assertNull(App.getUser_2());
        assertTrue(settings.isFinishing());
        follow(SplashActivity.class);
        follow(LoginActivity.class);
    }

    @Test
    public void giftPushShowsItsNotificationAndDialog() throws Exception {
        MainActivity main = signIn("fay@set.test");
        Bundle push = new Bundle();
        // The data keys type, gifttype, usercode, username and num_coins ride in the message data.
        // gcm.n.title and gcm.n.body give RemoteMessage its notification title and body.
        push.putString("type", "7");
        push.putString("gifttype", "1");
        push.putString("usercode", "42");
        push.putString("username", "Gus");
        push.putString("num_coins", "15");
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "New gift");
        push.putString("gcm.n.body", "Gus sent you a gift");
        FcmFirebaseMessagingService fcm = Robolectric.setupService(FcmFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage(push));

        // The first posted notification must carry the body as its text and open SplashActivity
        // with the push's type as an extra. The num_coins value, 15, is then set on the current
        // user.
        Notification n = shadowOf((NotificationManager) main.getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Gus sent you a gift", shadowOf(n).getContentText());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("type"));
        assertEquals(15, App.getUser_2().getNcoins());
        // Idling the main looper runs the posted work before the gift dialog is checked.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);

        // A refreshed token replaces the one saved on the current user.
        fcm.onNewToken("token-2");
        assertEquals("token-2", App.getUser_2().getFcmtoken());
    }

    @Test
    public void updateDownloadedAndItsMd5Checked() throws Exception {
        byte[] apk = "new build".getBytes();
        // The test server publishes a build named "hookup-2" with the notes "Faster chat".
        // LoadDataService, run by hand after sign-in, must show an update dialog with those notes.
        JSONObject v = server.publishVersion(1000, "hookup-2", "Faster chat", apk);
        MainActivity main = signIn("gil@set.test");
        Robolectric.buildService(LoadDataService.class).create().startCommand(0, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("Faster chat"));
        // Confirming the dialog queues a DownloadService start, which the next line runs with that
        // queued Intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.core_sweet_confirm).performClick();

        Robolectric.buildService(DownloadService.class, started(DownloadService.class)).create().startCommand(0, 1);
        // The download_none toast marks a finished download. The file lands in the app's external
        // Downloads folder as the name plus ".apk", and its bytes must match the published build.
        waitFor(() -> main.getString(R.string.download_none).equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hookup-2.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // a file whose MD5 does not match is not kept
        TaskManager.StartDownloadSrvice(v.getString("downurl"), "hookup-3", "00000000000000000000000000000000");
        Robolectric.buildService(DownloadService.class, started(DownloadService.class)).create().startCommand(0, 1);
        // This download is reported with the download_err toast, and no file under the new name is
        // left in the folder.
        waitFor(() -> main.getString(R.string.download_err).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(file.getParentFile(), "hookup-3.apk").exists());
    }

    @Test
    public void installReferrerStoredOnTheUser() throws Exception {
        signIn("hal@set.test");
        // The broadcast is limited to this app's package and carries the referrer extra; idling
        // the main looper delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("referrer", "utm_source=friend"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The referrer text is kept as notes on both the registration bean and the synced server
        // user.
        assertEquals("utm_source=friend", App.registerUser.getNotes());
        assertEquals("utm_source=friend", App.getSerUserSync().getNotes());
    }
}
