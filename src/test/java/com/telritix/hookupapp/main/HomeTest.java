/*
 * Exercises the Home tab's Browse and Suggested lists, the browse filter, the charm ranking tab,
 * and the like, pass and match flow against the in-process ApiServer store. Each test seeds
 * visible users with user() and signs in through the login form with signIn(). signIn() also keeps
 * the MainActivity in the main field, which home() needs. List rows are located by the text they
 * show, through row() and find(). Background work is advanced by hand: later() moves the main
 * looper's clock for delayed posts, and runServices() runs the sync and like services so their
 * uploads reach the store before the store is checked.
 */
package com.telritix.hookupapp.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.guoxiaoxing.phoenix.picker.ui.picker.PickerActivity;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.FilterActivity;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.dialog.FilterInfoDialog;
import com.telritix.hookupapp.dialog.MatchDialog;
import com.telritix.hookupapp.dialog.UploadPhotoDialog;
import com.telritix.hookupapp.fragment.HomeFragment;
import com.telritix.hookupapp.service.LikeService;
import com.telritix.hookupapp.service.SyncUserInfoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: Main → Home → Browse with the filter, Suggested, likes and the match dialog. */
public class HomeTest extends AppTestBase {
    /**
     * Set by signIn() and read by home(), so a test must sign in before it asks for a Home page.
     */
    private MainActivity main;

    /** A user others can see: gender 1 man, 2 woman; shown in the lists as "age, city". */
    private static JSONObject user(String nick, int gender, int age, String city) {
        // Password secret1 is the one signIn() types into the login form.
        JSONObject u = ApiServer.store().addUser(nick + "@home.test", "secret1", nick, gender, age);
        u.put("city", city);
        u.put("headimage", server.baseUrl() + nick + ".jpg");
        completeProfile(u);   // Main does not ask to improve it
        return u;
    }

    private static String code(JSONObject u) { return u.getString("usercode"); }

    /** Splash → Login → Main, signed in with the form as a user would. */
    private MainActivity signIn(JSONObject me) throws Exception {
        return main = signIn(me.getString("email"), "secret1");
    }

