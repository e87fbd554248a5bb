/*
 * Lists everyone who praised a moment, one contact-style row each. A row shows the user's name,
 * gender text, age and place, and gold and verified marks. It also has a one-way like button for
 * other users. Tapping another user's row opens their profile when the signed-in user has gold
 * status, and otherwise opens the payment page. The context must be a BaseActivity for the profile
 * call to work.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.MomentsPraisesBean;
import com.telritix.hookupapp.holder.ContactHolder;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.view.likeview.LikeButton;
import com.telritix.hookupapp.view.likeview.OnLikeListener;

import java.util.List;

public class PraiseImageDetailAdapter extends BaseRecyclerAdapter<MomentsPraisesBean,ContactHolder>{

	/**
	 * Kept for colour lookups and cast to BaseActivity on row taps.
	 */
	Context context;

	public PraiseImageDetailAdapter(Context context,List<MomentsPraisesBean> datas) {
		super(context, datas);
		this.context = context;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_contact;
	}

	@Override
	protected ContactHolder createViewHolder(View view) {
		return new ContactHolder(view);
	}

	@Override
	protected void onBindItem(ContactHolder holder, final MomentsPraisesBean item, int position) {
        // Gender text comes from the MustacheData table, keyed by the numeric gender as a string.
        String str_gender = MustacheData.getDataItem(MustacheConstant.gender,item.getGender()+"");
		holder.ite_like_tv_username.setText(item.getNickname());
		holder.ite_like_tv_gender.setText(str_gender);
		// Builds text like "25 . City, State, Country"; null parts print as "null".
		holder.ite_like_tv_user_detail.setText(item.getAge() + " . "
				+ item.getCity() + ", " + item.getState() + ", " + item.getCountry());
		holder.ite_like_iv_send_message.setVisibility(View.GONE);
		FrescoUtils.showThumb(holder.ite_like_civ_headimg,item.getHeadimage(),item.getGender());
		
		// Gold members (isgold 1) get the member badge and gold name colour; every other value
		// resets both, since the views are recycled.
		if (item.getIsgold() == 1) {
			holder.ite_like_iv_member.setVisibility(View.VISIBLE);
			holder.ite_like_tv_username.setTextColor(ContextCompat.getColor(context, R.color.text_color_gold));
		} else {
			holder.ite_like_iv_member.setVisibility(View.GONE);
			holder.ite_like_tv_username.setTextColor(ContextCompat.getColor(context, R.color.text_color));
		}

		// The verified badge shows only for verifystate 2.
		if (item.getVerifystate()==2){
			holder.ivVerified.setVisibility(View.VISIBLE);
		}else {
			holder.ivVerified.setVisibility(View.GONE);
		}
		
		holder.ite_like_ll_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Own row is inert; for others, profile access depends on the signed-in user's
				// gold flag, and non-gold users are sent to payment.
				if (!item.getUsercode().equals(App.getUser_2().getUsercode())) {
					if (App.getUser_2().getIsgold()==1) {
						((BaseActivity) context).openUserProfilePage(item.getUsercode(),item.getNickname(),item.getGender(),true,-1,false);
					}else {
						OpenPageManager.getInstance().openPayment(context);
					}
				}
			}
		});
		
		// A user can't like their own row.
		if (!item.getUsercode().equals(App.getUser_2().getUsercode())) {
			holder.ivLike.setVisibility(View.VISIBLE);
		}else {
			holder.ivLike.setVisibility(View.GONE);
		}
		
		holder.ite_like_iv_send_message.setVisibility(View.GONE);
		holder.ivUnRead.setVisibility(View.GONE);

		holder.ivLike.setIconSizeDp(35);
		// mylike 1 shows as liked; the button is enabled only when mylike is 0, so any nonzero
		// value locks it.
		holder.ivLike.setLiked(item.getMylike() == 1);
		holder.ivLike.setEnabled(!(item.getMylike() != 0));
		holder.ivLike.setOnLikeListener(new OnLikeListener() {
			
			@Override
			public void unLiked(LikeButton likeButton) {
			}
			
			@Override
			public void liked(LikeButton likeButton) {
				// Sends the like task with type 3 and marks the item locally, then disables the
				// button so the like can't be undone; unLiked is intentionally empty.
				TaskManager.LikeOrViewUser(3, item.getUsercode(), item.getNickname(), item.getHeadimage(), item.getGender());
				item.setMylike(1);
				holder.ivLike.setEnabled(false);
			}
		});

	}

}
