/*
 * Turns numeric gift type codes and charm or wealth totals into drawable resource ids for the
 * views that show them. Wealth and charm each use a ladder of seven exclusive upper bounds,
 * mWealth1..7 and mCharm1..7, with a separate zero case, and every lookup returns at the first
 * band whose bound the value is below. The getMy variants apply the same ladders to the user
 * returned by App.getUser_2() and fall back to the zero icon when there is none. All methods are
 * static and keep no state between calls.
 */
package com.telritix.sdmapp.utils;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.GiftConfig;
import com.telritix.sdmapp.R;

public class GiftUtils {

    /**
     * Exclusive upper bounds of charm bands 1 to 7, each 1000 times a square (1², 2², up to 7²); a
     * value equal to a bound already belongs to the next band.
     */
    public static final int mCharm1 = 1000;
    public static final int mCharm2 = 4000;
    public static final int mCharm3 = 9000;
    public static final int mCharm4 = 16000;
    public static final int mCharm5 = 25000;
    public static final int mCharm6 = 36000;
    public static final int mCharm7 = 49000;
    /**
     * Zero is not a bound but the marker for the empty band: both charm lookups test equality with
     * it before any range check, so only exactly 0 gets the _0 icons.
     */
    public static final int mCharm8 = 0;

    /**
     * Exclusive upper bounds of wealth bands 1 to 7; the gap between consecutive bounds grows by
     * 8000 each step (10000, 18000, 26000, up to 50000).
     */
    public static final int mWealth1 = 2000;
    public static final int mWealth2 = 12000;
    public static final int mWealth3 = 30000;
    public static final int mWealth4 = 56000;
    public static final int mWealth5 = 90000;
    public static final int mWealth6 = 132000;
    public static final int mWealth7 = 182000;
    /**
     * Compared with ==, as mCharm8 is, to pick the _0 icons for a wealth of exactly zero.
     */
    public static final int mWealth8 = 0;


    /**
     * Tests the type against the codes of GiftConfig.Type Gift1 to Gift5 in order; any other code
     * falls back to icon_gift_1, the same icon as Gift1.
     */
    public static int getGift(int type) {

        if (type == GiftConfig.Type.Gift1.getType()) {

            return R.drawable.icon_gift_1;
        }

        if (type == GiftConfig.Type.Gift2.getType()) {

            return R.drawable.icon_gift_2;
        }

        if (type == GiftConfig.Type.Gift3.getType()) {

            return R.drawable.icon_gift_3;
        }

        if (type == GiftConfig.Type.Gift4.getType()) {

            return R.drawable.icon_gift_4;
        }

        if (type == GiftConfig.Type.Gift5.getType()) {

            return R.drawable.icon_gift_5;
        }

        return R.drawable.icon_gift_1;
    }


    /**
     * Walks the ladder from the lowest bound upward and returns at the first bound the value is
     * below. Example: 5000 is not 0 and not below 2000 but is below 12000, so it gets
     * icon_wealth_2; 182000 or more passes every test and gets icon_wealth_8.
     */
    public static int getWealthIcon(int wealth) {

        if (wealth == mWealth8) {

            return R.drawable.icon_wealth_0;
        }
        // Negative values are not zero and are below every bound, so they land here in band 1
        // rather than in the zero band.
        if (wealth < mWealth1) {

            return R.drawable.icon_wealth_1;
        }

        if (wealth < mWealth2) {

            return R.drawable.icon_wealth_2;
        }

        if (wealth < mWealth3) {

            return R.drawable.icon_wealth_3;
        }

        if (wealth < mWealth4) {

            return R.drawable.icon_wealth_4;
        }

        if (wealth < mWealth5) {

            return R.drawable.icon_wealth_5;
        }

        if (wealth < mWealth6) {

            return R.drawable.icon_wealth_6;
        }

        if (wealth < mWealth7) {

            return R.drawable.icon_wealth_7;
        }
        return R.drawable.icon_wealth_8;
    }

