/*
 * Shows a rating prompt 80% of the screen wide that moves through three states held in
 * rate_status: a normal state with tappable stars, a feedback state for ratings under four, and a
 * star state for four or more. A star tap from the adapter picks the state, and switchStatus
 * redraws the title, text, star row and button bar. The bottom buttons then store a value through
 * CacheUtils.setRateUsShow, may open FeedbackActivity or the store page, and dismiss. The answered
 * flag tells dismiss() whether a button already stored its value or whether 1 must be stored
 * instead.
 */
package com.telritix.hookupapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.FeedbackActivity;
import com.telritix.hookupapp.adapter.RateUsStarDialogAdapter;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

/**
 * 评价APP
 */
public class RateUsStarDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for string lookups and for starting activities from onClick.
     */
    private Context mContext;
    private RateUsStarDialogAdapter starAdapter;
    private RecyclerView rv_stars;

    private FrameLayout fl_bottom;
    private TextView tv_title, tv_content;
    private Button btn_no, btn_yes;
    /**
     * Text of the normal state; read by switchStatus(STATUS_NORMAL) and replaced by setContent.
     */
    private String normal_content;
    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_FEEDBACK = 1;
    private static final int STATUS_STAR = 2;

    /**
     * Picks the branch onClick follows; set by star taps. In the starting STATUS_NORMAL the button
     * bar is hidden, so onClick is not reached then.
     */
    private int rate_status = STATUS_NORMAL;
    // Set once a button has stored its own delay, so dismiss() does not overwrite it.
    private boolean answered;

    public RateUsStarDialog(@NonNull Context context) {
        super(context, R.style.StarsDialog);
        mContext = context;
        // initView runs here so every view field is bound before a star tap or setContent can
        // reach it.
        initView();
    }

    private void initStars() {
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_stars.setLayoutManager(linearLayoutManager);
        starAdapter = new RateUsStarDialogAdapter(mContext);
        starAdapter.setOnItemClickListener(new RateUsStarDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int stars) {
                // For example 3 stars leads to the feedback state, and 4 or 5 stars to the star
                // state.
                if (stars < 4) {
                    rate_status = STATUS_FEEDBACK;
                } else {
                    rate_status = STATUS_STAR;
                }
                switchStatus(rate_status);
            }
        });
        rv_stars.setAdapter(starAdapter);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rate_us_star, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // On a 1080 px wide screen this gives 864 px; the int cast drops any fraction.
        attributes.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.drawable.bg_null);
        fl_bottom = (FrameLayout) findViewById(R.id.fl_bottom);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_no = (Button) findViewById(R.id.btn_no);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        rv_stars = (RecyclerView) findViewById(R.id.rv_stars);

        btn_no.setOnClickListener(this);
        btn_yes.setOnClickListener(this);

        normal_content = mContext.getString(R.string.you_have_got_a_mutual_match);
        btn_yes.getPaint().setFakeBoldText(true);
        // initStars must come before switchStatus, which calls starAdapter.setCanClick and needs
        // the adapter to exist.
        initStars();
        switchStatus(STATUS_NORMAL);
    }

    private void switchStatus(int status) {
        switch (status) {
            case STATUS_NORMAL:
                tv_title.setText(String.format(mContext.getString(R.string.How_would_you_rate), mContext.getString(R.string.app_name) + "?"));
                tv_content.setText(normal_content);
                tv_content.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_vice));
                rv_stars.setVisibility(View.VISIBLE);
                // The button bar stays hidden until a rating is chosen, so onClick only meets the
                // feedback or star state.
                fl_bottom.setVisibility(View.GONE);
                starAdapter.setCanClick(true);
                break;

            case STATUS_FEEDBACK:
                tv_title.setText(R.string.Can_you_tell_us_how_we_could_improve);
                tv_content.setText(mContext.getString(R.string.Your_feedback_is_very_important));
                tv_content.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_vice));
                rv_stars.setVisibility(View.GONE);
                fl_bottom.setVisibility(View.VISIBLE);
                btn_yes.setText(R.string.label_yes);
                // Stars are locked after the first rating, so the state cannot change again; here
                // the row is also hidden.
                starAdapter.setCanClick(false);
                break;

            case STATUS_STAR:
                tv_title.setText(R.string.Thanks_we_like_you_too);
                tv_content.setText(String.format(mContext.getString(R.string.There_is_no_better_way_to_share_your_love), mContext.getString(R.string.app_name)));
                tv_content.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_vice));
                rv_stars.setVisibility(View.VISIBLE);
                fl_bottom.setVisibility(View.VISIBLE);
                btn_yes.setText(R.string.Review);
                // The row stays visible to show the chosen rating, but it is locked as well.
                starAdapter.setCanClick(false);
                break;
        }
    }

    /**
     * Runs on every dismissal. It stores 1 only when no button stored its own delay (back or an
     * outside tap), so the 30 or 7 set by onClick is kept.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!answered) {
            CacheUtils.setRateUsShow(1);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Set before the switch so the dismiss() calls below keep the value each branch stored
        // instead of writing 1.
        answered = true;
        switch (rate_status) {
            case STATUS_FEEDBACK:
                // Stored for both buttons in the feedback state; only Yes also opens
                // FeedbackActivity.
                CacheUtils.setRateUsShow(30);
                if (id == R.id.btn_no) {
                    dismiss();
                } else if (id == R.id.btn_yes) {
                    mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
                    dismiss();
                }
                break;
            case STATUS_STAR:
                if (id == R.id.btn_no) {
                    // In the star state No stores 7 and still opens FeedbackActivity, while Yes
                    // stores 30 and opens the store page.
                    CacheUtils.setRateUsShow(7);
                    mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
                    dismiss();
                } else if (id == R.id.btn_yes) {
                    try {
                        CacheUtils.setRateUsShow(30);
                        // The market URI is built from the app's own package name;
                        // FLAG_ACTIVITY_NEW_TASK lets the start work even when mContext is not an
                        // Activity.
                        String url = "market://details?id=" + mContext.getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no app handles the URI, startActivity throws and the catch ignores
                        // it, leaving the dialog open with 30 already stored and answered set.
                        mContext.startActivity(intent);
                        dismiss();
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    /**
     * Sets tv_content whatever the current state, so a call after a rating replaces that state's
     * text; the value is also kept for the normal state.
     */
    public void setContent(String content) {
        normal_content = content;
        tv_content.setText(normal_content);
    }
}
