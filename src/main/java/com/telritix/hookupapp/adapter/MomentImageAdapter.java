/*
 * Shows a moment's image URLs as picture cells through the base recycler adapter, which builds
 * rows from the layout id and holder factory given here. Tapping a picture passes its URL and
 * position to an optional listener.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.holder.MomentImageAdapterHolder;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.utils.FrescoUtils;

import java.util.List;

public class MomentImageAdapter extends BaseRecyclerAdapter<String, MomentImageAdapterHolder> {
	private ItemClickListtener itemClickListtener;

	public MomentImageAdapter(Context context, List<String> objects) {
		super(context, objects);
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_moment_image;
	}

	@Override
	protected MomentImageAdapterHolder createViewHolder(View itemView) {
		return new MomentImageAdapterHolder(itemView);
	}

	@Override
	protected void onBindItem(MomentImageAdapterHolder viewHolder, final String image, final int position) {
		SimpleDraweeView sdvImage = viewHolder.sdvImage;
		// Skips image loading when the inflated layout has no image view.
		if (sdvImage != null) {
			FrescoUtils.showImage(sdvImage, image, true, 0);
		}

		// The tap handler is attached only if a listener is already set when the row binds.
		// setOnClickListener must therefore be called before data is shown, or existing rows stay
		// unclickable until they are bound again.
		if (itemClickListtener != null) {
			ImageView clickImage = viewHolder.sdvImage;
			if (clickImage != null) {
				clickImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListtener.OnClick(v, image, position);
					}
				});
			}
		}
	}

	public void setOnClickListener(ItemClickListtener click) {
		this.itemClickListtener = click;
	}
}
