/*
 * Sends one translation request per call through xUtils and reports back through the callback when
 * the request succeeds or fails; a cancelled request reports nothing.
 */
package com.telritix.hookupapp.utils.translate;

import android.content.Context;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.HttpConfig;
import com.telritix.hookupapp.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Translates text into the device language through the API server's translate.do
 * (form parameters text and to; the result field holds the translation).
 */
public class TranslateUtil {

    public void translate(final Context context, String text, final TranslateCallback callback) {
        RequestParams params = new RequestParams(HttpConfig.BASE_URL + "translate.do");
        params.addBodyParameter("text", text);
        // The target language comes from SystemUtils, so the same text can come back in different
        // languages on different devices.
        params.addBodyParameter("to", SystemUtils.getSystemLanguage());
        x.http().post(params, new Callback.CommonCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                // A reply that arrives with a non-success status or no result goes the same way as
                // a network failure, so the caller gets the same failure text in both cases.
                if (result.getStatus() == ErrorCodeConfig.Success && result.getResult() != null) {
                    callback.onTranslateDone(result.getResult());
                } else {
                    onError(null, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onTranslateDone(context.getString(R.string.sys_request_failed));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
