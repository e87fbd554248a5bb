/*
 * Shows an incoming-call card with the caller's avatar and name, and reacts to the caller's
 * choice. Accept opens the chat screen and dismisses the card, cancel dismisses it, sends a cancel
 * request for the room and stops the call service, and a vertical swipe dismisses it too. Child
 * views are looked up only on the first attach, so data passed to setUserInfo earlier is kept in
 * fields and shown then. startVibrator runs a repeating pattern that lasts until stopVibrator.
 */
package com.telritix.hookupapp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.OnlineChatActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.service.OnlineCallService;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UIUtil;

public class WindowView extends ConstraintLayout {

    private static final String TAG = WindowView.class.getSimpleName();
    private TextView tvUserName;
    private ImageView ivCancel;
    private ImageView ivAccept;
    private SimpleDraweeView ivUserAvatar;
    private String userName;
    private String userCode;
    private String userSign;
    private String imageUrl;
    private WindowManager wm;
    private Context context;
    private float mTouchStartX;
    private float mTouchStartY;
    private float mStartRawY;
    private float mEndRawY;
    /**
     * Both sizes are read once from the display metrics at construction and are not refreshed
     * later.
     */
    private final int screenHeight;
    private final int screenWidth;
    private int statusHeight;
    /**
     * 此wmParams变量为获取的全局变量，用以保存悬浮窗口的属性
     */
    public WindowManager.LayoutParams wmParams;

    private boolean moveClose = false;
    private int roomId;
    private int appId;
    private Vibrator vibrator;

    public WindowView(Context context) {
        this(context, null);
    }

    public WindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        statusHeight = getStatusHeight(context);

        // 获取屏幕的宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Child views from inflation may not exist yet when the constructor runs, so lookup waits
        // for attach; the listener removes itself so setup and click wiring run only once.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                initView();
                reloadData();
                removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * The request is sent and forgotten: success, error and finish are all ignored, so a failed
     * cancel goes unnoticed.
     */
    private void callCancelUser() {
        HttpHelper.callCancelUser(roomId, new ICustomCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Reads the platform's internal status_bar_height resource id by reflection and converts it to
     * pixels; any failure leaves the result at -1.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    private void initView() {
        ivUserAvatar = findViewById(R.id.ivUserAvatar);
        tvUserName = findViewById(R.id.tvUserName);
        ivCancel = findViewById(R.id.ivCancel);
        ivAccept = findViewById(R.id.ivAccept);


        // The card is dismissed before the network request and the service stop, so it disappears
        // at once whatever the request does.
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().dismissWindowView();
                callCancelUser();
                Intent intent = new Intent(getContext(), OnlineCallService.class);
                App.getInstance().stopService(intent);
            }
        });
        ivAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineChatActivity.openOnlineChatIn(getContext(), userCode, userName, imageUrl
                        , roomId, appId, userSign, true);
                App.getInstance().dismissWindowView();
            }
        });
    }

    /**
     * Before the first attach the views are null, so this returns early and the data waits in the
     * fields until attach calls it again.
     */
    private void reloadData() {
        if (ivUserAvatar == null) {
            return;
        }
        FrescoUtils.showThumb(ivUserAvatar, imageUrl, -1);
        tvUserName.setText(userName);
    }

    public WindowManager getWm() {
        return wm;
    }

    public WindowManager.LayoutParams getWmParams() {
        return wmParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartRawY = motionEvent.getRawY();
                mEndRawY = mStartRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                mEndRawY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the vertical distance counts, in either direction; for example, down at
                // rawY 800 and up at 700 gives 100 px, which dismisses the card only if it exceeds
                // UIUtil.dip2px(50).
                float moveHeight = Math.abs(mStartRawY - mEndRawY);
                if (moveHeight > UIUtil.dip2px(50)) {

                    App.getInstance().dismissWindowView();
                }
                break;
        }
        // Returning true for every event, DOWN included, keeps the rest of the gesture, MOVE and
        // UP, coming to this view.
        return true;
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(String uCode, String nameUser, String url, int roomId, int appId, String sign) {
        this.userCode = uCode;
        this.userName = nameUser;
        this.imageUrl = url;
        this.userSign = sign;
        this.roomId = roomId;
        this.appId = appId;
        // If the card is already attached this updates it at once; otherwise it is a no-op until
        // attach.
        reloadData();
    }

    public void setWm(WindowManager wm) {
        this.wm = wm;
    }

    public void setWmParams(WindowManager.LayoutParams wmParams) {
        this.wmParams = wmParams;
        // The passed object is kept and changed in place, so the caller's params also get x = 0; a
        // null argument throws here.
        this.wmParams.x = 0;
    }

    public void startVibrator() {
        // The vibrator is created lazily and then reused, so stopVibrator cancels the same
        // instance that started the pattern.
        if(vibrator == null){
            vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        }
        long[] pattern = {1000, 1000, 1000, 1000};   //延时1秒，开启1秒，关闭1秒，开启1秒，循环
        // Repeat index 0 loops the whole pattern from its start until cancel is called.
        vibrator.vibrate(pattern, 0);
    }

    public void stopVibrator(){
        // Does nothing if startVibrator was never called.
        if(vibrator != null){
            vibrator.cancel();
        }
    }

}
