package com.telritix.hookupapp.utils;

import android.text.TextUtils;

/**
 * Trims the separators left by string joins, and turns bit masks into comma-wrapped code lists.
 */
public class TypeUtils {

    /** Drops one trailing comma, and the spaces around it: "A, B, " gives "A, B". */
    public static String romveLastSymbol(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        str = str.trim();
        return str.endsWith(",") ? str.substring(0, str.length() - 1).trim() : str;
    }

    /** Drops one trailing comma and the spaces after it; spaces elsewhere stay as they are. */
    public static String romveLastSymbolNotRemoveSpace(String str) {
        return TextUtils.isEmpty(str) ? "" : str.replaceFirst(",\\s*$", "");
    }

    /** Drops every trailing comma and space: "Austin,  " gives "Austin", "  " gives "". */
    public static String romveAllLastSymbol(String str) {
        return TextUtils.isEmpty(str) ? "" : str.replaceFirst("[,\\s]+$", "");
    }

    /** The set bits of a mask as ",1,4," (5 gives ",1,4,"); 0 gives "". */
    public static String getStringType(int type) {
        StringBuilder sb = new StringBuilder();
        for (int bit = 1; bit > 0 && bit <= type; bit <<= 1) {
            if ((type & bit) != 0) {
                sb.append(',').append(bit);
            }
        }
        return sb.length() == 0 ? "" : sb.append(',').toString();
    }
}
