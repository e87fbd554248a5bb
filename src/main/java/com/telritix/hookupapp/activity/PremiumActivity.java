/*
 * Shows when the current user's premium period ends and offers a tappable help link that opens a
 * Google Play support page in a viewer app. InitView builds the link span and reads the end time
 * from App.getUser_2(); if there is no user or no end time, the screen closes at once.
 */
package com.telritix.hookupapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.utils.DateUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName PremiumActivity
 */
@ContentView(R.layout.activity_premium)
public class PremiumActivity extends BaseActivity {

    @ViewInject(R.id.tvExpireTime)
    TextView expireTimeText;
    @ViewInject(R.id.tvGoogleHelp)
    TextView googleHelpText;

    private void InitView() {
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        SpannableString spannableString = new SpannableString(getString(R.string.label_google_play_help));
        // Only the first N characters of the help label become clickable, where N is the length of
        // the label_get_help string, so the help label is expected to begin with that text.
        spannableString.setSpan(new GoogleClickableSpan(mActivity), 0, getString(R.string.label_get_help).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting LinkMovementMethod is what lets the TextView pass taps to the span's onClick.
        googleHelpText.setText(spannableString);
        googleHelpText.setMovementMethod(LinkMovementMethod.getInstance());
        // With no user or no end time there is nothing to show, so the activity finishes instead
        // of leaving the date field empty.
        if (App.getUser_2() == null || App.getUser_2().getEndtime() == null) {
            finish();
        } else {
            expireTimeText.setText(DateUtils.FormatyMMddYYYY(App.getUser_2().getEndtime()));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.my_premium));
        InitView();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private @Event({R.id.toolbar_rl_back})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
        }
    }


    /**
     * Holds the context it was built with, used to start the viewer activity and to resolve the
     * link color.
     */
    private class GoogleClickableSpan extends ClickableSpan {
        public Context mContext;

        public GoogleClickableSpan(Context context) {
            this.mContext = context;
        }

        @Override
        public void onClick(View widget) {
            // Reacts only when the tapped view is the help TextView, then sends an ACTION_VIEW
            // intent for the support page.
            if (widget.getId() == R.id.tvGoogleHelp) {

                Intent intent = new Intent();

                intent.setAction("android.intent.action.VIEW");

                Uri contentUrl = Uri.parse("https://support.google.com/googleplay/answer/2476088?referrer=-1456430140&hl=en");

                intent.setData(contentUrl);

                mContext.startActivity(intent);

            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the clickable part underlined and in the theme's secondary color instead of
            // the default link style.
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.theme_color_vice));
        }
    }


}
