/*
 * Holds the single image view of one moment picture cell.
 */
package com.telritix.hookupapp.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

public class MomentImageAdapterHolder extends BaseRecyclerViewHolder {
  @ViewInject(R.id.sdvImage)
  public SimpleDraweeView sdvImage;
  public MomentImageAdapterHolder(View itemView) {
    super(itemView);
  }
}
