package com.telritix.hookupapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /** Parses a "yyyy-MM-dd" birthday (a time part after it is ignored); null when it does not parse. */
    public static Date FormatyyyyMMddX(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static String FormatyyyyMMddStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** An end date shown as "MM/dd/yyyy". */
    public static String FormatyMMddYYYY(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
    }

    /** Full years from birth to today; a future date gives 0. */
    public static int calculateAge(Date birthday) {
        Calendar now = Calendar.getInstance(), birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** The current time in GMT, "yyyy-MM-dd HH:mm:ss". */
    public static String getGMTTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** Seconds left until local midnight, used as the keep-time of daily counters. */
    public static int getTodayRemainingTime() {
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return (int) ((midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000);
    }
}
