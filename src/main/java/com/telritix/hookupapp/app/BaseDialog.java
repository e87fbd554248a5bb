/*
 * Dialog base that fixes the StarsDialog style, keeps the context and optional bundle, and runs
 * the subclass's init from the constructor.
 */
package com.telritix.hookupapp.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.telritix.hookupapp.R;

public abstract class BaseDialog extends Dialog {

    protected Context context;
    protected Bundle bundle;

    public BaseDialog(Context context, Bundle bundle) {
        super(context, R.style.StarsDialog);
        this.context = context;
        this.bundle = bundle;
        // init runs inside the constructor, before any subclass field initialisers, so it may only
        // rely on context and bundle; bundle is null with the single-argument constructor.
        init();
    }

    public BaseDialog(Context context) {
        super(context, R.style.StarsDialog);
        this.context = context;
        init();
    }

    protected abstract void init();
}
