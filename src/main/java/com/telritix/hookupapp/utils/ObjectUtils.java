/*
 * Groups separate static helpers: PNG encoding of a bitmap, a time-based ID string, dp-to-pixel
 * conversion, RSA encryption with a Base64 public key, an arrow flip animation, and age in whole
 * years from a birth date. The two RSA methods pair up, because getPublicKey decodes the X.509 key
 * that encrypt then uses.
 */
package com.telritix.hookupapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.telritix.hookupapp.google.billing.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ObjectUtils {

	/**
	 * Bitmap 转为 byte[] 数组
	 */
	 public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] result = null;
		// PNG is lossless, so the quality of 100 is ignored. The bitmap has to be compressed
		// before it is recycled.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if(needRecycle){
			bmp.recycle();
		}

		result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 根据当前时间生成一串数字
	 */
	public static String buildTransaction(final String orderPrefix) {
	     // The result is the prefix followed by the current millisecond count, so two calls in the
	     // same millisecond return the same string.
	     return (orderPrefix == null) ? String.valueOf(System.currentTimeMillis()) : orderPrefix + System.currentTimeMillis();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest, so 11dp at density 1.5 gives 16.5 + 0.5
		// = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String encrypt(String myInfo,PublicKey PK){
		try {
			// Registers BouncyCastle so that the "BC" provider lookup below resolves. addProvider
			// does nothing if the provider is already installed.
			Security.addProvider(new BouncyCastleProvider());
			Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWITHSHA256AndMGF1Padding", "BC");
			cipher.init(Cipher.ENCRYPT_MODE, PK);
			// The plaintext is encoded with the platform default charset, and any failure returns
			// null.
			byte[] cipherText = cipher.doFinal(myInfo.getBytes());
			myInfo = Base64.encode(cipherText);
			return myInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	public static PublicKey getPublicKey(String Mybase64){
		PublicKey publicKey= null;
		try {
			// Expects Base64 of an X.509 SubjectPublicKeyInfo. Any decoding or key error is
			// swallowed, and null is returned.
			byte [] decoded = Base64.decode(Mybase64);
			X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decoded);
			publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
		} catch (Exception e) {
		}

		return publicKey;
	}

	// 箭头旋转
	public static void rotateArrow(ImageView imgArrow, boolean pullDown) {
		// The pivot is the view's centre, taken from its current size, so a view that has not been
		// laid out yet rotates about its top-left corner.
		float pivotX = imgArrow.getWidth() / 2f;
		float pivotY = imgArrow.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		// Pull-down rotates from 180 to 360, otherwise from 0 to 180. fillAfter keeps the end
		// angle, so the arrow stays turned.
		if (pullDown) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else {
			fromDegrees = 0f;
			toDegrees = 180f;
		}

		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				pivotX, pivotY);
		animation.setDuration(300);
		animation.setFillAfter(true);
		imgArrow.startAnimation(animation);
	}


	/**
	 * 计算出生日期到现在的年龄
	 */
	public static int getAge(Date birthDay) {
		if(birthDay==null){
			throw new RuntimeException("出生日期不能为null");
		}
		java.util.Date now = new java.util.Date();
		java.text.SimpleDateFormat formatYear = new java.text.SimpleDateFormat("yyyy");

		java.text.SimpleDateFormat formatMonth = new java.text.SimpleDateFormat("MM");

		String birthDay_year  = formatYear.format(birthDay);
		String now_year  = formatYear.format(now);

		String birthDay_month  = formatMonth.format(birthDay);
		String now_month  = formatMonth.format(now);

		// Takes the year difference and subtracts one when the current month is earlier than the
		// birth month. The day is not compared, and the zero-padded "MM" strings compare correctly
		// as text. For example, birth month "08" and current month "05" twenty years later give
		// 19.
		int age = Integer.parseInt(now_year) - Integer.parseInt(birthDay_year);

		if(now_month.compareTo(birthDay_month) < 0){
			age--;
		}
		// A birth date in the future is clamped to 0.
		if(age<0){
			age = 0;
		}
		return age ;
	}
}
