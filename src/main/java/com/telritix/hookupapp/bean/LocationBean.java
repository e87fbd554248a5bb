/*
 * Holds one resolved position: raw coordinates, a short and a long name for each of country, state
 * and city, and an optional codepath, all set and read through plain accessors with no checks.
 */
package com.telritix.hookupapp.bean;

/**
 * A geocoded position: names per level and, when all levels are in the city database, its codepath.
 */
public class LocationBean {
    /**
     * The coordinates are primitive doubles that start at 0.0, which is itself a valid point, so
     * an unset position cannot be told from latitude 0, longitude 0.
     */
    private double gps_lat;
    private double gps_lon;
    private String countryName;
    private String countryLongName;
    private String stateName;
    private String stateLongName;
    private String cityName;
    private String cityLongName;
    /**
     * Stays null unless a caller sets it, so anyone reading it must handle a missing codepath.
     */
    private String codepath;

    public double getGps_lat() { return gps_lat; }
    public void setGps_lat(double gps_lat) { this.gps_lat = gps_lat; }
    public double getGps_lon() { return gps_lon; }
    public void setGps_lon(double gps_lon) { this.gps_lon = gps_lon; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public String getCountryLongName() { return countryLongName; }
    public void setCountryLongName(String countryLongName) { this.countryLongName = countryLongName; }
    public String getStateName() { return stateName; }
    public void setStateName(String stateName) { this.stateName = stateName; }
    public String getStateLongName() { return stateLongName; }
    public void setStateLongName(String stateLongName) { this.stateLongName = stateLongName; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getCityLongName() { return cityLongName; }
    public void setCityLongName(String cityLongName) { this.cityLongName = cityLongName; }
    public String getCodepath() { return codepath; }
    public void setCodepath(String codepath) { this.codepath = codepath; }
}
