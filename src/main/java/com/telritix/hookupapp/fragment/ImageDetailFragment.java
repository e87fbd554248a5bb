/*
 * Shows one full-screen media item from a URL, either as a zoomable photo or as a blurred locked
 * preview with a private album request button. newInstance stores the URL and an optional user
 * code as arguments, and onCreate derives a file name from the last path segment.
 * onActivityCreated chooses the display from markers in the URL. The request button changes its
 * label at once; requestPriAlbum reverts it when the reply is not Success or the call fails, and
 * on Success sends a system IM message for that code.
 */
package com.telritix.hookupapp.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.im.manager.IMSystemMessageUtils;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.view.ProgressWheel;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 图片查看详情
 */
public class ImageDetailFragment extends Fragment {
    private PhotoDraweeView mImageView;
    private String mImageUrl;
    private String mUserCode;
    private ProgressWheel progressBar;
    private Button btnRequest;
    private ConstraintLayout llImageLock;
    private String tempName;
    private String OutPutVideo;
    private FrameLayout view_fl;

    /**
     * The code key is left out when code is null or empty, and that later hides the request
     * button.
     */
    public static ImageDetailFragment newInstance(String code, String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        if (!TextUtils.isEmpty(code)) {
            args.putString("code", code);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either value may be null when the fragment has no arguments.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        mUserCode = getArguments() != null ? getArguments().getString("code") : null;
        if (mImageUrl != null) {
            // Example: for a URL ending in /abc/photo.jpg, tempName becomes photo.jpg. With no
            // slash, lastIndexOf gives -1 and the whole URL is kept.
            tempName = mImageUrl.substring(mImageUrl.lastIndexOf('/') + 1);
            // Local path built under App.BasicPath in a video folder, using that file name.
            OutPutVideo = App.BasicPath + "/video/" + tempName;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        mImageView = (PhotoDraweeView) v.findViewById(R.id.photo_drawee_view);
        llImageLock = v.findViewById(R.id.fgt_image_lock);
        btnRequest = v.findViewById(R.id.btnRequest);
        view_fl = v.findViewById(R.id.view_fl);
        progressBar = (ProgressWheel) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The overlay and spinner start hidden; the branches below turn the overlay back on for
        // locked images.
        llImageLock.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Switches to the requested look before the network call so the user sees a response at
        // once; requestPriAlbum restores the request look if the call does not succeed.
        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button b = (Button) v;
                v.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_requested));
                b.setText(R.string.label_requested);
                requestPriAlbum(mUserCode, b);
            }
        });
        // Names containing mp4 skip this whole block, so nothing is loaded into the image view
        // here for them.
        if (TextUtils.isEmpty(tempName) || !tempName.contains("mp4")) {
            if (TextUtils.isEmpty(mImageUrl)) return;
            mImageView.setVisibility(View.VISIBLE);
            // A fuzzyimage marker in the URL means a locked preview: a blurred image plus the lock
            // overlay.
            if (mImageUrl.contains("fuzzyimage")) {
                FrescoUtils.showFuzzyImage(mImageView, mImageUrl);
                llImageLock.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mUserCode)) {
                    btnRequest.setVisibility(View.GONE);
                } else {
                    btnRequest.setVisibility(View.VISIBLE);
                    // A norequest marker means no request has been made yet, so the button offers
                    // one; otherwise it shows as already requested.
                    if (mImageUrl.contains("norequest")) {
                        btnRequest.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                        btnRequest.setText(R.string.label_request);
                    } else {
                        btnRequest.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_requested));
                        btnRequest.setText(R.string.label_requested);
                    }
                }
            } else {
                // Ordinary images load straight into the zoomable view, with no lock overlay or
                // button.
                mImageView.setPhotoUri(Uri.parse(mImageUrl));
                llImageLock.setVisibility(View.GONE);
                btnRequest.setVisibility(View.GONE);
            }
        }

    }

    private void requestPriAlbum(String code, Button b) {
        // Sends the session id from App.getUser_2() together with the target code.
        HttpHelper.requestPriAlbum(App.getUser_2().getSessionid(), code, new ICustomCallback<ResponseBean>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // Any status other than Success puts the button back to its request state so the
                // user can try again.
                if (result.getStatus() != ErrorCodeConfig.Success) {
                    b.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                    b.setText(R.string.label_request);
                } else {
                    // On Success, the request is also announced through IMSystemMessageUtils for
                    // the same code.
                    IMSystemMessageUtils.SendRequestAlbum(code);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed call reverts the button in the same way as a non-Success status.
                b.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                b.setText(R.string.label_request);
            }
        });
    }

}
