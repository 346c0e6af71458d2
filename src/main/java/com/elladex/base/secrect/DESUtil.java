/*
 * Encrypts and decrypts strings with DES, turning ciphertext into Base64 text through Base64Util
 * and back. Each call builds a fresh key spec, IV and Cipher, so calls share no cipher state. The
 * CBC methods use the first eight characters of a key and the fixed initVector. The one-argument
 * pair uses the static decryptKey, so encryptDES(String) and decryptDES(String) invert each other.
 * decryptDESEx takes a separate path with no IV. CBC failures are caught and returned as null,
 * while decryptDESEx returns an empty string.
 */
package com.elladex.base.secrect;

import com.elladex.base.log.LogUtil;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {
	public static final String TAG = "DESUtil";

	/** 初始化向量 */
	private static byte initVector[] = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
			0x07, 0x08 };

	/** 秘钥 */
	private static String decryptKey = "YOUR_DES_KEY";

	/** 随机数产生器对象 */
	private static SecureRandom secureRandom = null;

	/**
	 * 
	 * 【函数说明】: 加密
	 * 
	 * @param encryptString
	 * @param encryptKey
	 * @return
	 */
	public static String encryptDES(String encryptString, String encryptKey) {
		try {
			LogUtil.i(DESUtil.TAG, "【DESUtil.encryptDES()】【 Start】");
			// Keys shorter than eight characters make substring throw, and the catch turns that
			// into null. Longer keys are cut to their first eight characters, so keys sharing that
			// prefix encrypt alike.
			String key = encryptKey.substring(0, 8);
			IvParameterSpec zeroIv = new IvParameterSpec(initVector);
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv);
			// getBytes here and new String when decrypting both use the platform default charset,
			// so both ends need the same default for non-ASCII text to round-trip.
			byte[] encryptedData = cipher.doFinal(encryptString.getBytes());
			String str = Base64Util.encode(encryptedData);
			LogUtil.i(DESUtil.TAG, "【DESUtil.encryptDES()】【str=" + str + "】");
			return str;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(DESUtil.TAG, "【DESUtil.encryptDES()】【e=" + e + "】");
		}
		return null;
	}

	/**
	 * 
	 * 【函数说明】: 解密
	 * 
	 * @param decryptString
	 * @param decryptKey
	 * @return
	 */
	public static String decryptDES(String decryptString, String decryptKey) {
		try {
			LogUtil.i(DESUtil.TAG, "【DESUtil.decryptDES()】【decryptString="
					+ decryptString + "】");
			// 判断解密字段是否为null,为null直接返回
			if (decryptString == null)
				return null;
			// 如果是"0"直接原样返回
			if (decryptString.equals("0"))
				return decryptString;
			// Null input returns null, and the literal "0" comes back unchanged, before any key or
			// Base64 work.
			String key = decryptKey.substring(0, 8);
			// The IV and transformation below must match those used when encrypting, or doFinal
			// fails or returns different bytes.
			byte[] byteMi = Base64Util.decode(decryptString);
			IvParameterSpec zeroIv = new IvParameterSpec(initVector);
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, zeroIv);
			byte decryptedData[] = cipher.doFinal(byteMi);
			return new String(decryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * 【函数说明】: 解密
	 * 
	 * @param decryptString
	 * @return
	 */
	public static String decryptDES(String decryptString) {
		try {
			LogUtil.i(DESUtil.TAG, "【DESUtil.decryptDES()】【decryptString="
					+ decryptString + "】");
			// 判断解密字段是否为null,为null直接返回
			if (decryptString == null)
				return null;
			// 如果是"0"直接原样返回
			if (decryptString.equals("0"))
				return decryptString;
			// Reassigns the static field, so after the first call decryptKey holds only eight
			// characters. Cutting it again changes nothing, and encryptDES(String) sees the same
			// prefix.
			decryptKey = decryptKey.substring(0, 8);
			// 字符串用base64解码后,转换为byte[]
			byte[] byteMi = Base64Util.decode(decryptString);

			// ----下面3行，携带初始化向量版----
			IvParameterSpec zeroIv = new IvParameterSpec(initVector);
			SecretKeySpec secretKey = new SecretKeySpec(decryptKey.getBytes(),
					"DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			cipher.init(Cipher.DECRYPT_MODE, secretKey, zeroIv);
			byte decryptedData[] = cipher.doFinal(byteMi);
			return new String(decryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * 【函数说明】: 加密（携带初始化向量，与decryptDES(String)互逆）
	 * 
	 * @param encryptString
	 * @return
	 */
	public static String encryptDES(String encryptString) {
		try {
			IvParameterSpec zeroIv = new IvParameterSpec(initVector);
			// Uses the same eight-character prefix of decryptKey and the same IV as
			// decryptDES(String), which is what makes the pair invert each other.
			SecretKeySpec secretKey = new SecretKeySpec(decryptKey.substring(0, 8)
					.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv);
			byte[] encryptedData = cipher.doFinal(encryptString.getBytes());
			return Base64Util.encode(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * 【函数说明】: 解密（不带初始化向量），失败时返回空字符串
	 * 
	 * @param decryptString
	 * @param decryptKey
	 * @return
	 */
	public static String decryptDESEx(String decryptString, String decryptKey) {
		String returnDecryptString = "";

		// Null returns null, but any later failure returns the empty string preset above, so
		// callers must tell the two apart.
		if (decryptString == null)
			return null;

		try {
			// A new SecureRandom replaces the static field on every call and is only handed to
			// init.
			secureRandom = new SecureRandom();

			byte[] byteMi = Base64Util.decode(decryptString);

			SecretKeySpec secretKey = new SecretKeySpec(decryptKey.getBytes(),
					"DES");

			// Plain "DES" leaves mode and padding to the provider defaults and takes no IV, so
			// this method is not paired with the CBC methods above. The whole key string is used,
			// not an eight-character prefix.
			Cipher cipher = Cipher.getInstance("DES");

			cipher.init(Cipher.DECRYPT_MODE, secretKey, secureRandom);

			byte decryptedData[] = cipher.doFinal(byteMi);

			returnDecryptString = new String(decryptedData);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnDecryptString;
	}
}
