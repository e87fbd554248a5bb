/*
 * Runs the chat screen for a conversation with one other user, whose code, name and gender come
 * from the launching Intent. Messages from the presenter arrive through NewMessage and initMessage
 * into the staging list uiMessageListTemp, which is locked on itself and kept sorted. changeData
 * then copies that list on the UI thread into uiMessageList, which backs the ChatAdapter. The
 * input panel calls back into the send methods, which wrap text, images, video or voice in a
 * UIMessage and hand its DWMessage to presenter.sendMessage; picker results return through
 * onActivityResult. EventBus handlers, registered in onCreate and unregistered in onDestroy,
 * update the block button, title, login overlay and gift dialog.
 */
package com.telritix.hookupapp.im.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.GiftDialog;
import com.telritix.hookupapp.dialog.UpgradeDialog;
import com.telritix.hookupapp.event.IMLoginEvent;
import com.telritix.hookupapp.event.PushMessageEvent;
import com.telritix.hookupapp.event.RefreshUserBlockUI;
import com.telritix.hookupapp.event.RefreshUserProfileUI;
import com.telritix.hookupapp.google.fcm.FcmFirebaseMessagingService;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.im.ImType.OIMMessageStatus;
import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.im.enumtype.IM_LOGIN_TYPE;
import com.telritix.hookupapp.im.factory.MessageFactory;
import com.telritix.hookupapp.im.uimessage.ImageUIMessage;
import com.telritix.hookupapp.im.uimessage.TextUIMessage;
import com.telritix.hookupapp.im.uimessage.UIMessage;
import com.telritix.hookupapp.im.uimessage.VideoUIMessage;
import com.telritix.hookupapp.im.uimessage.VoiceUIMessage;
import com.telritix.hookupapp.im.viewfeatures.ChatView;
import com.telritix.hookupapp.utils.AndroidBug5497Workaround;
import com.telritix.hookupapp.utils.PictureUtils;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.utils.im.MediaUtil;
import com.telritix.hookupapp.utils.im.RecorderUtil;
import com.telritix.hookupapp.view.im.ChatInput;
import com.telritix.hookupapp.view.im.VoiceSendingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.im_att_chat)
public class ChatActivity extends BaseActivity implements ChatView {

    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Created in onCreate with userCode before the adapter, because the adapter also receives it;
     * it supplies the conversation, sending, deletion and read marking.
     */
    private ChatPresenter presenter;

