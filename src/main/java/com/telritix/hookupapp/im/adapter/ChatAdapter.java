/*
 * Binds a list of UIMessage rows for one chat to recycled views. getView inflates a row once,
 * keeps its widgets in a ViewHolder stored as the view's tag, and then lets the UIMessage fill
 * that holder itself. The holder's widgets carry two tap actions: tapping the avatar opens the
 * chat partner's profile, and tapping the error icon resends the message through the shared
 * ChatPresenter.
 */
package com.telritix.hookupapp.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.im.activity.ChatPresenter;
import com.telritix.hookupapp.im.uimessage.UIMessage;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<UIMessage> {

    private final String TAG = "ChatAdapter";
    /**
     * Overwritten by every getView call, so it only refers to the holder of the row bound most
     * recently.
     */
    private ViewHolder viewHolder;
    /**
     * userCode, userName and gender describe the chat partner, and the left avatar click passes
     * them to the profile page for every row.
     */
    String userCode = "";
    String userName = "";
    int gender = 0;
    private int resourceId;
    private ChatPresenter chatPresenter;
    public ChatAdapter(Context context, int textViewResourceId, String usercode,
                       String username, int gender, List<UIMessage> objects, ChatPresenter chatPresenter) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.chatPresenter = chatPresenter;
        this.userCode = usercode;
        this.userName = username;
        this.gender = gender;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView != null) {
            view = convertView;
            // A recycled view brings its holder back from the tag set below, so findViewById runs
            // only once per row view.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            ViewHolder holder = new ViewHolder();
            viewHolder = holder;
            holder.leftMessage = (RelativeLayout) view.findViewById(R.id.leftMessage);
            holder.rightMessage = (RelativeLayout) view.findViewById(R.id.rightMessage);
            holder.leftPanel = (RelativeLayout) view.findViewById(R.id.leftPanel);
            holder.rightPanel = (RelativeLayout) view.findViewById(R.id.rightPanel);
            holder.sending = (SimpleViewSwitcher) view.findViewById(R.id.sending);
            holder.error = (ImageView) view.findViewById(R.id.sendError);
            holder.sender = (TextView) view.findViewById(R.id.sender);
            holder.leftDesc = (TextView) view.findViewById(R.id.leftDesc);
            holder.rightDesc = (TextView) view.findViewById(R.id.rightDesc);
            holder.systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            holder.leftAvatar = view.findViewById(R.id.leftAvatar);
            holder.rightAvatar = view.findViewById(R.id.rightAvatar);

            // getContext() must be a BaseActivity, because the click handler casts it to open the
            // profile page.
            holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getContext()).openUserProfilePage(userCode, userName, gender, true, -1, false);
                }
            });
            // Each row gets its own progress indicator, built on the application context and shown
            // through the sending switcher.
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(App.getInstance());
            progressView.setIndicatorColor(ContextCompat.getColor(App.getInstance(), R.color.progress_view_color));
            progressView.setIndicatorId(-1);
            holder.sending.setView(progressView);
            // The listener reads holder.boundPosition at click time, not the position at creation,
            // so after recycling it resends the message the row shows now; the getCount check
            // skips a position that no longer exists because the list shrank.
            holder.error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.boundPosition < getCount()) {
                        UIMessage message = getItem(holder.boundPosition);
                        chatPresenter.sendMessage(message.getMessage());
                    }
                }
            });

            view.setTag(holder);
        }

        // Set on every bind, even when the position is out of range, because the error listener
        // attached at inflation reads it.
        viewHolder.boundPosition = position;
        // A position past the end leaves the recycled view showing its previous content.
        if (position < getCount()) {
            UIMessage message = getItem(position);
            message.showMessage(viewHolder, getContext());
        }

        return view;
    }

    public class ViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public TextView sender;
        public TextView leftDesc;
        public TextView rightDesc;
        public TextView systemMessage;
        public SimpleDraweeView leftAvatar;
        public SimpleDraweeView rightAvatar;
        public ImageView error;
        public SimpleViewSwitcher sending;
        /**
         * Index of the item this row shows, kept for the error click listener.
         */
        public int boundPosition;
    }
}
