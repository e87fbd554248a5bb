package com.telritix.hookupapp.bean;

/**
 * A suggested user, with the same fields as NearUserBean.
 */
public class SuggestedProfileBean extends NearUserBean {

}
