/*
 * Holds the views of one album item: the photo, the upload cell, the main-photo and remove
 * buttons, the pending and rejected overlays, and a background view. Each field is bound to the
 * view id named in its ViewInject annotation.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：我的相册
 */

public class AlbumAdapterHolder extends BaseRecyclerViewHolder {
  @ViewInject(R.id.rlItem)
  public View rlItem;
  @ViewInject(R.id.rlUpload)
  public RelativeLayout rlUpload;
  @ViewInject(R.id.ite_photo_url)
  public SimpleDraweeView item_album_url;//相册图片
  @ViewInject(R.id.ite_photo_ib_main)
  public ImageButton ite_photo_ib_main;//头像设置图标
  @ViewInject(R.id.ite_photo_ib_remove)
  public ImageButton btn_remove;
  @ViewInject(R.id.ite_photo_ll_pending)
  public LinearLayout item_album_ll_pending;//图片正在审核中
  @ViewInject(R.id.ite_photo_ll_not_pass)
  public LinearLayout item_album_ll_not_pass;//图片未通过
  @ViewInject(R.id.ivViewBg)
  public View ivViewBg;
  /**
   * The constructor does nothing but pass itemView to BaseRecyclerViewHolder.
   */
  public AlbumAdapterHolder(View itemView) {
    super(itemView);
  }
}
