package com.telritix.hookupapp.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

public class PictureUtils {

    /** Writes the bitmap as a JPEG to path; a failure leaves no usable file and is only logged. */
    public static void saveImageToSDForEdit(Bitmap bitmap, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.safeClose(fos);
        }
    }
}
