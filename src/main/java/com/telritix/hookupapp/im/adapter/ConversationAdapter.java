package com.telritix.hookupapp.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.FeedbackListActivity;
import com.telritix.hookupapp.activity.PriAlbumRequestActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.holder.ConversationAdapterHolder;
import com.telritix.hookupapp.im.uimessage.UIConversation;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.im.TimeUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Recycler adapter for the conversation list. Two fixed user codes are special entries with their
 * own icon, text and unread counter read from App.
 */
public class ConversationAdapter extends BaseRecyclerAdapter<UIConversation, ConversationAdapterHolder> {

    public ConversationAdapter(Context context, List<UIConversation> datas) {
        super(context, datas);
    }

    @Override
    protected void onBindItem(ConversationAdapterHolder holder, final UIConversation uiConversation, final int position) {
        if (position < getItemCount() && position >= 0) {

            if(uiConversation==null){
                return ;
            }
            // An empty name shows the loading text until the real name is known.
            if (TextUtils.isEmpty(uiConversation.getName())) {
                holder.tvName.setText(R.string.loading);
            } else {
                holder.tvName.setText(uiConversation.getName());
            }
            // The feedback entry takes its unread count from App.feedbackNum and always shows
            // fixed summary text. A count of 0 or less hides the badge with GONE.
            if(uiConversation.getUserCode().equals("feedback_message")){
                holder.tvName.setText(uiConversation.getName());
                holder.time.setText(TimeUtil.getTimeStr(uiConversation.getLastMessageTime()));
                holder.lastMessage.setText(context.getString(R.string.label_feedback_de));
                if (App.feedbackNum > 0) {
                    holder.unread.setText("" + App.feedbackNum);
                    holder.unread.setVisibility(View.VISIBLE);
                } else {
                    holder.unread.setVisibility(View.GONE);
                }
                FrescoUtils.showDrawingId(holder.avatar, R.drawable.icon_notices_email);

            }else if(uiConversation.getUserCode().equals("manage_access_message")){
                holder.tvName.setText(uiConversation.getName());
                holder.time.setText(TimeUtil.getTimeStr(uiConversation.getLastMessageTime()));
                holder.lastMessage.setText(uiConversation.getLastMessageSummary());
                holder.lastMessage.setText(context.getString(R.string.label_access_manager_de));
                //更新未读
                if (App.priAlbumNum > 0) {
                    holder.unread.setText("" + App.priAlbumNum);
                    holder.unread.setVisibility(View.VISIBLE);
                } else {
                    holder.unread.setVisibility(View.GONE);
                }
                //图片
                FrescoUtils.showDrawingId(holder.avatar, R.drawable.icon_prialbum);

            }else{
                //普通用户
                FrescoUtils.showThumb(holder.avatar, uiConversation.getAvatar(), uiConversation.getGender());
                holder.lastMessage.setText(uiConversation.getLastMessageSummary());
                holder.time.setText(TimeUtil.getTimeStr(uiConversation.getLastMessageTime()));
                long unread = uiConversation.getUnreadNum();

                // Ordinary users hide a zero badge with INVISIBLE, which keeps its space in the
                // layout. The special entries use GONE instead.
                if (unread <= 0L) {
                    holder.unread.setVisibility(View.INVISIBLE);
                } else {
                    holder.unread.setVisibility(View.VISIBLE);
                    String number = String.valueOf(unread);
                    // Counts above 99 are replaced by the time_more string. For example, 99 shows
                    // "99" and 150 shows the string.
                    if (unread > 99L) {
                        number = context.getResources().getString(R.string.time_more);
                    }
                    holder.unread.setText(number);
                }
                // Only ordinary conversations can be deleted with a long press. The special
                // entries get no long-click listener here.
                holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        SweetAlertDialog dialog = new SweetAlertDialog(context, 3);
                        dialog.setContentText(R.string.label_dele_conversation);
                        dialog.setConfirmText(R.string.label_delete);
                        dialog.setCancelText(R.string.cancel_label);
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                if (uiConversation == null) return;
                                // After removeUser, every list entry with the same user code is
                                // removed. Entries with a null code are skipped, and the view is
                                // refreshed for each match.
                                uiConversation.removeUser();
                                //remove in data
                                List<UIConversation> datas = getDatas();
                                Iterator<UIConversation> iterator = datas.iterator();
                                while (iterator.hasNext()) {
                                    UIConversation temp = iterator.next();
                                    if (temp.getUserCode() != null && temp.getUserCode().equals(uiConversation.getUserCode())) {
                                        iterator.remove();
                                        //remove in view
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                        dialog.setTitleText(R.string.remove_title).show();
                        return false;
                    }
                });
            }
            // The click target is chosen by comparing the display name with localized strings, not
            // by user code. An empty name does nothing.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(uiConversation==null||TextUtils.isEmpty(uiConversation.getName())){
                        return ;
                    }
                    if(uiConversation.getName().equals(context.getString(R.string.label_feedback))){
                        context.startActivity(new Intent(context, FeedbackListActivity.class));
                    }else if(uiConversation.getName().equals(context.getString(R.string.manage_access))){
                        context.startActivity(new Intent(context, PriAlbumRequestActivity.class));
                    }else{
                        // Messages are marked read before the detail page opens, so the badge is
                        // cleared when the user returns.
                        uiConversation.readAllMessage();
                        uiConversation.navToDetail(context);
                    }
                }
            });

        }
    }

    @Override
    protected ConversationAdapterHolder createViewHolder(View view) {
        return new ConversationAdapterHolder(view);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.im_item_conversation;
    }
}
