/*
 * Lets the user compose a moment from text and up to nine picked images and send it to the server.
 * Images come either from the launching intent in onCreate or from the Phoenix picker. The picker
 * is reached through an optional explanation dialog, a permission dialog and a camera permission
 * check, and its result replaces the grid contents in onActivityResult. mediaBeans is the list the
 * grid adapter draws; the static mMediaList holds the picker's MediaEntity objects and is reset in
 * selectPhotos and onDestroy. Posting compresses every image on a background task, then sends the
 * original paths, the compressed paths and the filtered text through HttpHelper, broadcasts
 * PostMomentEvent on success and closes.
 */
package com.telritix.hookupapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.guoxiaoxing.phoenix.compress.picture.internal.PictureCompressor;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.PostMomentImageAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.MediaBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.PermissionRequestDialog;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.event.PostMomentEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.lib.Iinterface.PermissionsListtener;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.hookupapp.utils.UIUtil;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.view.ScrollGridLayoutManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @ClassName PostMomentActivity
 */

@ContentView(R.layout.activity_post_moment)
public class PostMomentActivity extends BaseActivity {

    /**
     * Request code handed to the picker in selectPhotos and matched in onActivityResult; any other
     * code is ignored there.
     */
    public static final int MOMENT_IMAGE_STORE = 101;

    @ViewInject(R.id.rvImages)
    RecyclerView imageRecycler;
    @ViewInject(R.id.etContext)
    EditText contentEdit;
    @ViewInject(R.id.tvNumber)
    TextView countText;

    /**
     * Draws mediaBeans, which is passed by reference in onCreate, so clearing or adding to that
     * list followed by notifyDataSetChanged is how the grid is updated.
     */
    private PostMomentImageAdapter postMomentImageAdapter;
    List<MediaBean> mediaBeans = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this screen; onDestroy and selectPhotos replace
     * it with a new empty list so that one session's picks do not leak into the next.
     */
    public static List<MediaEntity> mMediaList = new ArrayList<>();
    public DbDao dbDao = new DbDao();

    public static void openPostMoment(Context context, List<MediaEntity> list) {
        Intent intent = new Intent(context, PostMomentActivity.class);
        // The raw cast throws ClassCastException unless the caller's list really is an ArrayList.
        intent.putParcelableArrayListExtra(IntentExtraDataKeyConfig.DATA, (ArrayList) list);
        context.startActivity(intent);
    }

