/*
 * Static helpers that gzip byte arrays or strings in memory and gunzip them back; the AES
 * interceptor uses them on request and response bodies. Failures come out as a plain Exception.
 * Null input gives null, and the string compressor and both decompressors also return null for
 * empty input.
 */
package com.oblatia.framework.ui.safe;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩和解压算法
 */
public class GzipUtils {
    public static final String UTF8 = "UTF-8";

    /**
     * An empty non-null array still produces a complete gzip stream. Only the message of a failure
     * is kept, not its cause.
     */
    public static byte[] gzipCompress(byte[] data) throws Exception {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // Closing writes the gzip trailer, so bos must be read only after close or the output
            // would be cut short.
            gzip.close();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        return bos.toByteArray();
    }

    /**
     * 压缩字符串
     *
     * @param str     String
     * @param charset 字符集
     * @return byte[]
     */
    public static byte[] gzipCompressString(String str, String charset) throws Exception {
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(charset));
            gzip.close();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

        return out.toByteArray();
    }

    /**
     * Combines the first byte shifted left by 8 with the unsigned second byte, then compares the
     * result to a fixed value. An array shorter than two bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isGzip(byte[] data) {
        int H = (data[0] << 8);
        int L = (data[1] & 255);
        int HL = H | L;
        return (HL == 8075);
    }

    /**
     * 解压缩算法
     *
     * @param zipData 压缩数据
     * @return 结果
     * @throws Exception 异常
     */
    public static byte[] gzipDecompress(byte[] zipData) throws Exception {
        if (zipData == null || zipData.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(zipData);
        GZIPInputStream ungzip;
        try {
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // Copies 256 bytes at a time until read returns -1. Input that is not gzip fails with
            // an IOException, which is rethrown wrapped.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e("gzip compress error.", e.getMessage());
            throw new Exception(e);
        }

    }

    /**
     * 解压缩
     *
     * @param data    Byte[]
     * @param charset 字符集
     * @return String
     * @throws Exception 异常
     */
    public static String gzipDecompressToString(byte[] data, String charset) throws Exception {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        GZIPInputStream ungzip;
        try {
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // The whole output is decoded at once, so multibyte characters split across 256-byte
            // chunks stay intact.
            return out.toString(charset);
        } catch (IOException e) {
            Log.e("gzip compress error.", e.getMessage());
            throw new Exception(e);
        }

    }

}
