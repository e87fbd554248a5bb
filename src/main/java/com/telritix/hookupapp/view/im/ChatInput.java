/*
 * Builds the chat screen's input bar from the chat_input layout and passes its taps and touches to
 * the ChatView given through setChatView. One click listener serves the send, voice-toggle, photo,
 * video and gift buttons. A touch listener on the voice panel turns a press, release or cancel
 * into the start, end or cancel of a voice message. setInputMode swaps the text field and the
 * voice panel and opens or closes the soft keyboard. Until setChatView is called, both listeners
 * ignore every event.
 */
package com.telritix.hookupapp.view.im;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.im.viewfeatures.ChatView;

/**
 * The chat screen's input panel: text field and send, hold-to-talk voice, photo, video and gift.
 * Each action is handed to the ChatView.
 */
public class ChatInput extends LinearLayout {

    public enum InputMode {
        NONE, TEXT, VOICE
    }

    /**
     * Null until setChatView is called, and each listener checks it first.
     */
    private ChatView chatView;
    private final EditText editText;
    private final TextView voicePanel, btnVoice;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_input, this);
        editText = findViewById(R.id.chat_input_text);
        voicePanel = findViewById(R.id.chat_input_voice_panel);
        btnVoice = findViewById(R.id.chat_input_btn_voice);
        // One listener for all five buttons, which dispatches on the clicked view's id.
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView == null) return;
                int id = v.getId();
                if (id == R.id.chat_input_btn_send) {
                    // Whitespace-only text is not sent: "  " trims to length 0, so sendText is
                    // skipped and the field is left as it is.
                    if (editText.getText().toString().trim().length() > 0) chatView.sendText();
                } else if (id == R.id.chat_input_btn_voice) {
                    // The panel's visibility stands for the current mode. While it is visible the
                    // tap returns to TEXT, and otherwise it switches to VOICE.
                    setInputMode(voicePanel.getVisibility() == VISIBLE ? InputMode.TEXT : InputMode.VOICE);
                } else if (id == R.id.chat_input_btn_image) {
                    chatView.sendPhoto();
                } else if (id == R.id.chat_input_btn_video) {
                    chatView.sendVideo();
                } else if (id == R.id.chat_input_btn_gift) {
                    chatView.sendGift();
                }
            }
        };
        // An id handled in the dispatch above only gets clicks if it is also listed here.
        for (int id : new int[]{R.id.chat_input_btn_send, R.id.chat_input_btn_voice, R.id.chat_input_btn_image,
                R.id.chat_input_btn_video, R.id.chat_input_btn_gift}) {
            findViewById(id).setOnClickListener(click);
        }
        voicePanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false without a ChatView lets the event pass on, so nothing is
                // recorded.
                if (chatView == null) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The pressed state gives hold-to-talk feedback for as long as the finger
                        // is down.
                        voicePanel.setPressed(true);
                        chatView.startSendVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        voicePanel.setPressed(false);
                        chatView.endSendVoice();
                        break;
                    // CANCEL arrives when the gesture is taken away, for example by a parent view,
                    // and it discards the recording instead of sending it.
                    case MotionEvent.ACTION_CANCEL:
                        voicePanel.setPressed(false);
                        chatView.cancelSendVoice();
                        break;
                }
                // Returning true claims the whole gesture, so UP or CANCEL reaches this listener
                // after DOWN. MOVE and other actions are consumed and do nothing.
                return true;
            }
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /** NONE closes the keyboard; TEXT shows the text field; VOICE the hold-to-talk panel. */
    public void setInputMode(InputMode mode) {
        // For visibility, NONE is treated like TEXT: the field shows and the panel hides. Only the
        // keyboard branch below tells them apart.
        boolean voice = mode == InputMode.VOICE;
        editText.setVisibility(voice ? GONE : VISIBLE);
        voicePanel.setVisibility(voice ? VISIBLE : GONE);
        // The label names the mode a tap switches to: keyboard while in voice mode, voice
        // otherwise.
        btnVoice.setText(voice ? R.string.chat_input_keyboard : R.string.chat_input_voice);
        // getSystemService may return null, so each keyboard call is guarded.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            if (imm != null) imm.showSoftInput(editText, 0);
        } else {
            // NONE and VOICE both take this branch, which removes focus and hides the keyboard.
            editText.clearFocus();
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
