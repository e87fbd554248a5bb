/*
 * Runs one side of a one-to-one call between the signed-in user and one peer, either placing it
 * (outgoing) or answering it (incoming), with audio from the start and local video switched on by
 * request. Launch extras are checked in handleIntent and permissions are checked next. initView
 * then lays out the outgoing or incoming panel, and initRoom sets up the TRTC SDK: an outgoing
 * call first asks the server for app id, room id and signature through callUser, while an incoming
 * call already carries them and accepts at once. Peer signals arrive as OnlineSignalingEvent on
 * the main thread and drive entering the room, video toggling, gifts, warnings and hang-up. The
 * click handler, event handler, SDK callbacks and a once-a-second counting thread share flags such
 * as isCalling, isStop and isRequestVideoIng, and each ending path goes through exitRoom, which
 * tears down the SDK and finishes the activity a second later.
 */
package com.telritix.hookupapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.OnlineCallBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.GiftConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.GiftDialog;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.event.OnlineSignalingEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.im.signaling.OnlineSignaling;
import com.telritix.hookupapp.online.VideoChatView;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.service.OnlineCallService;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_online_chat)
public class OnlineChatActivity extends BaseActivity {

    /**
     * Call direction codes carried in the SELECT_TYPE extra: 1 << 12 is 4096 and 1 << 13 is 8192.
     * mCallType stays -1 when the extra is absent, and onCreate rejects that.
     */
    public static final int CALL_TYPE_IN = 1 << 12;
    public static final int CALL_TYPE_OUT = 1 << 13;

