/*
 * Lists gift records, one MyGiftBean user per row. getItemLayoutId and createViewHolder give
 * BaseRecyclerAdapter the item_my_gift layout and a MyGiftHolder, and onBindItem fills the row.
 * Binding shows the avatar, name, gender, gold and verified badges, a read-state marker, a
 * location line and a gift icon chosen by GiftUtils.getGift from the gift type. Row taps open the
 * user's profile through the hosting BaseActivity, while avatar taps are gated on the viewer's
 * gold status.
 */
package com.telritix.sdmapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.MyGiftBean;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.holder.MyGiftHolder;
import com.telritix.sdmapp.utils.GiftUtils;

import java.util.List;

public class MyGiftAdapter extends BaseRecyclerAdapter<MyGiftBean, MyGiftHolder> {

    /**
     * Used for colors and drawables and cast to BaseActivity in the row click handler, so it must
     * be a BaseActivity when a row is tapped.
     */
    Context context;

    public MyGiftAdapter(Context context, List<MyGiftBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_my_gift;
    }

    @Override
    protected MyGiftHolder createViewHolder(View view) {
        return new MyGiftHolder(view);
    }

    @Override
    protected void onBindItem(MyGiftHolder holder, MyGiftBean item, int position) {
        //头像
        FrescoUtils.showThumb(holder.sdvImage, item.getHeadimage(), item.getGender());
        // Only gold members (isgold == 1) open the profile from the avatar; others go to the
        // payment page. Assumes App.getUser_2() is set when tapped.
        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.getUser_2().getIsgold() == 1) {
                    ((BaseActivity) context).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), true, -1, false);
                }else{
                    OpenPageManager.getInstance().openPayment(context);
                }
            }
        });
        //用户名
        holder.tvUsername.setText(item.getNickname());
        //性别显示
        String genderName = MustacheData.getDataItem(MustacheConstant.gender, "" + item.getGender());
        // The gender number is turned into a string key, e.g. gender 2 becomes "2", for the gender
        // dictionary lookup.
        holder.tvGender.setText(genderName);

        //是否是金牌会员
        if (item.getIsgold() == 1) {
            holder.ivMember.setVisibility(View.VISIBLE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(context, R.color.text_color_gold));
        } else {
            holder.ivMember.setVisibility(View.GONE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }
        //是否是已认证用户
        if (item.getVerifystate() == 2) {
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerified.setVisibility(View.GONE);
        }
        //地址信息显示
        String cityName = TextUtils.isEmpty(item.getCity()) ? "" : item.getCity() + ",";
        String stateName = TextUtils.isEmpty(item.getState()) ? "" : item.getState() + ",";
        // Empty when the country is missing or equals the viewer's country ignoring case, so the
        // viewer's own country is never repeated on a row.
        String countryName = TextUtils.isEmpty(item.getCountry()) || item.getCountry().equalsIgnoreCase(App.getUser_2().getCountry()) ? "" :
                TextUtils.isEmpty(item.getCountry()) ? "" : item.getCountry();

        // The marker is visible exactly when getIsread() returns 1 and hidden for any other value,
        // which also resets recycled rows.
        if(item.getIsread()==1){
            holder.ivUnRead.setVisibility(View.VISIBLE);
        }else{
            holder.ivUnRead.setVisibility(View.GONE);
        }

        // Example: empty city, state "Ontario" and country "Canada" for a viewer elsewhere join to
        // " Ontario, Canada" before TypeUtils.romveAllLastSymbol runs on it.
        String address = TypeUtils.romveAllLastSymbol(cityName + " " + stateName + " " + countryName);
        // When the result is empty the label is hidden rather than left with a previous row's
        // text.
        if (!TextUtils.isEmpty(address)) {
            holder.tvAddress.setText(address);
            holder.tvAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tvAddress.setVisibility(View.GONE);
        }

        // The whole row opens the profile for any viewer; only the avatar applies the gold check.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), true, -1, false);
            }
        });

        //展示礼物图标
        holder.ivGift.setBackground(ContextCompat.getDrawable(context,GiftUtils.getGift(item.getGifttype())));

    }
}
