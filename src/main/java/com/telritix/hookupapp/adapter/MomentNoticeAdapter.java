/*
 * Renders notices about moments. Each row shows who acted and when, whether it was a reply or a
 * like, and a preview of the moment. Tapping the avatar opens that user's profile for gold members
 * and the payment page for everyone else. Tapping the row opens the moment's details by its code.
 * The context passed in must be a BaseActivity, because the avatar handler casts it.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MomentDetailsActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.MomentNoticeBean;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.holder.MomentNoticeHolder;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.TimeUtils;

import java.util.List;

public class MomentNoticeAdapter extends BaseRecyclerAdapter<MomentNoticeBean, MomentNoticeHolder> {

	/**
	 * Kept here for colour lookups, the BaseActivity cast and starting activities.
	 */
	Context context;
	public MomentNoticeAdapter(Context context, List<MomentNoticeBean> objects) {
		super(context, objects);
		this.context = context;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_moment_notice;
	}

	@Override
	protected MomentNoticeHolder createViewHolder(View itemView) {
		return new MomentNoticeHolder(itemView);
	}

	@Override
	protected void onBindItem(MomentNoticeHolder viewHolder, final MomentNoticeBean notice, int position) {
		FrescoUtils.showThumb(viewHolder.sdvImage, notice.getHeadimage(),notice.getGender());

		viewHolder.sdvImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Membership is checked when the avatar is tapped, not when the row binds, so an
				// upgrade takes effect without rebinding.
				if(App.getUser_2().getIsgold()==1) {
					((BaseActivity)context).openUserProfilePage(notice.getUsercode(),notice.getNickname(),notice.getGender(), true, -1, false);
				}else{
					OpenPageManager.getInstance().openPayment(context);
				}
			}
		});

		viewHolder.tvUsername.setText(notice.getNickname());
		viewHolder.tvTime.setText(TimeUtils.transformTimeInside(notice.getTime()));

		// Gold actors get a badge and a gold name colour. Both branches set the values, so a
		// recycled row does not keep the previous item's look.
		if(notice.getIsgold()==1){
			viewHolder.ivMember.setVisibility(View.VISIBLE);
			viewHolder.tvUsername.setTextColor(ContextCompat.getColor(context, R.color.text_color_gold));
		}else{
			viewHolder.ivMember.setVisibility(View.GONE);
			viewHolder.tvUsername.setTextColor(ContextCompat.getColor(context, R.color.text_color));
		}

		// Only verify state 2 shows the verified badge.
		if(notice.getVerifystate() == 2){
			viewHolder.ivVerified.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ivVerified.setVisibility(View.GONE);
		}

		// Type 1 is a reply and its text is shown; any other type shows the praise icon.
		if(notice.getMttype() == 1) {
			viewHolder.ivPraised.setVisibility(View.GONE);
			viewHolder.tvReplyContent.setVisibility(View.VISIBLE);
			viewHolder.tvReplyContent.setText(notice.getReplycontent());
		}else{
			viewHolder.ivPraised.setVisibility(View.VISIBLE);
			viewHolder.tvReplyContent.setVisibility(View.GONE);
		}

		// The preview uses the first comma-separated icon, so "a.jpg,b.jpg" shows a.jpg. A value
		// made only of commas splits into no segments and falls through to the text. With no icons
		// and no text, both previews are hidden.
		if(!TextUtils.isEmpty(notice.getMticons()) && notice.getMticons().split(",").length > 0){
			FrescoUtils.showThumb(viewHolder.sdvMTImage,notice.getMticons().split(",")[0], 0);
			viewHolder.sdvMTImage.setVisibility(View.VISIBLE);
			viewHolder.tvMTConnect.setVisibility(View.GONE);
		}else if(!TextUtils.isEmpty(notice.getMtcontent())){
			viewHolder.tvMTConnect.setText(notice.getMtcontent());
			viewHolder.tvMTConnect.setVisibility(View.VISIBLE);
			viewHolder.sdvMTImage.setVisibility(View.GONE);
		}else{
			viewHolder.sdvMTImage.setVisibility(View.GONE);
			viewHolder.tvMTConnect.setVisibility(View.GONE);
		}

		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MomentDetailsActivity.class);
				// The moment code is passed under the shared DATA key.
				intent.putExtra(IntentExtraDataKeyConfig.DATA, notice.getMtcode());
				context.startActivity(intent);
			}
		});

		// The marker's visibility follows getIsread(): shown for 1, hidden for any other value.
		if (notice.getIsread() == 1) {
			viewHolder.ivUnRead.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivUnRead.setVisibility(View.GONE);
		}
	}
}
