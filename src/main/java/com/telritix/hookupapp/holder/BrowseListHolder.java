/*
 * Holds the views of one browse card: image, age/city and distance text, gold and verified badges,
 * a like button, and a picture count with its container.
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

public class BrowseListHolder extends BaseRecyclerViewHolder {
  @ViewInject(R.id.sdvImage)
  public SimpleDraweeView sdvImage;
  @ViewInject(R.id.tvAgeAndCity)
  public TextView tvAgeAndCity;
  @ViewInject(R.id.tvDistance)
  public TextView tvDistance;
  @ViewInject(R.id.ivGold)
  public ImageView ivGold;
  /**
   * ivLike is the app's LikeButton, not an ImageView, despite its iv prefix.
   */
  @ViewInject(R.id.ivLike)
  public LikeButton ivLike;
  @ViewInject(R.id.ivVerified)
  public ImageView ivVerified;
  @ViewInject(R.id.tvPicNum)
  public TextView tvPicNum;
  @ViewInject(R.id.llPicNum)
  public LinearLayout llPicNum;
  public BrowseListHolder(View itemView) {
    super(itemView);
  }
}
