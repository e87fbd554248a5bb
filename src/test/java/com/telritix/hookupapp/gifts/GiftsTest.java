/*
 * Drives the app end to end under Robolectric against the in-process ApiServer store, checking the
 * premium and coin screens when billing cannot load, and a gift sent from one user's profile to
 * another. Each test seeds accounts with user(), which writes the city and coin balance straight
 * into the store's JSON. It then signs in with signIn(), which first clears any signed-in user so
 * a second account can sign in within the same test. Assertions read both the text on screens and
 * dialogs and the same JSON objects the store updates when the app calls it.
 */
package com.telritix.hookupapp.gifts;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.activity.PaymentActivity;
import com.telritix.hookupapp.activity.UserProfileDetailActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.fragment.HomeFragment;
import com.telritix.sdmapp.activity.GiftUserActivity;
import com.telritix.sdmapp.activity.MyGiftActivity;
import com.telritix.sdmapp.dialog.BuyCoinsDialog;
import com.telritix.sdmapp.dialog.SendGiftDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 16 and 17: premium and coins (Google Play billing is unavailable here: unpaid), gifts. */
public class GiftsTest extends AppTestBase {

    /**
     * Collects the text under the dialog's decor view, which covers its whole window, through the
     * shared screenText helper.
     */
    private static String text(Dialog d) { return screenText(d.getWindow().getDecorView()); }

    /**
     * Every account gets password secret1 and age 30, which signIn() and Browse rows such as "30,
     * Kiruna" rely on. The coin balance set here is what the coin dialog shows and what a gift
     * later deducts from.
     */
    private static JSONObject user(String nick, int gender, int coins, String city) {
        JSONObject u = ApiServer.store().addUser(nick + "@gifts.test", "secret1", nick, gender, 30);
        u.put("city", city);
        u.put("ncoins", coins);
        return u;
    }

    /** Splash → Login → Main; shows the Profile tab unless home. */
    private static MainActivity signIn(JSONObject me, boolean home) throws Exception {
        // Forgets whoever signed in earlier in the same test, so this sign-in runs as a new
        // session for the given account.
        App.clearUser();
        MainActivity main = signIn(me.getString("email"), "secret1");
        if (home) return main;
        // Pager page 3 is the Profile tab. Waiting until its edit-profile row is shown makes sure
        // the tab has been laid out before callers tap its views.
        main.vpContent.setCurrentItem(3);
        waitFor(() -> main.findViewById(R.id.llEditProfile) != null && main.findViewById(R.id.llEditProfile).isShown());
        return main;
    }

    @Test
    public void upgradeAndBuyCoinsMeetBillingUnavailable() throws Exception {
        // Starting from 40 coins: the payment screen fails to load products but still lists the
        // four plan lengths and hides the buy button. Selecting a plan still marks it, and back
        // finishes the screen.
        MainActivity main = signIn(user("pam", 2, 40, "Oslo"), false);
        tap(main.findViewById(R.id.rlUpgrade));
        PaymentActivity pay = follow(PaymentActivity.class);
        waitFor(() -> text(pay).contains("Could not load"));
        assertTrue(text(pay).contains("12 months\n6 months\n3 months\n1 month"));
        assertFalse(pay.findViewById(R.id.btnBuy).isShown());
        tap(pay.findViewById(R.id.rlItem6));
        assertTrue(pay.findViewById(R.id.ivSelected6).isShown());
        tap(pay.findViewById(R.id.toolbar_rl_back));
        assertTrue(pay.isFinishing());

        tap(main.findViewById(R.id.tvBuy));
        // The coin button opens a dialog rather than an activity, so the dialog is taken as the
        // newest one in the shadow registry. Its balance line must read the 40 set by user().
        Dialog coins = ShadowDialog.getLatestDialog();
        assertTrue(coins instanceof BuyCoinsDialog);
        waitFor(() -> text(coins).contains("Google Play payments are not available"));
        assertTrue(text(coins).contains("Coins:\n40"));
        tap(coins.findViewById(R.id.clCoins2));
        tap(coins.findViewById(R.id.ivClose));
        assertFalse(coins.isShowing());
    }

