/*
 * Explains why the app needs a set of permissions and then launches the system request, but only
 * while something is still missing. show() gathers the ungranted permissions into a comma-joined
 * string and calls Callback(true) without appearing when none remain, the array is empty, overlay
 * drawing is already allowed or the API level is below 16. initView picks icon, title and text
 * from the first permission and the array length. The single button dismisses, hands the callback
 * to the host BaseActivity and opens either the overlay settings screen or requestPermissions with
 * the list show() built, so show() must run before a click.
 */
package com.telritix.hookupapp.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.lib.Iinterface.PermissionsListtener;

public class PermissionRequestDialog extends Dialog {

    private Context mContext;
    private Button requestBtn;
    private TextView dialogTitle;
    private ImageView sdv;
    private ImageView sdvTop;
    private TextView dialogContent;
    private View.OnClickListener onClickListener;
    private PermissionsListtener mPermissionsListtenerEvent;
    /**
     * Comma-joined ungranted permissions, filled by show() and split again by the request button;
     * starts empty.
     */
    private String mStrPermissions = "";
    /**
     * Varargs array as passed; its first entry and length choose both the artwork and the request
     * path.
     */
    private String[] mPermissions;

    public PermissionRequestDialog(@NonNull Context context, PermissionsListtener callback, String... permissions) {
        super(context, R.style.StarsDialog);
        this.mPermissions = permissions;
        this.mPermissionsListtenerEvent = callback;
        this.mContext = context;
        // Not cancelable, so neither back press nor outside touch closes it; the request button is
        // the only way out.
        setCancelable(false);
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.dialog_permission_request, null);
        setContentView(view);

        Window dialogWindow = PermissionRequestDialog.this.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);

        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_null);

        requestBtn = (Button) findViewById(R.id.dialog_request_btn);
        dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        sdv = (ImageView) findViewById(R.id.dialog_sdv);
        sdvTop = (ImageView) findViewById(R.id.dialog_sdv_top);
        sdv.setVisibility(View.VISIBLE);
        sdvTop.setVisibility(View.GONE);
        dialogContent = (TextView) findViewById(R.id.dialogContent);

        // Order matters because two branches test ACCESS_FINE_LOCATION: three or more permissions
        // led by it get the general request text, while a shorter list falls to the location-only
        // text below. A first permission matched by no branch keeps whatever the layout defines.
        if(mPermissions.length>=3&&mPermissions[0].equals("android.permission.ACCESS_FINE_LOCATION")){
            sdv.setBackgroundResource(R.drawable.icon_requset);
            dialogTitle.setText(R.string.request_permission_title);
            dialogContent.setText(R.string.request_permission_content);
        }else
        if(mPermissions.length>=3&&mPermissions[0].equals("android.permission.CAMERA")){
            //拍照与相册
            sdv.setBackgroundResource(R.drawable.icon_request_ablum);
            // Requires at least three permissions led by CAMERA; a lone CAMERA request matches no
            // branch.
            dialogTitle.setText(R.string.request_permission_camera_title);
            dialogContent.setText(R.string.request_permission_camera_content);
        } else
        if(mPermissions.length==1&&mPermissions[0].equals("android.permission.SYSTEM_ALERT_WINDOW")){
            //悬浮窗
            sdv.setBackgroundResource(R.drawable.icon_request_appear_top);
            dialogTitle.setText(R.string.request_permission_title_appear);
            dialogContent.setText(R.string.request_permission_content_appear);
            // Overlay access is granted on a settings screen rather than a runtime prompt, so the
            // button label changes and the top image replaces the standard one.
            requestBtn.setText(R.string.request_permission_open_appear);
            sdvTop.setVisibility(View.VISIBLE);
            sdv.setVisibility(View.GONE);
        } else if(mPermissions.length > 0 && mPermissions[0].equals("android.permission.ACCESS_FINE_LOCATION")){
            //定位
            sdv.setBackgroundResource(R.drawable.icon_request_location);
            dialogTitle.setText(R.string.request_permission_location_title);
            dialogContent.setText(R.string.request_permission_location_content);
        } else if(mPermissions.length > 0 && mPermissions[0].equals("android.permission.READ_EXTERNAL_STORAGE")){
            //相册
            sdv.setBackgroundResource(R.drawable.icon_request_ablum);
            dialogTitle.setText(R.string.request_permission_ablum_title);
            dialogContent.setText(R.string.request_permission_ablum_content);
        }

        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionRequestDialog.this.dismiss();
                // If the context is not a BaseActivity, the dialog only closes, and the callback
                // is never called; otherwise the callback is stored on the activity, since this
                // dismissed dialog keeps no result handler.
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).mPermissionsListtener = mPermissionsListtenerEvent;
                    // The overlay case launches its settings page with request code 0 only if
                    // access is still off at click time; any other list goes to
                    // requestPermissions, where
                    // "android.permission.CAMERA,android.permission.READ_EXTERNAL_STORAGE" splits
                    // into two entries.
                    if(mPermissions.length == 1 && mPermissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                        if (!Settings.canDrawOverlays(getContext())) {//先判断是否已开启悬浮窗权限
                            Uri selfPackageUri = Uri.parse("package:" + mContext.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, selfPackageUri);
                            ((Activity)mContext).startActivityForResult(intent, 0);
                        }
                    }else
                        ActivityCompat.requestPermissions((Activity)mContext, mStrPermissions.split(","), 0);
                }
            }
        });
    }

    @Override
    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mPermissions.length > 0) {
                if(mPermissions.length == 1 && mPermissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    // Overlay-only requests skip the granted-state loop: access already allowed
                    // reports success at once, and otherwise the dialog appears.
                    if (Settings.canDrawOverlays(getContext())){
                        if (mPermissionsListtenerEvent != null) {
                            mPermissionsListtenerEvent.Callback(true);
                        }
                    }else super.show();
                    return;
                }

                // Each ungranted permission is appended with a trailing comma, e.g. missing CAMERA
                // and READ_EXTERNAL_STORAGE gives
                // "android.permission.CAMERA,android.permission.READ_EXTERNAL_STORAGE," before
                // trimming.
                for (String mPermission : mPermissions) {
                    if (ContextCompat.checkSelfPermission(mContext, mPermission) != PackageManager.PERMISSION_GRANTED) {
                        mStrPermissions += mPermission;
                        mStrPermissions += ",";
                    }
                }


                // Dropping the one trailing comma keeps the later split from producing an empty
                // entry.
                if(TextUtils.isEmpty(mStrPermissions))
                    mStrPermissions = "";
                else if(mStrPermissions.endsWith(","))
                    mStrPermissions = mStrPermissions.substring(0, mStrPermissions.length() - 1);

                // When everything is granted, the caller gets Callback(true) synchronously and the
                // dialog never appears; this class only ever passes true.
                if (!TextUtils.isEmpty(mStrPermissions)) {
                    super.show();
                } else {
                    if (mPermissionsListtenerEvent != null) {
                        mPermissionsListtenerEvent.Callback(true);
                    }
                }

            } else {
                if (mPermissionsListtenerEvent != null) {
                    mPermissionsListtenerEvent.Callback(true);
                }
            }
        } else {
            if (mPermissionsListtenerEvent != null) {
                mPermissionsListtenerEvent.Callback(true);
            }
        }
    }


}
