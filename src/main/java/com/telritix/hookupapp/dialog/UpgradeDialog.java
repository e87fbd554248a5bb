/*
 * Shows a two-button dialog. Upgrade closes it and asks OpenPageManager's shared instance to open
 * the payment page with the given context, while Cancel only closes it.
 */
package com.telritix.hookupapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.openpage.OpenPageManager;

/**
 * Shown when a message may not be sent without premium: Upgrade opens the payment page.
 */
public class UpgradeDialog extends Dialog {

    public UpgradeDialog(final Context context) {
        super(context, R.style.StarsDialog);
        setContentView(R.layout.dialog_upgrade);
        findViewById(R.id.tvUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the payment page opens, so it does not stay over
                // that page.
                dismiss();
                OpenPageManager.getInstance().openPayment(context);
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
