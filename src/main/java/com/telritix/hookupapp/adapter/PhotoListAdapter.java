/*
 * Shows a user's photo grid in which private items (media type 6) are blurred and covered by a
 * button that asks the owner for access. The user set through setUserBean is shared state. Its
 * request flag decides how the button looks, is switched to requested before the request is sent,
 * and is put back if the request fails. Its head image also leads the list handed to the
 * full-screen browser. Tapping any photo builds that list from every item and adds a blur marker
 * to private ones.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.bean.NearUserMediaBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.holder.PhotoListHolder;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.im.manager.IMSystemMessageUtils;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends BaseRecyclerAdapter<NearUserMediaBean, PhotoListHolder> {

    /**
     * Used to open the full-screen image browser.
     */
    Context context;

    public PhotoListAdapter(Context context, List<NearUserMediaBean> datas) {
        super(context, datas);
        this.context = context;
    }

    /**
     * Until a user is set, tapping the request button does nothing and the browser list starts
     * with the first photo.
     */
    private NearUserBean userBean;

    /**
     * 请求查看私密图片
     */
    private void requestPriAlbum(final String userCode, final TextView tvRequestAlbum) {

        // The caller has already switched the button to the requested state. On a network error or
        // a non-success status, the button view and the request flag are put back to the request state.
        HttpHelper.requestPriAlbum(App.getUser_2().getSessionid(), userCode, new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable err, boolean isOnCallback) {
                if (userBean != null) {
                    userBean.setIsrequest(0);
                }
                tvRequestAlbum.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                tvRequestAlbum.setText(R.string.myprofile_request_album);
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ResponseBean data) {
                if (data.getStatus() != ErrorCodeConfig.Success) {
                    if (userBean != null) {
                        userBean.setIsrequest(0);
                    }
                    tvRequestAlbum.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                    tvRequestAlbum.setText(R.string.myprofile_request_album);
                    notifyDataSetChanged();
                } else {
                    IMSystemMessageUtils.SendRequestAlbum(userCode);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onBindItem(final PhotoListHolder holder, NearUserMediaBean bean, final int position) {

        // Media type 6 is treated as private: blurred thumbnail with the overlay shown.
        if (6 == bean.getMediatype()) {
            FrescoUtils.showFuzzyImage(holder.sdvImage, bean.getIconurl());
            holder.rlPrivateBg.setVisibility(View.VISIBLE);
            // When already requested, only the requested label and drawable are applied here.
            if (userBean != null && userBean.getIsrequest() == 1) {
                holder.tvRequestAlbum.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_requested));
                holder.tvRequestAlbum.setText(R.string.myprofile_requested);
            } else {
                holder.tvRequestAlbum.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                holder.tvRequestAlbum.setText(R.string.myprofile_request_album);
                holder.tvRequestAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checking the flag stops a second tap from sending again. The flag is set
                        // before notifyDataSetChanged, so the rebind shows every private item as
                        // requested.
                        if (userBean != null && userBean.getIsrequest() != 1) {
                            userBean.setIsrequest(1);
                            holder.tvRequestAlbum.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_requested));
                            holder.tvRequestAlbum.setText(R.string.myprofile_requested);
                            notifyDataSetChanged();
                            requestPriAlbum(userBean.getUsercode(), holder.tvRequestAlbum);
                        }

                    }
                });
            }
        } else {
            // Public items hide the overlay, which recycled views may still be showing.
            FrescoUtils.showImage(holder.sdvImage, bean.getIconurl(), 0);
            holder.rlPrivateBg.setVisibility(View.GONE);
        }


        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping position 2 with a user set opens the browser at index 3,
                // because the head image takes index 0.
                int curentPos = position;

                ArrayList<String> imagePaths = new ArrayList<>();

                if (userBean != null) {
                    imagePaths.add(userBean.getHeadimage());
                    curentPos += 1;
                }

                //组装图片浏览列表，私密图片附加模糊参数
                for (int index=0; index<getDatas().size(); index++) {
                    // Private items whose canmedia is not 2 get a query marker: "?x=fuzzyimage"
                    // once requested, and "?x=fuzzyimagenorequest" otherwise. All other items keep
                    // their plain URL.
                    if (getDatas().get(index).getMediatype() == 6 && getDatas().get(index).getCanmedia() != 2) {
                        String fuzzyImg = "fuzzyimage";
                        if (userBean.getIsrequest() != 1) {
                            fuzzyImg += "norequest";
                        }
                        imagePaths.add(getDatas().get(index).getUrl() + "?x=" + fuzzyImg);
                    } else {
                        imagePaths.add(getDatas().get(index).getUrl());
                    }
                }

                // The browser also receives the owner's user code along with the start index and
                // paths.
                if (imagePaths.size() > 0) {
                    SystemUtils.ImageBrower(context, curentPos, imagePaths, userBean.getUsercode());
                }
            }
        });
    }

    @Override
    protected PhotoListHolder createViewHolder(View mview) {
        return new PhotoListHolder(mview);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_photos_list;
    }

    public void setUserBean(NearUserBean userBean) {
        this.userBean = userBean;
    }
}