    private @Event({R.id.ivAddPhoto, R.id.toolbar_rl_back, R.id.toolbar_rl_none})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_none:
                // A resource flag picks the rule: in photo-only mode at least one image is
                // required and the text may be empty; otherwise the text is required and images
                // are optional.
                if (getResources().getBoolean(R.bool.features_moments_only_photo)) {
                    if (mediaBeans == null || mediaBeans.size() < 1) {
                        ShowTopErrMsg(R.string.post_image_empty);
                        return;
                    }
                    postMoment();
                } else {
                    if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                        ShowTopErrMsg(R.string.post_content_empty);
                        return;
                    }
                    postMoment();
                }
                break;

            case R.id.ivAddPhoto:
                // When CacheUtils reports the flag, an explanation dialog comes first, and the
                // picker opens only after it is confirmed; CacheUtils.setAlbumAddDetail then
                // records the state.
                if (CacheUtils.getAlbumAddDetail()) {
                    showSuccessMsg(R.string.mypro_public_album_add_detail, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            openPhotoSelect();
                            CacheUtils.setAlbumAddDetail();
                        }
                    });
                } else {
                    openPhotoSelect();
                }
                break;

            case R.id.toolbar_rl_back:
                finish();
                break;

        }
    }

    /**
     * Recomputes the counter text and grid height from the adapter's item count, three images per
     * row at 125dp each. Example: 5 items give "5/9" and nLine 2, so the height is dip2px(125) *
     * 2.
     */
    private void ReUI() {
        countText.setText(postMomentImageAdapter.getItemCount() + "/9");
        ViewGroup.LayoutParams layoutParams = imageRecycler.getLayoutParams();
        int nLine = 1;
        if (postMomentImageAdapter.getItemCount() < 0 || postMomentImageAdapter.getItemCount() <= 3) {
            nLine = 1;
        } else if (postMomentImageAdapter.getItemCount() > 3 && postMomentImageAdapter.getItemCount() <= 6) {
            nLine = 2;

        } else if (postMomentImageAdapter.getItemCount() > 6 && postMomentImageAdapter.getItemCount() <= 9) {
            nLine = 3;
        }
        layoutParams.height = UIUtil.dip2px(125) * nLine;
        imageRecycler.setLayoutParams(layoutParams);
    }

    private boolean afterM() {
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        }
        return false;
    }

    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    /**
     * Returns true when the camera permission is already held or the platform is below API 23.
     * Otherwise it fires the system request and returns false, so openPhotoSelect does not start
     * the picker on this tap.
     */
    private boolean requestCamera(Activity activity) {
        if (afterM()) {
            //检测是否有相机权限
            int check = activity.checkSelfPermission(Manifest.permission.CAMERA);
            if (check == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        } else {
            return true;
        }

    }

    private void openPhotoSelect() {
        // Photo selection runs only if the permission dialog reports success for the app's read
        // permissions, the context is still set and the camera check passes.
        PermissionRequestDialog permissionRequestDialog = new PermissionRequestDialog(PostMomentActivity.this, new PermissionsListtener() {
            @Override
            public void Callback(boolean isOK) {
                if (!isOK) {
                    return;
                }
                if (mContext != null && requestCamera(PostMomentActivity.this)) {
                    selectPhotos();
                }
            }
        }, App.getInstance().getReadCPermissions());
        permissionRequestDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == MOMENT_IMAGE_STORE) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    // The picker's result replaces the static list, and mediaBeans is cleared and
                    // rebuilt from each entity's compressed path, so a new pick replaces the grid
                    // rather than adding to it. An empty or null result leaves the grid as it was.
                    mMediaList = Phoenix.result(intent);
                    if (mMediaList != null && mMediaList.size() > 0) {
                        mediaBeans.clear();
                        for (MediaEntity mediaEntity : mMediaList) {
                            MediaBean mediaBean = new MediaBean();
                            mediaBean.setUrl(mediaEntity.getCompressPath());
                            mediaBean.setIconurl(mediaEntity.getCompressPath());
                            mediaBeans.add(mediaBean);
                        }
                        postMomentImageAdapter.notifyDataSetChanged();
                        ReUI();
                    }
                }
            }
        }

    }

    /**
     * Runs on the background thread started by postMoment. An empty source returns "", a null file
     * from the compressor also returns "", and an IOException keeps the original path, so the
     * result is either a usable path or "".
     */
    private String CompressionImage(String sourcepath) {
        if (TextUtils.isEmpty(sourcepath)) {
            return "";
        }
        String path = sourcepath;
        try {
            File file = PictureCompressor.with(mContext)
                    .savePath(App.BasicPath)
                    .load(path)
                    .get();
            if (file != null) {
                path = file.getAbsolutePath();
            } else {
                path = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    private Callback.Cancelable mCancelable = null;

    private void postMoment() {
        ShowLoading();
        // Compression does file I/O, so it runs in doBackground; the network call is issued from
        // onSuccess once both path strings are ready.
        x.task().start(new AbsTask<List<String>>() {
            @Override
            protected List<String> doBackground() throws Throwable {
                // When there are images, the list holds exactly two entries: index 0 is the
                // comma-joined original paths and index 1 the comma-joined compressed paths.
                // onSuccess reads them by that position. With no images it stays empty.
                List<String> imagess = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                StringBuilder sc = new StringBuilder();
                if (mediaBeans != null && mediaBeans.size() > 0) {
                    for (MediaBean mediaBean : mediaBeans) {
                        // Each path gets a trailing comma, and the joined string then goes through
                        // TypeUtils.romveLastSymbol. Example: two images a and b build "a,b," for
                        // the originals.
                        sb.append(mediaBean.getUrl() + ",");
                        sc.append(CompressionImage(mediaBean.getUrl()) + ",");
                    }
                    String photos = TypeUtils.romveLastSymbol(sb.toString());
                    String Cphotos = TypeUtils.romveLastSymbol(sc.toString());
                    imagess.add(photos);
                    imagess.add(Cphotos);
                }
                return imagess;
            }

            @Override
            protected void onSuccess(List<String> imagess) {
                String[] photos = null;
                String[] Cphotos = null;
                // With no images, photos and Cphotos remain null and are passed to
                // HttpHelper.postMoment as null.
                if (imagess != null && imagess.size() > 0) {
                    photos = imagess.get(0).split(",");
                    Cphotos = imagess.get(1).split(",");
                }
                // The text is passed through Utils.filterSensitiveWords before sending, so the
                // server receives the filtered version rather than what the user typed.
                String content = Utils.filterSensitiveWords(contentEdit.getText().toString());

                mCancelable = HttpHelper.postMoment(photos, Cphotos, content, new ICustomCallback<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        // Only the Success status code counts as posted; any other status is shown
                        // through showSerErrorMsg with that code.
                        if (response.getStatus() == ErrorCodeConfig.Success) {
                            ShowTopMsg(R.string.post_success);
                            // Tells EventBus subscribers that a moment was posted, and finish runs
                            // one second later, after the success message has been shown.
                            EventBus.getDefault().post(new PostMomentEvent());

                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000L);

                        } else {
                            showSerErrorMsg(response.getStatus());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ShowTopErrMsg(R.string.sys_request_failed);

                    }

                    @Override
                    public void onFinished() {
                    }
                });

            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) {
                // Reached when doBackground throws, for example from the compressor, so no request
                // is sent in that case.
                showErrorMsg(R.string.sys_request_failed);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.post_moments));
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.VISIBLE);
        getIntent().getStringExtra(IntentExtraDataKeyConfig.DATA);
        // The list is read back as a Serializable and appended to the static list, then one
        // MediaBean per entity is built from its compressed path, the same mapping
        // onActivityResult uses.
        Serializable data = getIntent().getSerializableExtra(IntentExtraDataKeyConfig.DATA);
        if (data != null) {
            mMediaList.addAll((List<MediaEntity>) data);
            if (mMediaList != null && mMediaList.size() > 0) {
                for (MediaEntity mediaEntity : mMediaList) {
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setUrl(mediaEntity.getCompressPath());
                    mediaBean.setIconurl(mediaEntity.getCompressPath());
                    mediaBeans.add(mediaBean);
                }
            }

        }
        setRightText(R.string.Post);
        // Three columns, which matches the three-per-row height arithmetic in ReUI.
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(3, GridLayoutManager.VERTICAL);

        imageRecycler.setLayoutManager(layoutManager);

        postMomentImageAdapter = new PostMomentImageAdapter(this, mediaBeans);

        // Removes the clicked position from the static entity list when it exists and then resizes
        // the grid and updates the counter from the adapter's current count.
        postMomentImageAdapter.setItemClick(new ItemClickListtener() {
            @Override
            public void OnClick(View view, Object data, int position) {
                if (mMediaList != null && mMediaList.size() > position) {
                    mMediaList.remove(position);
                }
                ReUI();
            }
        });
        imageRecycler.setAdapter(postMomentImageAdapter);
        ReUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMediaList = null;
        mMediaList = new ArrayList<>();
    }

    public void selectPhotos() {
        // A fresh list is handed to the picker as the pre-picked set, so the picker opens with
        // nothing selected; the nine-item cap matches the "/9" counter and the three-row height.
        mMediaList = new ArrayList<>();
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)//主题
                .fileType(MimeType.ofImage())//显示的文件类型图片、视频、图片和视频
                .maxPickNumber(9)//最大选择数量
                .minPickNumber(1)//最小选择数量
                .spanCount(4)//每行显示个数
                .enablePreview(true)//是否开启预览
                .enableCamera(true)//是否开启相机
                .enableAnimation(true)//选择界面图片点击效果
                .enableCompress(true)//是否开启压缩
                .compressPictureFilterSize(100)//多少kb以下的图片不压缩
                .compressVideoFilterSize(1000)//多少kb以下的视频不压缩
                .thumbnailHeight(160)//选择界面图片高度
                .thumbnailWidth(160)//选择界面图片宽度
                .videoFilterTime(30)//显示多少秒以内的视频
                .mediaFilterSize(50 * 1024)//显示多少kb以下的图片/视频，0为不限制
                .pickedMediaList(mMediaList)//已选图片
                .savePath(App.BasicPath + "/cache/")//图片视频缓存地址
                .start(this, 1, MOMENT_IMAGE_STORE);//最后一个为请求码，最终回调在activity或者fragment的onActivityResult方法
    }

}
