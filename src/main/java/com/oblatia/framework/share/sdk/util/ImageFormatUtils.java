/*
 * Identifies an image's format from its first two bytes and maps that onto an Android bitmap
 * compression format. detectFormatName compares the two leading bytes against fixed signatures and
 * returns a lower-case name from FORMAT_NAMES. It returns "" when nothing matches or the input
 * can't be read. getCompressFormat builds on it and picks PNG or JPEG.
 */
package com.oblatia.framework.share.sdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ImageFormatUtils {

	public static final int TYPE_JPEG = 0;
	public static final int TYPE_GIF = 1;
	public static final int TYPE_PNG = 2;
	public static final int TYPE_BMP = 3;
	public static final int TYPE_PCX = 4;
	public static final int TYPE_IFF = 5;
	public static final int TYPE_RAS = 6;
	public static final int TYPE_PBM = 7;
	public static final int TYPE_PGM = 8;
	public static final int TYPE_PPM = 9;
	public static final int TYPE_PSD = 10;
	public static final int TYPE_SWF = 11;

	/**
	 * Indexed by the TYPE_ constants, so the order here must match their values; a new format
	 * needs both a constant and a name at the same index.
	 */
	public static final String[] FORMAT_NAMES = new String[] { "jpeg", "gif",
			"png", "bmp", "pcx", "iff", "ras", "pbm", "pgm", "ppm", "psd",
			"swf" };

	/**
	 * 获得图片的真实类型
	 */
	public static String detectFormatName(byte[] bytes) {

		ByteArrayInputStream bis = null;
		int format;
		try {
			// A null array makes this constructor throw NullPointerException, which the catch
			// turns into format -1 and so "". An empty array makes both reads return -1, which
			// matches no branch.
			bis = new ByteArrayInputStream(bytes);

			int c1 = bis.read();
			int c2 = bis.read();

			if (c1 == 0x47 && c2 == 0x49) { // GI，GIF文件开头
				format = TYPE_GIF;
			} else if (c1 == 0x89 && c2 == 0x50) { // 以0x89和PNG ASCII码
				format = TYPE_PNG;
			} else if (c1 == 0xff && c2 == 0xd8) { // 以0xff`0xd8开始
				format = TYPE_JPEG;
			} else if (c1 == 0x42 && c2 == 0x4d) { // BM
				format = TYPE_BMP;
			} else if (c1 == 0x0a && c2 < 0x06) { // 以0x0a开始，第二字节00-05表示版本
				format = TYPE_PCX;
			} else if (c1 == 0x46 && c2 == 0x4f) { // IFF
				format = TYPE_IFF;
			} else if (c1 == 0x59 && c2 == 0xa6) { // ras
				format = TYPE_RAS;
			} else if (c1 == 0x50 && c2 >= 0x31 && c2 <= 0x36) { // PBM，ASCII码表示0x31到0x36
				// Worked example: c2 0x35 gives (0x35 - 0x31) % 3 = 1, so TYPE_PGM and "pgm". 0x31
				// and 0x34 both land on pbm, and 0x33 and 0x36 on ppm.
				format = TYPE_PBM + (c2 - 0x31) % 3; // (c2-0x31)%3
			} else if (c1 == 0x38 && c2 == 0x42) { // PSD，以8B开始
				format = TYPE_PSD;
			} else if (c1 == 0x46 && c2 == 0x57) {// FWS
				format = TYPE_SWF;
			} else {
				// Returning here still runs the finally block, so the stream is closed.
				return "";
			}

		} catch (Exception e) {
			format = -1;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (format == -1 || FORMAT_NAMES.length <= format) {
			return "";
		}

		return FORMAT_NAMES[format];
	}

	/**
	 * 获取图片类型对应的format
	 */
	public static Bitmap.CompressFormat getCompressFormat(byte[] picByte) {
		String picFormat = ImageFormatUtils.detectFormatName(picByte);
		// Anything but "png" falls through to JPEG, including gif, bmp and the "" returned for
		// unknown or unreadable data.
		if (ImageFormatUtils.FORMAT_NAMES[ImageFormatUtils.TYPE_PNG]
				.equals(picFormat)) {
			return Bitmap.CompressFormat.PNG;
		}
		return Bitmap.CompressFormat.JPEG;
	}

}
