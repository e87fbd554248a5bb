package com.telritix.hookupapp.im.viewfeatures;

/**
 * Base view of mvp pattern
 */

public interface MvpView {
}
