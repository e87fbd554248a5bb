// Working replacement for the picker screen of com.guoxiaoxing.phoenix, written from the app's calls:
// hands picking to the platform's picker (ACTION_GET_CONTENT with the option's mime type, and the
// platform camera beside it when the option enables the camera), copies what comes back into the
// option's save path, leaves out files past the size/duration limits, compresses pictures when asked,
// and returns the ArrayList of MediaEntity under Phoenix.EXTRA_RESULT. Shows nothing itself.
package com.guoxiaoxing.phoenix.picker.ui.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.guoxiaoxing.phoenix.compress.picture.internal.PictureCompressor;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity {
    public static final String EXTRA_OPTION = "PHOENIX_OPTION";
    private static final int REQUEST = 1;
    protected PhoenixOption option;
    /** Where the camera was asked to write its picture (a MediaStore item), if one could be made. */
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        option = getIntent().getParcelableExtra(EXTRA_OPTION);
        if (option == null) option = new PhoenixOption();
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("captureUri");
            return;
        }
        startActivityForResult(buildIntent(), REQUEST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("captureUri", captureUri);
    }

    protected boolean isVideo() { return option.fileType == MimeType.ofVideo(); }

    protected Intent buildIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(isVideo() ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (option.maxPickNumber > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (!option.enableCamera) return pick;
        // The camera is offered as an extra entry of the system chooser, not as a cell in a
        // picture grid as in the library's own picker.
        return Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent(false)});
    }

    protected Intent captureIntent(boolean front) {
        Intent capture = new Intent(isVideo() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (front) {
            capture.putExtra("android.intent.extras.CAMERA_FACING", 1)
                    .putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                    .putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        if (!isVideo()) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                captureUri = null;
            }
            // Without an output the camera returns a small picture in the "data" extra.
            if (captureUri != null) {
                capture.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        return capture;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST) return;
        if (resultCode != RESULT_OK) {
            deleteCapture();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaEntity> list = collect(data);
                deleteCapture();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list.isEmpty()) setResult(RESULT_CANCELED);
                        else setResult(RESULT_OK, new Intent().putExtra(Phoenix.EXTRA_RESULT, list));
                        finish();
                    }
                });
            }
        }).start();
    }

    private void deleteCapture() {
        if (captureUri == null) return;
        try {
            getContentResolver().delete(captureUri, null, null);
        } catch (RuntimeException ignored) {
        }
        captureUri = null;
    }

    private ArrayList<MediaEntity> collect(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (captureUri != null) {
            uris.add(captureUri);
        }
        File dir = new File(option.savePath != null ? option.savePath : getCacheDir().getAbsolutePath());
        dir.mkdirs();
        ArrayList<MediaEntity> list = new ArrayList<>();
        for (Uri uri : uris) {
            // The platform picker does not enforce maxPickNumber, so picks past it are dropped
            // here without telling the user, where the library's grid stops further selection.
            if (option.maxPickNumber > 0 && list.size() >= option.maxPickNumber) break;
            File file = localCopy(uri, dir);
            if (file != null && accepted(file)) list.add(entity(file, dir));
        }
        Bitmap thumb = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (list.isEmpty() && thumb != null) {
            File file = new File(dir, "camera_" + System.nanoTime() + ".jpg");
            try (OutputStream os = new FileOutputStream(file)) {
                thumb.compress(Bitmap.CompressFormat.JPEG, 95, os);
                list.add(entity(file, dir));
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    /** The file itself for a file:// answer, else a copy of the content in dir; null when unreadable or empty. */
    private File localCopy(Uri uri, File dir) {
        if ("file".equals(uri.getScheme())) {
            File f = new File(uri.getPath());
            return f.length() > 0 ? f : null;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(dir, "pick_" + System.nanoTime() + "." + (ext != null ? ext : isVideo() ? "mp4" : "jpg"));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            file.delete();
            return null;
        }
        if (file.length() > 0) return file;
        file.delete();
        return null;
    }

    private boolean accepted(File file) {
        if (option.mediaFilterSize > 0 && file.length() > option.mediaFilterSize * 1024L) return false;
        if (!isVideo() || option.videoFilterTime <= 0) return true;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(file.getAbsolutePath());
            String ms = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null || Long.parseLong(ms) <= option.videoFilterTime * 1000L;
        } catch (RuntimeException e) {
            return true;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    private MediaEntity entity(File file, File dir) {
        String path = file.getAbsolutePath();
        if (!option.enableCompress) return new MediaEntity(path, "");
        String compressed = path;
        if (!isVideo() && file.length() > option.compressPictureFilterSize * 1024L) {
            try {
                File c = PictureCompressor.with(this).savePath(dir.getAbsolutePath()).load(path).get();
                if (c != null) compressed = c.getAbsolutePath();
            } catch (Exception ignored) {
            }
        }
        return new MediaEntity(path, compressed);
    }
}
