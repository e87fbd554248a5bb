// Working replacement for com.guoxiaoxing.phoenix.picker.ui.camera.config.VerifyType, written from the
// app's calls: the verification poses (1-2 for men, 3-5 for women, as VerifyPhotoActivity draws them).
package com.guoxiaoxing.phoenix.picker.ui.camera.config;

public enum VerifyType {
    MALE_OK(1), MALE_HI(2), FEMALE_OK(3), FEMALE_GOOD(4), FEMALE_HISS(5);

    private final int value;

    VerifyType(int value) { this.value = value; }

    public int getValue() { return value; }
}
