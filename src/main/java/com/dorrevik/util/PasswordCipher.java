/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * unwrapped Base64 text; encrypt always uses the CipherKeys pair, while decrypt takes key and IV
 * as arguments.
 */
package com.dorrevik.util;

import android.util.Base64;

import com.dorrevik.data.CipherKeys;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存密码的加解密（AES/CBC，Base64 文本）
 */
public final class PasswordCipher {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private PasswordCipher() {
	}

	public static String encrypt(String text) throws Exception {
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, CipherKeys.KEY, CipherKeys.IV);
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String text, String key, String iv) throws Exception {
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
		return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
	}

	private static Cipher cipher(int mode, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Key and IV are the UTF-8 bytes of the strings, so the key must encode to 16, 24 or 32
		// bytes and the IV to exactly 16, or init throws.
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(iv.getBytes("UTF-8")));
		return cipher;
	}
}
