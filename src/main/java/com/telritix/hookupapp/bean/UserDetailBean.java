/*
 * Holds one entry made of an int image, a text and two boolean flags that start out false. Its
 * plain getters and setters store and return the values unchanged, with no checks.
 */
package com.telritix.hookupapp.bean;

public class UserDetailBean {
	private int image;
	private String text;
	private boolean isSignPick=false;
	private boolean needThemeColor=false;

	public int getImage() {
		return image;
	}

	public String getText() {
		return text;
	}


	public boolean isNeedThemeColor() {
		return needThemeColor;
	}

	public boolean isSignPick() {
		return isSignPick;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public void setNeedThemeColor(boolean needThemeColor) {
		this.needThemeColor = needThemeColor;
	}

	/**
	 * The getter is isSignPick(), so bean-style tools see this property as signPick.
	 */
	public void setSignPick(boolean signPick) {
		isSignPick = signPick;
	}

	public void setText(String text) {
		this.text = text;
	}
}
