package org.vv.business;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypted data files under org.vv.data (festivalCalendar.xml, history and the files under
 * h/) are AES-128-ECB with PKCS5 padding, encrypted with the key below. The README gives the
 * openssl commands to encrypt and decrypt them.
 */
public class FileEncryptUtils {

	/** The 16-byte AES key, as hex. */
	private static final String KEY_HEX = "962a1eb64a05b5ed269dd7a9e60ea7fe";

	/**
	 * Returns a cipher that decrypts the data files, to wrap their streams in a CipherInputStream.
	 */
	public static Cipher getDecodeAESCipher() throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hexToBytes(KEY_HEX), "AES"));
		return cipher;
	}

	private static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
