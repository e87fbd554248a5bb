/*
 * Shows users ranked by gift value in a RecyclerView. getItemLayoutId and createViewHolder give
 * BaseRecyclerAdapter the item_gift_user layout and a GiftUserHolder, and onBindItem fills one row
 * from a UserGiftTopBean. Each bind sets the avatar, name, gender text, gold and verified badges,
 * a location line and the gift count. It also attaches click handlers that open the user's profile
 * through the hosting BaseActivity or, from the avatar, the payment page. Each badge, color and
 * icon is set in both branches, so a recycled holder keeps none of the previous row's look.
 */
package com.telritix.sdmapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.UserGiftTopBean;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.holder.GiftUserHolder;

import java.util.List;

public class GiftUserAdapter extends BaseRecyclerAdapter<UserGiftTopBean, GiftUserHolder> {

    /**
     * Kept for resource lookups and for the casts in the click handlers, which need it to be a
     * BaseActivity when a row is tapped.
     */
    Context context;

    public GiftUserAdapter(Context context, List<UserGiftTopBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_gift_user;
    }

    @Override
    protected GiftUserHolder createViewHolder(View view) {
        return new GiftUserHolder(view);
    }

    @Override
    protected void onBindItem(GiftUserHolder holder, UserGiftTopBean item, int position) {
        //头像
        FrescoUtils.showThumb(holder.sdvImage, item.getHeadimage(), item.getGender());
        // The gate reads the viewer's own gold flag, not the row's: a viewer with isgold 1 opens
        // the profile, and any other value opens the payment page.
        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes a logged-in user: App.getUser_2() is read when the avatar is tapped.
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
        // The gender number becomes a string key, e.g. gender 1 becomes "1", which is looked up in
        // the gender dictionary.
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
        // Empty when the row has no country or its country equals the viewer's, compared ignoring
        // case, so only a different country is appended.
        String countryName = TextUtils.isEmpty(item.getCountry()) || item.getCountry().equalsIgnoreCase(App.getUser_2().getCountry()) ? "" :
                TextUtils.isEmpty(item.getCountry()) ? "" : item.getCountry();
        // Example: city "Austin", state "TX" and a country matching the viewer's join to "Austin,
        // TX, ", which is then passed to TypeUtils.romveAllLastSymbol.
        String address = TypeUtils.romveAllLastSymbol(cityName + " " + stateName + " " + countryName);
        // The label is hidden when the result is empty, so a recycled row does not show the
        // previous user's address.
        if (!TextUtils.isEmpty(address)) {
            holder.tvAddress.setText(address);
            holder.tvAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tvAddress.setVisibility(View.GONE);
        }

        holder.tvGiftNumbers.setText(""+item.getGiftvalue());

        // Only the top row, position 0, gets the first-place candy icon and a gold count; every
        // other position gets the plain icon and the vice theme color.
        if(position == 0){
            holder.ivGiftIcon.setBackground(ContextCompat.getDrawable(context,R.drawable.icon_top_candy_one));
            holder.tvGiftNumbers.setTextColor(ContextCompat.getColor(context,R.color.text_color_gold));
        }else {
            holder.ivGiftIcon.setBackground(ContextCompat.getDrawable(context,R.drawable.icon_top_candy));
            holder.tvGiftNumbers.setTextColor(ContextCompat.getColor(context,R.color.theme_color_vice));
        }

        // Tapping anywhere on the row opens the profile without the gold check that the avatar
        // applies.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), true, -1, false);
            }
        });

    }
}
