/*
 * Holds a latitude and longitude as BigDecimal, keeping their decimal digits exactly as given;
 * both stay null until set, and no range is checked.
 */
package com.telritix.hookupapp.bean;

import java.math.BigDecimal;

/**
 * A point in degrees.
 */
public class GPSBean {
    private BigDecimal latitude;
    private BigDecimal longitude;

    public BigDecimal getLatitude() { return latitude; }
    public void setLatitude(BigDecimal latitude) { this.latitude = latitude; }
    public BigDecimal getLongitude() { return longitude; }
    public void setLongitude(BigDecimal longitude) { this.longitude = longitude; }
}
