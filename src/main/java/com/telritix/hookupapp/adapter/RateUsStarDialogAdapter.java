/*
 * Shows a fixed row of five stars for a rating dialog. The first lightNum stars are tinted with
 * the rating colour and the rest with the hint colour. A tap lights every star up to and including
 * the tapped one, redraws the row and reports the position and the new count to the optional
 * listener. setCanClick(false) makes taps do nothing, and setLightNum sets the lit count from
 * code.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

public class RateUsStarDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * getItemCount always returns this, so the adapter has no data list.
	 */
	private static final int STAR_NUM = 5;
	/**
	 * Number of lit stars counted from the left; 0 lights none.
	 */
	private int lightNum = 0;
	private boolean canClick = true;

	public RateUsStarDialogAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ItemViewHolder itemHolder = (ItemViewHolder) holder;

		// With lightNum 3, positions 0 to 2 get the rating colour and 3 and 4 the hint colour.
		if (position < lightNum) {
			itemHolder.iv_star.setColorFilter(ContextCompat.getColor(mContext, R.color.rate_us_stars), PorterDuff.Mode.SRC_IN);
		}else {
			itemHolder.iv_star.setColorFilter(ContextCompat.getColor(mContext, R.color.reg_textcolorhint), PorterDuff.Mode.SRC_IN);
		}

		itemHolder.iv_star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When clicks are off, the tap neither changes lightNum nor reaches the listener.
				if (!canClick) {
					return;
				}
				// Tapping position 2 sets lightNum to 3 and the listener gets (view, 2, 3).
				lightNum=position+1;
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position,lightNum);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mLayoutInflater.inflate(R.layout.item_dialog_rate_us_star, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return STAR_NUM;
	}

	/**
	 * Controls only taps; setLightNum still works while clicks are off.
	 */
	public void setCanClick(boolean can) {
		this.canClick=can;
	}

	/**
	 * Redraws every star; a value of 5 or more lights all stars, and 0 or less lights none.
	 */
	public void setLightNum(int lightNum) {
		this.lightNum=lightNum;
		notifyDataSetChanged();
	}

	public class ItemViewHolder extends BaseRecyclerViewHolder {
		@ViewInject(R.id.iv_star)
		private ImageView iv_star;

		public ItemViewHolder(View view) {
			super(view);
		}
	}
	/**
	 * Receives the tapped view, its position and the resulting lit count (position + 1).
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position,int cout);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
}
