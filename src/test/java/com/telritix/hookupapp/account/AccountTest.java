/*
 * Drives the account flows through the real screens against the in-process ApiServer. Each test
 * adds users to ApiServer.store(), reaches Login through Splash, fills the form and taps as a user
 * would. It then checks the app's side (App's stored user, the next started activity, the latest
 * dialog) and the store's records. The helpers chain: login() builds Splash and follows to
 * LoginActivity, signIn() fills and taps, and nextActivity() and waitForMain() read the queue of
 * activities Robolectric records. Work queued through TaskManager is run with runServices, and the
 * store is checked after that call returns.
 */
package com.telritix.hookupapp.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.LoginActivity;
import com.telritix.hookupapp.activity.ResetPasswordActivity;
import com.telritix.hookupapp.activity.SplashActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.service.InitLocalDataService;
import com.telritix.hookupapp.service.LikeService;
import com.telritix.hookupapp.service.LoadDataService;
import com.telritix.hookupapp.service.ReloginService;
import com.telritix.hookupapp.service.SyncUserInfoService;
import com.telritix.hookupapp.service.TaskManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 4, 5: the start, sign in, reset password and the session upkeep services. */
public class AccountTest extends AppTestBase {
    /**
     * Compared with the component class names of recorded intents, so it must be MainActivity's
     * fully qualified name.
     */
    private static final String MAIN = "com.telritix.hookupapp.activity.MainActivity";

