/*
 * Label and value pair for one choice in an option list, with two extra text slots, more and
 * more1. MustacheData fills item and value from the assets, and toString returns the label.
 */
package com.telritix.hookupapp.mustache;

public class MustacheBean {
	private String item;
	private String value;
	private String more;
	private String more1;

	public MustacheBean() {
	}

	public MustacheBean(String item, String value) {
		this.item=item;
		this.value=value;
	}
	public String getItem() {
		return this.item;
	}

	public String getMore() {
		return this.more;
	}

	public String getMore1() {
		return this.more1;
	}

	public String getValue() {
		return this.value;
	}

	public void setItem(String paramString) {
		this.item = paramString;
	}

	public void setMore(String paramString) {
		this.more = paramString;
	}

	public void setMore1(String paramString) {
		this.more1 = paramString;
	}

	public void setValue(String paramString) {
		this.value = paramString;
	}

	/**
	 * Returns the label alone, so anything that prints the bean shows the label rather than the
	 * value.
	 */
	public String toString() {
		return this.item;
	}

	public MustacheBean(String item, String value, String more) {
		this.item = item;
		this.value = value;
		this.more = more;
	}

	public MustacheBean(String item, String value, String more, String more1) {
		this.item = item;
		this.value = value;
		this.more = more;
		this.more1 = more1;
	}
}
