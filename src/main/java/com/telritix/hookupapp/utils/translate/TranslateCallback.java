package com.telritix.hookupapp.utils.translate;

public interface TranslateCallback {
    /** Called on the main thread with the translated text, or with a failure notice. */
    void onTranslateDone(String text);
}
