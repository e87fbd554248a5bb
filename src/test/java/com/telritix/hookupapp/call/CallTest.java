package com.telritix.hookupapp.call;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telritix.hookupapp.AppTestBase;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.activity.OnlineChatActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.google.fcm.FcmFirebaseMessagingService;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.service.OnlineCallService;
import com.google.firebase.messaging.RemoteMessage;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video calls between the app's user and a second user, who is a plain Smack client here
 * that hears the server's call signalling (XMPP) and answers through the API as that user's app does.
 */
public class CallTest extends AppTestBase {
    private XMPPTCPConnection peer;
    private String peerCode, peerSid;
    private final List<JSONObject> signals = new CopyOnWriteArrayList<>();
    private final List<String> peerSees = new CopyOnWriteArrayList<>();
    private TRTCCloud peerRoom;
    private Activity main;

    @After
    public void offline() {
        if (peerRoom != null) peerRoom.exitRoom();
        if (peer != null) peer.disconnect();
        IMManager.getInstance().closeConnection();
    }

    private static JSONObject user(String nick, int gold) {
        JSONObject u = ApiServer.store().addUser(nick + "@call.test", "secret1", nick, 2, 30);
        completeProfile(u);
        u.put("isgold", gold);
        u.put("headimage", "http://127.0.0.1:1/" + nick + ".jpg");
        return u;
    }

