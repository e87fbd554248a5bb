/*
 * Opens a web page in a WebView, taking the URL and the toolbar title from intent extras. A
 * loading indicator is shown before the page loads and dismissed when the WebViewClient reports
 * that the page finished. SSL errors are passed to the user in a dialog that either continues or
 * cancels the load. The toolbar back button closes the screen.
 */
package com.telritix.hookupapp.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_weburl_browse)
public class WebBrowseActivity extends BaseActivity {
    @ViewInject(R.id.att_web_bro_wv_context)
    WebView webView;

    private void InitView() {
        // In this file the indicator is dismissed only in onPageFinished and onDestroy. A page
        // that never finishes keeps it up until the screen closes.
        ShowLoading(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // The load waits on the handler until the dialog decides. Continue calls proceed,
            // while Cancel and the back key call cancel.
            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        WebBrowseActivity.this);
                builder.setMessage(R.string.ssl_err);
                builder.setPositiveButton(R.string.Continue,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(R.string.dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Acting only on ACTION_UP handles each back press once. Returning true
                        // stops the dialog's own back handling, since this listener dismisses the
                        // dialog itself.
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // JavaScript is enabled before loadUrl so that it applies to the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(IntentExtraDataKeyConfig.WEB_URL));
    }

    @Event(value = R.id.toolbar_rl_back)
    private void OnClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        setToolbarTitle(getIntent().getStringExtra(IntentExtraDataKeyConfig.WEB_TITLE));
        InitView();
    }

    @Override
    protected void onDestroy() {
        // The indicator is dismissed before super.onDestroy so it does not outlive the activity.
        DismissLoading();
        super.onDestroy();
    }
}