    /**
     * Same bands as getWealthIcon but returns the background drawable, so calling both with one
     * value gives an icon and background of the same band.
     */
    public static int getWealthBgIcon(int wealth) {

        if (wealth == mWealth8) {

            return R.drawable.icon_wealth_bg_0;
        }

        if (wealth < mWealth1) {

            return R.drawable.icon_wealth_bg_1;
        }

        if (wealth < mWealth2) {

            return R.drawable.icon_wealth_bg_2;
        }

        if (wealth < mWealth3) {

            return R.drawable.icon_wealth_bg_3;
        }

        if (wealth < mWealth4) {

            return R.drawable.icon_wealth_bg_4;
        }

        if (wealth < mWealth5) {

            return R.drawable.icon_wealth_bg_5;
        }

        if (wealth < mWealth6) {

            return R.drawable.icon_wealth_bg_6;
        }

        if (wealth < mWealth7) {

            return R.drawable.icon_wealth_bg_7;
        }
        return R.drawable.icon_wealth_bg_8;
    }


    /**
     * Applies the getWealthIcon ladder to the current user's wealth, re-reading App.getUser_2()
     * for each test.
     */
    public static int getMyWealthIcon() {

        // Must stay first: every later check dereferences App.getUser_2(), so without it a missing
        // user would throw instead of giving the zero icon.
        if (App.getUser_2() == null) {

            return R.drawable.icon_wealth_0;
        }

        if (App.getUser_2().getWealth() == 0) {

            return R.drawable.icon_wealth_0;
        }

        if (App.getUser_2().getWealth() < mWealth1) {

            return R.drawable.icon_wealth_1;
        }

        if (App.getUser_2().getWealth() < mWealth2) {

            return R.drawable.icon_wealth_2;
        }

        if (App.getUser_2().getWealth() < mWealth3) {

            return R.drawable.icon_wealth_3;
        }

        if (App.getUser_2().getWealth() < mWealth4) {

            return R.drawable.icon_wealth_4;
        }

        if (App.getUser_2().getWealth() < mWealth5) {

            return R.drawable.icon_wealth_5;
        }

        if (App.getUser_2().getWealth() < mWealth6) {

            return R.drawable.icon_wealth_6;
        }

        if (App.getUser_2().getWealth() < mWealth7) {

            return R.drawable.icon_wealth_7;
        }
        return R.drawable.icon_wealth_8;
    }

    /**
     * Background counterpart of getMyWealthIcon, with the same null and zero handling.
     */
    public static int getMyWealthBgIcon() {

        if (App.getUser_2() == null) {

            return R.drawable.icon_wealth_bg_0;
        }

        if (App.getUser_2().getWealth() == 0) {

            return R.drawable.icon_wealth_bg_0;
        }

        if (App.getUser_2().getWealth() < mWealth1) {

            return R.drawable.icon_wealth_bg_1;
        }

        if (App.getUser_2().getWealth() < mWealth2) {

            return R.drawable.icon_wealth_bg_2;
        }

        if (App.getUser_2().getWealth() < mWealth3) {

            return R.drawable.icon_wealth_bg_3;
        }

        if (App.getUser_2().getWealth() < mWealth4) {

            return R.drawable.icon_wealth_bg_4;
        }

        if (App.getUser_2().getWealth() < mWealth5) {

            return R.drawable.icon_wealth_bg_5;
        }

        if (App.getUser_2().getWealth() < mWealth6) {

            return R.drawable.icon_wealth_bg_6;
        }

        if (App.getUser_2().getWealth() < mWealth7) {

            return R.drawable.icon_wealth_bg_7;
        }
        return R.drawable.icon_wealth_bg_8;
    }

