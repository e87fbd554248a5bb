/*
 * Shows contact rows (nickname, gender label, detail text, avatar, badges) whose behaviour depends
 * on the type passed to the constructor. Type 1 shows the message button only when the current
 * user is gold, and opens profiles with false as the fourth argument. Types 1 and 2 never show the
 * unread dot; other types show it from the item's isread flag. Taps on the message button and on
 * the row cast the context to BaseActivity.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.holder.ContactHolder;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UserUtils;

import java.util.List;

public class ContactAdapter extends BaseRecyclerAdapter<NearUserBean, ContactHolder> {

    Context activityContext;
    /**
     * Only types 1 and 2 are checked; every other value takes the default path.
     */
    private int type=0;
    public ContactAdapter(Context context, List<NearUserBean> items,int type) {
        super(context, items);
        this.activityContext = context;
        this.type=type;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_contact;
    }

    @Override
    protected ContactHolder createViewHolder(View itemView) {
        return new ContactHolder(itemView);
    }

    @Override
    protected void onBindItem(ContactHolder holder, final NearUserBean item,int position) {
        String key=""+item.getGender();
        String gender;
        // Same lookup as in BlockedAdapter: the gender number as a string selects the label.
        gender= MustacheData.getDataItem(MustacheConstant.gender,key);
         holder.ite_like_tv_username.setText(item.getNickname());
         holder.ite_like_tv_gender.setText(gender);
         holder.ite_like_tv_user_detail.setText(UserUtils.getDetailInfo(item));
         holder.ite_like_iv_send_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity)activityContext).openChat(activityContext,item.getUsercode(),item.getNickname(),item.getGender());
                    }
                });
        // With type 1, the button is hidden if no current user is loaded or the user is not gold.
        // All other types always show it.
        if(type ==1){
            if(App.getUser_2() != null && App.getUser_2().getIsgold() ==1){
                holder.ite_like_iv_send_message.setVisibility(View.VISIBLE);
            }else{
                holder.ite_like_iv_send_message.setVisibility(View.GONE);

            }
        }else{
             holder.ite_like_iv_send_message.setVisibility(View.VISIBLE);
        }

        //显示图片
        FrescoUtils.showThumb(holder.ite_like_civ_headimg,item.getHeadimage(),item.getGender());

        //赋值会员标记
        if (item.getIsgold() == 1) {
            //如果是会员，显示
            holder.ite_like_iv_member.setVisibility(View.VISIBLE);
            //设置用户昵称金色显示
            holder. ite_like_tv_username.setTextColor(ContextCompat.getColor(activityContext,R.color.text_color_gold));
        } else {
            //否则，隐藏
            holder.ite_like_iv_member.setVisibility(View.GONE);
            //用其他颜色显示
           holder. ite_like_tv_username.setTextColor(ContextCompat.getColor(activityContext,R.color.text_color));
        }
        if(item.getVerifystate() == 2){
            holder.ivVerified.setVisibility(View.VISIBLE);
        }else{
            holder.ivVerified.setVisibility(View.GONE);
        }
        holder.ite_like_ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two branches differ only in the fourth argument to openUserProfilePage:
                // false for type 1 and true otherwise.
                if(type ==1) {
                    ((BaseActivity) activityContext).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender()
                            , false, -1,false);
                }else{
                    ((BaseActivity) activityContext).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender()
                            , true, -1,false);
                }
            }
        });

        // Outside types 1 and 2, the dot is shown when isread equals 1 and hidden otherwise.
        if(type ==1|| type==2){
            holder.ivUnRead.setVisibility(View.GONE);
        }else {
            if (item.getIsread() == 1) {
                holder.ivUnRead.setVisibility(View.VISIBLE);
            } else {
                holder.ivUnRead.setVisibility(View.GONE);
            }
        }
    }

}
