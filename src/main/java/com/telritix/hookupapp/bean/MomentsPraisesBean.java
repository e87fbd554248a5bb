package com.telritix.hookupapp.bean;

/**
 * A user who praised a moment.
 */
public class MomentsPraisesBean extends NearUserBean {

}
