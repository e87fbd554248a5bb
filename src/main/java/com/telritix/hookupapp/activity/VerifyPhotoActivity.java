/*
 * Runs the photo verification flow. The user is given a random pose, takes a front-camera photo
 * through the picker's CameraActivity, and uploads it together with the pose number. Three panels
 * are switched by visibility: the start panel first, the pose panel after btnGetVerified or a
 * failed upload, and the captured-photo panel once a photo comes back. onActivityResult stores and
 * stamps the photo path in mPath, and btnYes sends mPath through postVerify. A successful upload
 * marks the cached user as state 1, saves the user, and posts events that refresh the profile and
 * close the verify dialog.
 */
package com.telritix.hookupapp.activity;

import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.guoxiaoxing.phoenix.picker.ui.camera.CameraActivity;
import com.guoxiaoxing.phoenix.picker.ui.camera.config.VerifyType;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.dialog.PermissionRequestDialog;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.event.CloseDialogEvent;
import com.telritix.hookupapp.event.RefreshProfileUI;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.lib.Iinterface.PermissionsListtener;
import com.telritix.hookupapp.utils.DateUtils;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_verify_photo)
public class VerifyPhotoActivity extends BaseActivity {

    /**
     * The pose number is picked in onCreate. It selects the sample drawable and is passed to both
     * the camera and the upload.
     */
    private int mPoseType = 0;
    private PhoenixOption mPhoenixOption;

    /**
     * Request code that ties onActivityResult to the camera launched from btnReady or btnRetry.
     */
    private final int VERIFY_PHOTO_CODE = 911;

    private List<MediaEntity> mMediaList = new ArrayList<>();
    /**
     * Path of the captured photo. It stays null until a capture has been stamped, and it is reset
     * to null when stamping fails.
     */
    private String mPath;

    @ViewInject(R.id.llReadyVerified)
    private LinearLayout llReadyVerified;

    @ViewInject(R.id.llStartVerified)
    private LinearLayout llStartVerified;

    @ViewInject(R.id.llVerified)
    private LinearLayout llVerified;

    @ViewInject(R.id.sdvLikeThis)
    private SimpleDraweeView sdvLikeThis;

    @ViewInject(R.id.sdvVerifiedLikeThis)
    private SimpleDraweeView sdvVerifiedLikeThis;

    @ViewInject(R.id.sdvVerifiedUserHeadImg)
    private SimpleDraweeView sdvVerifiedUserHeadImg;

    @ViewInject(R.id.sdvHeadimg)
    private SimpleDraweeView sdvHeadimg;

    private void InitView() {
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        llStartVerified.setVisibility(View.VISIBLE);
        llReadyVerified.setVisibility(View.GONE);
        llVerified.setVisibility(View.GONE);

        FrescoUtils.showImage(sdvHeadimg, UserUtils.getMyHeadImage(), false, App.getUser_2().getGender());
        // Default drawable used when mPoseType matches none of the VerifyType values below.
        int postResId = R.drawable.icon_pose_male_hi;
        if (mPoseType == VerifyType.MALE_OK.getValue()) {
            postResId = R.drawable.icon_pose_male_ok;
        } else if (mPoseType == VerifyType.MALE_HI.getValue()) {
            postResId = R.drawable.icon_pose_male_hi;
        } else if (mPoseType == VerifyType.FEMALE_OK.getValue()) {
            postResId = R.drawable.icon_pose_female_ok;
        } else if (mPoseType == VerifyType.FEMALE_GOOD.getValue()) {
            postResId = R.drawable.icon_pose_female_good;
        } else if (mPoseType == VerifyType.FEMALE_HISS.getValue()) {
            postResId = R.drawable.icon_pose_female_hiss;
        }
        // The same pose image is loaded into both the pose panel and the captured-photo panel.
        FrescoUtils.showDrawingId(sdvLikeThis, postResId, null, 400);
        FrescoUtils.showDrawingId(sdvVerifiedLikeThis, postResId, null, 400);
    }

    //==========================================================================================================

    @Event({R.id.toolbar_rl_back, R.id.btnYes, R.id.btnReady, R.id.btnRetry, R.id.btnGetVerified, R.id.contact_us})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.btnYes:
                // mPath is set only after a stamped capture, so without one the tap falls back to
                // showing the pose panel.
                if (!TextUtils.isEmpty(mPath)) {
                    postVerify(mPath, mPoseType);
                } else {
                    setToolbarTitle(getString(R.string.label_pose_this));
                    llStartVerified.setVisibility(View.GONE);
                    llReadyVerified.setVisibility(View.VISIBLE);
                    llVerified.setVisibility(View.GONE);
                }
                break;
            case R.id.btnReady:
            case R.id.btnRetry:
                // The camera opens only when the dialog reports the permissions as granted. In the
                // false case the callback simply returns.
                new PermissionRequestDialog(mContext, new PermissionsListtener() {
                    @Override
                    public void Callback(boolean isSuccess) {
                        if (!isSuccess) return;
                        Intent intent = new Intent(VerifyPhotoActivity.this, CameraActivity.class);
                        // The camera receives the front-camera flag, the picker options built in
                        // onCreate, and the current pose number.
                        intent.putExtra("INTENTKEY_ISFRONT", true);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("PHOENIX_OPTION", mPhoenixOption);
                        intent.putExtras(bundle);
                        intent.putExtra("INTENTKEY_VERIFYTYPE", mPoseType);
                        startActivityForResult(intent, VERIFY_PHOTO_CODE);
                    }
                }, App.getInstance().getReadCPermissions()).show();
                break;
            case R.id.btnGetVerified:
                setToolbarTitle(getString(R.string.label_pose_this));
                llStartVerified.setVisibility(View.GONE);
                llReadyVerified.setVisibility(View.VISIBLE);
                llVerified.setVisibility(View.GONE);

