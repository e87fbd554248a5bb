/*
 * Popup contract: build the popup view and return the view to animate.
 */
package com.telritix.hookupapp.view.basepopup;

import android.view.View;

public interface BasePopup {

    View onCreatePopupView();

    View initAnimaView();

}
