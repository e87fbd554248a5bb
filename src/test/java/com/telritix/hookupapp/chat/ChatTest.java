/*
 * Drives the app's chat screens under Robolectric against the test API server and a local XMPP
 * server, while Bob, the other party, is a Smack connection inside the test. Each test creates
 * users in the API store, signs Ann in through the real screens, then brings Bob online. Bob's
 * asynchronous listeners fill inbox and askedBy, and the test thread polls them through waitFor.
 * Messages travel both ways as chat stanzas whose body is a Msg serialized to JSON. Chat
 * activities are built from the intents the app starts, and after every test the teardown closes
 * their controllers, Bob's connection and the app's IM connection.
 */
package com.telritix.hookupapp.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.guoxiaoxing.phoenix.picker.ui.picker.PickerActivity;
import com.alibaba.fastjson.JSONObject;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.dialog.UpgradeDialog;
import com.telritix.hookupapp.event.MainShowViewEvent;
import com.telritix.hookupapp.im.activity.ChatActivity;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.factory.ConversationFactory;
import com.telritix.hookupapp.im.observable.NewMessageObservable;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.service.AddContactService;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PresenceTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's chat over prosody with a second user, who is a plain Smack client here. */
@Config(qualifiers = "h1000dp") // room for the whole conversation
public class ChatTest extends AppTestBase {
    /**
     * Bob's own connection. It stays null until bobOnline runs, which is why the teardown checks
     * it before disconnecting.
     */
    private XMPPTCPConnection bob;
    private String bobCode;
    private String bobSid;
    /**
     * Chat stanzas Bob receives, in arrival order. It is copy-on-write because Smack's listener
     * threads append to it while the test thread reads it by index.
     */
    private final List<Message> inbox = new CopyOnWriteArrayList<>();
    private final List<String> askedBy = new CopyOnWriteArrayList<>();
    private Activity main;
    /**
     * Every chat controller that openChat built, so the teardown can close any that a test left
     * open.
     */
    private final List<ActivityController<?>> chats = new CopyOnWriteArrayList<>();

