/*
 * Derives a zodiac sign label from a year-month-day birthday string and returns it as text from
 * the app's string resources. The only method, getSignPick, splits the date on dashes and reduces
 * the month and day to integers. A month switch with a cutoff day for each month then picks one of
 * twelve sign strings. The year part is never read, so only the month and day decide the result.
 * An empty string comes back for empty input or for a month outside 1 to 12.
 */
package com.telritix.hookupapp.utils;

import android.app.Application;
import android.text.TextUtils;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;

/**
 * 通过用户生日推算出星座序列号，展示序列号对应的星座文字内容
 */
public class SignPickUtils {

    /**
     * 传递字符串类型的日期（年-月-日），返回星座字符串，日期为空或月份不在1到12之间时返回空字符串
     *
     * @param date
     * @return
     */
    public static String getSignPick(String date) {
        // Stays empty unless a month case below assigns it, so null input, empty input and a month
        // such as 0 or 13 all return "".
        String yearSign = "";
        if (date != null && !date.isEmpty()) {
            // Element 0 is the year and is ignored; elements 1 and 2 are the month and day, which
            // may be written with or without a leading zero, for example "3" or "03".
            String[] str = date.trim().split("-");
            if (!TextUtils.isEmpty(str[1]) && !TextUtils.isEmpty(str[2])) {

                int for_month = Integer.parseInt(str[1]);
                int for_day = Integer.parseInt(str[2]);

                // Padding to two digits makes the concatenation below keep the day in the last two
                // digits: "3" and "5" become "0305", whereas unpadded they would give 35 and split
                // into month 0, day 35.
                if (for_month < 10) {
                    str[1] = "0" + for_month;
                }
                if (for_day < 10) {
                    str[2] = "0" + for_day;
                }

                // Trace for an input ending in -3-5: "03" + "05" parses to 305, so month = 305 /
                // 100 = 3 and day = 305 % 100 = 5.
                int stdio = Integer.parseInt(str[1] + str[2]);
                int month = stdio / 100;
                int day = stdio % 100;

                // Each case compares the day with the first day of the later sign in that month:
                // days before the cutoff get the earlier sign, and the cutoff day and after get
                // the later one. For example, March 5 is below 21 and gives Pisces, while March 21
                // gives Aries.
                switch (month) {
                    case 1:
                        if (day < 20) {
                            yearSign = App.getInstance().getString(R.string.sign_capricorn);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_aquarius);
                        }
                        break;
                    case 2:

                        if (day < 19) {
                            yearSign = App.getInstance().getString(R.string.sign_aquarius);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_pisces);
                        }
                        break;
                    case 3:

                        if (day < 21) {
                            yearSign = App.getInstance().getString(R.string.sign_pisces);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_aries);
                        }
                        break;
                    case 4:
                        if (day < 20) {
                            yearSign = App.getInstance().getString(R.string.sign_aries);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_taurus);
                        }
                        break;
                    case 5:
                        if (day < 21) {
                            yearSign = App.getInstance().getString(R.string.sign_taurus);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_gemini);
                        }
                        break;
                    case 6:
                        if (day < 22) {
                            yearSign = App.getInstance().getString(R.string.sign_gemini);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_cancer);
                        }
                        break;
                    case 7:
                        if (day < 23) {
                            yearSign = App.getInstance().getString(R.string.sign_cancer);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_leo);
                        }
                        break;
                    case 8:
                        if (day < 23) {
                            yearSign = App.getInstance().getString(R.string.sign_leo);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_virgo);
                        }
                        break;
                    case 9:
                        if (day < 23) {
                            yearSign = App.getInstance().getString(R.string.sign_virgo);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_libra);
                        }
                        break;
                    case 10:
                        if (day < 24) {
                            yearSign = App.getInstance().getString(R.string.sign_libra);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_scorpio);
                        }
                        break;
                    case 11:
                        if (day < 23) {
                            yearSign = App.getInstance().getString(R.string.sign_scorpio);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_sagittarius);
                        }
                        break;
                    // December switches to Capricorn from the 22nd, the same label January keeps
                    // until the 19th, so the sign wraps across the year boundary.
                    case 12:
                        if (day < 22) {
                            yearSign = App.getInstance().getString(R.string.sign_sagittarius);
                        } else {
                            yearSign = App.getInstance().getString(R.string.sign_capricorn);
                        }
                        break;
                }
            }
        }

        return yearSign;
    }


}
