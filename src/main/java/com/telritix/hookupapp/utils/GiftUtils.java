/*
 * Turns gift type codes into gift icons, and charm or wealth points into one of nine levels, 0 to
 * 8, each with a badge icon and a background icon. The getMy methods read the user from
 * App.getUser_2 and treat a missing user as level 0; the others take the value directly. All charm
 * methods share the mCharm cutoffs and all wealth methods share the mWealth cutoffs, tested in
 * ascending order with strict less-than.
 */
package com.telritix.hookupapp.utils;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.GiftConfig;

public class GiftUtils {

    /**
     * Charm cutoffs grow as 1000 times n squared: 1000, 4000, 9000 up to 49000 for n from 1 to 7.
     * A nonzero value below mCharm1 is level 1, below mCharm2 level 2, and so on; at or above
     * mCharm7 it is level 8.
     */
    public static final int mCharm1 = 1000;
    public static final int mCharm2 = 4000;
    public static final int mCharm3 = 9000;
    public static final int mCharm4 = 16000;
    public static final int mCharm5 = 25000;
    public static final int mCharm6 = 36000;
    public static final int mCharm7 = 49000;
    public static final int mCharm8 = 0;

    /**
     * Wealth cutoffs follow 2000 times n times (2n minus 1): 2000, 12000, 30000 up to 182000, used
     * with the same strict less-than ladder as charm.
     */
    public static final int mWealth1 = 2000;
    public static final int mWealth2 = 12000;
    public static final int mWealth3 = 30000;
    public static final int mWealth4 = 56000;
    public static final int mWealth5 = 90000;
    public static final int mWealth6 = 132000;
    public static final int mWealth7 = 182000;
    public static final int mWealth8 = 0;


    /**
     * Maps a gift type code from GiftConfig.Type to its icon; Gift1 and any unmatched code both
     * yield icon_gift_1, so an unknown gift still shows an icon.
     */
    public static int getGift(int type) {
        int id = R.drawable.icon_gift_1;
        if (type == GiftConfig.Type.Gift1.getType()) {
            id = R.drawable.icon_gift_1;
        } else if (type == GiftConfig.Type.Gift2.getType()) {
            id = R.drawable.icon_gift_2;
        } else if (type == GiftConfig.Type.Gift3.getType()) {
            id = R.drawable.icon_gift_3;
        } else if (type == GiftConfig.Type.Gift4.getType()) {
            id = R.drawable.icon_gift_4;
        } else if (type == GiftConfig.Type.Gift5.getType()) {
            id = R.drawable.icon_gift_5;
        }
        return id;
    }

    /**
     * Reads charm from the user App.getUser_2 returns; a missing user and a charm of exactly 0
     * both give level 0. Example: charm 5000 is not below 4000 but is below 9000, so
     * icon_charming_bg_3.
     */
    public static int getMyCharmingBgIcon() {
        int id = R.drawable.icon_charming_bg_0;
        // getUser_2 is called again in each branch. Changing an mCharm threshold moves this
        // method, getMyCharmingIcon, getCharmingBgIcon and getCharmingIcon together, as they share
        // one ladder.
        if (App.getUser_2() == null || App.getUser_2().getCharm() == 0) {
            id = R.drawable.icon_charming_bg_0;
        } else if (App.getUser_2().getCharm() < mCharm1) {
            id = R.drawable.icon_charming_bg_1;
        } else if (App.getUser_2().getCharm() < mCharm2) {
            id = R.drawable.icon_charming_bg_2;
        } else if (App.getUser_2().getCharm() < mCharm3) {
            id = R.drawable.icon_charming_bg_3;
        } else if (App.getUser_2().getCharm() < mCharm4) {
            id = R.drawable.icon_charming_bg_4;
        } else if (App.getUser_2().getCharm() < mCharm5) {
            id = R.drawable.icon_charming_bg_5;
        } else if (App.getUser_2().getCharm() < mCharm6) {
            id = R.drawable.icon_charming_bg_6;
        } else if (App.getUser_2().getCharm() < mCharm7) {
            id = R.drawable.icon_charming_bg_7;
        } else {
            id = R.drawable.icon_charming_bg_8;
        }
        return id;
    }