    /**
     * Moves the main looper's virtual clock forward by ms and runs whatever was posted for that
     * span.
     */
    private static void later(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** The Home page (0 Suggested, 1 Browse) as chosen in the toolbar's tabs. */
    private View home(int page) {
        ((ViewGroup) main.findViewById(R.id.toolbar_ll_tab)).getChildAt(page).performClick();
        // The tab is clicked first so the chosen page is the active one. Its view is then read
        // from the Home fragment's child list, which shares the tab strip's index.
        return ((HomeFragment) main.fragments.get(0)).fragments.get(page).getView();
    }

    /** The row of a page's list (or of a list) that shows text. */
    private static View row(View page, String text) {
        // Accepts either a page that holds a dataXRV list or a view that already is a
        // RecyclerView.
        ViewGroup list = page instanceof RecyclerView ? (ViewGroup) page : page.findViewById(R.id.dataXRV);
        // Blocks until a matching child is attached, then searches again to return it. Only
        // attached rows are children, so a row scrolled off screen is never found.
        waitFor(() -> find(list, text) != null);
        return find(list, text);
    }

    private static View find(ViewGroup list, String text) {
        // Returns the first child whose text contains the given text, or null. The match is a
        // substring match, so callers pass text like "25, Paris" or "cara," to stay specific.
        for (int i = 0; i < list.getChildCount(); i++)
            if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    private static boolean matchShown() {
        // Checks every dialog shown so far, not just the latest, so a dialog opened after the
        // match dialog does not hide it.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MatchDialog && d.isShowing()) return true;
        return false;
    }

    @Test
    public void browseListsByTheFilterAndStoresALike() throws Exception {
        // Without a filter both rows appear. Choosing women and saving must drop the man's row.
        // Once the sync service runs, lookfor must be 2 on the server, the same code user() uses
        // for a woman.
        JSONObject me = user("browser", 1, 30, "Oslo");
        JSONObject anna = user("anna", 2, 25, "Paris"), bob = user("bob", 1, 41, "Rome");
        signIn(me);
        View browse = home(1);
        row(browse, "41, Rome");
        row(browse, "25, Paris");

        // women only: the toolbar's filter, then save
        tap(main.findViewById(R.id.toolbar_rl_left_filter));
        FilterActivity filter = follow(FilterActivity.class);
        tap(filter.findViewById(R.id.tvGenderWoman));
        tap(filter.findViewById(R.id.toolbar_rl_save));
        assertTrue(filter.isFinishing());
        // Runs 300 ms of delayed work posted as the filter screen closes before waiting for the
        // list to change.
        later(300);
        waitFor(() -> !screenText(browse).contains("41, Rome"));
        View annaRow = row(browse, "25, Paris");
        runServices(SyncUserInfoService.class);
        assertEquals(2, ApiServer.store().user(code(me)).getIntValue("lookfor"));

        // a like nobody answered: stored, no match
        annaRow.findViewById(R.id.ivLike).performClick();
        // The like is only sent when LikeService runs. The store then holds a type 1 like for the
        // liked user, none for the other, and no match is shown because nobody liked back.
        runServices(LikeService.class);
        assertEquals(1, ApiServer.store().like(code(me), code(anna)).getIntValue("type"));
        assertNull(ApiServer.store().like(code(me), code(bob)));
        assertFalse(matchShown());
    }

    @Test
    public void aGoldMembersSugarTypeNarrowsBrowse() throws Exception {
        // With isgold set on the store user the sugar type choice is used. Picking Sugar baby
        // leaves only the user whose sugartype is 3 in Browse.
        JSONObject me = user("golden", 1, 45, "Bonn");
        me.put("isgold", 1);
        user("fay", 2, 26, "Lyon").put("sugartype", 3);
        user("gia", 2, 44, "Nice");
        signIn(me);
        View browse = home(1);
        row(browse, "44, Nice");
        tap(main.findViewById(R.id.toolbar_rl_left_filter));
        FilterActivity filter = follow(FilterActivity.class);
        tap(filter.findViewById(R.id.llSugarType));
        // The choice list is a FilterInfoDialog fragment. Waiting for its view as well covers the
        // gap between adding the fragment and creating its view.
        waitFor(() -> dialog(filter) != null && dialog(filter).getView() != null);
        tap(row(dialog(filter).getView(), "Sugar baby"));
        waitFor(() -> dialog(filter) == null);
        assertTrue(screenText(filter.findViewById(R.id.llSugarType)).contains("Sugar baby"));
        // turned while the choice is open: the screen comes back without it
        tap(filter.findViewById(R.id.llSugarType));
        waitFor(() -> dialog(filter) != null);
        // Recreating the followed activity, as on a rotation, yields a new FilterActivity. The
        // open choice list must be gone after that, yet the earlier Sugar baby choice still takes
        // effect on save.
        FilterActivity turned = (FilterActivity) followed.recreate().get();
        waitFor(() -> dialog(turned) == null);
        tap(turned.findViewById(R.id.toolbar_rl_save));
        later(300);
        waitFor(() -> !screenText(browse).contains("44, Nice"));
        row(browse, "26, Lyon");
    }

    private static FilterInfoDialog dialog(FilterActivity filter) {
        // Runs pending fragment transactions first, so a dialog just shown or dismissed is
        // reflected in the fragment list.
        filter.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : filter.getSupportFragmentManager().getFragments())
            if (f instanceof FilterInfoDialog) return (FilterInfoDialog) f;
        return null;
    }

    @Test
    public void theTopTabRanksByCharm() throws Exception {
        JSONObject me = user("ranker", 1, 50, "Kyiv");
        String[] names = {"hana", "ida", "jo", "kim"};
        int[] charm = {5000, 3000, 9000, 1000};
        // Charm values 5000, 3000, 9000 and 1000 give the order 9000, 5000, 3000 on the podium,
        // with the 1000 user in the list below.
        for (int i = 0; i < names.length; i++) user(names[i], 2, 30 + i, "Oulu").put("charm", charm[i]);
        signIn(me);
        ViewGroup tabs = main.findViewById(R.id.ctlTabBottom);
        // Bottom tab 4 holds the rankings. Its charm page and wealth page are told apart by the
        // isWealth argument, and the loop keeps the page where it is false.
        tap(tabs.getChildAt(4));
        assertTrue(screenText(main.findViewById(R.id.toolbar_ll_tab)).contains("Charm"));
        View charmPage = null;
        for (Fragment f : main.fragments.get(4).getChildFragmentManager().getFragments())
            if (!f.getArguments().getBoolean("isWealth")) charmPage = f.getView();
        View page = charmPage;
        // the first three on the podium, the rest in the list below
        waitFor(() -> "jo".contentEquals(((TextView) page.findViewById(R.id.tvTopUsernameOne)).getText()));
        assertEquals("hana", ((TextView) page.findViewById(R.id.tvTopUsernameTwo)).getText().toString());
        assertEquals("ida", ((TextView) page.findViewById(R.id.tvTopUsernameThree)).getText().toString());
        assertTrue(screenText(row(page, "kim")).contains("1000"));
    }

    @Test
    public void aMutualLikeOnSuggestedShowsTheMatch() throws Exception {
        JSONObject me = user("suggestee", 1, 33, "Lima");
        JSONObject cara = user("cara", 2, 28, "Quito");
        // The other user's type 1 like already exists, so liking back completes a mutual match.
        ApiServer.store().addLike(code(cara), code(me), 1);
        signIn(me);
        View suggested = home(0);
        row(suggested, "cara,").findViewById(R.id.ivLike).performClick();
        // Runs a second of delayed work after the tap so the liked card leaves the Suggested list.
        later(1000);
        waitFor(() -> !screenText(suggested).contains("cara,"));
        runServices(LikeService.class);
        assertEquals(1, ApiServer.store().like(code(me), code(cara)).getIntValue("type"));
        // The match dialog is only expected after LikeService has sent the like.
        waitFor(HomeTest::matchShown);
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("mutual match"));
    }

