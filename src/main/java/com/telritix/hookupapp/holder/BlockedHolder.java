/*
 * Holds the views of one blocked-user row: avatar, member and verified badges, text lines, the
 * unblock button and the row container.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

public class BlockedHolder extends BaseRecyclerViewHolder {
  @ViewInject(R.id.sdvHeadimg)
  public SimpleDraweeView sdvHeadimg;
  @ViewInject(R.id.ivMember)
  public ImageView ivMember;
  @ViewInject(R.id.ivVerified)
  public ImageView ivVerified;
  /**
   * tvUsername is bound to the id tvAgeAndCity, so the field name and layout id differ.
   */
  @ViewInject(R.id.tvAgeAndCity)
  public TextView tvUsername;
  /**
   * ivUnBlock is a Button despite its iv prefix.
   */
  @ViewInject(R.id.ivUnBlock)
  public Button ivUnBlock;
  @ViewInject(R.id.tvGender)
  public TextView tvGender;
  @ViewInject(R.id.tvDetail)
  public TextView tvDetail;
  @ViewInject(R.id.llItem)
  public LinearLayout llItem;
  public BlockedHolder(View itemView) {
    super(itemView);
  }
}
