/*
 * Formats dates for display in chat-style lists and converts them to and from fixed text patterns.
 * A static block builds shared SimpleDateFormat instances in Locale.US once. transformTimeInside
 * and transformTimeOutSide measure the whole days elapsed since a date and choose a "Just Now" or
 * "Yesterday" label, a weekday, or a month name plus date, reading weekday and month names from
 * resource arrays. getMessageSendDate adds the shared TIME_DIFFERENCE offset to the device clock.
 * SimpleDateFormat keeps internal state, so some shared formatters are used inside blocks
 * synchronized on the formatter itself.
 */
package com.telritix.hookupapp.utils;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Public, and built in the static block with the pattern below in Locale.US; dateToString does
     * not use it and creates its own instance instead.
     */
    public static DateFormat format;
    private static String time_format_time_zone = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static SimpleDateFormat sdf1;
    /**
     * sdf1, sdf2 and sdf3 share the same 12-hour pattern, giving output like "2:05 PM"; they are
     * used for today, yesterday and weekday entries respectively.
     */
    private static String time_format1 = "h:mm a";
    private static SimpleDateFormat sdf2;
    private static String time_format2 = "h:mm a";
    private static SimpleDateFormat sdf3;
    private static String time_format3 = "h:mm a";
    private static SimpleDateFormat sdf4;
    private static String time_format4 = "M/d h:mm a";
    private static SimpleDateFormat sdf6;
    private static String time_format6 = "M/d";
    //月份 日期, 年份
    private static final SimpleDateFormat sdf8;
    private static String time_format8 = "MMM d, yyyy";
    //剔除掉年份
    private static final SimpleDateFormat sdf9;
    private static String time_format9 = "MMM d";
    private static SimpleDateFormat sdf10;
    private static String time_format10 = "M/d, yyyy";
    private static SimpleDateFormat sdf12;
    private static String time_format12 = "M/d, yyyy h:mm a";
    //时分 月.日
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT_13;
    private static String time_format13 = "HH:mm MMM.dd";
    //服务器时间和客户端时间相差毫秒
    public static long TIME_DIFFERENCE = 0;

    static {
        // Every shared formatter uses Locale.US, so month names and AM/PM markers come out in
        // English whatever the device language, while the time zone stays the device default.
        format = new SimpleDateFormat(time_format_time_zone, Locale.US);
        sdf1 = new SimpleDateFormat(time_format1, Locale.US);
        sdf2 = new SimpleDateFormat(time_format2, Locale.US);
        sdf3 = new SimpleDateFormat(time_format3, Locale.US);
        sdf4 = new SimpleDateFormat(time_format4, Locale.US);
        sdf6 = new SimpleDateFormat(time_format6, Locale.US);
        sdf8 = new SimpleDateFormat(time_format8, Locale.US);
        sdf9 = new SimpleDateFormat(time_format9, Locale.US);
        sdf10 = new SimpleDateFormat(time_format10, Locale.US);
        sdf12 = new SimpleDateFormat(time_format12, Locale.US);
        SIMPLE_DATE_FORMAT_13 = new SimpleDateFormat(time_format13, Locale.US);
    }

    /*
    * 发送消息的时间：手机当前时间加上与服务器的差值
    * */
    public static Date getMessageSendDate() {
        return new Date(System.currentTimeMillis() + TIME_DIFFERENCE);
    }

    /**
     * 返回String类型的时间，yyyy-MM-dd'T'HH:mm:ss'Z'
     *
     * @param date
     * @return
     */
    public static String dateToString(Date date) {
        if (date == null) {
            return null;
        }
        // Builds a fresh instance on each call, so no lock is needed. It uses the default locale
        // and zone, and the quoted 'T' and 'Z' are written as literal characters. Null input
        // returns null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(time_format_time_zone);
        return simpleDateFormat.format(date);
    }

    /**
     * 将 dd-MMM-yy（GMT）格式的日期转换为显示用的日期，当前年不显示年份，解析失败返回空字符串
     *
     * @param dateStr
     * @return
     */
    public static String getDateFormat8(String dateStr) {
        // Locale.US lets English month abbreviations parse, and the text is read in the device
        // time zone, as used by the display formatters, so the shown date matches the given one.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yy", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Date date;
        try {
            // Input like "05-Mar-24" parses to the 5th of March. Under SimpleDateFormat's rule,
            // the two-digit year resolves to within 80 years before and 20 after now. The date
            // then shows as "Mar 5" in the current year and as "Mar 5, yyyy" otherwise; a parse
            // failure returns "".
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        if (date != null) {
            if (isCurrentYear(date)) {
                // The shared formatters are locked while formatting because SimpleDateFormat is
                // not thread-safe.
                synchronized (sdf9) {
                    return sdf9.format(date);
                }
            }
            synchronized (sdf8) {
                return sdf8.format(date);
            }
        }
        return "";
    }

    /**
     * 获取一周的周几
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDays = App.getInstance().getResources().getStringArray(R.array.week);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the resource array is indexed 0
        // to 6 starting with Sunday; for example, Wednesday (4) reads element 3.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * 获取月份
     *
     * @param date
     * @return
     */
    public static String getMonthOfDate(Date date) {
        String[] weekDays = App.getInstance().getResources().getStringArray(R.array.month);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // MONTH is zero-based, with January as 0, so the month array is read from index 0 for
        // January up to 11 for December.
        int m = cal.get(Calendar.MONTH);
        if (m < 0) {
            m = 0;
        }
        return weekDays[m];
    }

    /**
     * 通过时间得到一共多少毫秒
     *
     * @param date
     * @return
     */
    public static long getTimeMillis(Date date) {
        long milliseconds = date.getTime();
        return milliseconds;
    }

    /**
     * 判断时间是否在当前年
     */
    private static boolean isCurrentYear(Date date) {
        // Both calendars use the default zone, so the year is judged in device local time.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);

        Calendar nowtime = Calendar.getInstance();
        if (rightNow.get(Calendar.YEAR) == nowtime.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * gift红点 时间转换
     */
    public static String transformTimeGift(Date date) {
        String timeReturn = "";
        if (date == null) {
            return timeReturn;
        }
        synchronized (SIMPLE_DATE_FORMAT_13) {
            try {
                // Output looks like "14:05 Mar.07": 24-hour time, then the English month
                // abbreviation and a two-digit day; null input returns "".
                timeReturn = SIMPLE_DATE_FORMAT_13.format(date);
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
        }
        return timeReturn;
    }


    /**
     * 时间转换规则
     * 0.date为空，返回Just Now
     * 1.大于1天小于一周，返回周几
     * 2.大于一周并且在当前年，返回月份+日期
     * 3.大于一周并且不在当前年，返回月份+年份
     * 4.在当前年，时间返回月份+时间
     */
    public static String transformTimeInside(Date date) {
        String timeReturn = "";
        if (date == null) {
            return App.getInstance().getResources().getString(R.string.Just_Now);
        }
        try {
            //获取当前时间
            long curDate = System.currentTimeMillis();//获取当前系统时间,单位是毫秒
            //时间差
            long between = curDate - getTimeMillis(date);
            //天数差
            long days = between / (24 * 60 * 60 * 1000);
            // Integer division truncates toward zero, so 23 h 59 min counts as day 0 and 47 h as
            // day 1. A future date gives a negative difference: less than a day ahead lands in day
            // 0, and further ahead falls into the weekday branch.
            if (days == 0) {
                if (between < 1000 * 60) {
                    timeReturn = App.getInstance().getResources().getString(R.string.Just_Now);
                } else {
                    Calendar from = Calendar.getInstance();
                    from.setTime(date);
                    int fromDay = from.get(Calendar.DAY_OF_MONTH);
                    Calendar now = Calendar.getInstance();
                    now.setTimeInMillis(System.currentTimeMillis());
                    int nowDay = now.get(Calendar.DAY_OF_MONTH);
                    //日期不同时间小于24小时
                    if (nowDay != fromDay) {
                        // Less than 24 hours but a different day of month means the moment was
                        // before the last midnight. For example, 23:30 seen at 08:00 the next
                        // morning gives "Yesterday 11:30 PM".
                        timeReturn = App.getInstance().getResources().getString(R.string.Yesterday) + " " + sdf2.format(date);
                    } else {
                        timeReturn = sdf1.format(date);
                    }
                }
            } else if (days == 1) {
                timeReturn = App.getInstance().getResources().getString(R.string.Yesterday) + " " + sdf2.format(date);
            } else if (days <= 6) {
                // Two to six days back show the weekday name from the resource array followed by
                // the time.
                timeReturn = getWeekOfDate(date) + " " + sdf3.format(date);
            } else {
                Date dateNow = new Date();
                //当前时间距离1900年
                Calendar curCalendar = Calendar.getInstance();
                curCalendar.setTime(dateNow);
                // Both years are offset by the same 1900, so the comparison gives the same result
                // as comparing calendar years.
                int currentYear = curCalendar.get(Calendar.YEAR) - 1900;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int dateYear = calendar.get(Calendar.YEAR) - 1900;
                //在当年 月份+时间
                if (dateYear == currentYear) {
                    // Keeps the text after the first slash: "3/7 2:05 PM" splits into "3" and "7
                    // 2:05 PM", so the result is the month name from resources followed by "7 2:05
                    // PM".
                    String[] matchDate = sdf4.format(date).split("/");
                    String dateString = matchDate[1];
                    timeReturn = getMonthOfDate(date) + " " + dateString;
                } else {
                    // In another year, "3/7, yyyy 2:05 PM" leaves "7, yyyy 2:05 PM" after the
                    // month name, so the year appears before the time.
                    String[] matchDate = sdf12.format(date).split("/");
                    String dateString = matchDate[1];
                    timeReturn = getMonthOfDate(date) + " " + dateString;
                }
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return timeReturn;
    }

    /**
     * 时间转换（不带时分）
     * 0.date为空，返回空字符串
     * 1.大于1天小于一周，返回周几
     * 2.大于一周并且在当前年，返回月份+日期
     * 3.大于一周并且不在当前年，返回月份+年份
     * 4.在当前年，时间返回月份+时间
     */

    public static String transformTimeOutSide(Date date) {
        String timeReturn = "";
        if (date == null) {
            return timeReturn;
        }
        try {
            //获取当前时间
            long curDate = System.currentTimeMillis();//获取当前系统时间,单位是毫秒
            //时间差
            long between = curDate - getTimeMillis(date);
            //天数差
            long days = between / (24 * 60 * 60 * 1000);
            if (days == 0) {
                // The "Just Now" window here is three minutes rather than one, and no time of day
                // is appended to the Yesterday or weekday labels below.
                if (between < 1000 * 60 * 3) {
                    timeReturn = App.getInstance().getResources().getString(R.string.Just_Now);
                } else {
                    Calendar from = Calendar.getInstance();
                    from.setTime(date);
                    int fromDay = from.get(Calendar.DAY_OF_MONTH);
                    Calendar now = Calendar.getInstance();
                    now.setTimeInMillis(System.currentTimeMillis());
                    int nowDay = now.get(Calendar.DAY_OF_MONTH);
                    //日期不同时间小于24小时
                    if (nowDay != fromDay) {
                        timeReturn = App.getInstance().getResources().getString(R.string.Yesterday);
                    } else {
                        timeReturn = sdf1.format(date);
                    }
                }
            } else if (days == 1) {
                timeReturn = App.getInstance().getResources().getString(R.string.Yesterday);
            } else if (days <= 6) {
                timeReturn = getWeekOfDate(date);
            } else {
                // Date.getYear counts years from 1900 in the default zone, so equal values below
                // mean the same calendar year.
                Date dateNow = new Date();
                //在当前年
                if (date.getYear() == dateNow.getYear()) {
                    // "3/7" yields "7", giving the month name plus day. In another year, sdf10's
                    // "3/7, yyyy" yields "7, yyyy", so the year follows the day.
                    String[] matchDate = sdf6.format(date).split("/");
                    String dateString = matchDate[1];
                    timeReturn = getMonthOfDate(date) + " " + dateString;
                    //不在当前年
                } else {
                    String[] matchDate = sdf10.format(date).split("/");
                    String dateString = matchDate[1];
                    timeReturn = getMonthOfDate(date) + " " + dateString;
                }
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return timeReturn;
    }


}
