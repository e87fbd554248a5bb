/*
 * Callback for a dialog toolbar: close, or save with results in a Bundle.
 */
package com.telritix.hookupapp.lib.Iinterface;

import android.os.Bundle;

public interface DialogToolbarClickListtener<T> {
    void onClose();

    void onSave(Bundle bundle);
}
