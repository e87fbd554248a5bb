/*
 * Holds the views of one private-album request row: the sender's image, name, gender, detail,
 * membership and verified badges, an unread mark, and separate TextViews for accept, decline,
 * accepted, declined and revoke. Each field is filled by xUtils view injection from its annotated
 * id.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

public class PriAlbumRequestHolder extends BaseRecyclerViewHolder {

    /**
     * civ_headimg is a Fresco SimpleDraweeView, so the sender's image is loaded by giving it a
     * URI.
     */
    @ViewInject(R.id.civ_headimg)
    public SimpleDraweeView civ_headimg;

    @ViewInject(R.id.ivUnRead)
    public ImageView ivUnRead;

    @ViewInject(R.id.tv_username)
    public TextView tv_username;

    @ViewInject(R.id.tv_gender)
    public TextView tv_gender;


    @ViewInject(R.id.tv_detail)
    public TextView tv_detail;


    @ViewInject(R.id.iv_member)
    public ImageView iv_member;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.tvAccept)
    public TextView tvAccept;

    @ViewInject(R.id.tvDecline)
    public TextView tvDecline;

    @ViewInject(R.id.tvAccepted)
    public TextView tvAccepted;

    @ViewInject(R.id.tvDeclined)
    public TextView tvDeclined;

    @ViewInject(R.id.tvRevoke)
    public TextView tvRevoke;

    @ViewInject(R.id.ll_item)
    public LinearLayout ll_item;

    public PriAlbumRequestHolder(View view){
        super(view);
    }
}