    @After
    public void offline() {
        if (bob != null) bob.disconnect();
        IMManager.getInstance().closeConnection();
        // The isDestroyed check skips controllers a test already destroyed itself, such as Bob's
        // first chat, so no activity goes through destroy twice.
        for (ActivityController<?> c : chats) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    private static JSONObject user(String nick, int gold) {
        JSONObject u = ApiServer.store().addUser(nick + "@chat.test", "secret1", nick, 2, 30);
        completeProfile(u);
        u.put("isgold", gold);
        return u;
    }

    /** Splash → Login → Main; Main starts the IM login, run here as the system would. */
    private MainActivity signIn(JSONObject me) throws Exception {
        MainActivity m = signInOnline(me.getString("email"), "secret1");
        main = m;
        return m;
    }

    /** The other user signs in to the API server and logs in to prosody with that session. */
    private void bobOnline(JSONObject b) throws Exception {
        // The usercode doubles as Bob's XMPP user name and the API session id as his XMPP
        // password, so the HTTP login must come first.
        bobCode = b.getString("usercode");
        String answer = new String(new URL(server.baseUrl() + "login.do?email=" + b.getString("email") + "&password=secret1")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        bobSid = JSON.parseObject(answer).getJSONObject("result").getString("sessionid");
        bob = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                .setHost("127.0.0.1").setPort(5222).setUsernameAndPassword(bobCode, bobSid).build());
        // Both listeners are added before connect and login, so a stanza that arrives during login
        // is not missed.
        bob.addAsyncStanzaListener(s -> inbox.add((Message) s), MessageTypeFilter.CHAT);
        bob.addAsyncStanzaListener(s -> askedBy.add(s.getFrom().asBareJid().toString()), PresenceTypeFilter.SUBSCRIBE);
        bob.connect().login();
    }

    /** Bob's view of Ann's profile: the API server's status code. */
    private int bobSeesProfile(String annCode) throws Exception {
        // The request carries Bob's session id, so the status shows Ann's block from his side:
        // ERROR_USERPROFILE_BLOCK while blocked, Success after unblocking.
        return JSON.parseObject(new String(new URL(server.baseUrl() + "getuserprofile.do?sessionid=" + bobSid + "&usercode=" + annCode)
                .openStream().readAllBytes(), StandardCharsets.UTF_8)).getIntValue("status");
    }

    /**
     * Builds what the app expects from a peer: a Msg with a fresh random id, Bob as sender, the
     * given type and body, and the current time. The stanza is returned so a test can send the
     * very same message again.
     */
    private Message bobSends(String to, int type, String body) throws Exception {
        Msg m = new Msg();
        m.setMessageId(UUID.randomUUID().toString());
        m.setSenderId(bobCode);
        m.setReceiverId(to);
        m.setType(type);
        m.setBody(body);
        m.setTime(System.currentTimeMillis());
        Message sent = bob.getStanzaFactory().buildMessageStanza().to(to + "@localhost").ofType(Message.Type.chat)
                .setBody(JSON.toJSONString(m)).build();
        bob.sendStanza(sent);
        return sent;
    }

    /** Starts the chat the app asked for (SChatActivity in the sdm variant), keeping its controller. */
    private ActivityController<? extends ChatActivity> openChat() throws Exception {
        Intent next;
        // Drops each started intent whose target class is not ChatActivity or a subclass. The loop
        // stops at the first chat intent, or when no intents are left.
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !ChatActivity.class.isAssignableFrom(Class.forName(next.getComponent().getClassName())));
        assertTrue("chat not started", next != null);
        // Building from the app's own intent hands the chat the extras the app set.
        ActivityController<? extends ChatActivity> c = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(ChatActivity.class), next).setup();
        chats.add(c);
        return c;
    }

    /** The first view with this id under root that shows text (a list row). */
    private static View row(View root, int id, String text) {
        // Searches depth-first, checking a parent before its children, so with several matches the
        // first in tree order is returned.
        if (root.getId() == id && screenText(root).contains(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), id, text);
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void textGoesBothWaysWithReceiptAndStaysAfterRestart() throws Exception {
        // Ann has isgold 1 here. In the second test, a user with 0 is stopped by an upgrade dialog
        // instead.
        JSONObject ann = user("chatann", 1), b = user("chatbob", 0);
        String annCode = ann.getString("usercode");
        MainActivity m = signIn(ann);
        bobOnline(b);

        m.openChat(m, bobCode, "chatbob", 2);
        ActivityController<? extends ChatActivity> c = openChat();
        ChatActivity chat = c.get();
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText("Hello Bob");
        chat.findViewById(R.id.chat_input_btn_send).performClick();
        // Bob's listener runs on another thread, so the test polls until the stanza arrives.
        waitFor(() -> !inbox.isEmpty());
        Msg got = JSON.parseObject(inbox.get(0).getBody(), Msg.class);
        assertEquals("Hello Bob", got.getBody());
        assertEquals(annCode, got.getSenderId());
        // the server's receipt (stream ack) ends the row's "sending" state
        waitFor(() -> {
            View r = row(chat.findViewById(R.id.list), R.id.rightPanel, "Hello Bob");
            return r != null && r.findViewById(R.id.sending).getVisibility() == View.GONE
                    && r.findViewById(R.id.sendError).getVisibility() == View.GONE;
        });
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_text)).getText().toString());
        // the first message adds Bob to Ann's contacts: prosody asks Bob to accept
        runServices(AddContactService.class);
        waitFor(() -> askedBy.contains(annCode + "@localhost"));

        // a photo: picked, uploaded (uploadmessageimage.do), then sent with its URL
        chat.findViewById(R.id.chat_input_btn_image).performClick();
        Intent toPicker = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The image button starts PickerActivity for a result, so the test builds that activity
        // from the same intent.
        Activity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // PickerActivity in turn asks the platform picker. Answering that request with the temp
        // JPEG's Uri lets PickerActivity finish with the photo as its result.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(picker::isFinishing);
        // The result goes back to the chat under its original request intent, and only then does
        // the upload and send run.
        shadowOf(chat).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The text message is entry 0 in inbox, so the photo message is the second entry.
        waitFor(() -> inbox.size() == 2);
        Msg image = JSON.parseObject(inbox.get(1).getBody(), Msg.class);
        assertEquals(2, image.getType());
        // The URL must lie under this server's files/ path, which shows the upload reached the
        // test server before the message went out.
        assertTrue(image.getImageUrl(), image.getImageUrl().startsWith(server.baseUrl() + "files/"));

        // a message Ann deletes (long press, Delete) stays gone when the next one comes
        bobSends(annCode, 1, "Oops");
        waitFor(() -> row(chat.findViewById(R.id.list), R.id.leftPanel, "Oops") != null);
        // performLongClick returns true only when a listener handled it, which here means opening
        // the row's menu.
        assertTrue(row(chat.findViewById(R.id.list), R.id.leftPanel, "Oops").performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's list creates its rows after layout, so the test waits for a child before
        // reading the first one.
        waitFor(() -> menu.getListView().getChildCount() > 0);
        assertEquals(chat.getString(R.string.chat_del) + "\n", screenText(menu.getListView().getChildAt(0)));
        shadowOf(menu).clickOnItem(0);
        waitFor(() -> !text(chat).contains("Oops"));
        // A new incoming message must not bring "Oops" back into the list.
        bobSends(annCode, 1, "Hi Ann");
        waitFor(() -> row(chat.findViewById(R.id.list), R.id.leftPanel, "Hi Ann") != null);
        assertTrue(text(chat), !text(chat).contains("Oops"));

        // Ann writes to Carl from his chat: Bob's chat, open beneath, shows neither it nor its receipt
        JSONObject carl = user("chatcarl", 0);
        m.openChat(m, carl.getString("usercode"), "chatcarl", 2);
        ChatActivity toCarl = openChat().get();
        ((EditText) toCarl.findViewById(R.id.chat_input_text)).setText("Hello Carl");
        toCarl.findViewById(R.id.chat_input_btn_send).performClick();
        waitFor(() -> {   // sent and acknowledged
            View r = row(toCarl.findViewById(R.id.list), R.id.rightPanel, "Hello Carl");
            return r != null && r.findViewById(R.id.sending).getVisibility() == View.GONE;
        });
        // Both chats are open at once, and Bob's chat must not pick up Carl's message.
        assertTrue(text(chat), !text(chat).contains("Hello Carl"));
        // With Bob's chat closed, his next message arrives while no chat with him is showing.
        c.pause().stop().destroy();

        // away from the chat, a new message is counted unread in the Messages list
        bobSends(annCode, 1, "Are you there?");
        // Switches Main to the Messages list that the row check below waits on.
        EventBus.getDefault().post(new MainShowViewEvent(2));
        waitFor(() -> row(m.getWindow().getDecorView(), R.id.item, "Are you there?") != null);

        // Messages again in a new Main, then the chat again: both from the local database
        EventBus.getDefault().unregister(m);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new MainShowViewEvent(2));
        waitFor(() -> row(main.getWindow().getDecorView(), R.id.item, "chatbob") != null);
        View conversation = row(main.getWindow().getDecorView(), R.id.item, "Are you there?");
        TextView unread = conversation.findViewById(R.id.unread_num);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // The count is 1 because every earlier message from Bob arrived while his chat was open;
        // only "Are you there?" came after it closed.
        assertEquals("1", unread.getText().toString());
        conversation.performClick();
        ChatActivity again = openChat().get();
        waitFor(() -> text(again).contains("Are you there?"));
        String shown = text(again);
        // If "Hi Ann" were missing, its index would be -1 and the comparison would fail; the
        // second check requires "Hello Bob" to be present.
        assertTrue(shown, shown.indexOf("Hello Bob") < shown.indexOf("Hi Ann") && shown.indexOf("Hello Bob") >= 0);
    }

    @Test
    public void systemMessagesRenderAndAFreeUserIsAskedToUpgrade() throws Exception {
        JSONObject ann = user("sysann", 0), b = user("sysbob", 0);
        String annCode = ann.getString("usercode");
        MainActivity m = signIn(ann);
        bobOnline(b);
        m.openChat(m, bobCode, "sysbob", 2);
        ChatActivity chat = openChat().get();

        // Bob sends the two system message types like ordinary ones. The second body is not shown
        // as is; the chat renders text containing "sent you a gift", plus the from_hookups label.
        bobSends(annCode, 8, "You like each other! Say hello.");
        bobSends(annCode, 11, "2");
        waitFor(() -> text(chat).contains("You like each other! Say hello.") && text(chat).contains("sent you a gift"));
        assertTrue(text(chat).contains(chat.getString(R.string.from_hookups)));

        // neither premium nor verified: sending asks to upgrade and nothing goes out
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText("Hi");
        chat.findViewById(R.id.chat_input_btn_send).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UpgradeDialog && d.isShowing());
        // The typed text stays in the box because the send was refused.
        assertEquals("Hi", ((EditText) chat.findViewById(R.id.chat_input_text)).getText().toString());
        // Nothing should arrive, so there is no condition to wait for; a fixed 300 ms gives a
        // stray stanza time to land.
        Thread.sleep(300);
        assertTrue(inbox.isEmpty());
        d.dismiss();

        // block, then unblock, from the chat's toolbar
        TextView block = chat.findViewById(R.id.tvBlock);
        // Each tap toggles the block. The label flips between label_unblock and label_block once
        // the server has answered.
        tap(block);
        waitFor(() -> block.getText().toString().equals(chat.getString(R.string.label_unblock)));
        assertEquals(ErrorCodeConfig.ERROR_USERPROFILE_BLOCK, bobSeesProfile(annCode));
        tap(block);
        waitFor(() -> block.getText().toString().equals(chat.getString(R.string.label_block)));
        assertEquals(ErrorCodeConfig.Success, bobSeesProfile(annCode));
    }

    @Test
    public void aMessageInTheBackgroundIsNotifiedOnce() throws Exception {
        JSONObject ann = user("bgann", 1), b = user("bgbob", 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The saved PNG's reference becomes Bob's headimage, which the conversation later loads
        // for him.
        b.put("headimage", server.saveFile(png.toByteArray(), ".png"));
        String annCode = ann.getString("usercode");
        MainActivity m = signIn(ann);
        // Main's controller, taken from followed right after sign-in and kept so Main can be
        // destroyed at the end.
        ActivityController<?> mainScreen = followed;
        bobOnline(b);
        // they have talked before: the conversation knows Bob's name and head image
        m.openChat(m, bobCode, "bgbob", 2);
        // Opening and closing the chat once creates the conversation. The wait then lets Bob's
        // head image load before any notification is built.
        openChat().pause().stop().destroy();
        waitFor(() -> ConversationFactory.getUser(bobCode).getHeadImage() != null);

        // Marks the app as being in the background, so an incoming message raises a notification.
        App.isForeground = false;
        Message hi = bobSends(annCode, 1, "Hi Ann");
        ShadowNotificationManager notes = shadowOf((NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notes.size() == 1);
        Notification n = notes.getAllNotifications().get(0);
        // The title is Bob's nickname, and the text is a fixed line rather than the body "Hi Ann".
        assertEquals("bgbob", shadowOf(n).getContentTitle().toString());
        assertEquals("I sent you a message!", shadowOf(n).getContentText().toString());

        // the same message delivered again is stored already: no second notification
        bob.sendStanza(hi);
        bobSends(annCode, 1, "Still there?");
        waitFor(() -> notes.size() >= 2);
        // After the second notification appears, 300 ms more gives a late duplicate time to show
        // before the count must be exactly 2.
        Thread.sleep(300);
        assertEquals(2, notes.size());

        // Main closed: its message list no longer listens for messages
        int listening = NewMessageObservable.getInstance().countObservers();
        mainScreen.pause().stop().destroy();
        // Destroying Main must remove exactly one observer from NewMessageObservable.
        assertEquals(listening - 1, NewMessageObservable.getInstance().countObservers());
    }
}
