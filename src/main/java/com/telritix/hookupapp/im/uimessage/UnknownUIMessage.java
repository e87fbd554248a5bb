/*
 * Renders a message whose type the app cannot display as a fixed placeholder bubble, and turns a
 * tap on that bubble into an update prompt. showMessage resets the bubble, adds the placeholder
 * text, sets the description and status, and then attaches the click handler. On each tap the
 * handler reads the cached version record and picks a target in order: its store URL, then its
 * direct download, and otherwise the store page for the app's own package.
 */
package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.VersionRecordBean;
import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.SystemUtils;

public class UnknownUIMessage extends UIMessage {

    private static final String TAG = "UnknownMessage";

    private boolean isDownloading;

    @Override
    public String getSummary() {
        // Every unknown message gets the same system label as its summary, whatever its content.
        return App.getInstance().getString(R.string.summary_system);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // Runs before any view is added, so the placeholder is built on whatever resetView leaves
        // in the holder.
        resetView(holder);

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(context.getResources().getColor(R.color.im_left_text_color));
        tv.setText(R.string.unknow_message);
        setDesc(context.getString(R.string.from_hookups));
        getBubbleView(holder).addView(tv);

        showStatus(holder);
        // The listener is attached on every bind, so it replaces any listener that an earlier
        // message set on the same bubble view.
        setVideoEvent(holder, context);
    }

    @Override
    public void save() {
    }

    public UnknownUIMessage(DWMessage message) {
        this.message = message;
    }


    /**
     * This is the fallback target, built from this app's package name and opened through the
     * hosting activity. The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    private void openDe(Context context) {
        ((BaseActivity) context).OpenPlay("https://play.google.com/store/apps/details?id=" + SystemUtils.getAppPackageName(context));
    }

    // Tapping an unsupported message leads the user to update the app
    private void setVideoEvent(ChatAdapter.ViewHolder holder, final Context context) {
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached version JSON is re-read on every tap, so a record cached after the
                // message was bound is still used.
                String version = CacheUtils.getVersion();
                if (!TextUtils.isEmpty(version)) {
                    // A parse that yields null falls through to the package-name store page, just
                    // as an empty cache does.
                    VersionRecordBean versionRecordBean = JSON.parseObject(version, VersionRecordBean.class);
                    if (null != versionRecordBean) {
                        if(!TextUtils.isEmpty(versionRecordBean.getStoreurl())){
                            ((BaseActivity)context).OpenPlay(versionRecordBean.getStoreurl());
                        }else if (!TextUtils.isEmpty(versionRecordBean.getDownurl())) {
                            // Starts a background download through TaskManager with the record's
                            // name and file hash, and opens no activity in this branch.
                            TaskManager.StartDownloadSrvice(versionRecordBean.getDownurl(), versionRecordBean.getName(), versionRecordBean.getFilemd5());
                        } else {
                            openDe(context);
                        }
                    } else {
                        openDe(context);
                    }
                } else {
                    openDe(context);
                }

            }
        });
    }

}
