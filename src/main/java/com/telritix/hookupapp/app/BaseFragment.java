/*
 * Fragment base providing shared UI helpers: one reused loading dialog, short toasts, and error or
 * success alert dialogs that always close the loading dialog first. Views are inflated and bound
 * by xUtils injection in onCreateView. The location permission result for request code 0 is turned
 * into a boolean passed to a stored listener, with a denial also showing an alert that leads to
 * the app's system settings.
 */
package com.telritix.hookupapp.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.lib.Iinterface.PermissionsListtener;
import com.telritix.hookupapp.utils.SystemUtils;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    public Context mContext;
    private SweetAlertDialog pDialog = null;
    private PermissionsListtener mPermissionsListtenerEvent = null;
    /**
     * Public status codes for permission outcomes, separate from the request code below.
     */
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
    /**
     * Only results arriving with this request code are handled in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    //隐藏加载中
    public void DismissLoading() {
        if (pDialog != null) pDialog.dismiss();
    }


    //显示加载中
    public void ShowLoading() {
        // The progress dialog is created once and reused, so repeated calls retitle and reshow the
        // same instance.
        if (pDialog == null)
            pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getString(R.string.system_loading)).show();
    }

    //短暂显示提示信息
    public void ToastShow(String msg) {
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    //判断获取的值是否为空
    public String ckeckIsNull(String val) {
        // Non-empty values other than the text null in any case get a trailing comma, e.g. Paris
        // becomes Paris, while null, empty and NULL all become the empty string, so results can be
        // joined directly.
        if (!TextUtils.isEmpty(val) && !"null".equals(val.toLowerCase())) {
            val += ",";
        } else {
            val = "";
        }
        return val;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so the settings shortcut in the permission handler has a context.
        mContext = this.getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout bound to the subclass and injects its annotated views and
        // fields.
        View view = x.view().inject(this, inflater, container);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission and its first result are checked, and only when it is fine
        // location; any other permission in that slot is ignored.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) { // 从申请权限返回

            if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permissions[0])) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissionsListtenerEvent != null)
                        mPermissionsListtenerEvent.Callback(true);
                } else {
                    // On denial the user sees an error whose confirm button opens this app's
                    // settings page, and the listener is told false right away without waiting for
                    // that choice.
                    showErrorMsg(R.string.system_permission, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // 进入到系统设置页面
                            SystemUtils.getAppDetailSettingIntent(mContext);
                        }
                    });
                    if (mPermissionsListtenerEvent != null)
                        mPermissionsListtenerEvent.Callback(false);
                }
            }

        }
    }



    //显示错误提示信息
    public void showErrorMsg(int msg) {
        // Every alert helper dismisses the loading dialog first so it cannot stay on screen behind
        // the message.
        DismissLoading();
        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(msg))
                .show();
    }

    // 显示错误代码信息
    public void showSerErrorMsg(int serMsg) {
        DismissLoading();
        // The number is a server error code, turned into text through ErrorCodeConfig rather than
        // read as a string resource.
        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(ErrorCodeConfig.getErrorString(serMsg))
                .show();
    }

    //显示成功提示信息
    public void showSuccessMsg(int msg) {
        DismissLoading();
        new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(msg))
                .show();
    }

    //显示错误提示信息
    public void showErrorMsg(int msg, SweetAlertDialog.OnSweetClickListener listener) {
        DismissLoading();
        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                .setConfirmClickListener(listener)
                .setTitleText(getString(msg))
                .show();
    }

    //显示成功提示信息
    public void showSuccessMsg(int msg, SweetAlertDialog.OnSweetClickListener listener) {
        DismissLoading();
        new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                .setConfirmClickListener(listener)
                .setTitleText(getString(msg))
                .show();
    }
}
