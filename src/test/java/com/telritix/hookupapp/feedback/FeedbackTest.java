/*
 * Runs the feedback screens under Robolectric against the in-process ApiServer store, then checks
 * what the store holds afterwards. Helpers sign a user in through Splash and Login, reach Main's
 * tab with the feedback button, open the form, add photos through the phoenix picker, post, and
 * wait for the page to report success and close. The list and details pages are opened from Main's
 * toolbar by tapping rows, while support replies are written straight into the store. Each helper
 * waits for the screen it ends on, so the next step can read that screen's views.
 */
package com.telritix.hookupapp.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.guoxiaoxing.phoenix.picker.ui.picker.PickerActivity;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.FeedbackActivity;
import com.telritix.hookupapp.activity.FeedbackDetailsActivity;
import com.telritix.hookupapp.activity.FeedbackListActivity;
import com.telritix.hookupapp.activity.LoginActivity;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.activity.SplashActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.service.LoadDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with photos, its list from Main's toolbar, replies both ways. */
public class FeedbackTest extends AppTestBase {

    /**
     * Looked up by usercode for signed-in users, and by email for feedback sent while signed out.
     */
    private static List<JSONObject> feedbacksOf(String who) { return ApiServer.store().feedbacksOf(who); }

    /** Splash → Login, signing in with the form. */
    private static LoginActivity login(String email) {
        // follow picks up the Login screen that Splash starts. The sign-in tap is not awaited, so
        // callers wait for its outcome themselves.
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.letEmailOrNikename)).setText(email);
        ((EditText) login.findViewById(R.id.letPassword)).setText("secret1");
        tap(login.findViewById(R.id.btnSignin));
        return login;
    }

    /** Main on the Messages tab, whose toolbar has the feedback button. */
    private static MainActivity signIn(String email) {
        ApiServer.store().addUser(email, "secret1", email.substring(0, email.indexOf('@')), 2, 30);
        login(email);
        waitFor(() -> App.getUser_2() != null && App.getUser_2().getSessionid() != null);
        MainActivity main = follow(MainActivity.class);
        // Taps the fourth child of the bottom tab bar (index 3); the wait after it checks that the
        // feedback button is visible.
        tap(((ViewGroup) main.findViewById(R.id.ctlTabBottom)).getChildAt(3));
        waitFor(() -> main.findViewById(R.id.toolbar_rl_feedback).isShown());
        return main;
    }

    /** Adds a JPEG through the add-photo cell: phoenix hands over to the platform's picker. */
    private static File pickPhoto(FeedbackActivity feedback) throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        RecyclerView grid = feedback.findViewById(R.id.rvImages);
        // The grid fills asynchronously, and its last cell is the add-photo cell tapped below.
        waitFor(() -> grid.getChildCount() > 0);
        tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ite_photo_url));
        Intent toPicker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        // PickerActivity forwards to the platform picker, which is answered here with the JPEG's
        // Uri. Once PickerActivity finishes, its result goes back to the feedback page under the
        // original request intent.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(picker::isFinishing);
        shadowOf(feedback).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Returned so a caller can compare its size with the server's copy.
        return photo;
    }

    private static void post(FeedbackActivity feedback, String title, String content) {
        ((EditText) feedback.findViewById(R.id.att_feedback_title)).setText(title);
        ((EditText) feedback.findViewById(R.id.att_feedback_connect)).setText(content);
        // A refused form stays open and shows an error text instead of closing.
        tap(feedback.findViewById(R.id.toolbar_btn_none));
    }

    /** Waits for the success message; the page closes 1.5 s later. */
    private static void posted(FeedbackActivity feedback) {
        waitFor(() -> text(feedback).contains(feedback.getString(R.string.feedback_post_success)));
        // Advances the main looper's clock by the 1.5 s, so the delayed close runs without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(feedback.isFinishing());
    }

    private static FeedbackActivity openFeedback(Activity from) {
        from.startActivity(new Intent(from, FeedbackActivity.class));
        return follow(FeedbackActivity.class);
    }

    private static FeedbackListActivity openList(MainActivity main, String content) {
        tap(main.findViewById(R.id.toolbar_rl_feedback));
        FeedbackListActivity list = follow(FeedbackListActivity.class);
        waitFor(() -> text(list).contains(content));
        return list;
    }

    private static FeedbackDetailsActivity openDetails(FeedbackListActivity list, String content) {
        // findViewById returns the first rlItem in the list, so these tests rely on each user
        // having just one feedback.
        tap(list.findViewById(R.id.list).findViewById(R.id.rlItem));
        FeedbackDetailsActivity details = follow(FeedbackDetailsActivity.class);
        waitFor(() -> text(details).contains(content));
        return details;
    }

    @Test
    public void postedFeedbackWithPhotoShowsInListAndTakesReplies() throws Exception {
        MainActivity main = signIn("fiona@fb.test");
        String me = App.getUser_2().getUsercode();
        FeedbackActivity feedback = openFeedback(main);
        File photo = pickPhoto(feedback);
        // One picked photo reads "1/3" against the limit of three.
        assertTrue(text(feedback).contains("1/3"));
        post(feedback, "Photos", "My photo upload hangs");
        posted(feedback);
        assertEquals(1, feedbacksOf(me).size());
        // the server's copy of the photo can be fetched
        assertEquals(photo.length(), new URL(feedbacksOf(me).get(0).getString("url")).openConnection().getContentLengthLong());

        FeedbackDetailsActivity details = openDetails(openList(main, "My photo upload hangs"), "My photo upload hangs");
        assertTrue(details.findViewById(R.id.rvImages).isShown());
        tap(details.findViewById(R.id.btnReply));
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etContext)).setText("It works again, thanks");
        tap(reply.findViewById(R.id.btnSend));
        waitFor(() -> feedbacksOf(me).get(0).getJSONArray("RTreplys").size() == 1);
        waitFor(() -> text(details).contains("It works again, thanks"));
        // The reply is shown with the nick that signIn derived from the email.
        assertTrue(text(details).contains("fiona"));
    }

    @Test
    public void incompleteFeedbackIsRefusedAndSignedOutFeedbackCarriesTheEmail() {
        // a failed sign-in: Login offers to contact the support team
        LoginActivity login = login("gina@fb.test");
        waitFor(() -> login.findViewById(R.id.contact_us).isShown());
        tap(login.findViewById(R.id.contact_us));
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        // Signed out, the form shows an email field, which the posts below need.
        assertTrue(feedback.findViewById(R.id.att_feedback_email).isShown());

        String refused = feedback.getString(R.string.feedback_error_de);
        // Empty content, and then a missing email, both give feedback_error_de while the page
        // stays open.
        post(feedback, "Sign in", "");
        assertTrue(text(feedback).contains(refused));
        post(feedback, "Sign in", "I forgot which email I used");
        assertTrue(text(feedback).contains(refused));
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.att_feedback_email)).setText("gina@fb.test");
        tap(feedback.findViewById(R.id.toolbar_btn_none));
        posted(feedback);
        // With no session, the feedback is filed under the email typed into the form.
        assertEquals(1, feedbacksOf("gina@fb.test").size());
        assertEquals("I forgot which email I used", feedbacksOf("gina@fb.test").get(0).getString("content"));
    }

    @Test
    public void supportReplyCountsAsUnreadUntilItsDetailsAreOpened() throws Exception {
        MainActivity main = signIn("hanna@fb.test");
        String me = App.getUser_2().getUsercode();
        FeedbackActivity feedback = openFeedback(main);
        post(feedback, "", "Chat is slow");
        // A missing title gives a different error, feedback_error.
        assertTrue(text(feedback).contains(feedback.getString(R.string.feedback_error)));
        post(feedback, "Chat", "Chat is slow");
        posted(feedback);

        // The reply is written straight into the store; the app learns of it only when
        // LoadDataService runs.
        ApiServer.store().replyFeedback(feedbacksOf(me).get(0).getIntValue("id"), "We are on it");
        runServices(LoadDataService.class);   // started at sign-in
        TextView unread = main.findViewById(R.id.toolbar_rl_feedback_lunread_msg_number);
        waitFor(() -> unread.isShown() && "1".contentEquals(unread.getText()));

        FeedbackListActivity list = openList(main, "Chat is slow");
        assertTrue(text(list).contains(list.getString(R.string.feedback_unread)));
        // Opening the list resets the app-wide counter to 0, while the row still reads
        // feedback_unread.
        assertEquals(0, App.feedbackNum);
        FeedbackDetailsActivity details = openDetails(list, "Chat is slow");
        waitFor(() -> text(details).contains("We are on it"));
        assertEquals(0, feedbacksOf(me).get(0).getIntValue("isread"));
    }

    @Test
    public void detailsOpenTheTappedPhotoAndAGoneFeedbackTakesNoReply() throws Exception {
        MainActivity main = signIn("iris@fb.test");
        String me = App.getUser_2().getUsercode();
        FeedbackActivity feedback = openFeedback(main);
        pickPhoto(feedback);
        pickPhoto(feedback);
        // Two photos read "2/3".
        assertTrue(text(feedback).contains("2/3"));
        post(feedback, "Photos", "Two screenshots");
        posted(feedback);

        FeedbackListActivity list = openList(main, "Two screenshots");
        FeedbackDetailsActivity details = openDetails(list, "Two screenshots");
        RecyclerView photos = details.findViewById(R.id.rvImages);
        waitFor(() -> photos.getChildCount() == 2);
        tap(photos.getChildAt(1).findViewById(R.id.ite_photo_url));
        // The viewer is started with image_index 1, the position of the tapped photo.
        assertEquals(1, shadowOf(details).getNextStartedActivity().getIntExtra("image_index", -1));

        // the feedback is gone from the server: its page does not load, and a reply must not crash it
        feedbacksOf(me).get(0).put("id", 0);
        tap(list.findViewById(R.id.list).findViewById(R.id.rlItem));
        FeedbackDetailsActivity gone = follow(FeedbackDetailsActivity.class);
        waitFor(() -> text(gone).contains("Oops, there is nothing!"));
        tap(gone.findViewById(R.id.btnReply));
        Dialog reply = ShadowDialog.getLatestDialog();
        // The reply dialog may not open for a missing feedback, so the send is tried only when the
        // dialog is showing and has its send button.
        if (reply.isShowing() && reply.findViewById(R.id.btnSend) != null) {
            ((EditText) reply.findViewById(R.id.etContext)).setText("Any news?");
            tap(reply.findViewById(R.id.btnSend));
        }
        // The page must still be open after the reply attempt.
        assertFalse(gone.isFinishing());
    }
}
