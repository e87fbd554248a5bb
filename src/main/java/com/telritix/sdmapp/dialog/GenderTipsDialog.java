/*
 * Shows a full-width tips dialog that the back key cannot close, and its only button stays
 * disabled during a three-second countdown. Once enabled, tapping the button dismisses the dialog.
 * The constructor sets the content view before calling initView, so the view lookups there find
 * the inflated layout.
 */
package com.telritix.sdmapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.telritix.sdmapp.R;

import org.xutils.x;

public class GenderTipsDialog extends Dialog implements View.OnClickListener {

    private View vRoot;
    private Button btnGotIt;
    private boolean isStop = false;
    /**
     * Seconds left before the button unlocks; only the countdown runnable decrements it.
     */
    private long programStart = 3;
    private Context mContext;



    public GenderTipsDialog(Context context) {
        super(context, R.style.StarsDialog);
        setContentView(R.layout.dialog_gender_tips);
        this.mContext = context;
        initView();
    }

    private void initView() {


        getWindow().setLayout(-1, -2);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.width = 1 * width;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.bg_null);
        setCancelable(false);
        vRoot = findViewById(R.id.vRoot);
        btnGotIt = vRoot.findViewById(R.id.btnGotIt);
        btnGotIt.setOnClickListener(this);
        // The suffix is passed as the single format argument: " (3s)" at first, then empty once
        // the countdown ends.
        btnGotIt.setText(String.format(mContext.getString(R.string.label_got_it), " (" + programStart + "s)"));
        btnGotIt.setEnabled(false);
        // Count down once per second before the button becomes usable
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Trace from 3: the first tick, one second in, gives 2 and reposts; the second
                // gives 1 and reposts; the third gives 0 and enables the button, so it unlocks
                // about three seconds after construction.
                programStart--;
                if (programStart>0){
                    btnGotIt.setText(String.format(mContext.getString(R.string.label_got_it), " (" + programStart + "s)"));
                    // this::run wraps the same anonymous runnable, so every tick shares
                    // programStart.
                    x.task().postDelayed(this::run,1000);
                }else {
                    btnGotIt.setEnabled(true);
                    btnGotIt.setText(String.format(mContext.getString(R.string.label_got_it), ""));
                    isStop = true;
                }
            }
        }, 1000);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.btnGotIt){
            dismiss();
        }
    }
}
