// Working replacement for com.guoxiaoxing.phoenix.picker.ui.camera.CameraActivity, written from the
// app's calls: takes one picture with the platform camera (front camera asked for by the boolean extra
// "INTENTKEY_ISFRONT"), treated with the Parcelable "PHOENIX_OPTION" like a pick, and returns it for
// Phoenix.result(data). The pose hint ("INTENTKEY_VERIFYTYPE") cannot be drawn over the platform camera.
package com.guoxiaoxing.phoenix.picker.ui.camera;

import android.content.Intent;

import com.guoxiaoxing.phoenix.picker.ui.picker.PickerActivity;

public class CameraActivity extends PickerActivity {
    @Override
    protected Intent buildIntent() {
        return captureIntent(getIntent().getBooleanExtra("INTENTKEY_ISFRONT", false));
    }
}
