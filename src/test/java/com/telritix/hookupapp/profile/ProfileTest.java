/*
 * Drives the app under Robolectric against the test ApiServer to check the Connections tab, the
 * who-likes-me screen and another user's profile. Each test seeds users, views, likes, photos or
 * blocks in ApiServer.store(), signs in through the UI and taps views by id. It then checks both
 * the screen text and the records the store holds. signIn stores the resulting MainActivity in
 * main, and browse and the tab taps read that field, so signIn must run first in each test.
 */
package com.telritix.hookupapp.profile;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.ContactActivity;
import com.telritix.hookupapp.activity.ImagePagerActivity;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.activity.UserProfileDetailActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.dialog.ReportBlockDialog;
import com.telritix.hookupapp.event.RefreshUserBlockUI;
import com.telritix.hookupapp.event.UpgradeSuccessEvent;
import com.telritix.hookupapp.fragment.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 8-9: the Connections tab, who likes me, and another user's profile. */
public class ProfileTest extends AppTestBase {
    /**
     * Main screen of the signed-in user. signIn sets it and the tab taps and browse read it, so it
     * is null until signIn runs.
     */
    private MainActivity main;

    private static JSONObject user(String nick, int gender, int age, String city) {
        // The email is built from the nick and the password is always "secret1", which signIn
        // passes back. Two users in one test therefore need different nicks to get different
        // emails.
        JSONObject u = ApiServer.store().addUser(nick + "@profile.test", "secret1", nick, gender, age);
        u.put("city", city);
        u.put("headimage", server.baseUrl() + nick + ".jpg");
        return u;
    }

    private static String code(JSONObject u) { return u.getString("usercode"); }

    /** Splash → Login → Main. */
    private MainActivity signIn(JSONObject me) throws Exception {
        // Assigns main as a side effect, so the other helpers can reach the main screen after this
        // call.
        return main = signIn(me.getString("email"), "secret1");
    }

    /** The row of a list that shows this text, once it is there. */
    private static View row(ViewGroup list, String text) {
        // waitFor comes first so that a list still loading its page is not read as empty. find is
        // then called again to return the row that matched.
        waitFor(() -> find(list, text) != null);
        return find(list, text);
    }

