/*
 * Base for bottom-sheet style dialogs that show a toolbar (title, subtitle, previous, next, save
 * and close buttons) above a content area. The constructor inflates the given layout, looks up
 * those views by fixed ids, wires all four buttons to this class's onClick, and sizes the window
 * to the content's natural height, capped at two thirds of the screen. Save and close dismiss the
 * dialog and then notify the listener set through setOnClick; save hands over the Bundle built by
 * the subclass's ReturnData. Previous and next only call overridable hooks.
 */
package com.telritix.hookupapp.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.lib.Iinterface.DialogToolbarClickListtener;
import com.telritix.hookupapp.utils.UIUtil;

public abstract class BaseDataDialog extends Dialog implements View.OnClickListener {
    private View mView;
    protected ViewGroup contentLayout;
    protected TextView titleView;
    protected TextView titleSubView;
    protected ImageView previousButton;
    protected ImageView nextButton;
    protected ImageView saveButton;
    protected ImageView closeButton;
    protected Context context;
    protected Bundle extras = new Bundle();

    private DialogToolbarClickListtener dialogToolbarClickListtener;

    public BaseDataDialog(Context context, int layout, int style) {
        super(context, style);
        this.context = context;
        // The layout must contain every id looked up below, because the title and the four buttons
        // are used straight away and a missing view would throw.
        mView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(mView);

        contentLayout = (ViewGroup) mView.findViewById(R.id.lnlContent);
        titleView = (TextView) mView.findViewById(R.id.tvTitle);
        titleSubView = (TextView) mView.findViewById(R.id.tvTitle2);
        previousButton = (ImageView) mView.findViewById(R.id.ivPrevious);
        nextButton = (ImageView) mView.findViewById(R.id.ivNext);
        saveButton = (ImageView) mView.findViewById(R.id.ivSave);
        closeButton = (ImageView) mView.findViewById(R.id.ivClose);
        // Default title; subclasses or callers replace it through setBarTitle.
        titleView.setText(getContext().getString(R.string.i_select_my_gender));
        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        int screenWidth = UIUtil.getScreenWidth(getContext());
        int screenHeight = UIUtil.getScreenHeight(getContext());
        //使高度不能超过屏幕高度2/3
        int maxHeight = screenHeight * 1 / 3 * 2;
        // Passing 0 for both specs measures unspecified, so the measured height is the content's
        // own wanted height.
        contentLayout.measure(0, 0);
        int realHeight = contentLayout.getMeasuredHeight();
        // Takes the smaller of the two, e.g. a 1920 px screen gives 1920 / 3 * 2 = 1280, so 900 px
        // of content stays 900 while 1500 px is cut to 1280.
        int dialogHeight = maxHeight > realHeight ? realHeight : maxHeight;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(screenWidth, dialogHeight);
        setCanceledOnTouchOutside(true);
    }

    protected View getView() {
        return mView;
    }

    public void hideTitleSub() {
        titleSubView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissing comes before the callback, so the listener runs with the dialog already
        // closed; ReturnData is called only when a listener is set.
        if (id == R.id.ivSave) {
            dismiss();
            if (dialogToolbarClickListtener != null)
                dialogToolbarClickListtener.onSave(ReturnData());
        } else if (id == R.id.ivClose) {
            dismiss();
            if (dialogToolbarClickListtener != null)
                dialogToolbarClickListtener.onClose();
        } else if (id == R.id.ivPrevious) {
            // Default hooks do nothing, so these buttons have no effect unless a subclass
            // overrides them.
            onPreviousClick();
        } else if (id == R.id.ivNext) {
            onNextClick();
        }
    }

    public void setBarTitle(@StringRes int title) {
        // A resource id of 0 is ignored and the current title kept.
        if (title != 0)
            titleView.setText(title);
    }

    /**
     * Returns this so the listener can be set in a chain after construction.
     */
    public BaseDataDialog setOnClick(DialogToolbarClickListtener event) {
        this.dialogToolbarClickListtener = event;
        return this;
    }

    //设置是否显示关闭按钮
    public void setShowClose(boolean isShow) {
        closeButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShowIVNext(boolean isShow) {
        nextButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShowIVPrevious(boolean isShow) {
        previousButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //设置是否显示保存按钮
    public void setShowSave(boolean isShow) {
        saveButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void onPreviousClick() {
    }

    protected void onNextClick() {
    }

    public void showTitleSub(@StringRes int title) {
        // With 0 the old subtitle text is kept, but the subtitle is still made visible.
        if (title != 0)
            titleSubView.setText(title);
        titleSubView.setVisibility(View.VISIBLE);
    }

    public void setBarTitle(String title) {
        // Null or empty text leaves the current title in place.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    public void showTitleSub() {
        titleSubView.setVisibility(View.VISIBLE);
    }

    public abstract Bundle ReturnData();
}
