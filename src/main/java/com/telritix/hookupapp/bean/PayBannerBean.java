package com.telritix.hookupapp.bean;

/**
 * One page of the payment banner: resource ids of its image, title and description.
 */
public class PayBannerBean {
    private int imageId;
    private int titleId;
    private int descId;

    public int getImageId() { return imageId; }
    public void setImageId(int imageId) { this.imageId = imageId; }
    public int getTitleId() { return titleId; }
    public void setTitleId(int titleId) { this.titleId = titleId; }
    public int getDescId() { return descId; }
    public void setDescId(int descId) { this.descId = descId; }
}
