/*
 * Shows the picture list used when posting a moment: real pictures (icon id 0) and an "add"
 * placeholder that draws a drawable resource. Web pictures only forward taps to the item listener.
 * Local pictures get a remove button that deletes the entry from the shared data list, refreshes
 * every row and then tells the item listener. Taps on the placeholder go to the add listener. Both
 * listeners are optional and are set by the caller after construction.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.MediaBean;
import com.telritix.hookupapp.holder.AlbumAdapterHolder;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UrlUtil;

import java.util.List;

public class PostMomentImageAdapter extends BaseRecyclerAdapter<MediaBean, AlbumAdapterHolder> {
    /**
     * Optional; when null, taps on web pictures and removals still work but nobody is told.
     */
    private ItemClickListtener itemClickListtener;
    /**
     * Optional listener fired only by taps on the placeholder item (nonzero icon id).
     */
    private View.OnClickListener onAddClickListener;

    public PostMomentImageAdapter(Context context, List<MediaBean> datas) {
        super(context, datas);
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
        // icon id 0 means the item is a real picture rather than the "add" placeholder
        if (item.getIcond() == 0) {
            // Pictures already on the web can't be removed here, so the button is hidden and taps
            // only report the item.
            if (UrlUtil.isWebUrl(item.getUrl())){
                holder.btn_remove.setVisibility(View.GONE);
                FrescoUtils.showImage(holder.item_album_url,item.getUrl(), true, 0);
                holder.item_album_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListtener != null) {
                            itemClickListtener.OnClick(v, item, position);
                        }
                    }
                });
            }else {
                // Local pictures are not tappable; the null listener clears any handler left on a
                // recycled view from a web picture.
                FrescoUtils.showLocalImage(holder.item_album_url, item.getUrl(), true);
                holder.item_album_url.setOnClickListener(null);
                // Counts every row, placeholder included, so with one row (count 1) the button is
                // hidden and with two or more (count 2) it shows.
                if (getItemCount() < 2) {
                    holder.btn_remove.setVisibility(View.GONE);
                } else {
                    holder.btn_remove.setVisibility(View.VISIBLE);
                }

                holder.btn_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time; the full refresh rebinds
                        // every row so later rows capture their new positions, and the listener
                        // still gets the removed item and its old index.
                        getDatas().remove(position);
                        notifyDataSetChanged();
                        if (itemClickListtener != null) {
                            itemClickListtener.OnClick(v, item, position);
                        }
                    }
                });
            }
        } else {
            // Placeholder branch: never removable, drawn from the icon resource id stretched to
            // fit.
            holder.btn_remove.setVisibility(View.GONE);
            FrescoUtils.showDrawingId(holder.item_album_url, item.getIcond(), ScalingUtils.ScaleType.FIT_XY, 100);
            if (item.getIcond() != 0) {
                holder.item_album_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAddClickListener != null) {
                            onAddClickListener.onClick(v);
                        }
                    }
                });
            }
        }

    }

    /**
     * Replaces any earlier add listener; a null value makes placeholder taps do nothing.
     */
    public void setAddClick(View.OnClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setItemClick(ItemClickListtener itemClickListtener) {
        this.itemClickListtener = itemClickListtener;
    }
}