    /**
     * Same charm ladder as getMyCharmingBgIcon, returning the badge instead of its background;
     * identical cutoffs keep a badge and its background at the same level.
     */
    public static int getMyCharmingIcon() {
        int id = R.drawable.icon_charming_0;
        if (App.getUser_2() == null || App.getUser_2().getCharm() == 0) {
            id = R.drawable.icon_charming_0;
        } else if (App.getUser_2().getCharm() < mCharm1) {
            id = R.drawable.icon_charming_1;
        } else if (App.getUser_2().getCharm() < mCharm2) {
            id = R.drawable.icon_charming_2;
        } else if (App.getUser_2().getCharm() < mCharm3) {
            id = R.drawable.icon_charming_3;
        } else if (App.getUser_2().getCharm() < mCharm4) {
            id = R.drawable.icon_charming_4;
        } else if (App.getUser_2().getCharm() < mCharm5) {
            id = R.drawable.icon_charming_5;
        } else if (App.getUser_2().getCharm() < mCharm6) {
            id = R.drawable.icon_charming_6;
        } else if (App.getUser_2().getCharm() < mCharm7) {
            id = R.drawable.icon_charming_7;
        } else {
            id = R.drawable.icon_charming_8;
        }
        return id;
    }

    /**
     * Wealth counterpart of getMyCharmingBgIcon. Example: wealth 100000 is at least 90000 and
     * below 132000, so icon_wealth_bg_6.
     */
    public static int getMyWealthBgIcon() {
        int id = R.drawable.icon_wealth_bg_0;
        if (App.getUser_2() == null || App.getUser_2().getWealth() == 0) {
            id = R.drawable.icon_wealth_bg_0;
        } else if (App.getUser_2().getWealth() < mWealth1) {
            id = R.drawable.icon_wealth_bg_1;
        } else if (App.getUser_2().getWealth() < mWealth2) {
            id = R.drawable.icon_wealth_bg_2;
        } else if (App.getUser_2().getWealth() < mWealth3) {
            id = R.drawable.icon_wealth_bg_3;
        } else if (App.getUser_2().getWealth() < mWealth4) {
            id = R.drawable.icon_wealth_bg_4;
        } else if (App.getUser_2().getWealth() < mWealth5) {
            id = R.drawable.icon_wealth_bg_5;
        } else if (App.getUser_2().getWealth() < mWealth6) {
            id = R.drawable.icon_wealth_bg_6;
        } else if (App.getUser_2().getWealth() < mWealth7) {
            id = R.drawable.icon_wealth_bg_7;
        } else {
            id = R.drawable.icon_wealth_bg_8;
        }
        return id;
    }

    /**
     * Badge icon for the user's wealth, on exactly the ladder of getMyWealthBgIcon.
     */
    public static int getMyWealthIcon() {
        int id = R.drawable.icon_wealth_0;
        if (App.getUser_2() == null || App.getUser_2().getWealth() == 0) {
            id = R.drawable.icon_wealth_0;
        } else if (App.getUser_2().getWealth() < mWealth1) {
            id = R.drawable.icon_wealth_1;
        } else if (App.getUser_2().getWealth() < mWealth2) {
            id = R.drawable.icon_wealth_2;
        } else if (App.getUser_2().getWealth() < mWealth3) {
            id = R.drawable.icon_wealth_3;
        } else if (App.getUser_2().getWealth() < mWealth4) {
            id = R.drawable.icon_wealth_4;
        } else if (App.getUser_2().getWealth() < mWealth5) {
            id = R.drawable.icon_wealth_5;
        } else if (App.getUser_2().getWealth() < mWealth6) {
            id = R.drawable.icon_wealth_6;
        } else if (App.getUser_2().getWealth() < mWealth7) {
            id = R.drawable.icon_wealth_7;
        } else {
            id = R.drawable.icon_wealth_8;
        }
        return id;
    }

