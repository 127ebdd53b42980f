/*
 * Turns strings, byte arrays and file contents into hex MD5 digests, and turns strings into Base64
 * HMAC-SHA256 signatures, through stateless static helpers. Each hashing method gets a fresh
 * MessageDigest from the getters, so calls share no digest state. The methods differ in letter
 * case and in what they return on failure: md5 returns its input, md5Hex and hmacSha256 return an
 * empty string, and md5File and md5Bytes return null.
 */
package com.oblatia.sdk.core;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtils {
	private static final int BUFFER_SIZE = 2048;
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	public DigestUtils() {
	}

	/**
	 * @todo md5加密，加密一次
	 */
	public static String md5(String original) {
		// On failure the input comes back: a null original throws during the copy and null is
		// returned, and a hashing failure leaves returnValue as the copy.
		String returnValue = null;
		try {
			returnValue = new String(original);
			try {
				// String.getBytes uses the platform default charset, so non-ASCII input is hashed
				// as that charset encodes it.
				returnValue = bytesToHexDigits(getMd5Digest().digest(
						returnValue.getBytes()));
			} catch (Exception e) {
			}
		} catch (Exception e) {
			return original;
		}
		return returnValue;
	}

	/**
	 * @todo md5加密，加密两次
	 */
	public static String md5Twice(String original) {
		return md5(md5(original));
	}

	/**
	 * @todo md5加密，加密两次，取中间16位
	 */
	public static String md5Middle16(String original) {
		// The 32-character lowercase hex of the second hash is cut to characters 8 through 23,
		// giving 16 characters.
		return md5(md5(original)).substring(8, 24);
	}

	private static String bytesToHexDigits(byte[] bsrc) {
		StringBuffer md5str = new StringBuffer();
		for (int i = 0; i < bsrc.length; i++) {
			md5str.append(byteToHex(bsrc[i]));
		}
		return md5str.toString();
	}

	public static String bytesToHexLower(byte[] bytes) {
		StringBuilder md5sum = new StringBuilder();
		int i = 0;
		// A null array gives an empty string instead of throwing.
		while (bytes != null && i < bytes.length) {
			String s = Integer.toHexString(bytes[i] & 0xFF);
			if (s.length() == 1) {
				md5sum.append('0');
			}
			md5sum.append(s);
			i++;
		}
		return md5sum.toString().toLowerCase();
	}

	private static String byteToHex(byte b) {
		// Maps a signed byte into 0..255 before splitting it into two hex digits; for example -1
		// becomes 255, so d1 is 15, d2 is 15 and the result is "ff".
		int n = b;
		if (n < 0)
			n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	public static final String md5Hex(String src) {
		String str = "";
		try {
			MessageDigest md5 = getMd5Digest();
			md5.update(src.getBytes());
			byte[] md = md5.digest();
			StringBuffer strbuilder = new StringBuffer("");
			for (int i = 0; i < md.length; i++) {
				int tmp = md[i];
				if (tmp < 0)
					tmp += (1 << 8);
				if (tmp < 16)
					strbuilder.append("0");
				strbuilder.append(Integer.toHexString(tmp));
			}
			str = strbuilder.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return str;
	}

	public static String md5File(File file) {
		if (file.isFile()) {
			MessageDigest digest;
			FileInputStream in = null;
			// The file is read in 2048-byte chunks, so it is hashed without being loaded whole.
			// The result is uppercase hex, and a path that is not a regular file returns null.
			byte buffer[] = new byte[BUFFER_SIZE];
			int len;
			try {
				digest = getMd5Digest();
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
					digest.update(buffer, 0, len);
				}
				return bytesToHexUpper(digest.digest());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// Errors from close are swallowed, including when the stream was never opened.
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	public static String md5Bytes(byte[] bytes) {
		MessageDigest digest;
		try {
			digest = getMd5Digest();
			digest.update(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bytesToHexUpper(digest.digest());
	}

	public static MessageDigest getSha256Digest() {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static MessageDigest getMd5Digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static MessageDigest getSha1Digest() {
		try {
			return MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String hmacSha256(String xValue, String kValue) {
		String result = "";
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(kValue.getBytes(),
					"HmacSHA256");
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(secretKeySpec);
			byte[] signBytes = mac.doFinal(xValue.getBytes());
			// Key and message use the platform default charset; any failure, such as a null key,
			// leaves the empty result.
			result = Base64Utils.encodeToString(signBytes, 2);
		} catch (Exception e) {
		}
		return result;
	}

	public static String bytesToHexUpper(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();
		String hexStr;
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff stops sign extension, and a one-digit value is padded; for example
			// 0x0A gives "a", then "0a", then "0A".
			hexStr = Integer.toHexString(bytes[i] & 0xff);
			if (hexStr.length() == 1) {
				hexStr = '0' + hexStr;
			}
			buffer.append(hexStr.toUpperCase());
		}
		return buffer.toString();
	}
}
