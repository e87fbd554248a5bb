/*
 * Splits a formatted price string into its number and currency symbol with one pattern: digits, an
 * optional single comma, more digits, an optional dot and more digits. allPrice must not be null,
 * since Pattern.matcher throws on null.
 */
package com.telritix.hookupapp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GooglePayUtils {

    /**
     * 提取价格(整型)
     */
    public static String findPriceInt(String allPrice) {
        //价格，未匹配时返回原字符串
        String price = allPrice;
        // Only the first match counts: US$1,299.99 gives 1,299.99, and removing commas leaves
        // 1299.99; with no match the input comes back unchanged.
        Pattern compile = Pattern.compile("\\d+,?\\d*\\.?\\d*");
        Matcher matcher = compile.matcher(allPrice);
        if (matcher.find()) {
            price = matcher.group();
            if (price != null && price.contains(",")) {
                price = price.replaceAll(",", "");
            }
            if (price != null && price.contains(" ")) {
                price = price.replaceAll(" ", "");
            }
        }
        return price;
    }

    /**
     * 提取价格(拼接后价格)
     */
    public static String findPriceShow(String allPrice) {
        //价格
        String price = null;
        Pattern compile = Pattern.compile("\\d+,?\\d*\\.?\\d*");
        Matcher matcher = compile.matcher(allPrice);
        // Keeps separators, so US$1,299.99 gives 1,299.99; with no match it returns null, not the
        // input.
        if (matcher.find()) {
            price = matcher.group();
        }
        return price;
    }

    /**
     * 提取单位
     */
    public static String findUnit(String allPrice) {
        //货币单位
        String unit = "";
        //正则替换到数字
        Pattern compile1 = Pattern.compile("\\d+,?\\d*\\.?\\d*");
        // Every number match is removed, then ASCII letters, so US$1,299.99 becomes US$ and then
        // $.
        Matcher matcher1 = compile1.matcher(allPrice);
        //去除数字和逗号后，依然有特殊字符
        String replaceAll = matcher1.replaceAll("");
        //去除英文字母
        Pattern compile2 = Pattern.compile("[a-zA-Z]");
        Matcher matcher2 = compile2.matcher(replaceAll);
        unit = matcher2.replaceAll("");
        return unit;
    }
}