    /**
     * Returns an empty string while no dialog has been shown or the latest one is closed, so
     * waitFor keeps polling until the expected message is in a showing dialog.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : screenText(d.getWindow().getDecorView());
    }

    /**
     * Each call builds a fresh Splash. With a stored user Splash starts Main and follow() fails,
     * so the upkeep test clears the user before calling this again.
     */
    private static LoginActivity login() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(LoginActivity.class);
    }

    /** Fills Login's form and taps Sign in. */
    private static void signIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.letEmailOrNikename)).setText(email);
        ((EditText) login.findViewById(R.id.letPassword)).setText(password);
        // Because tap waits out the click debounce, signIn can be called several times on one
        // Login screen, as the refusal test does.
        tap(login.findViewById(R.id.btnSignin));
    }

    /**
     * Removes the next recorded started activity from the queue, so two calls read two different
     * intents; null means nothing is queued.
     */
    private static String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * peek leaves the intent queued, so nextActivity can then take it and check that it is Main.
     */
    private static void waitForMain() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MAIN, nextActivity());
    }

    private static JSONObject user(String email, String password) {
        return ApiServer.store().addUser(email, password, email.substring(0, email.indexOf('@')), 1, 30);
    }

    /**
     * App's setup is checked on the test application, then InitLocalDataService is run by hand,
     * since started services are only recorded. The non-empty city.db shows the copy wrote the
     * file.
     */
    @Test
    public void startRunsAppSetupAndOpensLoginWithoutStoredUser() throws Exception {
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(App.getInstance().getWindowView());
        runServices(InitLocalDataService.class);
        assertTrue(new File(App.getInstance().getFilesDir(), "city.db").length() > 0);

        LoginActivity login = login();
        assertTrue(text(login), text(login).contains("Sign in"));
        assertTrue(text(login).contains("[Email]"));
    }

    /**
     * The second Splash in the same test finds the user saved by the sign-in and goes straight to
     * Main without Login.
     */
    @Test
    public void signInOpensMainAndAStoredUserStartsAtMain() {
        JSONObject u = user("ann@example.com", "secret1");
        LoginActivity login = login();
        signIn(login, "ann@example.com", "secret1");
        waitFor(() -> App.getUser_2() != null);
        assertEquals(MAIN, nextActivity());
        assertEquals(u.getString("sessionid"), App.getUser_2().getSessionid());
        assertEquals("secret1", App.getUser_2().getPassword());
        assertTrue(login.isFinishing());

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MAIN, nextActivity());
    }

    /**
     * The empty password is refused on the screen, so no request issues a session and the store's
     * sessionid stays null.
     */
    @Test
    public void emptyFieldIsRefusedWithItsMessage() {
        user("bob@example.com", "secret1");
        LoginActivity login = login();
        signIn(login, "bob@example.com", "");
        assertTrue(text(login).contains(login.getString(R.string.enter_reg_error)));
        assertNull(ApiServer.store().userByEmail("bob@example.com").getString("sessionid"));
    }

    @Test
    public void eyeIconShowsThePasswordAsNormalText() {
        EditText password = login().findViewById(R.id.letPassword);
        password.setText("secret1");
        // The touch lands in the field's rightmost pixel column inside its right padding, where
        // the eye icon is expected, at y = 1, with UP 50 ms after DOWN.
        float x = password.getWidth() - password.getPaddingRight() - 1;
        long t = SystemClock.uptimeMillis();
        password.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        password.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        // still a text field, so the keyboard keeps offering normal text input
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void badEmailShortOrWrongPasswordAndDeletedAccountAreRefused() {
        JSONObject gone = user("gone@example.com", "secret1");
        user("cid@example.com", "secret1");
        gone.put("deleted", 1);
        LoginActivity login = login();

        // A missing '@' fails the email format check, and "12345" is refused as too short; both
        // messages appear on the screen without waiting for a request.
        signIn(login, "cid.example.com", "secret1");
        assertTrue(text(login), text(login).contains(login.getString(R.string.enter_reg_email_format_error)));
        signIn(login, "cid@example.com", "12345");
        assertTrue(text(login), text(login).contains(login.getString(R.string.enter_reg_password_length)));

        // Wrong password and deleted account are decided by the server, so their refusals arrive
        // later in a dialog and are awaited.
        signIn(login, "cid@example.com", "wrong-pw");
        waitFor(() -> dialogText().contains("The username or password is not correct!"));
        signIn(login, "gone@example.com", "secret1");
        waitFor(() -> dialogText().contains("deleted"));
        // Neither refusal leaves a stored user or a queued activity, and the contact link stays
        // visible after the deleted-account message.
        assertNull(App.getUser_2());
        assertNull(nextActivity());
        assertTrue(login.findViewById(R.id.contact_us).isShown());
    }

    @Test
    public void disabledAccountIsActivatedAndOpensMain() {
        JSONObject u = user("dee@example.com", "secret1");
        u.put("disabled", 1);
        LoginActivity login = login();
        signIn(login, "dee@example.com", "secret1");
        waitFor(() -> dialogText().contains(login.getString(R.string.core_activation_content)));
        assertNull(nextActivity());
        // Confirming the activation dialog is what clears the store's disabled flag; before that
        // no activity was started.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.core_sweet_confirm));
        waitFor(() -> u.getIntValue("disabled") == 0);
        waitForMain();
    }

    @Test
    public void resetPageSendsTheCodeAndTheNewPasswordSignsIn() {
        JSONObject u = user("eve@example.com", "secret1");
        LoginActivity login = login();
        tap(login.findViewById(R.id.tvResetPW));
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.letEmail)).setText("eve@example.com");
        tap(reset.findViewById(R.id.btnSendCode));
        // The test polls the store until the send request has created a code, then types that code
        // as the user would.
        waitFor(() -> ApiServer.store().resetCode("eve@example.com") != null);
        ((EditText) reset.findViewById(R.id.letCode)).setText(ApiServer.store().resetCode("eve@example.com"));
        ((EditText) reset.findViewById(R.id.letPassword)).setText("newpass1");
        tap(reset.findViewById(R.id.btnConfirm));
        // The store's record holds the new password once confirm completes, which is checked
        // before the success dialog.
        waitFor(() -> "newpass1".equals(u.getString("password")));
        waitFor(() -> dialogText().contains(reset.getString(R.string.account_reset_done)));

        LoginActivity again = login();
        signIn(again, "eve@example.com", "newpass1");
        waitForMain();
    }

    @Test
    public void sessionUpkeepServicesReachTheServerAndCountsReachApp() throws Exception {
        JSONObject fay = user("fay@example.com", "secret1");
        user("gus@example.com", "secret1");
        // gus likes and views fay
        signIn(login(), "gus@example.com", "secret1");
        waitFor(() -> App.getUser_2() != null);
        // The queued work reaches the server only when runServices runs LikeService. The two calls
        // are expected to count once each, giving 1 and 1 for fay below.
        TaskManager.LikeOrViewUser(3, fay.getString("usercode"), "fay", 2);
        TaskManager.LikeOrViewUser(4, fay.getString("usercode"), "fay", 2);
        runServices(LikeService.class);
        // Clearing gus makes the next Splash open Login instead of Main.
        App.clearUser();

        signIn(login(), "fay@example.com", "secret1");
        waitFor(() -> App.getUser_2() != null);
        // After LoadDataService runs, App's static likeMeNum and viewMeNum are expected to hold
        // gus's one like and one view.
        runServices(LoadDataService.class);
        assertEquals(1, App.likeMeNum);
        assertEquals(1, App.viewMeNum);

        App.getUser_2().setAboutme("Hiking and jazz");
        App.saveUser();
        // saveUser stores the edited profile before the sync is queued. The second call is checked
        // through the store's hs field becoming 42.
        TaskManager.SyncUserInfo(0);
        TaskManager.SyncUserInfo(1, 42);
        runServices(SyncUserInfoService.class);
        assertEquals("Hiking and jazz", fay.getString("aboutme"));
        assertEquals(42, fay.getIntValue("hs"));

        // a lost session: the request answers so and starts ReloginService, which signs in again
        App.getUser_2().setSessionid("lost");
        // The saved bad session id makes the next sync request fail on the server.
        App.saveUser();
        TaskManager.SyncUserInfo(0);
        // Both classes are listed because runServices drops any service it is not given.
        // ReloginService, started by the failed sync, is picked up by the same runServices loop.
        runServices(SyncUserInfoService.class, ReloginService.class);
        assertEquals(fay.getString("sessionid"), App.getUser_2().getSessionid());
    }
}
