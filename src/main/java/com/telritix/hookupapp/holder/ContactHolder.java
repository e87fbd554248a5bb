/*
 * Holds the views of one contact row: avatar, member and verified badges, name, gender and detail
 * text, a send-message icon, an unread marker and a like button.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;
import com.telritix.hookupapp.view.likeview.LikeButton;

import org.xutils.view.annotation.ViewInject;

public class ContactHolder extends BaseRecyclerViewHolder {
  @ViewInject(R.id.ite_like_civ_headimg)
  public SimpleDraweeView ite_like_civ_headimg;
  /**
   * Several fields are named differently from the ids they are bound to, for example
   * ite_like_iv_member bound to ivMember.
   */
  @ViewInject(R.id.ivMember)
  public ImageView ite_like_iv_member;
  @ViewInject(R.id.ivVerified)
  public ImageView ivVerified;
  @ViewInject(R.id.ite_like_tv_username)
  public TextView ite_like_tv_username;
  @ViewInject(R.id.tvGender)
  public TextView ite_like_tv_gender;
  @ViewInject(R.id.tvDetail)
  public TextView ite_like_tv_user_detail;
  @ViewInject(R.id.ite_like_ll_item)
  public LinearLayout ite_like_ll_item;//我喜欢的item，发消息点击事件
  @ViewInject(R.id.ite_like_iv_send_message)
  public ImageView ite_like_iv_send_message;
  @ViewInject(R.id.ivUnRead)
  public ImageView ivUnRead;
  /**
   * ivLike is the app's LikeButton, not an ImageView, despite its iv prefix.
   */
  @ViewInject(R.id.ivLike)
  public LikeButton ivLike;
  public ContactHolder(View itemView) {
    super(itemView);
  }
}
