/*
 * Covers the Moments tab end to end: posting a moment with or without a photo, seeing it in the
 * feed and its details, another user praising it, the author reading the praise notice, and
 * deleting it. Users are switched within one test by clearing the app user and signing in again
 * with signInToMoments(), which opens the Moments tab. Tapping that tab again while on it opens
 * the post screen. Photos are real JPEG files passed through pick(), and uploads are checked by
 * fetching the stored URL from the test server.
 */
package com.telritix.hookupapp.moments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.guoxiaoxing.phoenix.picker.ui.picker.PickerActivity;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.activity.MomentDetailsActivity;
import com.telritix.hookupapp.activity.MyMomentsNoticeActivity;
import com.telritix.hookupapp.activity.PostMomentActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.fragment.MomentsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main → Moments: post a moment with a photo, its details, a praise and its notice, deleting it. */
public class MomentsTest extends AppTestBase {
    private static JSONObject user(String nick, int gender) {
        // Every author gets password secret1 and age 30. completeProfile keeps Main from asking to
        // improve the profile.
        JSONObject u = ApiServer.store().addUser(nick + "@moments.test", "secret1", nick, gender, 30);
        completeProfile(u);
        return u;
    }

    /** Splash → Login → Main, then the Moments tab (the second). */
    private MainActivity signInToMoments(JSONObject me) throws Exception {
        MainActivity main = signIn(me.getString("email"), "secret1");
        tap(tab(main));
        return main;
    }

    /**
     * Child 1 of the bottom tab bar. The same view both selects Moments and, once selected, opens
     * the post screen.
     */
    private static View tab(MainActivity main) { return ((ViewGroup) main.findViewById(R.id.ctlTabBottom)).getChildAt(1); }

    /** The Moments tab's list. */
    private static View feed(MainActivity main) {
        // Returns the list of the Moments fragment among Main's fragments, and fails the test if
        // that fragment was never added.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MomentsFragment) return f.getView().findViewById(R.id.momentsXRV);
        throw new AssertionError("no Moments tab");
    }

