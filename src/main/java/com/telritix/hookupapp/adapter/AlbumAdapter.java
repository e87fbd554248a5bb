/*
 * Lays out a fixed grid of six photo slots for the user's album. A null item is drawn as an "add
 * photo" slot that forwards taps to the click listener. A real item shows its thumbnail, a
 * review-status overlay and a remove button. Removing asks for confirmation, calls the server,
 * deletes the media from the local database on success, then asks the hosting screen to refresh
 * through ActivityEvent. With TYPE 1, slot 0 is the main photo and offers upload instead of
 * removal. The context must be a BaseActivity, because the remove flow casts to it.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.MediaBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.holder.AlbumAdapterHolder;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.utils.FrescoUtils;

import java.util.List;

public class AlbumAdapter extends BaseRecyclerAdapter<MediaBean, AlbumAdapterHolder> {

    /**
     * Only the value 1 changes behaviour: it makes position 0 the main-photo slot.
     */
    public int TYPE;
    private ItemClickListtener onClickListener;
    private ItemClickListtener onUploadHeadImgListener;

    public AlbumAdapter(Context context, List<MediaBean> items,  int tYPE) {
        super(context, items);
        TYPE = tYPE;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_my_album;
    }

    @Override
    protected AlbumAdapterHolder createViewHolder(View view) {
        return new AlbumAdapterHolder(view);
    }

    @Override
    protected void onBindItem(final AlbumAdapterHolder holder, final MediaBean item, final int position) {
        // A null item is drawn as an empty slot with the add-photo background and no remove
        // button.
        if (item == null) {
            holder.item_album_url.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_add_photo));
            holder.btn_remove.setVisibility(View.GONE);
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.OnClick(v, item, position);
                    }
                }
            });

        } else {
            holder.item_album_url.setBackground(ContextCompat.getDrawable(context, R.drawable.transparent_bg));
            holder.btn_remove.setVisibility(View.VISIBLE);
            // Recycled holders may still carry the empty-slot listener, so it is cleared for
            // filled slots.
            holder.rlItem.setOnClickListener(null);

            // ispass 1 shows the pending overlay, 3 shows the not-passed overlay, and any other
            // value shows neither.
            if (item.getIspass() == 1){
                holder.item_album_ll_pending.setVisibility(View.VISIBLE);
                holder.item_album_ll_not_pass.setVisibility(View.GONE);
            }else if (item.getIspass() == 3){
                holder.item_album_ll_not_pass.setVisibility(View.VISIBLE);
                holder.item_album_ll_pending.setVisibility(View.GONE);
            }else{
                holder.item_album_ll_not_pass.setVisibility(View.GONE);
                holder.item_album_ll_pending.setVisibility(View.GONE);
            }

            FrescoUtils.showThumb(holder.item_album_url, item.getIconurl(), true, 0, 8);

            holder.btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, 3);
                    sweetAlertDialog.setContentText(R.string.remove_context_photo);
                    // The buttons are swapped: the confirm button reads "cancel" and the cancel
                    // button reads "remove". That is why the deletion runs in the cancel click
                    // listener.
                    sweetAlertDialog.setConfirmText(R.string.dialog_cancel);
                    sweetAlertDialog.setCancelText(R.string.remove);
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            ((BaseActivity) context).ShowLoading();
                            // onFinished hides the loading indicator that ShowLoading displayed
                            // just before this call.
                            HttpHelper.deleUserMedia(item.getMediacode(), new ICustomCallback<ResponseBean>() {
                                @Override
                                public void onFinished() {
                                    ((BaseActivity) context).DismissLoading();
                                }

                                @Override
                                public void onSuccess(ResponseBean responseBean) {
                                    // The local database row is deleted and the UI refreshed only
                                    // when the server status equals Success. Any other status, or
                                    // an error, just shows the failure message.
                                    if (responseBean.getStatus() == ErrorCodeConfig.Success) {
                                        ((BaseActivity) context).ShowTopMsg(R.string.remove_success);
                                        DbDao db = new DbDao();
                                        db.deleMedia(item);

                                        if (mActivityEvent != null)
                                            mActivityEvent.RefreshUI();
                                    } else {
                                        ((BaseActivity) context).ShowTopErrMsg(R.string.remove_error);
                                    }
                                }

                                @Override
                                public void onError(Throwable error, boolean isNetWork) {
                                    ((BaseActivity) context).ShowTopErrMsg(R.string.remove_error);
                                }
                            });
                        }
                    });
                    sweetAlertDialog.setTitleText(R.string.remove_title).show();
                }
            });
        }

        // The main-photo slot overrides what the branches above set: overlays and the remove
        // button are always hidden there, even for a filled item.
        if (TYPE == 1 && position == 0) {
            holder.ivViewBg.setVisibility(View.VISIBLE);

            holder.item_album_ll_not_pass.setVisibility(View.GONE);
            holder.item_album_ll_pending.setVisibility(View.GONE);
            holder.btn_remove.setVisibility(View.GONE);

            holder.ite_photo_ib_main.setVisibility(View.VISIBLE);
            holder.rlUpload.setVisibility(View.VISIBLE);
            // The upload listener is attached only if it was already set when this row was bound.
            // Call setonUploadHeadImgListener before the list binds.
            if(onUploadHeadImgListener != null)
            holder.rlUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUploadHeadImgListener.OnClick(v, item, position);
                }
            });
        } else {
            holder.ivViewBg.setVisibility(View.GONE);
            holder.ite_photo_ib_main.setVisibility(View.GONE);
            holder.rlUpload.setVisibility(View.GONE);
        }

    }


    public void setOnClickListener(ItemClickListtener l) {
        this.onClickListener = l;
    }

    public void setonUploadHeadImgListener(ItemClickListtener onUploadHeadImgListener) {
        this.onUploadHeadImgListener =onUploadHeadImgListener;
    }


    @Override
    public int getItemCount() {
        // Always six slots, whatever the list size. Positions 0 to 5 reach onBindItem, and slots
        // with no item are expected to bind as null.
        return 6;
    }

    private ActivityEvent mActivityEvent;

    public void setActivityEvent(ActivityEvent activityEvent) {
        this.mActivityEvent = activityEvent;
    }

    /**
     * Lets the hosting screen reload the album after a successful delete.
     */
    public interface ActivityEvent {
        void RefreshUI();
    }

}
