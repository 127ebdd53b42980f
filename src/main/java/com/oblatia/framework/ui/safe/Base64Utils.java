/*
 * Converts between bytes and Base64 text using Android's Base64 class with the URL_SAFE and
 * NO_WRAP flags. The decoders first rewrite '/' to '_' and '+' to '-' and drop '=', so they accept
 * both the standard and the URL-safe alphabets. The encoders rewrite the output back to '+' and
 * '/' and keep '=' padding, so the text they return uses the standard alphabet. Caught failures
 * are printed and rethrown as a checked Exception.
 */
package com.oblatia.framework.ui.safe;

import android.util.Base64;

public class Base64Utils {


    public static byte[] decodeUrlSafe(String encoded) throws Exception {
        try {
            // Example: "+/8=" becomes "-_8", which decodes to the bytes 0xFB 0xFF; a null input
            // throws and is wrapped.
            byte[] data = encoded.replace("/", "_")
                    .replace("+", "-")
                    .replace("=", "").getBytes("UTF-8");
            return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    public static byte[] decodeUrlSafeBytes(byte[] encoded) throws Exception {
        try {
            String temp = new String(encoded, "utf-8").replace("/", "_")
                    .replace("+", "-")
                    .replace("=", "");
            byte[] result = temp.getBytes("utf-8");
            return Base64.decode(result, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }


    public static String encodeUrlSafe(String result) throws Exception {
        String base64 = null;
        try {
            // Example: input whose UTF-8 bytes are 0xFB 0xFF encodes as "-_8=" and is rewritten to
            // "+/8=".
            base64 = Base64.encodeToString(result.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_WRAP).replace("_", "/").replace("-", "+");
            return base64;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }


    public static String encodeUrlSafeString(byte[] input) throws Exception {
        String base64 = null;
        try {
            base64 = Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP).replace("_", "/").replace("-", "+");
            return base64;
        } catch (AssertionError e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }


    public static byte[] encodeUrlSafeBytes(byte[] input) throws Exception {
        byte[] bytes = null;
        try {
            bytes = Base64.encode(input, Base64.URL_SAFE | Base64.NO_WRAP);
            // Byte form of the same text that encodeUrlSafeString returns.
            String base64 = new String(bytes, "utf-8").replace("_", "/").replace("-", "+");
            return base64.getBytes("utf-8");
        } catch (AssertionError e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

}
