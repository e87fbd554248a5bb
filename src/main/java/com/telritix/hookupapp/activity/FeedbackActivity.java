/*
 * Collects a feedback title and content, plus an email for users without a session, together with
 * images picked from the device, and posts them with the app's version code and name. The image
 * grid is backed by mediaBeanList. An entry with a nonzero icon id is the add-photo placeholder,
 * and entries with icon id 0 are picked images. onActivityResult puts new picks in front of the
 * placeholder, and updateImageLayout recomputes the count label and the grid height after each
 * change. isLogin is set once in onCreate and decides whether the email is required. The post's
 * cancelable handle is kept so onDestroy can cancel it.
 */
package com.telritix.hookupapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.utils.SystemUtils;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.hookupapp.utils.UIUtil;
import com.telritix.hookupapp.view.ScrollGridLayoutManager;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewInject(R.id.att_feedback_title)
    private EditText act_feedback_title;
    @ViewInject(R.id.att_feedback_connect)
    private EditText act_feedback_connect;
    @ViewInject(R.id.att_feedback_email)
    private EditText att_feedback_email;
    @ViewInject(R.id.att_feedback_tv_email)
    private TextView att_feedback_tv_email;
    @ViewInject(R.id.rvImages)
    RecyclerView imageRecyclerView;
    @ViewInject(R.id.tvNumber)
    TextView numberTextView;

    /**
     * Built over mediaBeanList itself, so changes to that list appear after notifyDataSetChanged.
     */
    private PostMomentImageAdapter postMomentImageAdapter;
    /**
     * Starts with one placeholder added in onCreate. Picked images carry their compressed path as
     * iconurl and their local path as url.
     */
    List<MediaBean> mediaBeanList = new ArrayList<>();


    /**
     * Holds the picker's latest result. It is reset to an empty list before each launch, so the
     * picker opens with nothing preselected.
     */
    private List<MediaEntity> mMediaList = new ArrayList<>();


    /**
     * xUtils routes clicks on these three view ids to this method.
     */
    @Event(value = {R.id.toolbar_btn_none,//完成
            R.id.toolbar_rl_back,
            R.id.tv_support_email
    })
    private void OnClick(View view) {
        switch (view.getId()) {
            // ACTION_SENDTO with a mailto URI lets only email apps handle the intent. The address
            // is also put in EXTRA_EMAIL as a plain String.
            case R.id.tv_support_email:
                // 必须明确使用mailto前缀来修饰邮件地址
                String email = getString(R.string.support_email);
                Uri uri = Uri.parse("mailto:" + email);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra(Intent.EXTRA_EMAIL, email);
                startActivity(it);
                break;
            case R.id.toolbar_btn_none://完成
                String title = act_feedback_title.getText().toString();
                String connect = act_feedback_connect.getText().toString();
                String email_any = att_feedback_email.getText().toString();
                // Logged-in users must fill title and content. Users without a session must also
                // give an email, with a different alert text.
                if (isLogin) {//如果是已经登录的用户
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(connect)) {
                        ToastMessage.makeText(this, getString(R.string.feedback_error),
                                ToastMessage.STYLE_ALERT).show();
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(connect) || TextUtils.isEmpty(email_any)) {
                        ToastMessage.makeText(this, getString(R.string.feedback_error_de),
                                ToastMessage.STYLE_ALERT).show();
                        return;
                    }
                }

                // The loading view is shown before the request starts and is dismissed in
                // onSuccess when the status is Success.
                ShowLoading(getString(R.string.please_later));
                // Builds a comma-joined list of the compressed paths of picked images, skipping
                // the placeholder. For example, images a and b give "a,b,", which goes through
                // TypeUtils.romveLastSymbol before being sent. With no images the string stays
                // empty.
                String urls = "";
                for (MediaBean mediaBean : mediaBeanList) {
                    if (mediaBean.getIcond() == 0) {
                        urls += mediaBean.getIconurl() + ",";
                    }
                }
                post(email_any, title, connect, TypeUtils.romveLastSymbol(urls));
                break;
            case R.id.toolbar_rl_back:
                finish();
                break;
        }
    }

    /**
     * 更新图片布局
     */
    private void updateImageLayout() {
        // isIconCond stays true only when no entry has a nonzero icon id, meaning the placeholder
        // is absent.
        boolean isIconCond = true;
        for (MediaBean mediaBean : mediaBeanList) {
            if (mediaBean.getIcond() != 0) {
                isIconCond = false;
            }
        }
        // The label counts images only, so one item is subtracted when the placeholder is present.
        // For example, placeholder plus two images gives an adapter count of 3 and a label of
        // "2/3".
        int itemCount;
        if (isIconCond) {
            itemCount = postMomentImageAdapter.getItemCount();
        } else {
            itemCount = postMomentImageAdapter.getItemCount() - 1;
        }

        numberTextView.setText(itemCount + "/" + 3);
        ViewGroup.LayoutParams Params = imageRecyclerView.getLayoutParams();
        // Rows follow the adapter count in groups of three: 1 to 3 items give 1 row, 4 to 6 give
        // 2, and 7 to 9 give 3. A count of 0 or above 9 keeps 1 row.
        int rows = 1;
        if (postMomentImageAdapter.getItemCount() > 0 && postMomentImageAdapter.getItemCount() <= 3) {
            rows = 1;
        } else if (postMomentImageAdapter.getItemCount() > 3 && postMomentImageAdapter.getItemCount() <= 6) {
            rows = 2;
        } else if (postMomentImageAdapter.getItemCount() > 6 && postMomentImageAdapter.getItemCount() <= 9) {
            rows = 3;
        }
        // Each row is 125dp converted to pixels, so 2 rows make the grid twice that height.
        Params.height = (UIUtil.dip2px(125)) * rows;
        imageRecyclerView.setLayoutParams(Params);
    }

    /**
     * Handle of the in-flight feedback post; onDestroy cancels it if it is set.
     */
    Callback.Cancelable postCallback;


    /**
     * Set in onCreate from whether App.getUser_2() has a non-empty session id.
     */
    private boolean isLogin = false;


    /**
     * 提交反馈
     */
    private void post(String email_any, final String title, final String connect, final String picurl) {
        postCallback = HttpHelper.postFeedback(
                email_any,
                title,
                connect,
                SystemUtils.getVerCode(mContext),
                SystemUtils.getVerName(mContext),
                picurl,
                new ICustomCallback<ResponseBean>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        NetWorkErr();
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // On success the activity shows a top message and finishes after 1500 ms,
                        // posted through the xUtils task handler.
                        if (responseBean.getStatus() == ErrorCodeConfig.Success) {
                            DismissLoading();
                            ShowTopMsg(R.string.feedback_post_success);
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1500);//延时1.5秒
                        } else {
                            // A non-success status is shown through showSerErrorMsg with that
                            // status code.
                            showSerErrorMsg(responseBean.getStatus());
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    /**
     * 禁止EditText输入空格
     *
     * @param editText
     */
    private void setEditTextInhibitInputSpace(EditText editText) {
        // The filter drops input only when the inserted text is exactly one space. Returning ""
        // discards it and returning null keeps it, so pasted text that contains spaces still
        // passes. setFilters replaces any filters the field already had.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                if (source.toString().equals(" ")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code passed to Phoenix start in the add-photo click.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                mMediaList = Phoenix.result(data);
                for (MediaEntity mediaEntity : mMediaList) {
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setUrl(mediaEntity.getLocalPath());
                    mediaBean.setIconurl(mediaEntity.getCompressPath());
                    // Each pick is inserted at index 0, so the placeholder stays last and picks
                    // appear in reverse of the result order.
                    mediaBeanList.add(0, mediaBean);
                }
                // Only the element at index 3 is removed. With the placeholder plus three picks,
                // the list is four long and index 3 is the placeholder, leaving three images.
                int size = mediaBeanList.size();
                if (size > 3) {
                    mediaBeanList.remove(3);
                }
                postMomentImageAdapter.notifyDataSetChanged();

                updateImageLayout();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.set_feedback));
        toolbar_btn_none.setText(R.string.Post);

        // A user counts as logged in when App.getUser_2() exists and has a non-empty session id.
        // In that case the email label and field are hidden.
        if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getSessionid())) {
            att_feedback_tv_email.setVisibility(View.GONE);
            att_feedback_email.setVisibility(View.GONE);
            //已经登录的用户
            isLogin = true;
        } else {
            att_feedback_tv_email.setVisibility(View.VISIBLE);
            att_feedback_email.setVisibility(View.VISIBLE);
            //没有登录的用户
            isLogin = false;
        }

        // Only the email field gets the single-space filter.
        setEditTextInhibitInputSpace(att_feedback_email);

        imageRecyclerView.setLayoutManager(new ScrollGridLayoutManager(3, 1));

        // The placeholder's nonzero drawable id is what the rest of the class uses to tell it
        // apart from picked images.
        MediaBean mediaBean = new MediaBean();
        mediaBean.setIcond(R.drawable.icon_add_photo);
        mediaBeanList.add(mediaBean);

        postMomentImageAdapter = new PostMomentImageAdapter(this, mediaBeanList);
        // After an item click, if no entry carries an icon id, the placeholder is appended again
        // at the end, and then the label and height are refreshed.
        postMomentImageAdapter.setItemClick(new ItemClickListtener() {
            @Override
            public void OnClick(View v, Object o, int p) {
                boolean isIconCond = true;
                for (MediaBean mediaBean : mediaBeanList) {
                    if (mediaBean.getIcond() != 0) {
                        isIconCond = false;
                    }
                }
                if (isIconCond) {
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setIcond(R.drawable.icon_add_photo);
                    mediaBeanList.add(mediaBean);
                }
                updateImageLayout();
            }
        });
        // Opens the Phoenix picker with request code 100, and the result arrives in
        // onActivityResult.
        postMomentImageAdapter.setAddClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaList = new ArrayList<>();
                Phoenix.with()
                        .theme(PhoenixOption.THEME_DEFAULT)// 主题
                        .fileType(MimeType.ofImage())//显示的文件类型图片、视频、图片和视频
                        .maxPickNumber(3 - postMomentImageAdapter.getItemCount() + 1)//最大选择数量
                        .minPickNumber(1)//最小选择数量
                        .spanCount(4)//每行显示个数
                        .enablePreview(true)// 是否开启预览
                        .enableCamera(true)// 是否开启相机
                        .enableAnimation(true)//选择界面图片点击效果
                        .enableCompress(true)// 是否开启压缩
                        .compressPictureFilterSize(100)//多少kb以下的图片不压缩
                        .compressVideoFilterSize(1000)//多少kb以下的视频不压缩
                        .thumbnailHeight(160)// 压缩后高度
                        .savePath(App.BasicPath + "/cache/")
                        .thumbnailWidth(160)// 压缩后宽度
                        .pickedMediaList(mMediaList)// 已选图片数据
                        .videoFilterTime(30)//显示多少秒以内的视频or音频也可适用
                        .mediaFilterSize(50 * 1024)//显示多少kb以下的图片/视频/音频
                        .start(FeedbackActivity.this, 1, 100);// 启动Phoenix
            }
        });
        imageRecyclerView.setAdapter(postMomentImageAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the feedback post if one was started, so its callback does not act on a
        // destroyed activity.
        if (postCallback != null) {
            postCallback.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the back button and the right toolbar button, which carries the Post text, are
        // shown on every resume.
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.VISIBLE);
    }

}
