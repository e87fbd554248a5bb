/*
 * Walks a new account through the sign-up pages, from Login's link to Main: nickname, gender,
 * birthday, location, email, password and photo. It then checks the stored account and signs in
 * again with the form; a second test checks the email page's refusals. Each page is taken with
 * follow, filled by id and left through its continue button. Dialogs opened along the way are read
 * through ShadowDialog and searched by text or type. The entries gather in App.registerUser, which
 * the @Before resets so no test sees another's values.
 */
package com.telritix.hookupapp.signup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.guoxiaoxing.phoenix.picker.ui.picker.PickerActivity;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.LoginActivity;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.activity.SplashActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.register.RegisterAddressActivity;
import com.telritix.hookupapp.register.RegisterAgeActivity;
import com.telritix.hookupapp.register.RegisterEmailActivity;
import com.telritix.hookupapp.register.RegisterGenderActivity;
import com.telritix.hookupapp.register.RegisterNicknameActivity;
import com.telritix.hookupapp.register.RegisterPasswordActivity;
import com.telritix.hookupapp.register.RegisterPhotoActivity;
import com.telritix.hookupapp.service.InitLocalDataService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up from Login's link through the Register pages to Main, then signing in again. */
public class SignUpTest extends AppTestBase {

    @Before
    public void signedOut() {
        // A fresh bean, so the second test's final check on the email sees null unless that test
        // set it.
        App.registerUser = new UserBasicBean();
    }

