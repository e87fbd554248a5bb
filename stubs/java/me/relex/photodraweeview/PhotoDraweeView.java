// Working replacement for me.relex.photodraweeview.PhotoDraweeView, written from the app's calls:
// a SimpleDraweeView (fit-centre) that zooms with a pinch or a double tap and pans while zoomed.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;
    private final Matrix matrix = new Matrix();
    private float scale = 1f, dx, dy;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) { this(context, null); }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomTo(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap only toggles between 1x and 2x here, unlike the library's
                // PhotoDraweeView, which steps from its minimum to its medium and then its maximum
                // scale.
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) return false;
                dx -= distanceX;
                dy -= distanceY;
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Shows the picture at uri, unzoomed. */
    public void setPhotoUri(Uri uri) {
        scale = 1f;
        dx = dy = 0;
        apply();
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(getController()).build());
    }

    private void zoomTo(float newScale, float fx, float fy) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // keep the focus point where it is on screen
        dx = fx - (fx - dx) * newScale / scale;
        dy = fy - (fy - dy) * newScale / scale;
        scale = newScale;
        apply();
    }

    private void apply() {
        // Pan limits come from the view's width and height, not the picture's drawn bounds as in
        // the library. A letterboxed image can therefore be dragged so its empty margins show.
        dx = Math.min(0, Math.max(getWidth() * (1 - scale), dx));
        dy = Math.min(0, Math.max(getHeight() * (1 - scale), dy));
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // while zoomed the pager must not take the drag away
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