    @ViewInject(R.id.ivChangeCamera)
    private ImageView ivChangeCamera;
    @ViewInject(R.id.tcvvUserVideo)
    private TXCloudVideoView tcvvUserVideo;
    @ViewInject(R.id.sdvHeadimg)
    private SimpleDraweeView sdvHeadimg;
    @ViewInject(R.id.tvUserName)
    private TextView tvUserName;
    @ViewInject(R.id.tvCallTitle)
    private TextView tvCallTitle;
    @ViewInject(R.id.clCallOut)
    private ConstraintLayout clCallOut;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    @ViewInject(R.id.clCallIn)
    private ConstraintLayout clCallIn;
    @ViewInject(R.id.tvAccept)
    private TextView tvAccept;
    @ViewInject(R.id.tvHandUp)
    private TextView tvHandUp;
    @ViewInject(R.id.clCalling)
    private ConstraintLayout clCalling;
    @ViewInject(R.id.clWarning)
    private ConstraintLayout clWarning;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.clLackCoins)
    private ConstraintLayout clLackCoins;
    @ViewInject(R.id.tvGift)
    private TextView tvGift;
    @ViewInject(R.id.ivGift)
    private ImageView ivGift;
    @ViewInject(R.id.ivChangeCallType)
    private ImageView ivChangeCallType;
    @ViewInject(R.id.tvChangeCallType)
    private TextView tvChangeCallType;
    @ViewInject(R.id.tvStopCall)
    private TextView tvStopCall;
    @ViewInject(R.id.ivStopCall)
    private ImageView ivStopCall;
    @ViewInject(R.id.ivVideoGold)
    private ImageView ivVideoGold;
    /**
     * Counts granted entries in one permission result; onRequestPermissionsResult compares it with
     * the number requested and resets it to 0 afterwards.
     */
    private int mGrantedCount = 0;

    /**
     * Shared SDK instance. It is null before initRoom and again after exitRoom, which is why
     * openVideo, closeVideo and onUserVideoAvailable check it first.
     */
    private TRTCCloud mTRTCCloud;
    /**
     * Remembers the chosen camera so openVideo restarts the preview on the camera last picked with
     * the switch button.
     */
    private boolean mIsFrontCamera = true;
    private final static int REQ_PERMISSION_CODE = 0x1000;
    /**
     * Peer code, name and avatar come from the launch extras. The empty defaults let handleIntent
     * reject a launch that lacks any of them.
     */
    private String mUserCode = "";
    private String mUserName = "";
    private String mHeadImage = "";
    /**
     * Room signature. An incoming call gets it from the extras; an outgoing call gets it from the
     * callUser response, together with mAppId and mRoomId.
     */
    private String mUserSign = "";
    private int mCallType = -1;
    /**
     * Zero means not yet known. An incoming launch must carry non-zero values, while an outgoing
     * call fills them from the server reply.
     */
    private int mRoomId = 0;
    private int mAppId = 0;

    /**
     * Holds the local camera preview. It is created in initView, shown only by openVideo and
     * released in onDestroy.
     */
    private VideoChatView mLocalVideoView = null;
    /**
     * Time the call connected, in milliseconds. The counting thread subtracts it from the current
     * time to get the talk time shown in tvTime.
     */
    private long programStart = 0 ;
    /**
     * Time the outgoing request succeeded, set in callUser; the counting thread measures the
     * ringing time from it.
     */
    private long waitTime = 0;
    //呼叫最大等待时间 600s
    private long waitTimeMax = 600;
    //等待时间提示语
    private long waitTimeTips = 300;
    /**
     * Only the callUser request is kept here, so onDestroy can cancel it if the screen closes
     * while the request is still running.
     */
    public Callback.Cancelable cancelable;
    private boolean isRequestVideoIng = false;
    private boolean isCalling = false;
    private boolean isStop = false;
    private Vibrator vibrator ;
    /**
     * One thread instance per screen. exitRoom sets it to null, so every start call is guarded by
     * a null check.
     */
    private CountingThread mCountingThread = new CountingThread();
    /**
     * Ticks once a second in the background and hands each tick's view work to the UI thread. It
     * is a daemon thread, so it does not keep the process alive by itself.
     */
    private class CountingThread extends Thread {

        private CountingThread() {
            setDaemon(true);
        }

        /**
         * Turns milliseconds into mm:ss, e.g. 125000 ms gives sec 5 and min 2, so "02:05". Minutes
         * wrap at 60, so 3725000 ms also shows "02:05".
         */
        private String format(long time) {
            int sec = (int) ((time / 1000) % 60);
            int min = (int) ((time / 1000 / 60) % 60);
            return String.format("%02d:%02d", min, sec);
        }

        @Override
        public void run() {
            // exitRoom sets isStop and interrupts the thread. The interrupt cuts the sleep short,
            // the catch only logs it, and the loop then re-checks isStop and ends.
            while (!isStop) {
                long currentTime = System.currentTimeMillis();
                long elapsed = currentTime - programStart;

                // Whole seconds since the request succeeded, e.g. 300400 ms elapsed gives 300,
                // which matches waitTimeTips.
                long currentWaitTime = System.currentTimeMillis() ;
                long waitTimeElapsed = currentWaitTime - waitTime;
                int waitTimeSecond = (int)(waitTimeElapsed/1000);
                // The values are computed on this thread and captured as effectively final locals,
                // while all view changes run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isCalling){
                            tvTime.setText(format(elapsed));
                        }

                        // Applies to outgoing calls that are still ringing only: the tip toast
                        // shows at the 300-second mark and the call is cancelled at the 600-second
                        // mark. Both checks test whole seconds for equality.
                        if(mCallType==CALL_TYPE_OUT){
                            if(waitTimeSecond==waitTimeTips&& !isCalling){
                                Toast.makeText(OnlineChatActivity.this,getString(R.string.call_request_wait_tips),Toast.LENGTH_LONG).show();
                            }else if(waitTimeSecond==waitTimeMax&& !isCalling){
                                callCancelUser();
                            }
                        }
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The annotation lists the views wired to this handler by resource id, and the switch picks
     * the action from the tapped view's id.
     */
    @Event(value = {2131296754
            , 2131296767
            , 2131296777
            , 2131296752
            , 2131296756
            , 2131297367
            , 2131296822
            , 2131296757
            , 2131297370
            , 2131297361 })
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivCancel: {
                // Short vibration as tap feedback. callCancelUser then tells the server and ends
                // the screen once the request finishes.
                vibrator.vibrate(50);
                callCancelUser();
            }
                break;
            case R.id.tvCloseTip:
                clLackCoins.setVisibility(View.GONE);
                break;
            case R.id.ivAccept:
                // The loading text marks an accept already in progress, so a second tap does
                // nothing.
                if(getString(R.string.loading).equals(tvAccept.getText().toString())){
                    return;
                }
                vibrator.vibrate(50);
                tvAccept.setText(getString(R.string.loading));
                // Enters the room without waiting for the server's answer to ACCEPT; if that
                // answer is not a success, callUserEvent ends the call three seconds later.
                callUserEvent(OnlineSignaling.ACCEPT.value());
                enterRoom(mAppId, mRoomId, mUserSign);
                break;
            case R.id.ivHangUp:
                // Same double-tap guard as accept. Both the hang-up and cancel labels switch to
                // loading while the cancel request runs.
                if(getString(R.string.loading).equals(tvHandUp.getText().toString())){
                    return;
                }
                vibrator.vibrate(50);
                tvHandUp.setText(getString(R.string.loading));
                tvCancel.setText(getString(R.string.loading));
                callCancelUser();
                break;
            case R.id.ivChangeCamera:
                // The flag flips before the SDK call so the state stays in step with the active
                // camera for later previews.
                mIsFrontCamera = !mIsFrontCamera;
                mTRTCCloud.getDeviceManager().switchCamera(mIsFrontCamera);
                break;
            case R.id.tvBuyCoins:
                OpenPageManager.getInstance().openPayment(mContext);
                break;
            case R.id.ivGift: {
                Bundle bundle = new Bundle();
                // Opens the send-gift dialog for this peer with the Gift4 type and the online flag
                // set.
                bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, mUserCode);
                bundle.putInt(IntentExtraDataKeyConfig.INPUT_TYPE, GiftConfig.Type.Gift4.getType());
                bundle.putBoolean(IntentExtraDataKeyConfig.INPUT_ONLINE, true);
                openDialog("SendGift", bundle);
            }
            break;
            case R.id.ivChangeCallType:{
                // The button's current label decides the action: request video from the peer, open
                // local video, or close it.
                if(getString(R.string.call_btn_request).equals(tvChangeCallType.getText().toString())){
                    // A user whose getIsgold() is 0 is sent to the payment page instead of sending
                    // a video request.
                    if(App.getUser_2().getIsgold()==0){
                        OpenPageManager.getInstance().openPayment(mContext);
                        return;
                    }else{
                        if(isRequestVideoIng){
                            ShowTopMsg(R.string.call_request_video_wait);
                            return;
                        }else{
                            // Only one video request may be pending. The flag is cleared when the
                            // peer opens or rejects video, or when any event request fails or
                            // returns a non-success status.
                            isRequestVideoIng = true;
                        }
                    }
                    vibrator.vibrate(50);
                    // The peer answers with OPEN_VIDEO or REJECTED_VIDEO, and OnCallTypeEvent
                    // handles both.
                    callUserEvent(OnlineSignaling.REQUEST_VIDEO.value());
                }else if(getString(R.string.call_btn_open_video).equals(tvChangeCallType.getText().toString())){
                    openVideo();
                }else if(getString(R.string.call_btn_close_video).equals(tvChangeCallType.getText().toString())){
                    closeVideo();
                }
            }break;
            case R.id.ivStopCall:{
                if(getString(R.string.loading).equals(tvStopCall.getText().toString())){
                    return;
                }
                vibrator.vibrate(50);
                // Stopping sends STOP first, then stops the peer's view and leaves the room.
                // callUserEvent shows the ended toast for STOP and suppresses its network error.
                tvStopCall.setText(getString(R.string.loading));
                callUserEvent(OnlineSignaling.STOP.value());
                mTRTCCloud.stopRemoteView(mUserCode);
                exitRoom();
            }break;
        }

    }
    /**
     * 初始化视图
     */
    private void initView() {
        // The vibrator is fetched once, because initView can run from onCreate or later from the
        // permission result.
        if(vibrator==null){
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Resets to the pre-connection look: the calling panel, timer and camera switch stay
        // hidden until the call connects.
        clWarning.setVisibility(View.GONE);
        ivChangeCamera.setVisibility(View.GONE);
        sdvHeadimg.setVisibility(View.VISIBLE);
        tvUserName.setVisibility(View.VISIBLE);
        tvCallTitle.setVisibility(View.VISIBLE);
        ivVideoGold.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.GONE);
        clCalling.setVisibility(View.GONE);
        if(mCallType==CALL_TYPE_IN){
            clCallOut.setVisibility(View.GONE);
            clCallIn.setVisibility(View.VISIBLE);
            tvCallTitle.setText(R.string.call_calling_in);

        }else{
            clCallOut.setVisibility(View.VISIBLE);
            clCallIn.setVisibility(View.GONE);
            tvCallTitle.setText(R.string.call_calling_out);
        }
        // Created here but only shown by openVideo, so a call starts audio-only.
        mLocalVideoView=new VideoChatView(this);
        FrescoUtils.showThumb(sdvHeadimg,mHeadImage,-1);
        tvUserName.setText(mUserName);
        // Runs last because an incoming call enters the room inside initRoom, and by then the
        // views must already be set.
        initRoom();
    }

    /**
     * 初始化 TRTC
     */
    private void initRoom() {
        // 创建trtcCloud实例
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        // 设置trtc事件回调
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));

        // Beauty filter settings applied to the local camera stream.
        TXBeautyManager txBeautyManager = mTRTCCloud.getBeautyManager();
        txBeautyManager.setBeautyStyle(TXBeautyManager.BEAUTY_STYLE_NATURE);
        txBeautyManager.setBeautyLevel(5);
        txBeautyManager.setWhitenessLevel(1);

        //设置分辨率
        TRTCCloudDef.TRTCVideoEncParam encParams = new TRTCCloudDef.TRTCVideoEncParam();
        encParams.videoResolution = 108;
        encParams.videoFps = 15;
        encParams.videoBitrate = 550;
        encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        mTRTCCloud.setVideoEncoderParam(encParams);

        // An outgoing call first fetches room credentials from the server. An incoming call stops
        // OnlineCallService, marks accept as loading, sends ACCEPT and enters the room with the
        // credentials from its extras.
        if(mCallType==CALL_TYPE_OUT){
            //请求视频
            callUser();
        }else if(mCallType==CALL_TYPE_IN){
            //接受视频
            //关闭服务
            stopService(new Intent(App.getInstance(), OnlineCallService.class));
            tvAccept.setText(getString(R.string.loading));
            callUserEvent(OnlineSignaling.ACCEPT.value());
            enterRoom(mAppId, mRoomId, mUserSign);
        }
    }

    /**
     * 进入 TRTC 房间
     *
     * @param appId   应用ID
     * @param roomId  房间ID
     * @param userSig 鉴权签名
     */
    private void enterRoom(int appId, int roomId, String userSig) {
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = appId;
        // Joins as the signed-in user's code. The peer's streams are matched later against
        // mUserCode.
        trtcParams.userId = App.getUser_2().getUsercode();
        trtcParams.roomId = roomId;
        trtcParams.userSig = userSig;
        // The anchor role lets this side publish audio and video, not only receive.
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;

        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);

        //开启麦克风
        mTRTCCloud.startLocalAudio(2);
    }

    /**
     * 退出 TRTC 房间
     */
    private void exitRoom() {
        // Set first so the counting thread's loop stops on its next check.
        isStop = true;

        if (mTRTCCloud != null) {
            // The listener is cleared before leaving so that no SDK callback reaches this activity
            // during teardown.
            mTRTCCloud.setListener(null);
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
        }
        if(mCountingThread!=null){
            try{
                mCountingThread.interrupt();
            }catch (Exception e){
            }
            mCountingThread = null;
        }
        mTRTCCloud = null;
        // Releases the shared instance; a later sharedInstance call creates a fresh one.
        TRTCCloud.destroySharedInstance();
        // The finish runs one second later. Each call to exitRoom schedules its own finish, and
        // onDestroy skips exitRoom once mTRTCCloud is already null.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * 检查权限
     */
    private boolean checkPermission() {
        // Below API 23, permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> reqPermissions = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Returns true only when camera, microphone and storage are all granted. Otherwise it
            // starts the system prompt and returns false, and the answer arrives in
            // onRequestPermissionsResult.
            if (reqPermissions.size() == 0) {
                return true;
            } else {
                String[] temp = new String[reqPermissions.size()];
                ActivityCompat.requestPermissions(this, reqPermissions.toArray(temp), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * 处理信令事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCallTypeEvent(OnlineSignalingEvent event) {
        // Events that arrive after the screen starts finishing are ignored, so a late signal does
        // not start a second teardown or a dialog.
        if (event == null || isFinishing()) {
            return;
        }
        // Peer hung up or cancelled: the message shows first and the room is left three seconds
        // later.
        if (event.getSignalingBean().getSignalingType() == OnlineSignaling.STOP.value() || event.getSignalingBean().getSignalingType() == OnlineSignaling.CANCEL.value()) {
            ShowTopErrMsg(R.string.call_cancel);
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitRoom();
                }
            }, 3000);

        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.OPEN_VIDEO.value()){
            //开启视频
            isRequestVideoIng = false;
            // The peer accepted this side's video request, so the pending flag is cleared and
            // local video opens.
            openVideo();
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.REJECTED_VIDEO.value()){
            //拒绝视频
            ShowTopErrMsg(R.string.call_request_video_de);
            isRequestVideoIng = false;
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.REQUEST_VIDEO.value()){
            //请求视频

            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setContentText(R.string.call_request_video_de);
            sweetAlertDialog.setConfirmText(R.string.call_accept_video);
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    callUserEvent(OnlineSignaling.OPEN_VIDEO.value());
                    openVideo();
                }
            });
            sweetAlertDialog.setCancelText(R.string.call_rejected_video);
            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    callUserEvent(OnlineSignaling.REJECTED_VIDEO.value());
                }
            });
            sweetAlertDialog.setTitleText(R.string.call_request_video_title).show();
        }else if (event.getSignalingBean().getSignalingType() == OnlineSignaling.ACCEPT.value()) {
            // Caller side: the peer accepted, so this side enters the room with the credentials
            // from callUser and switches to the calling layout. onUserAudioAvailable repeats the
            // same layout change.
            enterRoom(mAppId, mRoomId, mUserSign);
            clCalling.setVisibility(View.VISIBLE);
            clCallIn.setVisibility(View.GONE);
            clCallOut.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            tvCallTitle.setVisibility(View.GONE);
            programStart = System.currentTimeMillis();
            isCalling = true;
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.GIFT_1.value()){
            // Each GIFT signal shows the received-gift dialog for the matching gift type from this
            // peer.
            GiftDialog giftDialog = new GiftDialog(mContext, GiftConfig.Type.Gift1.getType(),mUserCode,mUserName,mHeadImage,false);
            giftDialog.show();
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.GIFT_2.value()){
            GiftDialog giftDialog = new GiftDialog(mContext, GiftConfig.Type.Gift2.getType(),mUserCode,mUserName,mHeadImage,false);
            giftDialog.show();
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.GIFT_3.value()){
            GiftDialog giftDialog = new GiftDialog(mContext, GiftConfig.Type.Gift3.getType(),mUserCode,mUserName,mHeadImage,false);
            giftDialog.show();
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.GIFT_4.value()){
            GiftDialog giftDialog = new GiftDialog(mContext, GiftConfig.Type.Gift4.getType(),mUserCode,mUserName,mHeadImage,false);
            giftDialog.show();
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.GIFT_5.value()){
            GiftDialog giftDialog = new GiftDialog(mContext, GiftConfig.Type.Gift5.getType(),mUserCode,mUserName,mHeadImage,false);
            giftDialog.show();
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.VIOLATION.value()){
            //弹出违规提示
            if(clWarning!=null&&!isFinishing()){
                clWarning.setVisibility(View.VISIBLE);
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clWarning.setVisibility(View.GONE);
                    }
                }, 10000);
            }
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.INTERRUPT.value()){
            // Interrupted calls show a message and leave the room after 1.5 seconds.
            if(!isFinishing()){
                ShowTopErrMsg(R.string.call_interrupted);
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitRoom();
                    }
                }, 1500);
            }
        }else if(event.getSignalingBean().getSignalingType() == OnlineSignaling.LACK_COINS.value()){
            // The low-coins panel stays visible until the close-tip button hides it.
            if(clLackCoins!=null){
                clLackCoins.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 腾讯云实时通信 SDK 回调
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {

        /**
         * Held weakly, so onError touches the activity only while it still exists.
         */
        private WeakReference<OnlineChatActivity> mContext;

        public TRTCCloudImplListener(OnlineChatActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            OnlineChatActivity activity = mContext.get();
            if (activity != null) {
                Toast.makeText(activity, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
                // Error code -3301 ends the call; other errors only show a toast.
                if (errCode == -3301) {
                    activity.exitRoom();
                }
            }
        }

        @Override
        public void onUserAudioAvailable(String userId,boolean available) {

            // Peer audio becoming available marks the call as connected: the layout switches, the
            // timer base resets and isCalling is set. Incoming calls start the counting thread
            // here, while outgoing calls started it in callUser.
            if(available){
                clCalling.setVisibility(View.VISIBLE);
                clCallIn.setVisibility(View.GONE);
                clCallOut.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvCallTitle.setVisibility(View.GONE);
                programStart = System.currentTimeMillis();
                isCalling = true;
                if(mCallType==CALL_TYPE_IN){
                    if(mCountingThread!=null){
                        mCountingThread.start();
                    }
                }
            }else{
                // Losing peer audio is treated as the end of the call.
                Toast.makeText(OnlineChatActivity.this, getString(R.string.call_call_ended), Toast.LENGTH_LONG).show();
                mTRTCCloud.stopRemoteView(userId);
                exitRoom();
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // Drops callbacks that arrive after teardown or while the activity is closing.
            if(mTRTCCloud==null||OnlineChatActivity.this.isDestroyed()||OnlineChatActivity.this.isFinishing()){
                return;
            }
            // Only the peer's stream is drawn. Any other user, or the peer's video going away,
            // brings back the avatar and name and stops the peer's view.
            if(mUserCode.equals(userId)&&available){
                sdvHeadimg.setVisibility(View.GONE);
                tvUserName.setVisibility(View.GONE);
                tvCallTitle.setVisibility(View.GONE);
                mTRTCCloud.startRemoteView(mUserCode,0, tcvvUserVideo);
            } else {
                sdvHeadimg.setVisibility(View.VISIBLE);
                tvUserName.setVisibility(View.VISIBLE);
                tvCallTitle.setVisibility(View.VISIBLE);
                mTRTCCloud.stopRemoteView(mUserCode);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any early finish, so onDestroy's unregister always has a matching
        // registration.
        EventBus.getDefault().register(this);
        // An invalid or unknown launch closes the screen at once.
        if (!(handleIntent() && mCallType != -1)) {
            finish();
            return;
        }
        // When permissions are still missing, initView waits for onRequestPermissionsResult.
        if (checkPermission()) {
            initView();
        }
    }

    /**
     * 处理意图
     *
     * @return true 意图合法
     */
    private boolean handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // String extras replace the empty defaults only when present, so a missing extra stays
            // "" and fails the checks below.
            mCallType = intent.getIntExtra(IntentExtraDataKeyConfig.SELECT_TYPE, -1);
            if (intent.getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE) != null) {
                mUserCode = intent.getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE);
            }
            if (intent.getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME) != null) {
                mUserName = intent.getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME);
            }
            if (intent.getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_URL) != null) {
                mHeadImage = intent.getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_URL);
            }
            mRoomId = intent.getIntExtra(IntentExtraDataKeyConfig.CALL_ROOM_ID, 0);
            mAppId = intent.getIntExtra(IntentExtraDataKeyConfig.CALL_APP_ID, 0);
            if (intent.getStringExtra(IntentExtraDataKeyConfig.CALL_USER_SIGN) != null) {
                mUserSign = intent.getStringExtra(IntentExtraDataKeyConfig.CALL_USER_SIGN);
            }
            // Outgoing calls need the peer's code, name and avatar. Incoming calls also need a
            // non-zero room id and app id and a signature, because they enter the room straight
            // away. Any other type returns false.
            if (mCallType == CALL_TYPE_OUT) {
                return !TextUtils.isEmpty(mUserCode) && !TextUtils.isEmpty(mUserName)&& !TextUtils.isEmpty(mHeadImage);
            }else if(mCallType == CALL_TYPE_IN){
                return !TextUtils.isEmpty(mUserCode) && !TextUtils.isEmpty(mUserName)&& !TextUtils.isEmpty(mHeadImage)
                        && mRoomId != 0 && mAppId != 0 && !TextUtils.isEmpty(mUserSign);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops a still-running callUser request so its callbacks do not act on a destroyed
        // screen.
        if (cancelable != null) {
            cancelable.cancel();
        }
        // Leaves the room only if no earlier path already did, because exitRoom sets mTRTCCloud to
        // null.
        if (mTRTCCloud != null) {
            exitRoom();
        }
        if (mLocalVideoView != null) {
            mLocalVideoView.destory();
            mLocalVideoView=null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * [打开聊天]
     *
     * @param context
     * @param userCode
     */
    public static void openOnlineChatOut(Context context, String userCode,String userName,String headImage) {
        // Outgoing launch carries only the peer's details; callUser fetches the room data later.
        Intent intent = new Intent(context, OnlineChatActivity.class);
        intent.putExtra(IntentExtraDataKeyConfig.SELECT_TYPE,CALL_TYPE_OUT);
        intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, userCode);
        intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME, userName);
        intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_URL, headImage);
        context.startActivity(intent);
    }

    public static void openOnlineChatIn(Context context, String userCode,String userName,String headImage,int roomId,int appId,String userSig){
        // Same as the full overload, without the new-task flag.
        openOnlineChatIn( context,  userCode, userName, headImage, roomId, appId, userSig,false);
    }

    public static void openOnlineChatIn(Context context, String userCode,String userName,String headImage,int roomId,int appId,String userSig,boolean isNewTask){
        Intent intent = new Intent(context, OnlineChatActivity.class);
        intent.putExtra(IntentExtraDataKeyConfig.SELECT_TYPE,CALL_TYPE_IN);
        intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, userCode);
        intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME, userName);
        intent.putExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_URL, headImage);
        intent.putExtra(IntentExtraDataKeyConfig.CALL_ROOM_ID, roomId);
        intent.putExtra(IntentExtraDataKeyConfig.CALL_APP_ID, appId);
        intent.putExtra(IntentExtraDataKeyConfig.CALL_USER_SIGN, userSig);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, such as a service.
        if(isNewTask){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 请求视频
     */
    private void callUser(){
        cancelable = HttpHelper.callUser(mUserCode, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                // A network failure shows an error and leaves the room three seconds later.
                ShowTopErrMsg(R.string.system_network_error);
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitRoom();
                    }
                }, 3000);
            }

            @Override
            public void onSuccess(ResponseBean res) {
                if(res.getStatus()==ErrorCodeConfig.Success){
                    // On success the result string is parsed into room credentials. These are kept
                    // for when the peer's ACCEPT arrives, and the ringing clock starts now.
                    OnlineCallBean onlineCallBean = JSON.parseObject(res.getResult(),OnlineCallBean.class);
                    if(onlineCallBean!=null){
                        waitTime = System.currentTimeMillis();
                        if(mCountingThread!=null){
                            mCountingThread.start();
                        }
                        mAppId = onlineCallBean.getAppid();
                        mRoomId = onlineCallBean.getRoomid();
                        mUserSign = onlineCallBean.getUsersign();
                    }else{
                        // With no parsable result the call stays open and only a tip is shown.
                        ToastErrorShow(getString(R.string.call_request_wait_tips));
                    }
                }else{
                    // A server error status shows its message and the call ends three seconds
                    // later.
                    ShowSerErrorTopMsg(res.getStatus());
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitRoom();
                        }
                    }, 3000);
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 取消用户
     */
    private void callCancelUser(){
        Toast.makeText(mContext, getString(R.string.call_call_ended), Toast.LENGTH_LONG).show();
        // The server is told which room to cancel, and exitRoom runs in onFinished whether the
        // request succeeds or fails.
        HttpHelper.callCancelUser(mRoomId, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
            }

            @Override
            public void onSuccess(ResponseBean res) {
            }

            @Override
            public void onFinished() {
                exitRoom();
            }
        });
    }

    /**
     * 发送通话信令事件
     * @param type
     */
    private void callUserEvent(final int type){
        // STOP shows the ended toast right away, since the screen is closing anyway.
        if(type==OnlineSignaling.STOP.value()){
            Toast.makeText(mContext, getString(R.string.call_call_ended), Toast.LENGTH_LONG).show();
        }
        HttpHelper.callUserEvent(mRoomId, type, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                // Any failure clears the pending video request so the user can try again. Network
                // errors are not shown for STOP because the call is already ending.
                isRequestVideoIng = false;
                if(type!=OnlineSignaling.STOP.value()){
                    ShowTopErrMsg(R.string.system_network_error);
                }
            }

            @Override
            public void onSuccess(ResponseBean res) {
                if(res.getStatus()!=ErrorCodeConfig.Success){
                    isRequestVideoIng = false;
                    ShowSerErrorTopMsg(res.getStatus());
                    // A refused ACCEPT means the room was entered without server approval, so the
                    // call ends three seconds later.
                    if(type==OnlineSignaling.ACCEPT.value()){
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exitRoom();
                            }
                        }, 3000);
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CODE) {
            // initView runs only if every requested permission was granted. The count is reset for
            // the next result. If anything was denied, the activity closes.
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) mGrantedCount++;
            }
            // For example, if CAMERA and RECORD_AUDIO are requested and only one is granted, the
            // count is 1 against 2 permissions and the activity finishes.
            if (mGrantedCount == permissions.length) {
                initView();
            } else {
                finish();
            }
            mGrantedCount = 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the call can only be ended with the on-screen buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开启视频
     */
    private void openVideo(){
        // Does nothing after teardown, since the SDK instance is gone.
        if(mTRTCCloud==null){
            return;
        }
        // The label changes to close video, so the next tap on the button runs closeVideo.
        tvChangeCallType.setText(getString(R.string.call_btn_close_video));
        ivChangeCallType.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_video_close));
        //打开本地预览
        mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalVideoView.getVideoView());
        mLocalVideoView.show();
        ivChangeCamera.setVisibility(View.VISIBLE);
        ivVideoGold.setVisibility(View.GONE);
    }

    /**
     * 关闭视频
     */
    private void closeVideo(){
        if(mTRTCCloud==null){
            return;
        }
        // Reverses openVideo. The gold icon stays hidden, so it does not come back once video has
        // been opened.
        tvChangeCallType.setText(getString(R.string.call_btn_open_video));
        ivChangeCallType.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_video_open));
        //关闭本地预览
        mTRTCCloud.stopLocalPreview();
        mLocalVideoView.hide();
        ivChangeCamera.setVisibility(View.GONE);
        ivVideoGold.setVisibility(View.GONE);
    }
}
