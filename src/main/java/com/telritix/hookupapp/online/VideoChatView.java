/*
 * Shows a small floating video window over the activity by adding itself straight to the
 * WindowManager with top-left gravity, so wmParams.x and wmParams.y are absolute screen offsets.
 * The constructor sizes and attaches the window, then hides it. show() parks it at the top-right
 * corner and makes it visible, and destory() detaches it. Touch handling drags the window once the
 * finger has moved past a third of its size, writing positions into the shared wmParams. On
 * release it snaps the window horizontally to the nearer screen edge.
 */
package com.telritix.hookupapp.online;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.utils.UIUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoChatView extends RelativeLayout {


    /**
     * Direction codes for updateViewPosition(int): LEFT and RIGHT set only the x offset, TOP and
     * BUTTOM only the y offset.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;
    /**
     * True once the current gesture has passed the drag threshold; cleared on release.
     */
    private boolean isScroll;
    /**
     * Touch point inside the view at ACTION_DOWN, kept so the window's corner stays at the same
     * offset from the finger while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private int viewHeight;
    private int viewWidth;
    private int marginSize;
    private int screenHeight;
    private int screenWidth;
    private TXCloudVideoView txCloudVideoView;

    public VideoChatView(Activity context){
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_chat_view, this);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewHeight = UIUtil.dip2px(160);;
        viewWidth = UIUtil.dip2px(90);
        marginSize = UIUtil.dip2px(20);
        screenWidth = UIUtil.getScreenWidth(context);
        screenHeight = UIUtil.getScreenHeight(context);
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = 1;
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口至左上角
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = viewWidth;
        wmParams.height = viewHeight;
        // Starts vertically centred: with a 1920 px screen and a 480 px view, y = 1440 >> 1 = 720;
        // show() later replaces this with marginSize.
        wmParams.y = (screenHeight - viewHeight) >> 1;

        // The window stays attached while hidden; hide() and show() only toggle visibility.
        wm.addView(this, wmParams);

        txCloudVideoView = view.findViewById(R.id.TXCChatVideo);

        hide();


    }

    private void autoView(){
        int[] position = new int[2];
        getLocationOnScreen(position);
        // Snaps left when the window's left edge lies left of the point that would centre it; e.g.
        // screenWidth 1080 and width 270 give 540 - 135 = 405, so x = 300 goes LEFT.
        if (position[0] < screenWidth / 2 - getWidth() / 2) {
            updateViewPosition(LEFT);
        }else {
            updateViewPosition(RIGHT);
        }
    }

    private void updateViewPosition(int direction){
        switch (direction) {
            case LEFT:
                wmParams.x = marginSize;
                break;
            case RIGHT:
                // Keeps marginSize clear on the right: 1080 - 270 - 60 = 750 for a 270 px view and
                // a 60 px margin.
                wmParams.x = screenWidth - viewWidth - marginSize;
                break;
            case TOP:
                wmParams.y = marginSize;
                break;
            case BUTTOM:
                wmParams.y = screenHeight - viewHeight - marginSize;
                break;
            default:
                break;
        }
        wm.updateViewLayout(this, wmParams);
    }

    public void destory(){
        hide();
        wm.removeViewImmediate(this);

    }

    public TXCloudVideoView getVideoView(){
        return txCloudVideoView;
    }

    public void hide(){

        setVisibility(GONE);//先隐藏
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        x = event.getRawX();
        y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once dragging, every move follows the finger; before that, small jitter after a
                // tap leaves the window where it is.
                if (isScroll) {
                    updateViewPosition();
                    isScroll = true;
                } else if (Math.abs(mTouchStartX - event.getX()) > viewWidth / 3
                        || Math.abs(mTouchStartY - event.getY()) > viewHeight / 3) { // 滑动超过视图尺寸的三分之一时才开始移动悬浮窗
                    updateViewPosition();
                    isScroll = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isScroll) {
                    autoView();
                }
                isScroll = false;
                mTouchStartY = 0;
                mTouchStartX = 0;
                break;
        }

        // The drag handling consumes the event so that move and release events keep arriving.
        super.onTouchEvent(event);
        return true;
    }



    public void show(){
        // Already visible: return so a window the user has dragged is not sent back to the corner.
        if (isShown()) {
            return;
        }
        wmParams.y = marginSize;
        updateViewPosition(RIGHT);
        setVisibility(VISIBLE);

    }

    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        wmParams.x = (int) (x - mTouchStartX);
        // The y offset is lifted by screenHeight / 25 in integer division, 76 px on a 1920 px
        // screen.
        wmParams.y = (int) (y - mTouchStartY - (screenHeight / 25));
        wm.updateViewLayout(this, wmParams); // 刷新显示

    }



}