    /**
     * Same ladder for a charm value passed in. Only exactly 0 maps to level 0; a negative value
     * passes the first test and, being below 1000, lands in level 1.
     */
    public static int getCharmingBgIcon(int charm) {
        int id = R.drawable.icon_charming_bg_0;
        if (charm == 0) {
            id = R.drawable.icon_charming_bg_0;
        } else if (charm < mCharm1) {
            id = R.drawable.icon_charming_bg_1;
        } else if (charm < mCharm2) {
            id = R.drawable.icon_charming_bg_2;
        } else if (charm < mCharm3) {
            id = R.drawable.icon_charming_bg_3;
        } else if (charm < mCharm4) {
            id = R.drawable.icon_charming_bg_4;
        } else if (charm < mCharm5) {
            id = R.drawable.icon_charming_bg_5;
        } else if (charm < mCharm6) {
            id = R.drawable.icon_charming_bg_6;
        } else if (charm < mCharm7) {
            id = R.drawable.icon_charming_bg_7;
        } else {
            id = R.drawable.icon_charming_bg_8;
        }
        return id;
    }

    /**
     * Charm badge counterpart of getCharmingBgIcon; charm 49000 is not below mCharm7, so it is
     * level 8, icon_charming_8.
     */
    public static int getCharmingIcon(int charm) {
        int id = R.drawable.icon_charming_0;
        if (charm == 0) {
            id = R.drawable.icon_charming_0;
        } else if (charm < mCharm1) {
            id = R.drawable.icon_charming_1;
        } else if (charm < mCharm2) {
            id = R.drawable.icon_charming_2;
        } else if (charm < mCharm3) {
            id = R.drawable.icon_charming_3;
        } else if (charm < mCharm4) {
            id = R.drawable.icon_charming_4;
        } else if (charm < mCharm5) {
            id = R.drawable.icon_charming_5;
        } else if (charm < mCharm6) {
            id = R.drawable.icon_charming_6;
        } else if (charm < mCharm7) {
            id = R.drawable.icon_charming_7;
        } else {
            id = R.drawable.icon_charming_8;
        }
        return id;
    }

    /**
     * Wealth background for a given value; 1999 is level 1 and 2000 is level 2, since each cutoff
     * starts the next level.
     */
    public static int getWealthBgIcon(int wealth) {
        int id = R.drawable.icon_wealth_bg_0;
        if (wealth == 0) {
            id = R.drawable.icon_wealth_bg_0;
        } else if (wealth < mWealth1) {
            id = R.drawable.icon_wealth_bg_1;
        } else if (wealth < mWealth2) {
            id = R.drawable.icon_wealth_bg_2;
        } else if (wealth < mWealth3) {
            id = R.drawable.icon_wealth_bg_3;
        } else if (wealth < mWealth4) {
            id = R.drawable.icon_wealth_bg_4;
        } else if (wealth < mWealth5) {
            id = R.drawable.icon_wealth_bg_5;
        } else if (wealth < mWealth6) {
            id = R.drawable.icon_wealth_bg_6;
        } else if (wealth < mWealth7) {
            id = R.drawable.icon_wealth_bg_7;
        } else {
            id = R.drawable.icon_wealth_bg_8;
        }
        return id;
    }

    /**
     * Wealth badge for a given value, matching getWealthBgIcon level for level; 182000 and above
     * give icon_wealth_8.
     */
    public static int getWealthIcon(int wealth) {
        int id = R.drawable.icon_wealth_0;
        if (wealth == 0) {
            id = R.drawable.icon_wealth_0;
        } else if (wealth < mWealth1) {
            id = R.drawable.icon_wealth_1;
        } else if (wealth < mWealth2) {
            id = R.drawable.icon_wealth_2;
        } else if (wealth < mWealth3) {
            id = R.drawable.icon_wealth_3;
        } else if (wealth < mWealth4) {
            id = R.drawable.icon_wealth_4;
        } else if (wealth < mWealth5) {
            id = R.drawable.icon_wealth_5;
        } else if (wealth < mWealth6) {
            id = R.drawable.icon_wealth_6;
        } else if (wealth < mWealth7) {
            id = R.drawable.icon_wealth_7;
        } else {
            id = R.drawable.icon_wealth_8;
        }
        return id;
    }
}