    @Test
    public void aGiftSentFromAProfileReachesTheReceiversGifts() throws Exception {
        // The receiver starts with 0 coins and the sender with 50. Head images point at the test
        // server, so the admirer picture can later be matched by its URL.
        JSONObject kim = user("kim", 1, 0, "Kiruna"), lea = user("lea", 2, 50, "Oslo");
        kim.put("headimage", server.baseUrl() + "kim.jpg");
        lea.put("headimage", server.baseUrl() + "lea.jpg");
        MainActivity main = signIn(lea, true);
        // Toolbar tab 1 selects Browse, whose view is the second child fragment of the Home
        // fragment.
        tap(((ViewGroup) main.findViewById(R.id.toolbar_ll_tab)).getChildAt(1));
        View browse = ((HomeFragment) main.fragments.get(0)).fragments.get(1).getView();
        ViewGroup list = browse.findViewById(R.id.dataXRV);
        waitFor(() -> screenText(list).contains("30, Kiruna"));
        // Taps the image in the row whose text names the receiver's city, which opens that user's
        // profile.
        for (int i = 0; i < list.getChildCount(); i++)
            if (screenText(list.getChildAt(i)).contains("Kiruna")) tap(list.getChildAt(i).findViewById(R.id.sdvImage));
        UserProfileDetailActivity profile = follow(UserProfileDetailActivity.class);
        waitFor(() -> text(profile).contains("kim,"));

        // the lollipop (10 coins) from the gift row, then the castle (1888) that lea cannot pay
        tap(profile.findViewById(R.id.ivGift5));
        // Gift 5 costs 10 coins. Its send dialog shows the sender's balance of 50 as x50. After
        // sending, the balance is 40 both in the app's cached user and on the server, and the
        // receiver's charm rises by exactly 10.
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send instanceof SendGiftDialog);
        assertTrue(text(send).contains("x50"));
        tap(send.findViewById(R.id.tvSendGift));
        // Requires a dialog newer than the send dialog, so the confirmation is not confused with
        // the send dialog that was the latest until then.
        waitFor(() -> ShadowDialog.getLatestDialog() != send && text(ShadowDialog.getLatestDialog()).contains("Gift sent: Lollipop"));
        assertEquals(40, App.getUser_2().getNcoins());
        assertEquals(40, ApiServer.store().user(lea.getString("usercode")).getIntValue("ncoins"));
        assertEquals(10, kim.getIntValue("charm"));

        // Gift 1 costs 1888, more than the 40 coins left. Sending it opens the coin dialog
        // instead, and the receiver's charm stays at 10.
        tap(profile.findViewById(R.id.ivGift1));
        Dialog castle = ShadowDialog.getLatestDialog();
        tap(castle.findViewById(R.id.tvSendGift));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCoinsDialog);
        assertEquals(10, kim.getIntValue("charm"));

        // kim's gifts: Profile → a gift icon → lea with the lollipop
        main = signIn(kim, false);
        // her profile shows lea as top admirer, with lea's picture
        SimpleDraweeView admirer = main.findViewById(R.id.sdvAdmirer);
        // The image controller's string form is searched for the sender's head image URL, proving
        // the top admirer shows the sender's picture.
        assertTrue(String.valueOf(admirer.getController()).contains(server.baseUrl() + "lea.jpg"));
        tap(main.findViewById(R.id.ivGift5));
        MyGiftActivity gifts = follow(MyGiftActivity.class);
        waitFor(() -> text(gifts).contains("lea"));
        // and her top admirers: lea with the 10 coins she spent
        tap(main.findViewById(R.id.tvMoreTop));
        GiftUserActivity admirers = follow(GiftUserActivity.class);
        // The newline after the name, and 10 framed by newlines, check that the name and the 10
        // coins spent appear as separate lines of the row.
        waitFor(() -> text(admirers).contains("lea\n"));
        assertTrue(text(admirers).contains("\n10\n"));
    }
}
