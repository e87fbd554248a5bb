/*
 * Holds, for one product code, the texts a payment page shows: the period, the monthly price, the
 * total price and the saving, plus a subscription flag. The prices are stored as ready-made
 * strings, so no arithmetic or currency formatting happens here.
 */
package com.telritix.hookupapp.bean;

/**
 * Display texts of one Google Play product.
 */
public class SkuShowTextBean {
    private String sku;
    private String payTime;
    private String payMoPrice;
    private String paySumPrice;
    private String paySave;
    /**
     * This is a plain boolean, so a bean that was never set reads as not a subscription.
     */
    private boolean sub;

    public String getSku() { return sku; }
    public void setSku(String sku) { this.sku = sku; }
    public String getPayTime() { return payTime; }
    public void setPayTime(String payTime) { this.payTime = payTime; }
    public String getPayMoPrice() { return payMoPrice; }
    public void setPayMoPrice(String payMoPrice) { this.payMoPrice = payMoPrice; }
    public String getPaySumPrice() { return paySumPrice; }
    public void setPaySumPrice(String paySumPrice) { this.paySumPrice = paySumPrice; }
    public String getPaySave() { return paySave; }
    public void setPaySave(String paySave) { this.paySave = paySave; }
    public boolean isSub() { return sub; }
    public void setSub(boolean sub) { this.sub = sub; }
}
