/*
 * Holds the views of one moment notice row: the sender's image, badges and name, the moment's
 * image and text, the reply, time, a praised icon, an unread marker and the row container.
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

public class MomentNoticeHolder extends BaseRecyclerViewHolder {
  @ViewInject(R.id.sdvImage)
  public SimpleDraweeView sdvImage;
  @ViewInject(R.id.ivPraised)
  public ImageView ivPraised;
  @ViewInject(R.id.ivVerified)
  public ImageView ivVerified;
  /**
   * tvUsername is bound to the id tvAgeAndCity.
   */
  @ViewInject(R.id.tvAgeAndCity)
  public TextView tvUsername;
  /**
   * sdvMTImage and tvMTConnect are separate from sdvImage and tvUsername and are bound to their
   * own ids.
   */
  @ViewInject(R.id.sdvMTImage)
  public SimpleDraweeView sdvMTImage;
  @ViewInject(R.id.tvMTConnect)
  public TextView tvMTConnect;
  @ViewInject(R.id.tvReplyContent)
  public TextView tvReplyContent;
  @ViewInject(R.id.tvTime)
  public TextView tvTime;
  @ViewInject(R.id.ivMember)
  public ImageView ivMember;
  @ViewInject(R.id.ivUnRead)
  public ImageView ivUnRead;
  @ViewInject(R.id.llItem)
  public LinearLayout llItem;
  public MomentNoticeHolder(View itemView) {
    super(itemView);
  }
}
