/*
 * Adds one integer, giftvalue, to everything NearUserBean carries.
 */
package com.telritix.hookupapp.bean;

public class UserGiftTopBean  extends NearUserBean {
	private int    giftvalue;

	public int getGiftvalue() {
		return giftvalue;
	}

	public void setGiftvalue(int giftvalue) {
		this.giftvalue = giftvalue;
	}

}
