package com.telritix.hookupapp.dialog;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseDialog;
import com.telritix.hookupapp.utils.FrescoUtils;

/**
 * Shown instead of the lists while the user's new head image was refused: shows it and offers a
 * new one. The pick goes to the activity's onActivityResult (crop, upload as head image), whose
 * UploadHeadImageEvent makes the list close this dialog and reload.
 */
public class UploadPhotoDialog extends BaseDialog {
    private SimpleDraweeView sdvPhoto;

    public UploadPhotoDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_upload_photo);
        setCancelable(false);
        sdvPhoto = findViewById(R.id.sdvPhoto);
        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).pickFromGallery(1, null);
            }
        });
    }

    public void refreshPhoto() {
        if (App.getUser_2() != null)
            FrescoUtils.showImage(sdvPhoto, App.getUser_2().getNewheadimg(), App.getUser_2().getGender());
    }
}