    private ChatAdapter adapter;
    @ViewInject(R.id.tvBlock)
    private TextView tvBlock;
    @ViewInject(R.id.input_panel)
    private ChatInput input;
    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.llLoading)
    private LinearLayout llLoading;
    @ViewInject(R.id.att_chat_pw_loading)
    private SimpleViewSwitcher att_chat_pw_loading;

    /**
     * Backing list of the adapter, so its indexes are the ListView positions the context menu
     * uses; it is only rebuilt wholesale from uiMessageListTemp in changeData.
     */
    private List<UIMessage> uiMessageList = new ArrayList<>();
    /**
     * Staging list filled by presenter callbacks, guarded by synchronizing on the list itself, and
     * re-sorted after every change before being published.
     */
    private List<UIMessage> uiMessageListTemp = new ArrayList<>();

    public String userCode;
    public String userName;
    public int gender;

    private RecorderUtil recorder = new RecorderUtil();
    private VoiceSendingView voiceSendingView;

    /**
     * Replaced with an empty list before each picker launch and passed as pickedMediaList, so the
     * picker opens with nothing preselected.
     */
    private List<MediaEntity> mMediaList = new ArrayList<>();

    /**
     * In-flight block and unblock requests, kept so onDestroy can cancel them before their
     * callbacks touch the closing screen.
     */
    Callback.Cancelable blockRequest, unblockRequest;

    /**
     * Passed to setHasTime to decide whether a row shows a time header; initMessage advances it
     * through the history, while NewMessage only reads it.
     */
    private DWMessage previousMessage = null;

    /**
     * Back and close behave the same; tvBlock's selected state means the user is currently
     * blocked, so a tap on a selected button unblocks and otherwise blocks.
     */
    @Event({R.id.toolbar_rl_close, R.id.toolbar_rl_back, R.id.tvBlock})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
            case R.id.toolbar_rl_close:
                closeKeyboard();
                finish();
                break;
            case R.id.tvBlock:
                if (tvBlock.isSelected()) unBlock(userCode); else Block(userCode);
                break;

            default:
                break;
        }
    }

    /**
     * Runs after the presenter reports a send; users whose isgold is not 1 get the rate-us dialog
     * each time, and the input is only cleared here, so text stays if sending fails.
     */
    @Override
    public void onSendMessageSuccess(final DWMessage message) {
        if(App.getUser_2().getIsgold()!=1){
            Utils.showRateUsDialog(mContext);
        }
        input.setText("");
    }

    /**
     * Adds or replaces one live message: the first staged entry equal to it by UIMessage.equals is
     * removed, so a message delivered again replaces its old copy instead of showing twice.
     */
    @Override
    public void NewMessage(DWMessage message) {
        if (mContext == null)
            return;
        if (message == null)
            return;
        // Same lock as initMessage, clearAllMessage, the delete action and changeData's copy, so
        // the list is never sorted while being copied.
        synchronized (uiMessageListTemp) {
            UIMessage uiMessage = MessageFactory.getMessage(message);
            if (uiMessageListTemp != null && uiMessageListTemp.size() > 0) {
                //要先移除老的消息
                Iterator<UIMessage> it = uiMessageListTemp.iterator();
                while (it.hasNext()) {
                    UIMessage entity = it.next();
                    if (uiMessage.equals(entity)) {
                        it.remove();
                        break;
                    }
                }
            }
            uiMessage.setHasTime(previousMessage);
            uiMessageListTemp.add(uiMessage);
            // Sort first so the new message lands in order, then post the copy to the UI thread.
            orderBy();
            changeData();
        }
    }

    /**
     * Replaces the staged messages with a loaded history; a null or empty list returns early and
     * leaves the current messages on screen.
     */
    @Override
    public void initMessage(List<Msg> list) {
        if (list == null || list.size() == 0)
            return;
        synchronized (uiMessageListTemp) {
            uiMessageListTemp.clear();
            for (int i = 0; i < list.size(); i++) {
                Msg msg = list.get(i);
                DWMessage message = new DWMessage(presenter.getConversation().getUser().getUserCode(), msg);
                UIMessage uiMessage = MessageFactory.getMessage(message);
                uiMessage.setHasTime(previousMessage);
                uiMessageListTemp.add(uiMessage);
                // Advanced after each message so the next one's time header is decided against its
                // predecessor in loading order, before sorting.
                previousMessage = message;
            }
            orderBy();
            changeData();
        }
    }

    @Override
    public void clearAllMessage() {
        // Both lists are cleared, so the next changeData has no old entries to copy back.
        synchronized (uiMessageListTemp) {
            uiMessageListTemp.clear();
        }
        // The displayed list is cleared directly rather than through changeData, so the screen
        // empties at once.
        this.uiMessageList.clear();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void sendPhoto() {
        mMediaList = new ArrayList<>();
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)//主题
                .fileType(MimeType.ofImage())//显示的文件类型图片、视频、图片和视频
                .maxPickNumber(9)//最大选择数量
                .minPickNumber(1)//最小选择数量
                .spanCount(4)//每行显示个数
                .enablePreview(true)//是否开启预览
                .enableCamera(true)//是否开启拍照
                .enableAnimation(true)//选择界面图片点击效果
                .enableCompress(true)//是否开启压缩
                .compressPictureFilterSize(100)//多少kb以下的图片不压缩
                .compressVideoFilterSize(1000)
                .thumbnailHeight(160)//压缩后高度
                .savePath(App.BasicPath + "/cache/")//压缩图片保存地址
                .thumbnailWidth(160)//压缩后宽度
                .pickedMediaList(mMediaList)//已选择的图片
                .videoFilterTime(30)//显示多少秒以内的视频or音频也可适用
                .mediaFilterSize(50 * 1024)
                .start(this, 1, 100);
    }

    @Override
    public void sendPhoto(List<MediaEntity> photoResult) {
        if (null != photoResult && photoResult.size() > 0) {
            String result = "";
            for (MediaEntity entity : photoResult) {
                String photo = entity.getCompressPath();
                if (TextUtils.isEmpty(photo)) {
                    photo = entity.getLocalPath();
                }
                result += photo + ",";
            }
            result = TypeUtils.romveLastSymbolNotRemoveSpace(result);
            UIMessage imgUIMessage = new ImageUIMessage(this.userCode, result);
            presenter.sendMessage(imgUIMessage.getMessage());
        }
    }

    @Override
    public void sendVideo() {
        mMediaList = new ArrayList<>();
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)//主题
                .fileType(MimeType.ofVideo())//显示的文件类型图片、视频、图片和视频
                .maxPickNumber(1)//最大选择数量
                .minPickNumber(1)//最小选择数量
                .spanCount(4)//每行显示个数
                .enablePreview(true)//是否开启预览
                .enableCamera(true)//是否开启拍照
                .enableAnimation(true)//选择界面图片点击效果
                .enableCompress(true)//是否开启压缩
                .compressPictureFilterSize(300)//多少kb以下的图片不压缩
                .compressVideoFilterSize(1000)
                .thumbnailHeight(160)//压缩后高度
                .savePath(App.BasicPath + "/cache/")//压缩图片保存地址
                .thumbnailWidth(160)//压缩后宽度
                .pickedMediaList(mMediaList)//已选择的图片
                .videoFilterTime(90)//显示多少秒以内的视频or音频也可适用
                .mediaFilterSize(50 * 1024)
                .start(this, 1, 200);
    }

    @Override
    public void sendVideo(String imgUrl, String videoUrl) {
        UIMessage uiMessage = new VideoUIMessage(this.userCode, imgUrl, videoUrl);
        presenter.sendMessage(uiMessage.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                List<MediaEntity> videoResult = Phoenix.result(data);
                // Only the first entry is used because the video picker allows exactly one pick.
                MediaEntity mediaEntity = videoResult.get(0);
                MediaMetadataRetriever media = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象
                String imagesPath = mediaEntity.getCompressPath();
                if (TextUtils.isEmpty(imagesPath)) {
                    imagesPath = mediaEntity.getLocalPath();
                }
                media.setDataSource(imagesPath);
                // getFrameAtTime takes microseconds, so this grabs the sync frame nearest 1 ms
                // into the video as the thumbnail.
                Bitmap bitmap = media.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                try {
                    // release declares IOException on newer platform levels, hence the catch.
                    media.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Thumbnail gets a random UUID name in the cache folder; if no frame was read or
                // that file already exists, nothing is sent.
                String compressUrl = App.BasicPath + "/cache/" + UUID.randomUUID().toString() + ".jpg";
                if (null == bitmap || (new File(compressUrl)).exists()) {
                    return;
                }
                // The frame is written to disk, the bitmap freed, and only then is the message
                // sent with thumbnail and video paths.
                PictureUtils.saveImageToSDForEdit(bitmap, compressUrl);
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                sendVideo(compressUrl, imagesPath);
            }
        } else if (requestCode == 100) {
            // Photo results are sent only on RESULT_OK with non-null data.
            if (resultCode == RESULT_OK && data != null) {
                List<MediaEntity> photoResult = Phoenix.result(data);
                sendPhoto(photoResult);
            }
        }
    }

    @Override
    public void sendText() {
        UIMessage uiMessage = new TextUIMessage(input.getText().toString(), this.userCode);
        presenter.sendMessage(uiMessage.getMessage());
    }

    @Override
    public void sendGift() {
    }

    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        if (recorder.getTimeInterval() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            UIMessage uiMessage = new VoiceUIMessage(this.userCode, recorder.getTimeInterval(), recorder.getDate());
            presenter.sendMessage(uiMessage.getMessage());
        }
    }

    @Override
    public void cancelSendVoice() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserBlockUI(RefreshUserBlockUI event) {
        tvBlock.setSelected(event.isBlock());
        tvBlock.setText(event.isBlock() ? R.string.label_unblock : R.string.label_block);
        if (presenter != null && presenter.getConversation() != null && !TextUtils.isEmpty(presenter.getConversation().getName())) {
            presenter.getConversation().setByBlocked(event.isBlock());
        }
    }

    /**
     * 连接IM结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMLoginEvent(IMLoginEvent event) {
        if (event.getType() == IM_LOGIN_TYPE.SUCCESS) {
            presenter.fromSession();
            llLoading.setVisibility(View.GONE);
        } else {
            if (event.getType() == IM_LOGIN_TYPE.CONFLICT || event.getType() == IM_LOGIN_TYPE.START) {
                llLoading.setVisibility(View.VISIBLE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(RefreshUserProfileUI event) {
        if (presenter != null && presenter.getConversation() != null && !TextUtils.isEmpty(presenter.getConversation().getName())) {
            setToolbarTitle(presenter.getConversation().getName());
        }
    }


    /**
     * push礼物消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent messageEvent) {
        if (null != messageEvent && !TextUtils.isEmpty(messageEvent.getType()) && !TextUtils.isEmpty(messageEvent.getGiftType())) {
            if (7 == Integer.parseInt(messageEvent.getType())) {
                if (messageEvent.isChat()) {
                    GiftDialog dialog = new GiftDialog(mContext, Integer.parseInt(messageEvent.getGiftType()), messageEvent.getUserCode(), messageEvent.getNickName(), messageEvent.getImageUrl());
                    dialog.show();
                }
            }
        }
    }

    /**
     * Item IDs shared by onCreateContextMenu and onContextItemSelected.
     */
    private static final int MENU_ITEM_DELETE = 1;

    private static final int MENU_ITEM_RESEND = 2;

    private static final int MENU_ITEM_SAVE = 3;

    /**
     * Shows the close button and hides back; OnClick treats both alike.
     */
    public void initToolbar() {

        toolbar_rl_close.setVisibility(View.VISIBLE);
        toolbar_rl_back.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        userCode = getIntent().getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE);
        userName = getIntent().getStringExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME);
        gender = getIntent().getIntExtra(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_GENDER, 0);

        initToolbar();
        presenter = new ChatPresenter(this, userCode);

        CloseThis = false;
        input.setChatView(this);
        adapter = new ChatAdapter(this, R.layout.im_item_message, this.userCode, this.userName, gender, uiMessageList, presenter);
        listView.setAdapter(adapter);
        // Transcript mode 1 (normal) scrolls to the bottom on new data only when the list is
        // already at the end.
        listView.setTranscriptMode(1);
        // Any touch on the list collapses the input panel; returning false lets the list still
        // scroll and handle long presses.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleItemCount, int totalItemCount) {
                this.firstItem = firstItem;
            }
        });
        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);


        // Started only after the adapter and views exist, because presenter callbacks feed the
        // list.
        presenter.start();

        AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(mContext);
        avLoadingIndicatorView.setIndicatorColor(ContextCompat.getColor(mContext, R.color.progress_view_color));
        avLoadingIndicatorView.setIndicatorId(-1);
        this.att_chat_pw_loading.setView(avLoadingIndicatorView);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        UIMessage uiMessage = this.uiMessageList.get(acmi.position);
        menu.add(Menu.NONE, MENU_ITEM_DELETE, 0, getString(R.string.chat_del));
        if (uiMessage.isSendFail())
            menu.add(Menu.NONE, MENU_ITEM_RESEND, 0, getString(R.string.chat_resend));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        UIMessage uiMessage = this.uiMessageList.get(acmi.position);
        switch (item.getItemId()) {
            case MENU_ITEM_DELETE:
                presenter.removeMsg(uiMessage.getMessage().getMessageId());
                synchronized (uiMessageListTemp) {
                    uiMessageListTemp.remove(uiMessage);
                }
                this.uiMessageList.remove(acmi.position);
                this.adapter.notifyDataSetChanged();
                break;
            case MENU_ITEM_RESEND:
                uiMessage.getMessage().getMsg().setStatus(OIMMessageStatus.Sending.value());
                presenter.sendMessage(uiMessage.getMessage());
                break;
            case MENU_ITEM_SAVE:
                uiMessage.save();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (blockRequest != null) {
            blockRequest.cancel();
            blockRequest = null;
        }
        if (unblockRequest != null) {
            unblockRequest.cancel();
            unblockRequest = null;
        }
        closeKeyboard();
        if (presenter != null) {
            presenter.stop();
            presenter.readMessages();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarTitle(presenter.getConversation().getName());
        if (presenter.isAuthenticated()) {
            llLoading.setVisibility(View.GONE);
        } else {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the copy to the UI thread because callers may run elsewhere; after the copy it selects
     * the last row, e.g. index 2 for three messages, or -1 for an empty list.
     */
    private synchronized void changeData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatActivity.this.uiMessageList.clear();
                synchronized (uiMessageListTemp) {
                    ChatActivity.this.uiMessageList.addAll(uiMessageListTemp);
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * 消息重新排序
     */
    private void orderBy() {
        if (uiMessageListTemp != null && uiMessageListTemp.size() > 0) {
            Collections.sort(uiMessageListTemp);
        }
    }

    /**
     * On a Success status it clears the conversation's blocked flag, shows a confirmation with the
     * name, and posts RefreshUserBlockUI(false) so the button flips; other statuses and network
     * errors show an error.
     */
    private void unBlock(String code) {
        ShowLoading();
        unblockRequest = HttpHelper.removeBlockUser(code, new ICustomCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                DismissLoading();
                if (result.getStatus() != ErrorCodeConfig.Success) {
                    ShowSerErrorTopMsg(result.getStatus());
                } else {
                    if (null!=presenter && presenter.getConversation()!=null) {
                        ShowTopMsg(String.format(getString(R.string.label_unblock_user),presenter.getConversation().getName()));
                        presenter.getConversation().setByBlocked(false);
                    }
                    EventBus.getDefault().post(new RefreshUserBlockUI(false));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Mirror of unBlock: on Success it sets the blocked flag, shows the name, and posts
     * RefreshUserBlockUI(true).
     */
    private void Block(final String code) {
        ShowLoading();
        blockRequest = HttpHelper.postBlockUser(code, new ICustomCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                DismissLoading();
                if (result.getStatus() != ErrorCodeConfig.Success) {
                    ShowSerErrorTopMsg(result.getStatus());
                } else {
                    if (null!=presenter && presenter.getConversation()!=null) {
                        presenter.getConversation().setByBlocked(true);
                        ShowTopMsg(String.format(getString(R.string.label_block_user),presenter.getConversation().getName()));
                    }
                    EventBus.getDefault().post(new RefreshUserBlockUI(true));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void showPayment() {
        Dialog dialog = new UpgradeDialog(mContext);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FcmFirebaseMessagingService.isChat = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        FcmFirebaseMessagingService.isChat = false;
    }
}