    private static void later(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Picks the file in the platform picker that the phoenix replacement opens for the page. */
    private static void pick(Activity page, File photo) {
        // The page must just have started an activity for a result. The picker built from that
        // intent starts its own request, which receives the file's URI as an OK result. Once the
        // picker finishes, its result is forwarded to the page as the reply to the first intent.
        Intent toPicker = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(picker::isFinishing);
        shadowOf(page).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static File jpeg() throws Exception {
        // A blank 64 by 48 JPEG in a temp file. Its length is later compared with the content
        // length of the uploaded copy.
        File f = File.createTempFile("moment", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void momentWithPhotoIsListedPraisedNoticedAndDeleted() throws Exception {
        JSONObject ann = user("ann", 2), ben = user("ben", 1);
        // Granted up front so the add-photo step goes to the picker without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = jpeg();

        MainActivity main = signInToMoments(ann);
        tap(tab(main));   // tapped again: post a moment
        PostMomentActivity post = follow(PostMomentActivity.class);
        // The counter shows photos chosen out of at most 9, so one pick turns 0/9 into 1/9.
        assertTrue(text(post).contains("0/9"));
        tap(post.findViewById(R.id.ivAddPhoto));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.core_sweet_confirm));   // the photo rules
        pick(post, photo);
        assertTrue(text(post).contains("1/9"));
        ((EditText) post.findViewById(R.id.etContext)).setText("Sunday at the lake");
        tap(post.findViewById(R.id.toolbar_rl_none));
        String annCode = ann.getString("usercode");
        waitFor(() -> ApiServer.store().momentsOf(annCode).size() == 1);
        JSONObject moment = ApiServer.store().momentsOf(annCode).get(0);
        // The upload is checked by size: the content length served at the moment's image URL must
        // equal the local file's length.
        assertEquals(photo.length(), new URL(moment.getString("mtimage")).openConnection().getContentLengthLong());
        waitFor(() -> { later(500); return post.isFinishing(); });   // a second after "posted"

        waitFor(() -> text(main).contains("Sunday at the lake"));
        // The first moment row in the feed, which here is the only moment.
        View row = feed(main).findViewById(R.id.rlItemMoment);
        assertTrue(row.findViewById(R.id.rvImages).isShown());
        tap(row);
        MomentDetailsActivity details = follow(MomentDetailsActivity.class);
        waitFor(() -> text(details).contains("Sunday at the lake"));
        assertTrue(details.findViewById(R.id.rvImages).isShown());
        assertTrue(details.findViewById(R.id.ivDelete).isShown());

        App.clearUser();
        MainActivity benMain = signInToMoments(ben);
        waitFor(() -> text(benMain).contains("Sunday at the lake"));
        View benRow = feed(benMain).findViewById(R.id.rlItemMoment);
        tap(benRow.findViewById(R.id.ivPraise));
        // The praise has reached the store once the moment's praisers array holds the praiser's
        // user code. The row's count then shows 1.
        waitFor(() -> moment.getJSONArray("praisers").contains(ben.getString("usercode")));
        assertEquals("1", ((TextView) benRow.findViewById(R.id.tvPraiseNum)).getText().toString());

        App.clearUser();
        MainActivity annMain = signInToMoments(ann);
        // The notice button opens the author's notices, where the praise appears under the
        // praiser's name.
        tap(annMain.findViewById(R.id.toolbar_rl_notice));
        MyMomentsNoticeActivity notices = follow(MyMomentsNoticeActivity.class);
        waitFor(() -> text(notices).contains("ben"));
        assertTrue(notices.findViewById(R.id.ivPraised).isShown());
        tap(notices.findViewById(R.id.llItem));
        MomentDetailsActivity mine = follow(MomentDetailsActivity.class);
        waitFor(() -> text(mine).contains("Sunday at the lake") && text(mine).contains("ben"));
        // Delete asks for confirmation first. After removing, the details screen finishes and the
        // author's moment list in the store is empty.
        tap(mine.findViewById(R.id.ivDelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains(mine.getString(R.string.remove_context_moment)));
        tap(confirm.findViewById(R.id.core_sweet_cancel));   // the button labelled Remove
        waitFor(mine::isFinishing);
        assertTrue(ApiServer.store().momentsOf(annCode).isEmpty());
    }

    @Test
    public void aMomentNeedsTextNotPhotosAndOnlyItsAuthorCanDeleteIt() throws Exception {
        JSONObject cat = user("cat", 2), dan = user("dan", 1);
        MainActivity main = signInToMoments(cat);
        tap(tab(main));
        PostMomentActivity post = follow(PostMomentActivity.class);
        // Posting with empty text shows the empty-content message and posts nothing. Text alone,
        // without photos, is then enough to post.
        tap(post.findViewById(R.id.toolbar_rl_none));
        assertTrue(text(post).contains(post.getString(R.string.post_content_empty)));
        ((EditText) post.findViewById(R.id.etContext)).setText("Just words today");
        tap(post.findViewById(R.id.toolbar_rl_none));
        waitFor(() -> text(main).contains("Just words today"));
        assertEquals(1, ApiServer.store().momentsOf(cat.getString("usercode")).size());
        View row = feed(main).findViewById(R.id.rlItemMoment);
        // The author's row hides the image strip, because no photo was attached, and the message
        // button, but shows delete. Another user's row shows the menu and message buttons instead
        // of delete.
        assertFalse(row.findViewById(R.id.rvImages).isShown());
        assertTrue(row.findViewById(R.id.ivDelete).isShown());
        assertFalse(row.findViewById(R.id.ivMessage).isShown());

        App.clearUser();
        MainActivity danMain = signInToMoments(dan);
        waitFor(() -> text(danMain).contains("Just words today"));
        View danRow = feed(danMain).findViewById(R.id.rlItemMoment);
        assertFalse(danRow.findViewById(R.id.ivDelete).isShown());
        assertTrue(danRow.findViewById(R.id.ivMenu).isShown());
        assertTrue(danRow.findViewById(R.id.ivMessage).isShown());
    }
}
