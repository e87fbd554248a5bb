/*
 * Tests editing one's own profile: improve-dialog fields, public and private photos and the head
 * image, the photo verification flow, and accepting or revoking a private album request. Changes
 * are checked in the store the test server keeps. Where it matters they are also checked after
 * freshSignIn() wipes local data and reloads it, so shown values must come back from the server.
 * Picker and camera screens are played through answer(), and photo grids are reached through
 * slot(), which waits until all six slots are laid out.
 */
package com.telritix.hookupapp.myprofile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.guoxiaoxing.phoenix.picker.ui.camera.CameraActivity;
import com.guoxiaoxing.phoenix.picker.ui.picker.PickerActivity;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.activity.MyProfileEditActivity;
import com.telritix.hookupapp.activity.PriAlbumRequestActivity;
import com.telritix.hookupapp.activity.VerifyActivity;
import com.telritix.hookupapp.activity.VerifyPhotoActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.service.LoadDataService;
import com.telritix.hookupapp.service.SyncUserInfoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-13: editing my profile and photos, photo verification, answering private album requests. */
public class MyProfileTest extends AppTestBase {

    /**
     * Runs everything already due on the main looper without moving the clock; used after dialog
     * clicks whose follow-up work is posted.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Splash → Login → Main as a user would; shows the Profile tab. */
    private static MainActivity signIn(String email) throws Exception {
        MainActivity main = signIn(email, "secret1");
        // Pager page 3 is Profile. Waiting until its edit-profile row is shown makes sure the tab
        // is laid out before it is tapped.
        main.vpContent.setCurrentItem(3);
        waitFor(() -> main.findViewById(R.id.llEditProfile) != null && main.findViewById(R.id.llEditProfile).isShown());
        return main;
    }

    /** Logs out as PasswordDialog does (local data gone), signs in again; LoadDataService fetches my photos. */
    private static MainActivity freshSignIn(String email) throws Exception {
        // Clears the app user and the local database so the next screens read from the server, not
        // from cache. LoadDataService then fetches the photos the edit screen shows.
        App.clearUser();
        new DbDao().deleAll();
        MainActivity main = signIn(email);
        runServices(LoadDataService.class);
        return main;
    }

    private static MyProfileEditActivity openEdit(MainActivity main) {
        tap(main.findViewById(R.id.llEditProfile));
        return follow(MyProfileEditActivity.class);
    }

