/*
 * Converts Java-serializable objects to byte arrays and moves bytes to and from hex strings, so an
 * object can be stored as text and read back. getBytes serializes, and bytesToHexString writes two
 * lowercase hex digits per byte. getObject reverses the hex with hexStringToBytes before
 * deserializing. The high and low lookup tables, filled in the static block, give each hex digit's
 * value in the upper or lower nibble.
 */
package com.telritix.hookupapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectToSerializeUtil {

  public static String bytesToHexString(byte[] bytes) {
    // A null array maps to length 0, and the three-argument overload then returns null.
    return bytesToHexString(bytes, 0, bytes == null ? 0 : bytes.length);
  }

  public static byte[] getBytes(Object obj) {
    try {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bout);
      out.writeObject(obj);
      byte[] bytes = bout.toByteArray();
      out.close();
      bout.close();
      return bytes;
    } catch (Exception e) {
      e.printStackTrace();
      // Returns null on any failure, such as an object that is not Serializable.
      return null;
    }
  }

  public static Object getObject(String cacheHexString) {
    if (null == cacheHexString) {
      return null;
    }
    try {
      // Bad hex, or bytes that are not a serialized object, throw inside the try, so the result is
      // null.
      ByteArrayInputStream bin = new ByteArrayInputStream(hexStringToBytes(cacheHexString));
      ObjectInputStream oin = new ObjectInputStream(bin);
      Object result = oin.readObject();
      oin.close();
      bin.close();
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private final static char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
      '9', 'a', 'b', 'c', 'd', 'e','f', };

  private static final byte[] high = new byte[16];

  private static final byte[] low = new byte[16];

  static {
    // low[i] is i itself, and high[i] is i shifted into the upper nibble, so high[10] is 0xA0 and
    // low[3] is 0x03.
    for (int i = 0; i < low.length; i++) {
      low[i] = (byte) ((byte) i & 0x0f);
    }

    for (int i = 0; i < high.length; i++) {
      byte h = (byte) i;
      byte l = (byte) (h << 4);
      high[i] = (byte) (l & 0x00f0);
    }
  }

  /**
   * Maps a hex digit of either case to 0–15. Any other char yields -1, which makes the table
   * lookup in hexStringToBytes throw ArrayIndexOutOfBoundsException.
   */
  private static int getIndex(char x) {
    int offset = '0';
    if ('0' <= x && x <= '9') {
      return ((byte) x) - offset;
    }

    offset = 'a' - 10;
    if ('a' <= x && x <= 'f') {
      return (byte) x - offset;
    }

    offset = 'A' - 10;
    if ('A' <= x && x <= 'F') {
      return (byte) x - offset;
    }

    return -1;
  }

  public static String bytesToHexString(byte[] bytes, int offset, int len) {
    if (bytes == null) {
      return null;
    }
    StringBuffer str = new StringBuffer();
    for (int i = offset; i < offset + len; i++) {
      // Shifting and then masking picks the upper nibble even for negative bytes, so (byte)0xFF
      // gives 'f' and 'f'.
      str.append(hexArray[bytes[i] >> 4 & 0x0f]);
      str.append(hexArray[bytes[i] & 0x0f]);
    }
    return str.toString();
  }

  public static byte[] hexStringToBytes(String hexString) {
    byte[] result = new byte[hexString.length() / 2];

    int index = 0;
    int len = hexString.length();
    for (int i = 0; i < len; i++) {
      // i advances twice per pass, once here and once in the loop header, which pairs up the
      // chars. "1f" gives high[1]|low[15] = 0x10|0x0F = 0x1F. An odd-length string throws
      // StringIndexOutOfBoundsException on its unpaired last char.
      result[index++] = (byte) (high[getIndex(hexString.charAt(i++))] | low[getIndex(hexString
          .charAt(i))]);
    }

    return result;
  }


}