                break;
            case R.id.contact_us:
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void postVerify(String path, final int poseType) {
        ShowLoading();
        // The file at path is sent together with the pose number. The callback then updates the
        // panels and the cached user.
        HttpHelper.postVerifyImage(path, poseType, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After the error dialog is clicked, the pose panel is shown again. mPath is kept,
                // so a later btnYes resends the same photo.
                showErrorMsg(R.string.sys_request_failed, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        setToolbarTitle(getString(R.string.label_pose_this));
                        llStartVerified.setVisibility(View.GONE);
                        llReadyVerified.setVisibility(View.VISIBLE);
                        llVerified.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess(ResponseBean info) {
                DismissLoading();
                // Only the success status counts. Any other status is handled the same way as a
                // network error.
                if (info.getStatus() == ErrorCodeConfig.Success) {
                    // State 1 is one of the values VerifyActivity treats as blocking, so its
                    // button stops opening this screen. The user is then saved through
                    // App.saveUser.
                    App.getUser_2().setVerifystate(1);
                    App.saveUser();

                    showSuccessMsg(R.string.label_verify_success, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // RefreshProfileUI also finishes VerifyActivity, and CloseDialogEvent
                            // carries the tag of the dialog to close. The verify screens therefore
                            // close along with this one.
                            EventBus.getDefault().post(new RefreshProfileUI());
                            EventBus.getDefault().post(new CloseDialogEvent("VerifyDialog"));
                            finish();
                        }
                    });


                } else {
                    showErrorMsg(R.string.sys_request_failed, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            setToolbarTitle(getString(R.string.label_pose_this));
                            llStartVerified.setVisibility(View.GONE);
                            llReadyVerified.setVisibility(View.VISIBLE);
                            llVerified.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored, which leaves mPath as it was.
        if (requestCode == VERIFY_PHOTO_CODE && resultCode == RESULT_OK) {
            List<MediaEntity> mediaList = Phoenix.result(data);
            // Only the first returned media item is used.
            if (mediaList != null && mediaList.size() > 0) {
                final MediaEntity entity = mediaList.get(0);
                // Without a cached user code no stamp can be built. The result is then dropped and
                // mPath stays unchanged.
                if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsercode())) {
                    return;
                }

                try {
                    //1、优先使用压缩后的图片路径,没有则用原图路径
                    if (!TextUtils.isEmpty(entity.getCompressPath())) mPath = entity.getCompressPath();
                    else mPath = entity.getLocalPath();

                    //2、将验证消息记入头像exif
                    String verifyStr = App.getUser_2().getUsercode() +
                            "#" + DateUtils.getGMTTime() +
                            "#" + mPoseType;
                    // For example, user code u1 and pose 4 give the text u1#<GMT time>#4, which is
                    // stored Base64-encoded in the image description tag. saveAttributes rewrites
                    // the file, and an IOException from reading or writing it lands in the catch
                    // below.
                    ExifInterface mExif = new ExifInterface(mPath);
                    mExif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, Base64.encodeToString(verifyStr.getBytes(), Base64.DEFAULT));
                    mExif.saveAttributes();

                    //3、改变UI,显示成功信息
                    FrescoUtils.showLocalImageBig(sdvVerifiedUserHeadImg, mPath);
                    llStartVerified.setVisibility(View.GONE);
                    llReadyVerified.setVisibility(View.GONE);
                    llVerified.setVisibility(View.VISIBLE);

                } catch (IOException e) {
                    // Clearing the path makes btnYes show the pose panel again instead of
                    // uploading a photo without its stamp.
                    mPath = null;
                    e.printStackTrace();
                }
            }
        }
    }


    //==========================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.label_verify_photo));

        // Everything below reads the cached user, so without one the screen closes before the
        // camera options and the pose are set.
        if (App.getUser_2() == null) {
            finish();
            return;
        }

        // The pose range depends on gender. Gender 1 gets nextInt(2)+1, which is 1 or 2. Any other
        // gender gets nextInt(3)+3, which is 3, 4 or 5.
        int max_vt = App.getUser_2().getGender() == 1 ? 2 : 3;
        // These options travel to CameraActivity with each capture. With compression enabled,
        // onActivityResult prefers the compressed path.
        mPhoenixOption = new PhoenixOption();
        mPhoenixOption.enableCompress(true);
        mPhoenixOption.savePath(App.BasicPath + "/cache/");
        mPhoenixOption.pickedMediaList(mMediaList);
        mPhoenixOption.compressPictureFilterSize(10);
        mPoseType = new Random().nextInt(max_vt) + (App.getUser_2().getGender() == 1 ? 1 : 3);
        InitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
