package com.telritix.hookupapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.telritix.hookupapp.app.AppType;
import com.telritix.hookupapp.bean.GPSBean;
import com.telritix.hookupapp.dialog.RateUsStarDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Masks every word of AppType.mSensitiveWordsNew, ignoring case. */
    public static String filterSensitiveWords(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        for (Map.Entry<String, String> word : AppType.mSensitiveWordsNew.entrySet()) {
            text = Pattern.compile(Pattern.quote(word.getKey()), Pattern.CASE_INSENSITIVE).matcher(text)
                    .replaceAll(Matcher.quoteReplacement(word.getValue()));
        }
        return text;
    }

    /** Great-circle distance such as "12.3 km"; "" when a coordinate is missing. */
    public static String getDistance(Number lon1, Number lat1, Number lon2, Number lat2) {
        if (lon1 == null || lat1 == null || lon2 == null || lat2 == null) {
            return "";
        }
        double la1 = Math.toRadians(lat1.doubleValue()), la2 = Math.toRadians(lat2.doubleValue());
        double dLon = Math.toRadians(lon2.doubleValue() - lon1.doubleValue());
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        double km = 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
        return String.format(Locale.US, "%.1f km", km);
    }

    /** A random point on the globe (for simulated GPS), six decimals. */
    public static GPSBean randomLonLat() {
        Random random = new Random();
        GPSBean gpsBean = new GPSBean();
        gpsBean.setLongitude(BigDecimal.valueOf(random.nextDouble() * 360 - 180).setScale(6, RoundingMode.HALF_UP));
        gpsBean.setLatitude(BigDecimal.valueOf(random.nextDouble() * 180 - 90).setScale(6, RoundingMode.HALF_UP));
        return gpsBean;
    }

    /** Index of the num-th occurrence (1-based) of sub in str, or -1 when there are fewer. */
    public static int findStringNum(String str, String sub, int num) {
        int index = -1;
        for (int i = 0; i < num; i++) {
            index = str.indexOf(sub, index + 1);
            if (index < 0) {
                return -1;
            }
        }
        return index;
    }

    /** Shows the rate dialog unless it was answered recently (CacheUtils keeps that for some days). */
    public static void showRateUsDialog(Context context) {
        if (context != null && CacheUtils.getRateUsShow()) {
            new RateUsStarDialog(context).show();
        }
    }
}