    private static File jpeg() throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Answers the picker or camera (phoenix replacement) that a started for result with this file. */
    private static void answer(Activity a, Class<? extends Activity> screen, File photo) {
        Intent toPicker = shadowOf(a).getNextStartedActivityForResult().intent;
        // Asserts the started screen is the expected picker or camera, so a wrong screen fails
        // here rather than later.
        assertEquals(screen.getName(), toPicker.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, toPicker).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(picker::isFinishing);
        shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static View slot(MyProfileEditActivity edit, int id, int index) {
        RecyclerView grid = edit.findViewById(id);
        // the grid lays itself out again on the next frames
        for (int i = 0; i < 50 && grid.getChildCount() != 6; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        waitFor(() -> grid.getChildCount() == 6);
        return grid.getChildAt(index);
    }

    private static DialogFragment improveDialog(MyProfileEditActivity edit, int row) {
        tap(edit.findViewById(row));
        idle();
        java.util.List<Fragment> all = edit.getSupportFragmentManager().getFragments();
        // Treats the newest fragment after the tap as the dialog the row opened. The cast fails if
        // it is not a DialogFragment.
        return (DialogFragment) all.get(all.size() - 1);
    }

    private static void clickTag(DialogFragment dialog, String tag) {
        // The tags live in the dialog's first child fragment and must match the text exactly, such
        // as 170 cm (5'7").
        ViewGroup tags = dialog.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.fgt_improve_list);
        for (int i = 0; i < tags.getChildCount(); i++)
            if (tag.equals(((TextView) tags.getChildAt(i)).getText().toString())) { tags.getChildAt(i).performClick(); return; }
        throw new AssertionError("no tag " + tag);
    }

    /** Skips the dialog's remaining pages (the fields still unset) until it closes. */
    private static void skipAll(DialogFragment dialog) {
        // Clicks skip at most 20 times, idling after each so the next unset field's page can show.
        // The loop stops as soon as the dialog is gone, and the assertion fails if 20 skips did
        // not close it.
        for (int i = 0; i < 20 && dialog.getDialog() != null && dialog.getDialog().isShowing(); i++) {
            dialog.getDialog().findViewById(R.id.dialog_skip).performClick();
            idle();
        }
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void editedFieldsReachTheServerAndShowAfterAFreshSignIn() throws Exception {
        JSONObject me = ApiServer.store().addUser("edith@example.com", "secret1", "edith", 2, 29);
        MyProfileEditActivity edit = openEdit(signIn("edith@example.com"));
        assertTrue(text(edit).contains("edith"));

        // Choosing the 170 cm tag must arrive on the server as height 170 once sync runs. The
        // about-me text is stored as newaboutme.
        DialogFragment height = improveDialog(edit, R.id.llHeight);
        clickTag(height, "170 cm (5'7\")");
        skipAll(height);
        DialogFragment about = improveDialog(edit, R.id.llAboutme);
        ((EditText) about.getDialog().findViewById(R.id.fgt_et)).setText("I like long walks");
        about.getDialog().findViewById(R.id.dialog_save).performClick();
        skipAll(about);
        assertTrue(text(edit).contains("170 cm (5'7\")"));
        assertTrue(text(edit).contains("I like long walks"));

        runServices(SyncUserInfoService.class);
        assertEquals(170, me.getIntValue("height"));
        assertEquals("I like long walks", me.getString("newaboutme"));

        edit.finish();
        MyProfileEditActivity again = openEdit(freshSignIn("edith@example.com"));
        assertTrue(text(again).contains("170 cm (5'7\")"));
        assertTrue(text(again).contains("I like long walks"));
    }

    @Test
    public void photosAndHeadImageAreUploadedAndAPhotoRemoved() throws Exception {
        JSONObject me = ApiServer.store().addUser("paula@example.com", "secret1", "paula", 2, 31);
        String uc = me.getString("usercode");
        MyProfileEditActivity edit = openEdit(signIn("paula@example.com"));
        File photo = jpeg();

        // Public slot 1 adds a photo stored with mediatype 1, and private slot 0 one with
        // mediatype 6. The store lists them in upload order.
        slot(edit, R.id.rvPublicPhotos, 1).performClick();
        answer(edit, PickerActivity.class, photo);
        waitFor(() -> ApiServer.store().mediaOf(uc).size() == 1);
        assertEquals(1, ApiServer.store().mediaOf(uc).get(0).getIntValue("mediatype"));
        waitFor(() -> slot(edit, R.id.rvPublicPhotos, 1).findViewById(R.id.ite_photo_ib_remove).isShown());

        slot(edit, R.id.rvPrivatePhotos, 0).performClick();
        answer(edit, PickerActivity.class, photo);
        waitFor(() -> ApiServer.store().mediaOf(uc).size() == 2);
        assertEquals(6, ApiServer.store().mediaOf(uc).get(1).getIntValue("mediatype"));

        // the profile photo: picked, cropped to a square, uploaded
        slot(edit, R.id.rvPublicPhotos, 0).findViewById(R.id.rlUpload).performClick();
        answer(edit, PickerActivity.class, photo);
        // headimage is set on the store user once the upload lands. The image read back must be
        // square because the app crops it.
        waitFor(() -> me.getString("headimage") != null);
        BufferedImage head = ImageIO.read(new URL(me.getString("headimage")));
        assertEquals(head.getWidth(), head.getHeight());
        edit.finish();

        MyProfileEditActivity again = openEdit(freshSignIn("paula@example.com"));
        View photo1 = slot(again, R.id.rvPublicPhotos, 1).findViewById(R.id.ite_photo_ib_remove);
        assertTrue(photo1.isShown());
        assertTrue(slot(again, R.id.rvPrivatePhotos, 0).findViewById(R.id.ite_photo_ib_remove).isShown());
        photo1.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.core_sweet_cancel).performClick(); // the "remove" button
        // Removing the public photo leaves only the private one, with mediatype 6.
        waitFor(() -> ApiServer.store().mediaOf(uc).size() == 1);
        assertEquals(6, ApiServer.store().mediaOf(uc).get(0).getIntValue("mediatype"));
        waitFor(() -> !slot(again, R.id.rvPublicPhotos, 1).findViewById(R.id.ite_photo_ib_remove).isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
    }

    @Test
    public void verificationSelfieIsSentWithItsPoseInTheExif() throws Exception {
        JSONObject me = ApiServer.store().addUser("vera@example.com", "secret1", "vera", 2, 26);
        String uc = me.getString("usercode");
        MainActivity main = signIn("vera@example.com");
        // Grants the permissions App lists through getReadCPermissions so the verification camera
        // opens without a prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(App.getInstance().getReadCPermissions());
        assertTrue(text(main).contains(main.getString(R.string.label_verify)));

        tap(main.findViewById(R.id.llVerify));
        VerifyActivity verify = follow(VerifyActivity.class);
        tap(verify.findViewById(R.id.btnVerify));
        VerifyPhotoActivity photo = follow(VerifyPhotoActivity.class);
        tap(photo.findViewById(R.id.btnGetVerified));
        // Get verified shows the ready pane, Ready opens the camera, the taken photo shows the
        // verified pane, and Yes uploads it.
        assertTrue(photo.findViewById(R.id.llReadyVerified).isShown());
        tap(photo.findViewById(R.id.btnReady));
        answer(photo, CameraActivity.class, jpeg());
        assertTrue(photo.findViewById(R.id.llVerified).isShown());

        tap(photo.findViewById(R.id.btnYes));
        waitFor(() -> ApiServer.store().verificationsOf(uc).size() == 1);
        JSONObject sent = ApiServer.store().verificationsOf(uc).get(0);
        int pose = sent.getIntValue("type");
        // For this user, created with gender 2, the pose type sent must lie between 3 and 5.
        assertTrue(pose >= 3 && pose <= 5); // a woman's poses
        File got = File.createTempFile("verify", ".jpg");
        try (InputStream in = new URL(sent.getString("url")).openStream()) {
            Files.copy(in, got.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The image description EXIF tag holds Base64 text that starts with the user code and '#'
        // and ends with '#' and the pose. Only that prefix and suffix are checked.
        String exif = new String(Base64.decode(new ExifInterface(got.getAbsolutePath()).getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION), Base64.DEFAULT));
        assertTrue(exif, exif.startsWith(uc + "#") && exif.endsWith("#" + pose));
        // After upload the server's verifystate is 1. Confirming the dialog closes both
        // verification screens, and Profile shows the pending label.
        assertEquals(1, me.getIntValue("verifystate"));

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.core_sweet_confirm).performClick();
        waitFor(photo::isFinishing);
        assertTrue(verify.isFinishing());
        waitFor(() -> text(main).contains(main.getString(R.string.Pending)));
    }

    @Test
    public void anAlbumRequestIsAcceptedAndCanBeChangedAgain() throws Exception {
        JSONObject me = ApiServer.store().addUser("alma@example.com", "secret1", "alma", 2, 27);
        JSONObject asker = ApiServer.store().addUser("brad@example.com", "secret1", "brad", 1, 33);
        // An album request from the asker to the user, unread at first with isread 0.
        ApiServer.store().addAlbumRequest(asker.getString("usercode"), me.getString("usercode"));
        MainActivity main = signIn("alma@example.com");

        tap(main.findViewById(R.id.llManageAccess));
        PriAlbumRequestActivity requests = follow(PriAlbumRequestActivity.class);
        waitFor(() -> text(requests).contains("brad"));
        JSONObject request = ApiServer.store().albumRequest(asker.getString("usercode"), me.getString("usercode"));
        assertEquals(0, request.getIntValue("isread"));
        // Accept sets permissions to 2 and shows the accepted label. Revoke on the same request
        // then sets 3 and shows the declined label, so an answer can be changed again.
        tap(requests.findViewById(R.id.tvAccept));
        waitFor(() -> request.getIntValue("permissions") == 2);
        waitFor(() -> text(requests).contains(requests.getString(R.string.album_accepted)));
        tap(requests.findViewById(R.id.tvRevoke));
        waitFor(() -> request.getIntValue("permissions") == 3);
        waitFor(() -> text(requests).contains(requests.getString(R.string.album_declined)));
    }
}
