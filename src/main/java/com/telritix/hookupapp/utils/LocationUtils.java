/*
 * Turns a GPS fix into a LocationBean on a background task and reports the result through the
 * LocationEvent callbacks. The worker reverse-geocodes the coordinates in English and fills in
 * country, state and city names. It then looks each name up through DbDao and stores the city's
 * path only when all three paths exist and nest. The xUtils task manager runs doBackground off the
 * main thread and then calls onSuccess or onError, and both forward to the listener.
 */
package com.telritix.hookupapp.utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.LocationBean;
import com.telritix.hookupapp.lib.db.DbDao;

import java.util.List;
import java.util.Locale;

import org.xutils.common.task.AbsTask;
import org.xutils.x;

public class LocationUtils {

    /**
     * Callbacks for updateToNewLocation. updateLocation always receives a bean carrying the
     * coordinates, while updateError covers both a null fix and a failed task.
     */
    public interface LocationEvent {
        void updateLocation(LocationBean loca);

        void updateError();

        void systemError();
    }


    //更新地理位置信息
    public static void updateToNewLocation(final Location gpsLocation, final LocationEvent locationEvent) {

        // The task is only started at the end of the method, so the method returns at once and the
        // listener is called later, after doBackground finishes.
        AbsTask<LocationBean> task = new AbsTask<LocationBean>() {
            @Override
            protected LocationBean doBackground() throws Throwable {

                // Stays null when gpsLocation is null, and onSuccess turns that into updateError.
                LocationBean locationBean = null;
                if (gpsLocation != null) {
                    double lat = gpsLocation.getLatitude();
                    double lng = gpsLocation.getLongitude();

                    Geocoder gc = new Geocoder(App.getInstance(), Locale.ENGLISH);
                    List<Address> locationList = null;
                    locationBean = new LocationBean();
                    locationBean.setGps_lat(lat);
                    locationBean.setGps_lon(lng);

                    try {
                        // Asks for up to 10 candidate addresses. The loop visits them in order,
                        // and each non-empty field overwrites the one before, so the last address
                        // that has a country, state or city wins for that field. A geocoder
                        // failure lands in the catch below, and the bean is returned with only its
                        // coordinates.
                        locationList = gc.getFromLocation(lat, lng, 10);//通过gps查询各级地名
                        for (Address address : locationList) {
                            if (!TextUtils.isEmpty(address.getCountryName())) {
                                // The country long-name field gets the ISO country code, while the
                                // short name gets the display name.
                                locationBean.setCountryLongName(address.getCountryCode());
                                locationBean.setCountryName(address.getCountryName());
                            }
                            if (!TextUtils.isEmpty(address.getAdminArea())) {
                                locationBean.setStateLongName(address.getAdminArea());
                                locationBean.setStateName(address.getAdminArea());
                            }
                            if (!TextUtils.isEmpty(address.getLocality())) {
                                locationBean.setCityLongName(address.getLocality());
                                locationBean.setCityName(address.getLocality());
                            }
                        }


                        // 做彻底限制，只能是项目里有的
                        DbDao dao = new DbDao();
                        String path1 = dao.getPathByName(locationBean.getCityName());
                        String path2 = dao.getPathByName(locationBean.getStateName());
                        String path3 = dao.getPathByName(locationBean.getCountryName());

                        // All three paths must be non-empty, and the city path must contain both
                        // the state path and the country path as substrings. If any lookup misses,
                        // or the city sits under a different state or country, codepath stays
                        // unset.
                        if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2)
                                && !TextUtils.isEmpty(path3)
                                && path1.contains(path2)
                                && path1.contains(path3)) {

                            locationBean.setCodepath(path1);
                        }

                        locationBean.setGps_lat(lat);
                        locationBean.setGps_lon(lng);
                    } catch (Exception e) {
                        // Errors are only logged, and the partly filled bean still reaches
                        // onSuccess.
                        e.printStackTrace();
                    }
                }

                return locationBean;
            }

            @Override
            protected void onSuccess(LocationBean result) {
                // A null result can only come from a null fix, so it is reported as an update
                // error rather than a location.
                if (locationEvent != null && result != null) {
                    locationEvent.updateLocation(result);
                } else if (locationEvent != null) {
                    locationEvent.updateError();
                }
            }

            @Override
            protected void onError(Throwable throwable, boolean b) {
                if (locationEvent != null) {
                    locationEvent.updateError();
                }
            }
        };
        x.task().start(task);
    }
}
