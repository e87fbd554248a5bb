/*
 * Lists requests for the signed-in user's private album, with accept, decline and revoke controls
 * per row. The row's buttons follow the bean's permissions value: 1 shows Accept and Decline, 2
 * shows Accepted with Revoke, 3 shows Declined with Revoke. A button click switches the views at
 * once and calls withPriAlbum. That method stores the new value in the bean only when the server
 * reports success. It then refreshes the list, so the rebind shows the bean's stored state.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.PrivateAlbumRequestBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.holder.PriAlbumRequestHolder;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.im.manager.IMSystemMessageUtils;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.utils.FrescoUtils;

import java.util.List;

public class PriAlbumRequestAdapter extends BaseRecyclerAdapter<PrivateAlbumRequestBean, PriAlbumRequestHolder> {
	/**
	 * Used for colours and cast to BaseActivity for profile opening and error messages, so it must
	 * be a BaseActivity.
	 */
	Context context;
	public PriAlbumRequestAdapter(Context context, List<PrivateAlbumRequestBean> datas) {
		super(context, datas);
		this.context = context;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_pri_album_request;
	}

	@Override
	protected PriAlbumRequestHolder createViewHolder(View view) {
		return new PriAlbumRequestHolder(view);
	}

	@Override
	protected void onBindItem(PriAlbumRequestHolder holder, final PrivateAlbumRequestBean item, int position) {
		holder.tv_username.setText(item.getNickname());
		String str_gender = MustacheData.getDataItem(MustacheConstant.gender,item.getGender()+"");
		holder.tv_gender.setText(str_gender);
		holder.tv_detail.setText(item.getAge() + " . "
				+ item.getCity() + ", " + item.getState() + ", " + item.getCountry());
		FrescoUtils.showThumb(holder.civ_headimg,item.getHeadimage(),item.getGender());
		
		// Gold members get the badge and gold name colour; the else branch resets recycled views.
		if (item.getIsgold() == 1) {
			holder.iv_member.setVisibility(View.VISIBLE);
			holder.tv_username.setTextColor(ContextCompat.getColor(context, R.color.text_color_gold));
		} else {
			holder.iv_member.setVisibility(View.GONE);
			holder.tv_username.setTextColor(ContextCompat.getColor(context, R.color.text_color));
		}

		if (item.getVerifystate()==2){
			holder.ivVerified.setVisibility(View.VISIBLE);
		}else {
			holder.ivVerified.setVisibility(View.GONE);
		}

		// Opens the requester's profile for any row, with no gold check.
		holder.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity) context).openUserProfilePage(item.getUsercode(),item.getNickname(),item.getGender(),false,-1,false);
			}
		});

		// Only permissions 1, 2 and 3 set these views; any other value leaves them as they were.
		if (item.getPermissions()==1){
			holder.tvAccept.setVisibility(View.VISIBLE);
			holder.tvDecline.setVisibility(View.VISIBLE);
			holder.tvRevoke.setVisibility(View.GONE);
			holder.tvAccepted.setVisibility(View.GONE);
			holder.tvDeclined.setVisibility(View.GONE);
		}else if (item.getPermissions()==2){
			holder.tvAccept.setVisibility(View.GONE);
			holder.tvAccepted.setVisibility(View.VISIBLE);
			holder.tvDecline.setVisibility(View.GONE);
			holder.tvDeclined.setVisibility(View.GONE);
			holder.tvRevoke.setVisibility(View.VISIBLE);
		}else if (item.getPermissions()==3){
			holder.tvAccept.setVisibility(View.GONE);
			holder.tvAccepted.setVisibility(View.GONE);
			holder.tvDecline.setVisibility(View.GONE);
			holder.tvDeclined.setVisibility(View.VISIBLE);
			holder.tvRevoke.setVisibility(View.VISIBLE);
		}

		holder.tvAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends permission 2; the views change before the reply, and the refresh after the
				// call redraws the row from the bean.
				withPriAlbum(item,2);

				holder.tvAccept.setVisibility(View.GONE);
				holder.tvDecline.setVisibility(View.GONE);
				holder.tvRevoke.setVisibility(View.VISIBLE);
				holder.tvAccepted.setVisibility(View.VISIBLE);
				holder.tvDeclined.setVisibility(View.GONE);
			}
		});

		holder.tvDecline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends permission 3 and shows the declined state before the reply arrives.
				withPriAlbum(item,3);

				holder.tvAccept.setVisibility(View.GONE);
				holder.tvDecline.setVisibility(View.GONE);
				holder.tvRevoke.setVisibility(View.VISIBLE);
				holder.tvAccepted.setVisibility(View.GONE);
				holder.tvDeclined.setVisibility(View.VISIBLE);
			}
		});

		// Revoke toggles from the bean's stored value: 2 sends 3, and 3 sends 2. Because the bean
		// changes only on success, a second tap before the reply sends the same value again.
		holder.tvRevoke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getPermissions()==2){
					holder.tvAccept.setVisibility(View.GONE);
					holder.tvDecline.setVisibility(View.GONE);
					holder.tvRevoke.setVisibility(View.VISIBLE);
					holder.tvAccepted.setVisibility(View.GONE);
					holder.tvDeclined.setVisibility(View.VISIBLE);
					withPriAlbum(item,3);
				}else if (item.getPermissions()==3){
					holder.tvAccept.setVisibility(View.GONE);
					holder.tvDecline.setVisibility(View.GONE);
					holder.tvRevoke.setVisibility(View.VISIBLE);
					holder.tvAccepted.setVisibility(View.VISIBLE);
					holder.tvDeclined.setVisibility(View.GONE);
					withPriAlbum(item,2);
				}
			}
		});

		// The dot is shown when isread is 1.
		if (item.getIsread()==1){
			holder.ivUnRead.setVisibility(View.VISIBLE);
		}else {
			holder.ivUnRead.setVisibility(View.GONE);
		}
	}
	/**
	 * Sends the chosen permission for the requester using the signed-in user's session id. The
	 * bean changes only in onSuccess with a Success status.
	 */
	private void withPriAlbum(PrivateAlbumRequestBean bean, int permissions) {
		HttpHelper.withPriAlbumreQuest(App.getUser_2().getSessionid(), bean.getUsercode(), permissions, new ICustomCallback<ResponseBean>() {
			@Override
			public void onError(Throwable e, boolean isCanceled) {
				((BaseActivity)context).ShowTopErrMsg(R.string.system_network_error);
			}

			@Override
			public void onFinished() {
				// Runs after the request ends and rebinds every row from the beans. If the request
				// failed, the bean is unchanged, so the quick view change from the click is
				// replaced by the stored state.
				notifyDataSetChanged();
			}

			@Override
			public void onSuccess(ResponseBean responseBean) {
				if (responseBean.getStatus() != ErrorCodeConfig.Success) {
					((BaseActivity)context).ShowSerErrorTopMsg(responseBean.getStatus());
				} else {
					bean.setPermissions(permissions);

					// Only an acceptance sends the requester an IM system message; declines and
					// revokes are silent.
					if (permissions == 2) {
						IMSystemMessageUtils.SendAcceptAlbum(bean.getUsercode());
					}
				}

			}
		});
	}

}
