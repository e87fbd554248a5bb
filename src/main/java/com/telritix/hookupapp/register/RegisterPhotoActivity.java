/*
 * Final registration step. The user picks a head image, which goes through the gallery picker, a
 * crop step and an upload; the returned value is stored on App.registerUser and shown as a
 * thumbnail. Continue then sends the whole registerUser bean through HttpHelper.Register. On
 * success, the code saves the returned user, starts the data-loading service, opens the main page,
 * resets the shared bean and posts a "Register" CloseActivityEvent that finishes every
 * registration screen. A missing image, a server error, a network error, a cancellation or a
 * failed pick reveals the contact_us link to FeedbackActivity.
 */
package com.telritix.hookupapp.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.FeedbackActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_photo)
public class RegisterPhotoActivity extends BaseActivity {

    @ViewInject(R.id.sdvHeadimg)
    private SimpleDraweeView sdvHeadimg;
    @ViewInject(R.id.ivPhoto)
    private ImageView ivPhoto;
    @ViewInject(R.id.btnContinue)
    private Button btnContinue;
    /**
     * Made visible on each failure path below, and nothing in this class hides it again.
     */
    @ViewInject(R.id.contact_us)
    private View contact_us;

    /**
     * Replaced with a fresh list before each pick, so an earlier selection is not passed back into
     * the picker.
     */
    private List<MediaEntity> mMediaList = new ArrayList<>();

    @Event({R.id.toolbar_rl_back, R.id.btnContinue, R.id.contact_us, R.id.rlHeadimage})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                // Registration runs only after an upload has set newheadimg; otherwise the user
                // gets a toast and the contact link appears.
                if (TextUtils.isEmpty(App.registerUser.getNewheadimg())) {
                    contact_us.setVisibility(View.VISIBLE);
                    ToastMessage.makeText(RegisterPhotoActivity.this, getString(R.string.enter_reg_headimg), ToastMessage.STYLE_ALERT).show();
                } else {
                    registUser();
                }
                break;
            case R.id.toolbar_rl_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.rlHeadimage:
                // When CacheUtils.getHeadImgAdd() is true, the picker opens only from the dialog's
                // confirm click, which also calls setHeadImgAdd(). Otherwise the picker opens
                // straight away. Both paths request 1 item.
                if (CacheUtils.getHeadImgAdd()) {
                    showSuccessMsg(R.string.mypro_public_headimg_add, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            mMediaList = new ArrayList<>();
                            pickFromGallery(1, mMediaList);
                            CacheUtils.setHeadImgAdd();
                        }
                    });
                } else {
                    mMediaList = new ArrayList<>();
                    pickFromGallery(1, mMediaList);
                }
                break;
            case R.id.contact_us:
                startActivity(new Intent(RegisterPhotoActivity.this, FeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sends the shared bean with every field the earlier steps filled in. The loading indicator is
     * shown first, and the success branch dismisses it.
     */
    private void registUser() {
        ShowLoading();
        HttpHelper.Register(App.registerUser, new Callback.CommonCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == ErrorCodeConfig.Success) {
                    DismissLoading();
                    CloseThis = Boolean.TRUE;
                    // The password is copied from the bean onto the parsed user before saving.
                    // This has to happen before the bean is replaced further down, or the password
                    // would be lost.
                    UserBasicBean user = JSON.parseObject(result.getResult(), UserBasicBean.class);
                    if (App.registerUser != null && !TextUtils.isEmpty(App.registerUser.getPassword())) {
                        user.setPassword(App.registerUser.getPassword());
                    }
                    App.saveUser(user);
                    TaskManager.StartLoadDataSrvice();
                    openMainPage();
                    // Reset after openMainPage so a later registration starts from an empty bean.
                    // The close event is posted last, so every registration screen, this one
                    // included, finishes after the main page has been started.
                    App.registerUser = new UserBasicBean();
                    EventBus.getDefault().post(new CloseActivityEvent("Register"));
                } else {
                    contact_us.setVisibility(View.VISIBLE);
                    // A non-success status is passed to showSerErrorMsg, and the loading indicator
                    // is not dismissed in this branch.
                    showSerErrorMsg(result.getStatus());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showErrorMsg(R.string.re_ser_err);
                contact_us.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                contact_us.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected void initToolbar() {
        setToolBgAlpha(0f);
        showToolbarPart(2);
    }

    protected void openMainPage() {
        openPage("Main");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 100 carries the picker's selection. Only the first entry's local path is
            // sent to cropping, and a null or empty list shows the image-load error.
            if (requestCode == 100) {
                List<MediaEntity> list = Phoenix.result(data);
                if (list != null && list.size() > 0) {
                    startCropActivity(Uri.parse(list.get(0).getLocalPath()));
                } else {
                    contact_us.setVisibility(View.VISIBLE);
                    showErrorMsg(R.string.system_imageload_error);
                }
            } else if (requestCode == 69) {
                // crop result: upload the cropped image
                uploadFileToService(data, 5, new ParentEvent() {
                    // An empty upload result leaves the bean and the thumbnail unchanged. A
                    // non-empty result is stored as newheadimg with headimgstate 1 and shown
                    // through FrescoUtils with the stored gender, and ivPhoto switches to
                    // icon_upload_photo_s.
                    @Override
                    public void RefreshUI(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            App.registerUser.setNewheadimg(result);
                            App.registerUser.setHeadimgstate(1);
                            FrescoUtils.showThumb(sdvHeadimg, result, App.registerUser.getGender());
                            ivPhoto.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_upload_photo_s));
                        }
                    }
                });
            }
        } else {
            // Any non-OK result, whatever the request code, shows the contact link and is handed
            // to handleCropError.
            contact_us.setVisibility(View.VISIBLE);
            handleCropError(data);
        }
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent closeActivityEvent) {
        if ("Register".equals(closeActivityEvent.getmActivityName())) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

        CloseThis = Boolean.TRUE;

        initToolbar();

        EventBus.getDefault().register(this);

        // Restores the thumbnail when the bean already holds an uploaded image, for example when
        // this screen is opened again in the same registration flow.
        if (App.registerUser != null && !TextUtils.isEmpty(App.registerUser.getNewheadimg())) {
            FrescoUtils.showThumb(sdvHeadimg, App.registerUser.getNewheadimg(), App.registerUser.getGender());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the "Register" event this class posts from
        // reaching a destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key down finishes this step and consumes the event. Other keys go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
