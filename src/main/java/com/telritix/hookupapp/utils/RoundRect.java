/*
 * Holds a target size and corner radius for clipping a bitmap into a rounded rectangle, and offers
 * a static helper that decodes an image file downscaled by height. Transformation draws the
 * rounded shape, then composites the source over it through a SRC_IN layer, so only the pixels
 * inside the rounded corners remain.
 */
package com.telritix.hookupapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RoundRect {
    private int width;
    private int height;
    private float cornerRadius;
    public RoundRect(int width, int height, float cornerRadius) {
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }
    private Bitmap Transformation(Bitmap source) {
        Drawable d = new BitmapDrawable(source);
        // The output is always width×height, and setBounds below stretches the source to fill it
        // whatever its aspect ratio.
        Bitmap dest = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        RectF rect = new RectF(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        d.setBounds(0, 0, width, height);
        // On restore, the layer is composited through the SRC_IN paint, which keeps the drawable
        // only where the rounded shape was drawn. The shape's red color itself does not show.
        canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
        d.draw(canvas);
        canvas.restore();
        return dest;
    }
    public static final Bitmap lessenUriImage(String pathName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With this flag set, the first decode reads only the dimensions into opts and returns no
        // pixels.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        opts.inJustDecodeBounds = false;//最后要改为false
        float desHeight = 320f;
        // The sample size is the height divided by 320, truncated, so images under 640 pixels tall
        // get a ratio of 0 or 1 and decode at full size.
        int heightRatio = (int) (opts.outHeight / desHeight); //1136 / 320 = 3
        if (heightRatio > 0) {
            opts.inSampleSize = heightRatio;
        } else {
            opts.inSampleSize = 1;
        }
        // If the file cannot be decoded, outHeight is -1, the sample size is 1, and bitmap is null
        // here, so null is returned.
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        return bitmap;
    }
}
