/*
 * Computes a file's MD5 digest as a 32-character uppercase hex string and compares it with an
 * expected value. GetMD5 streams the file through MessageDigest in 2048-byte chunks, and
 * byteToHexString then turns the 16 digest bytes into hex pairs.
 */
package com.telritix.hookupapp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Utils {
    //十六进制字符表
    static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String GetMD5(File pathname) {
        MessageDigest messageDigest = null;
        FileInputStream in = null;
        String retStr = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(pathname);

            //一次读入2048字节
            byte[] buffer = new byte[2048];
            int len = 0;
            long startTime = System.currentTimeMillis();
            while ((len = in.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
             // Because the output is uppercase, md5CheckSum matches only an expected string
             // written in uppercase hex.
             retStr = byteToHexString(messageDigest.digest()).toUpperCase();

        } catch (Exception e) {
            // Any failure, such as a missing file, leaves retStr null.
            e.printStackTrace();
        }finally {
            try {
                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return retStr;
    }
    //将字节数组转成非负数并转为16进制字符
    private static String byteToHexString(byte[] bytes) {

        char[] chars = new char[32];
        int index = 0;
        for (int i = 0; i < 16; i++) {
            byte bt = bytes[i];
            // The byte is sign-extended to int first, but masking with 0xf after the shift still
            // yields the high nibble. For example, 0xA5 gives 0xA and then 0x5, written as 'a' and
            // '5'.
            chars[index++] = hexDigits[bt >>> 4 & 0xf];
            chars[index++] = hexDigits[bt & 0xf];
        }
        return new String(chars);
    }
    /**
     * 根据MD5码检查文件是否完整
     * @param file 文件
     * @param Md5String MD5码
     */
    public static Boolean md5CheckSum(File file, String Md5String) {
        String md5 = Md5Utils.GetMD5(file);
        // A failed digest returns null, which never equals a non-null expected string, so the
        // check returns false.
        return Md5String.equals(md5);
    }
}
