// Working replacement for com.guoxiaoxing.phoenix.compress.picture.internal.PictureCompressor, written
// from the app's calls: scales a picture down to at most 1280 px on its long side, turns it upright
// from its EXIF orientation and writes it as JPEG (quality 80) into the save path.
package com.guoxiaoxing.phoenix.compress.picture.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PictureCompressor {
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private String savePath;
    private String source;

    private PictureCompressor(Context context) { this.context = context; }

    public static PictureCompressor with(Context context) { return new PictureCompressor(context); }

    public PictureCompressor savePath(String path) { savePath = path; return this; }

    public PictureCompressor load(String path) { source = path; return this; }

    /** The compressed file, or null when the source cannot be decoded as a picture. */
    public File get() throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= MAX_SIDE) o.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(source, o);
        if (bitmap == null) return null;
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        switch (new ExifInterface(source).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90: m.postRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: m.postRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: m.postRotate(270); break;
        }
        Bitmap out = m.isIdentity() ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        File dir = new File(savePath != null ? savePath : context.getCacheDir().getAbsolutePath());
        dir.mkdirs();
        File file = new File(dir, "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        if (out != bitmap) out.recycle();
        bitmap.recycle();
        return file;
    }
}