    @Test
    public void aPassIsNoMatchEvenWhenTheOtherLiked() throws Exception {
        JSONObject me = user("passer", 2, 29, "Bern");
        JSONObject dan = user("dan", 1, 35, "Graz");
        ApiServer.store().addLike(code(dan), code(me), 1);
        signIn(me);
        // A pass is stored as type 2. Even with an existing like from the other side, no match
        // dialog appears.
        row(home(0), "dan,").findViewById(R.id.ivPass).performClick();
        later(1000);
        runServices(LikeService.class);
        assertEquals(2, ApiServer.store().like(code(me), code(dan)).getIntValue("type"));
        assertFalse(matchShown());
    }

    @Test
    public void aRefusedHeadImageAsksForANewOneInsteadOfBrowsing() throws Exception {
        JSONObject me = user("refused", 1, 40, "Riga");
        user("erin", 2, 31, "Kiev");
        // headimgstate 3 with a pending new head image makes Browse show the upload dialog instead
        // of people. After a new upload the state becomes 2 and the list returns.
        me.fluentPut("newheadimg", server.baseUrl() + "refused2.jpg").put("headimgstate", 3);
        signIn(me);
        View browse = home(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UploadPhotoDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog upload = ShadowDialog.getLatestDialog();
        assertFalse(screenText(browse).contains("31, Kiev"));

        // a new photo from the picker, cropped and uploaded as the head image: Browse shows people again
        File photo = File.createTempFile("head", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        tap(upload.findViewById(R.id.btnUpload));
        // The upload button starts the picker for a result. The picker is built from that intent
        // and answered with the photo as its own OK result. Its result is then passed back to Main
        // as the reply to the original request.
        Intent toPicker = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(picker::isFinishing);
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> !upload.isShowing());
        assertEquals(2, me.getIntValue("headimgstate"));
        row(browse, "31, Kiev");
    }
}