    /**
     * Same ladder shape as getWealthIcon over the charm bounds. Example: 999 is below 1000 and
     * gets icon_charming_1, 1000 gets icon_charming_2, and 49000 or more gets icon_charming_8.
     */
    public static int getCharmingIcon(int charm) {

        if (charm == mCharm8) {

            return R.drawable.icon_charming_0;
        }
        if (charm < mCharm1) {

            return R.drawable.icon_charming_1;
        }

        if (charm < mCharm2) {

            return R.drawable.icon_charming_2;
        }

        if (charm < mCharm3) {

            return R.drawable.icon_charming_3;
        }

        if (charm < mCharm4) {

            return R.drawable.icon_charming_4;
        }

        if (charm < mCharm5) {

            return R.drawable.icon_charming_5;
        }

        if (charm < mCharm6) {

            return R.drawable.icon_charming_6;
        }

        if (charm < mCharm7) {

            return R.drawable.icon_charming_7;
        }
        return R.drawable.icon_charming_8;
    }

    /**
     * Background counterpart of getCharmingIcon; it uses the same mCharm constants, so icon and
     * background agree for any given value.
     */
    public static int getCharmingBgIcon(int charm) {

        if (charm == mCharm8) {

            return R.drawable.icon_charming_bg_0;
        }

        if (charm < mCharm1) {

            return R.drawable.icon_charming_bg_1;
        }

        if (charm < mCharm2) {

            return R.drawable.icon_charming_bg_2;
        }

        if (charm < mCharm3) {

            return R.drawable.icon_charming_bg_3;
        }

        if (charm < mCharm4) {

            return R.drawable.icon_charming_bg_4;
        }

        if (charm < mCharm5) {

            return R.drawable.icon_charming_bg_5;
        }

        if (charm < mCharm6) {

            return R.drawable.icon_charming_bg_6;
        }

        if (charm < mCharm7) {

            return R.drawable.icon_charming_bg_7;
        }
        return R.drawable.icon_charming_bg_8;
    }


    /**
     * Applies the charm ladder to the current user; a null user and a charm of exactly 0 both give
     * icon_charming_0.
     */
    public static int getMyCharmingIcon() {

        if (App.getUser_2() == null) {

            return R.drawable.icon_charming_0;
        }

        if (App.getUser_2().getCharm() == 0) {

            return R.drawable.icon_charming_0;
        }

        if (App.getUser_2().getCharm() < mCharm1) {

            return R.drawable.icon_charming_1;
        }

        if (App.getUser_2().getCharm() < mCharm2) {

            return R.drawable.icon_charming_2;
        }

        if (App.getUser_2().getCharm() < mCharm3) {

            return R.drawable.icon_charming_3;
        }

        if (App.getUser_2().getCharm() < mCharm4) {

            return R.drawable.icon_charming_4;
        }

        if (App.getUser_2().getCharm() < mCharm5) {

            return R.drawable.icon_charming_5;
        }

        if (App.getUser_2().getCharm() < mCharm6) {

            return R.drawable.icon_charming_6;
        }

        if (App.getUser_2().getCharm() < mCharm7) {

            return R.drawable.icon_charming_7;
        }
        return R.drawable.icon_charming_8;
    }

    /**
     * Background counterpart of getMyCharmingIcon, with the same null and zero handling.
     */
    public static int getMyCharmingBgIcon() {

        if (App.getUser_2() == null) {

            return R.drawable.icon_charming_bg_0;
        }

        if (App.getUser_2().getCharm() == 0) {

            return R.drawable.icon_charming_bg_0;
        }

        if (App.getUser_2().getCharm() < mCharm1) {

            return R.drawable.icon_charming_bg_1;
        }

        if (App.getUser_2().getCharm() < mCharm2) {

            return R.drawable.icon_charming_bg_2;
        }

        if (App.getUser_2().getCharm() < mCharm3) {

            return R.drawable.icon_charming_bg_3;
        }

        if (App.getUser_2().getCharm() < mCharm4) {

            return R.drawable.icon_charming_bg_4;
        }

        if (App.getUser_2().getCharm() < mCharm5) {

            return R.drawable.icon_charming_bg_5;
        }

        if (App.getUser_2().getCharm() < mCharm6) {

            return R.drawable.icon_charming_bg_6;
        }

        if (App.getUser_2().getCharm() < mCharm7) {

            return R.drawable.icon_charming_bg_7;
        }
        return R.drawable.icon_charming_bg_8;
    }
}