    /** Splash → Login → Main, and the IM login Main starts; camera and microphone allowed. */
    private MainActivity signIn(JSONObject me) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity m = signInOnline(me.getString("email"), "secret1");
        main = m;
        return m;
    }

    /** The other user signs in and goes online on prosody, keeping the call signals sent to it. */
    private void peerOnline(JSONObject p) throws Exception {
        peerCode = p.getString("usercode");
        peerSid = api("login.do?email=" + p.getString("email") + "&password=secret1").getJSONObject("result").getString("sessionid");
        peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                .setHost("127.0.0.1").setPort(5222).setUsernameAndPassword(peerCode, peerSid).build());
        peer.addAsyncStanzaListener(s -> {
            JSONObject msg = JSON.parseObject(((Message) s).getBody());
            if (msg != null && msg.getIntValue("type") == 998) signals.add(JSON.parseObject(msg.getString("signaling")));
        }, MessageTypeFilter.NORMAL);
        peer.connect().login();
    }

    private static JSONObject api(String query) throws Exception {
        return JSON.parseObject(new String(new URL(server.baseUrl() + query).openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A call signal of the peer's app, through calluserevent.do as HttpHelper sends it: the status. */
    private int peerEvent(int room, int type) throws Exception {
        return api("calluserevent.do?sessionid=" + peerSid + "&ri=" + room + "&t=" + type).getIntValue("status");
    }

    /** The peer's app enters the call room and turns its microphone on, as OnlineChatActivity does. */
    private void peerEnters(int appId, int room, String sign) {
        peerRoom = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
        peerRoom.setListener(new TRTCCloudListener() {
            @Override
            public void onUserAudioAvailable(String userId, boolean available) { peerSees.add(userId + (available ? " audio" : " no audio")); }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) { peerSees.add(userId + (available ? " video" : " no video")); }
        });
        TRTCCloudDef.TRTCParams p = new TRTCCloudDef.TRTCParams();
        p.sdkAppId = appId;
        p.userId = peerCode;
        p.roomId = room;
        p.userSig = sign;
        p.role = TRTCCloudDef.TRTCRoleAnchor;
        peerRoom.enterRoom(p, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        peerRoom.startLocalAudio(2);
    }

    private static boolean shown(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

    /** Lets the app's timers (the screen closes a few seconds after a call ends) run. */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private View window() {
        View w = App.getInstance().getWindowView();
        waitFor(w::isAttachedToWindow);
        return w;
    }

    /** A finger on the window's left padding, at this height (px; the window is 72 px high). */
    private static void touch(View w, int action, float y) {
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 4, y, 0));
    }

    @Test
    public void callRingsThePeerWhoAnswersThenTheCallerHangsUp() throws Exception {
        JSONObject ann = user("callann", 0), bob = user("callbob", 0);
        String annCode = ann.getString("usercode");
        MainActivity m = signIn(ann);
        peerOnline(bob);

        OnlineChatActivity.openOnlineChatOut(m, peerCode, "callbob", bob.getString("headimage"));
        OnlineChatActivity call = follow(OnlineChatActivity.class);
        assertTrue(text(call), text(call).contains("callbob\n" + call.getString(R.string.call_calling_out)));
        assertTrue(shown(call, R.id.clCallOut) && !shown(call, R.id.clCalling));

        // calluser.do rings Bob over XMPP with the caller, the room and his own sign
        waitFor(() -> !signals.isEmpty());
        JSONObject ring = signals.get(0);
        assertEquals(200, ring.getIntValue("signalingType"));
        assertEquals(annCode, ring.getString("userCode"));
        assertEquals("callann", ring.getString("userName"));
        assertEquals(ann.getString("headimage"), ring.getString("headImageUrl"));
        int room = ring.getIntValue("callRoomId");
        assertTrue(room != 0 && ring.getIntValue("appId") != 0 && ring.getString("userSign") != null);

        // Bob accepts and enters the room: Ann's screen turns to the call, both hear each other
        assertEquals(ErrorCodeConfig.Success, peerEvent(room, 205));
        peerEnters(ring.getIntValue("appId"), room, ring.getString("userSign"));
        waitFor(() -> shown(call, R.id.clCalling) && shown(call, R.id.tvTime));
        assertTrue(!shown(call, R.id.clCallOut) && !shown(call, R.id.tvCallTitle));
        waitFor(() -> peerSees.contains(annCode + " audio"));

        // video is for premium members: a free one is sent to Payment, and Bob is not asked
        tap(call.findViewById(R.id.ivChangeCallType));
        Intent pay = shadowOf(call).getNextStartedActivity();
        assertEquals(OpenPageManager.getInstance().getPageByName("Payment").getName(), pay.getComponent().getClassName());

        // Ann hangs up: Bob hears STOP and loses her in the room; her screen closes; the call is over
        tap(call.findViewById(R.id.ivStopCall));
        waitFor(() -> signals.size() == 2 && peerSees.contains(annCode + " no audio"));
        assertEquals(210, signals.get(1).getIntValue("signalingType"));
        later(2);
        assertTrue(call.isFinishing());
        assertEquals(ErrorCodeConfig.ERROR_CALL_HANG_UP, peerEvent(room, 205));
    }

    @Test
    public void incomingCallIsAnsweredFromTheWindowAndEndsWhenTheCallerHangsUp() throws Exception {
        JSONObject bob = user("ringbob", 1), ann = user("ringann", 0);
        String bobCode = bob.getString("usercode");
        signIn(bob);
        peerOnline(ann);
        ShadowSettings.setCanDrawOverlays(true);

        JSONObject room = api("calluser.do?sessionid=" + peerSid + "&uc=" + bobCode).getJSONObject("result");
        int ri = room.getIntValue("roomid");
        View w = window();
        assertTrue(screenText(w).contains("ringann"));
        // a short slide on the window and then a plain tap leave it ringing (a 50 dp slide closes it)
        touch(w, MotionEvent.ACTION_DOWN, 60);
        touch(w, MotionEvent.ACTION_MOVE, 50);
        touch(w, MotionEvent.ACTION_UP, 50);
        touch(w, MotionEvent.ACTION_DOWN, 10);
        touch(w, MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the tap closed the window", w.isAttachedToWindow());
        tap(w.findViewById(R.id.ivAccept));
        OnlineChatActivity call = follow(OnlineChatActivity.class);
        waitFor(() -> !w.isAttachedToWindow());
        assertTrue(text(call).contains("ringann\n" + call.getString(R.string.call_calling_in)));

        // answering tells Ann (ACCEPT); once she is in the room, Bob's screen shows the call
        waitFor(() -> !signals.isEmpty());
        assertEquals(205, signals.get(0).getIntValue("signalingType"));
        assertEquals(ri, signals.get(0).getIntValue("callRoomId"));
        peerEnters(room.getIntValue("appid"), ri, room.getString("usersign"));
        waitFor(() -> shown(call, R.id.clCalling) && shown(call, R.id.tvTime));
        assertTrue(!shown(call, R.id.clCallIn));

        // a premium member asks for video; Ann agrees: Bob's camera opens
        tap(call.findViewById(R.id.ivChangeCallType));
        waitFor(() -> signals.size() == 2);
        assertEquals(202, signals.get(1).getIntValue("signalingType"));
        assertEquals(ErrorCodeConfig.Success, peerEvent(ri, 203));
        waitFor(() -> call.getString(R.string.call_btn_close_video).equals(((TextView) call.findViewById(R.id.tvChangeCallType)).getText().toString()));
        assertTrue(shown(call, R.id.ivChangeCamera));
        waitFor(() -> peerSees.contains(bobCode + " video"));

        // Ann hangs up as her app does (STOP, then leaves the room): Bob is told, his screen closes
        assertEquals(ErrorCodeConfig.Success, peerEvent(ri, 210));
        peerRoom.exitRoom();
        waitFor(() -> text(call).contains(call.getString(R.string.call_cancel)));
        later(5);
        assertTrue(call.isFinishing());
    }

    @Test
    public void declinedAndCancelledCalls() throws Exception {
        JSONObject bob = user("nobob", 0), ann = user("noann", 0);
        String bobCode = bob.getString("usercode");
        signIn(bob);
        peerOnline(ann);
        ShadowSettings.setCanDrawOverlays(true);

        // Bob declines in the window: Ann's app hears CANCEL
        int first = api("calluser.do?sessionid=" + peerSid + "&uc=" + bobCode).getJSONObject("result").getIntValue("roomid");
        View w = window();
        tap(w.findViewById(R.id.ivCancel));
        waitFor(() -> !w.isAttachedToWindow() && !signals.isEmpty());
        assertEquals(201, signals.get(0).getIntValue("signalingType"));
        assertEquals(first, signals.get(0).getIntValue("callRoomId"));

        // Ann gives up before Bob answers: answering then finds the call over, and the screen closes
        int second = api("calluser.do?sessionid=" + peerSid + "&uc=" + bobCode).getJSONObject("result").getIntValue("roomid");
        window();
        assertEquals(ErrorCodeConfig.Success, api("callcanceluser.do?sessionid=" + peerSid + "&ri=" + second).getIntValue("status"));
        tap(App.getInstance().getWindowView().findViewById(R.id.ivAccept));
        OnlineChatActivity call = follow(OnlineChatActivity.class);
        waitFor(() -> text(call).contains(ErrorCodeConfig.getErrorString(ErrorCodeConfig.ERROR_CALL_HANG_UP)));
        later(5);
        assertTrue(call.isFinishing());
    }

    @Test
    public void deniedCameraClosesTheCallScreen() throws Exception {
        JSONObject ann = user("camann", 0), bob = user("cambob", 0);
        MainActivity m = signIn(ann);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        OnlineChatActivity.openOnlineChatOut(m, bob.getString("usercode"), "cambob", bob.getString("headimage"));
        OnlineChatActivity call = follow(OnlineChatActivity.class);
        // the screen asks for the camera; the user says no: the screen closes
        ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
        assertTrue(asked != null && Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertTrue("the call screen stays open", call.isFinishing());
    }

    /** A call push while the app is in the background: OnlineCallService rings with a notification and the window. */
    @Test
    public void ringInTheBackground() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        App.isForeground = false;
        Robolectric.buildService(FcmFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("type", "18").addData("usercode", "7").addData("username", "bgann").addData("imageurl", "http://127.0.0.1:1/a.jpg")
                .addData("call_roomid", "12").addData("call_appid", "1").addData("call_usernsign", "sig").build());
        ServiceController<OnlineCallService> sc = Robolectric.buildService(OnlineCallService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        Notification n = shadowOf(sc.get()).getLastForegroundNotification();
        assertEquals("bgann", shadowOf(n).getContentTitle().toString());
        View w = window();
        assertTrue(screenText(w).contains("bgann"));
        // the notification opens Splash with the call, which Main hands to the call screen
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("18", open.getStringExtra("type"));
        assertEquals(12, open.getIntExtra("call_roomid", 0));
        assertEquals("sig", open.getStringExtra("call_usernsign"));
        sc.destroy();
        waitFor(() -> !w.isAttachedToWindow());
    }
}