    static void dbg(Object o) { System.out.println("DBG " + (o instanceof Activity ? text((Activity) o) : o instanceof View ? screenText((View) o) : o)); }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Root view of the latest dialog, for searching by id or text. It throws a
        // NullPointerException if no dialog has been shown.
        return d.getWindow().getDecorView();
    }

    /** The view under root showing exactly this text, once laid out; null if none. */
    private static View withText(View root, String s) {
        // Depth-first search, and the first match wins. contentEquals compares the whole text, so
        // "London" does not match a longer label that merely contains it.
        if (root instanceof TextView && s.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), s);
                if (v != null) return v;
            }
        return null;
    }

    /** Taps the row of this place in the location dialog's list. */
    private static void tapPlace(View dialog, String place) {
        // The list fills only after the previous level's tap, so it waits for the row before
        // clicking it.
        waitFor(() -> withText(dialog.findViewById(R.id.locatin_recyclerview), place) != null);
        withText(dialog.findViewById(R.id.locatin_recyclerview), place).performClick();
    }

    /** A tap on a view bound by xUtils' @Event, which drops a click within 300 ms of the last one as a double tap. */
    private static void tap(Activity a, int id) throws InterruptedException {
        // Sleeps 300 ms in real time before every click, so two taps in a row never fall inside
        // the dropped-click window. Each tap therefore costs at least 300 ms.
        Thread.sleep(300);
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int field, String s) throws InterruptedException {
        ((EditText) a.findViewById(field)).setText(s);
        tap(a, R.id.btnContinue);
    }

    @Test
    public void newUserSignsUpFromLoginLandsOnMainAndSignsInAgain() throws Exception {
        // Splash is set up and the service it relies on is run before Login is followed.
        Robolectric.buildActivity(SplashActivity.class).setup();
        runServices(InitLocalDataService.class);
        tap(follow(LoginActivity.class), R.id.tvSignup);

        type(follow(RegisterNicknameActivity.class), R.id.etNickname, "Samantha");

        RegisterGenderActivity gender = follow(RegisterGenderActivity.class);
        tap(gender, R.id.rlGenderWoman);
        tap(gender, R.id.btnContinue);

        RegisterAgeActivity age = follow(RegisterAgeActivity.class);
        tap(age, R.id.llAge);
        View picker = dialog();
        // The picker is found by type inside the dialog. Calendar.MAY is zero-based, while the
        // page shows the one-based month, giving 1990-05-17.
        findDatePicker(picker).updateDate(1990, Calendar.MAY, 17);
        withText(picker, age.getString(R.string.confirm)).performClick();
        assertEquals("1990-05-17", ((TextView) age.findViewById(R.id.tvAge)).getText().toString());
        tap(age, R.id.btnContinue);

        RegisterAddressActivity address = follow(RegisterAddressActivity.class);
        // Fine location permission is granted before the location row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(address, R.id.rlLocation);
        View places = dialog();
        // The expected string has one line per row, so each check covers both the rows and their
        // order at that level.
        waitFor(() -> "Australia\nCanada\nUnited Kingdom\nUnited States\n".equals(screenText(places.findViewById(R.id.locatin_recyclerview))));
        tapPlace(places, "United Kingdom");
        waitFor(() -> "England\nScotland\n".equals(screenText(places.findViewById(R.id.locatin_recyclerview))));
        tapPlace(places, "England");
        waitFor(() -> "Birmingham\nLondon\nManchester\n".equals(screenText(places.findViewById(R.id.locatin_recyclerview))));
        tapPlace(places, "London");
        // Saving shows country, region and city joined by ", ", which the next assertion reads.
        places.findViewById(R.id.ivSave).performClick();
        assertEquals("United Kingdom, England, London", ((TextView) address.findViewById(R.id.tvLocationCountry)).getText().toString());
        tap(address, R.id.btnContinue);

        type(follow(RegisterEmailActivity.class), R.id.etEmail, "samantha@example.com");
        // The page moves on only after the address is accepted; a refused address leaves
        // registerUser's email null, as the second test shows.
        waitFor(() -> App.registerUser.getEmail() != null);
        type(follow(RegisterPasswordActivity.class), R.id.letPassword, "secret12");

        RegisterPhotoActivity photo = follow(RegisterPhotoActivity.class);
        tap(photo, R.id.rlHeadimage);
        dialog().findViewById(R.id.core_sweet_confirm).performClick();   // notice: the head image is public
        pickPhoto(photo);
        // Waits until the picked image is set on registerUser as the new head image before
        // continuing.
        waitFor(() -> App.registerUser.getNewheadimg() != null);
        tap(photo, R.id.btnContinue);
        // Continuing from the photo page creates the account. Success shows as a user in App, a
        // started MainActivity, and the earlier register pages finishing.
        waitFor(() -> App.getUser_2() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(photo.isFinishing() && address.isFinishing());

        JSONObject u = ApiServer.store().userByEmail("samantha@example.com");
        assertEquals("Samantha", u.getString("nickname"));
        assertEquals(2, u.getIntValue("gender"));
        assertEquals("1990-05-17", u.getString("birthday"));
        assertEquals(",0,2,13,109,", u.getString("codepath"));
        assertEquals("London", u.getString("city"));
        assertTrue(u.getString("headimage").startsWith(server.baseUrl()));

        // Signs out locally so the next Splash leads to Login. There the new email and password
        // must sign in to the same usercode the store assigned.
        App.clearUser();
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.letEmailOrNikename)).setText("samantha@example.com");
        ((EditText) login.findViewById(R.id.letPassword)).setText("secret12");
        tap(login, R.id.btnSignin);
        waitFor(() -> App.getUser_2() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(u.getString("usercode"), App.getUser_2().getUsercode());
    }

    @Test
    public void badOrTakenEmailIsRefusedOnTheEmailPage() throws Exception {
        ApiServer.store().addUser("taken@example.com", "secret1", "takenuser", 1, 30);
        RegisterEmailActivity email = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        // An address without '@' fails the format check. The error text and the contact_us link
        // both show.
        type(email, R.id.etEmail, "taken.example.com");
        assertTrue(text(email).contains(email.getString(R.string.enter_reg_email_format_error)));
        assertTrue(email.findViewById(R.id.contact_us).isShown());

        // The taken address in other letter case is still refused as existing. Nothing is saved to
        // registerUser and no next page is started.
        type(email, R.id.etEmail, "Taken@example.com");
        waitFor(() -> text(email).contains("Email already exists."));
        assertNull(App.registerUser.getEmail());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static DatePicker findDatePicker(View v) {
        // The same depth-first search as withText, but by type; it returns null if the dialog
        // holds no DatePicker.
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker d = findDatePicker(((ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        return null;
    }

    /** Picks a small JPEG through the phoenix picker, which hands picking to the platform's picker. */
    private static void pickPhoto(Activity page) throws Exception {
        // A 64 by 48 image, all pixels zero and so black, is written as a JPEG to a temp file for
        // the picker to return.
        File f = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        // The photo page started the picker for a result. That Intent builds PickerActivity, which
        // itself starts the platform picker for a result.
        Intent toPicker = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        // The platform picker's result is delivered as OK with the file's Uri. Once PickerActivity
        // finishes, its result code and Intent go back to the photo page, matched to the original
        // request.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(f)));
        waitFor(picker::isFinishing);
        shadowOf(page).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