    private static View find(ViewGroup list, String text) {
        // Matches with contains on each child's whole on-screen text and returns the first hit. A
        // text such as an age and city pair picks the row whose text includes it. Only children
        // currently attached to the list are searched.
        for (int i = 0; i < list.getChildCount(); i++)
            if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** Browse (Home's second page), as Main shows it. */
    private ViewGroup browse() {
        // Taps the second toolbar tab to switch Home to its second page. It then reaches the list
        // through fragment 0 of Main and fragment 1 of HomeFragment; getView is read right after
        // the tap.
        tap(((ViewGroup) main.findViewById(R.id.toolbar_ll_tab)).getChildAt(1));
        return ((HomeFragment) main.fragments.get(0)).fragments.get(1).getView().findViewById(R.id.dataXRV);
    }

    @Test
    public void connectionsListWhoViewedAndWhoLikedMe() throws Exception {
        JSONObject me = user("connie", 2, 30, "Oslo");
        // isgold 1 gives this user the premium flag, so the who-likes-me list below shows rows
        // rather than the upgrade overlay that the next test checks.
        me.put("isgold", 1);
        JSONObject vic = user("vic", 1, 35, "Turin"), leo = user("leo", 1, 40, "Lyon");
        ApiServer.store().addView(code(vic), code(me));
        ApiServer.store().addLike(code(leo), code(me), 1);
        signIn(me);
        // Connections tab, its "viewed me" page: who viewed, not who liked
        tap(((ViewGroup) main.findViewById(R.id.ctlTabBottom)).getChildAt(2));
        tap(((ViewGroup) main.findViewById(R.id.toolbar_ll_tab)).getChildAt(1));
        ViewGroup viewed = main.findViewById(R.id.fgt_like_me_xrec);
        assertFalse(screenText(row(viewed, "35, Turin")).contains("Lyon"));

        // the toolbar's contact button: who likes me, marked read; a row opens the profile
        tap(main.findViewById(R.id.toolbar_rl_contact));
        ContactActivity contact = follow(ContactActivity.class);
        View leoRow = row(contact.findViewById(R.id.fgt_like_me_xrec), "leo");
        assertFalse(text(contact).contains("vic"));
        assertEquals(0, ApiServer.store().like(code(leo), code(me)).getIntValue("isread"));
        tap(leoRow);
        UserProfileDetailActivity profile = follow(UserProfileDetailActivity.class);
        // The profile's name line is matched as the nick followed by a comma. The check therefore
        // waits for the loaded profile, not for any text that happens to contain the nick.
        waitFor(() -> text(profile).contains("leo,"));
    }

    @Test
    public void aNonPremiumUserIsAskedToUpgradeToSeeWhoLikesThem() throws Exception {
        JSONObject me = user("nina", 2, 27, "Kiel");
        ApiServer.store().addLike(code(user("olaf", 1, 31, "Ulm")), code(me), 1);
        signIn(me);
        tap(main.findViewById(R.id.toolbar_rl_contact));
        ContactActivity contact = follow(ContactActivity.class);
        // Without isgold, the contact screen shows a likes-you prompt with an upgrade button over
        // the list.
        waitFor(() -> text(contact).contains("likes you"));
        assertTrue(text(contact).contains("Upgrade now"));

        // once upgraded (as the payment screen ends), the list shows without the overlay
        me.put("isgold", 1);
        App.getUser_2().setIsgold(1);
        EventBus.getDefault().post(new UpgradeSuccessEvent());
        // The condition is always true, so this waitFor returns on its first check. The assertions
        // after it read the screen as it then stands.
        waitFor(() -> true);
        assertFalse(text(contact).contains("Upgrade now"));
        assertTrue(text(contact).contains("olaf"));
    }

    @Test
    public void aProfileFromBrowseShowsPhotosAndTakesAnAlbumRequestAndAReport() throws Exception {
        JSONObject me = user("rita", 2, 29, "Bern");
        JSONObject max = user("max", 1, 33, "Graz");
        max.put("aboutme", "Hiking and jazz");
        ApiServer.store().addPhoto(code(max), 1, server.baseUrl() + "max1.jpg");
        ApiServer.store().addPhoto(code(max), 6, server.baseUrl() + "max2.jpg");
        signIn(me);
        // Opens the profile by tapping the image in the Browse row that matches the profile user's
        // age and city.
        tap(row(browse(), "33, Graz").findViewById(R.id.sdvImage));
        UserProfileDetailActivity profile = follow(UserProfileDetailActivity.class);
        waitFor(() -> text(profile).contains("max,"));

        // the about text, translated on a tap (the server's stand-in translation keeps the text)
        tap(profile.findViewById(R.id.tvAboutme));
        TextView translated = profile.findViewById(R.id.tvAboutmeTranslate);
        waitFor(() -> translated.isShown() && "Hiking and jazz".equals(translated.getText().toString()));

        // the public photo opens full screen; the private one is asked for
        ViewGroup photos = profile.findViewById(R.id.XRVPhotos);
        // The locked row is found by its text, and the public photo is taken as the child just
        // before it. The test therefore depends on the list placing that photo directly ahead of
        // the locked one.
        View locked = row(photos, "Request access");
        tap(photos.getChildAt(photos.indexOfChild(locked) - 1).findViewById(R.id.sdvImage));
        ImagePagerActivity pager = follow(ImagePagerActivity.class);
        // The pager's indicator shows the opened position over the image count, here the second of
        // three.
        assertEquals("2 / 3", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        tap(locked.findViewById(R.id.tvRequestAlbum));
        // The album request is checked in the store first; then the same row must change its label
        // to "Requested".
        waitFor(() -> ApiServer.store().albumRequest(code(me), code(max)) != null);
        row(photos, "Requested");

        // a report: stored with its reason, and the reported user blocked
        tap(profile.findViewById(R.id.tvReport));
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof ReportBlockDialog);
        // Picks the second report type; below, the stored reporttype must be 2 and the typed
        // reason must be kept as reportwhy.
        tap(report.findViewById(R.id.llReportItemType2));
        ((EditText) report.findViewById(R.id.etReportReason)).setText("asks for money");
        tap(report.findViewById(R.id.btnSubmit));
        waitFor(() -> !ApiServer.store().reportsBy(code(me)).isEmpty());
        JSONObject sent = ApiServer.store().reportsBy(code(me)).get(0);
        assertEquals(code(max), sent.getString("to"));
        assertEquals(2, sent.getIntValue("reporttype"));
        assertEquals("asks for money", sent.getString("reportwhy"));
        // Besides the report, submitting leaves a block record from the reporter to the reported
        // user.
        assertNotNull(ApiServer.store().block(code(me), code(max)));
    }

    @Test
    public void aProfileOfSomeoneWhoBlockedMeIsNotShown() throws Exception {
        JSONObject me = user("bea", 2, 26, "Gent"), ivo = user("ivo", 1, 36, "Bonn");
        signIn(me);
        // The photo view is taken before the block is added, while Browse still lists the user.
        // The block then exists only on the server when the profile opens.
        View photo = row(browse(), "36, Bonn").findViewById(R.id.sdvImage);
        ApiServer.store().addBlock(code(ivo), code(me));
        tap(photo);
        UserProfileDetailActivity profile = follow(UserProfileDetailActivity.class);
        waitFor(() -> text(profile).contains("This profile is not available."));
        assertFalse(text(profile).contains("ivo,"));

        // a block or unblock in a chat is announced to this screen too: it stays, nothing fails
        EventBus.getDefault().post(new RefreshUserBlockUI(true));
        waitFor(() -> true);
        assertTrue(text(profile).contains("This profile is not available."));
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("EventBus")) assertFalse(l.msg, l.msg.contains("RefreshUserBlockUI"));
    }
}
