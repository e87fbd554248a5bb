/*
 * Holds the views of one photo tile: the image, the rlPrivateBg layer and the tvRequestAlbum
 * label, each filled by xUtils view injection from its annotated id.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

public class PhotoListHolder extends BaseRecyclerViewHolder {

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    @ViewInject(R.id.rlPrivateBg)
    public RelativeLayout rlPrivateBg;

    @ViewInject(R.id.tvRequestAlbum)
    public TextView tvRequestAlbum;

    public PhotoListHolder(View view){
        super(view);
    }
}
