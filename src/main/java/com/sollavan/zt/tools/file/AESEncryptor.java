/*
 * Encrypts and decrypts strings with AES. encrypt and decrypt both get the same key from the seed
 * through getKey, and toHex and toByte turn the ciphertext into text and back, so decrypt accepts
 * only what encrypt produced with the same seed.
 */
package com.sollavan.zt.tools.file;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能：AES加密和解密。密钥取种子字符串SHA-256摘要的前16字节，密文以十六进制文本保存。
 */
public class AESEncryptor {

	public static String encrypt(String seed, String clear) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(seed));
		// With PKCS5 padding the ciphertext is a whole number of 16-byte blocks: "abc" gives 16
		// bytes and 32 hex characters, while a 16-byte text gives 32 bytes.
		return toHex(cipher.doFinal(clear.getBytes("UTF-8")));
	}

	/**
	 * 空字符串或不是本类加密的文本会抛出异常
	 */
	public static String decrypt(String seed, String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(seed));
		return new String(cipher.doFinal(toByte(encrypted)), "UTF-8");
	}

	private static SecretKeySpec getKey(String seed) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
				seed.getBytes("UTF-8"));
		// Offset 0 and length 16 keep the first half of the 32-byte digest, which makes an AES-128
		// key.
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	private static String toHex(byte[] buf) {
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			// The mask keeps negative bytes positive: without it the byte -1 would print as
			// ffffffff, with it as ff.
			result.append(String.format("%02x", buf[i] & 0xff));
		}
		return result.toString();
	}

	private static byte[] toByte(String hex) {
		// Each byte needs two hex digits, so empty or odd-length text is rejected here; a pair
		// that is not hex fails later in Integer.parseInt.
		if (hex.length() == 0 || hex.length() % 2 != 0) {
			throw new IllegalArgumentException("not an encrypted text: " + hex);
		}
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
