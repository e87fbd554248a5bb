// Working replacement for com.guoxiaoxing.phoenix.core.PhoenixOption, written from the app's calls:
// the options of one pick, and start(), which opens the platform picker through PickerActivity.
// Options that only shaped the original's own picker screen (theme, grid, preview, animation,
// thumbnail size, preselection, minimum count) are accepted and have no effect on the platform picker.
package com.guoxiaoxing.phoenix.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.ui.picker.PickerActivity;

import java.util.List;

public class PhoenixOption implements Parcelable {
    public static int THEME_DEFAULT;

    public int fileType = MimeType.ofImage();
    public int maxPickNumber = 1;
    public boolean enableCamera;
    public boolean enableCompress;
    /** KB: smaller pictures are not compressed. */
    public int compressPictureFilterSize;
    /** Seconds: longer videos are left out (0: no limit). */
    public int videoFilterTime;
    /** KB: larger files are left out (0: no limit). */
    public int mediaFilterSize;
    public String savePath;

    public PhoenixOption() { }

    public PhoenixOption theme(int theme) { return this; }

    public PhoenixOption fileType(int fileType) { this.fileType = fileType; return this; }

    public PhoenixOption maxPickNumber(int n) { maxPickNumber = n; return this; }

    public PhoenixOption minPickNumber(int n) { return this; }

    public PhoenixOption spanCount(int n) { return this; }

    public PhoenixOption enablePreview(boolean b) { return this; }

    public PhoenixOption enableCamera(boolean b) { enableCamera = b; return this; }

    public PhoenixOption enableAnimation(boolean b) { return this; }

    public PhoenixOption enableCompress(boolean b) { enableCompress = b; return this; }

    public PhoenixOption compressPictureFilterSize(int kb) { compressPictureFilterSize = kb; return this; }

    public PhoenixOption compressVideoFilterSize(int kb) { return this; }

    public PhoenixOption thumbnailHeight(int h) { return this; }

    public PhoenixOption thumbnailWidth(int w) { return this; }

    public PhoenixOption savePath(String path) { savePath = path; return this; }

    public PhoenixOption pickedMediaList(List<MediaEntity> list) { return this; }

    public PhoenixOption videoFilterTime(int seconds) { videoFilterTime = seconds; return this; }

    public PhoenixOption mediaFilterSize(int kb) { mediaFilterSize = kb; return this; }

    /** Opens the picker; the caller's onActivityResult gets requestCode and reads Phoenix.result(data). type 1: pick. */
    public void start(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PickerActivity.class).putExtra(PickerActivity.EXTRA_OPTION, this), requestCode);
    }

    protected PhoenixOption(Parcel in) {
        fileType = in.readInt();
        maxPickNumber = in.readInt();
        enableCamera = in.readInt() != 0;
        enableCompress = in.readInt() != 0;
        compressPictureFilterSize = in.readInt();
        videoFilterTime = in.readInt();
        mediaFilterSize = in.readInt();
        savePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(fileType);
        out.writeInt(maxPickNumber);
        out.writeInt(enableCamera ? 1 : 0);
        out.writeInt(enableCompress ? 1 : 0);
        out.writeInt(compressPictureFilterSize);
        out.writeInt(videoFilterTime);
        out.writeInt(mediaFilterSize);
        out.writeString(savePath);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<PhoenixOption> CREATOR = new Creator<PhoenixOption>() {
        @Override
        public PhoenixOption createFromParcel(Parcel in) { return new PhoenixOption(in); }

        @Override
        public PhoenixOption[] newArray(int size) { return new PhoenixOption[size]; }
    };
}
