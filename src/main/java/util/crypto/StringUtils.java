/*
 * String helpers: null-safe checks for empty and blank strings, and a reversible hex encoding in
 * which each byte is bit-inverted and then written as two lowercase hex digits. encodeToHex and
 * decodeHexToString are the matching pair, and both use the platform default charset.
 */
package util.crypto;

import android.text.TextUtils;

public class StringUtils {
    /**
     * null, the empty string and whitespace-only strings all count as blank, since trimOrNull
     * keeps null as null and shrinks whitespace to empty.
     */
    public static boolean isBlankTrimmed(String value) {
        String trimmed = trimOrNull(value);
        return isEmpty(trimmed);
    }

    public static String toHex(byte[] byteArr) throws Exception {
        StringBuffer sb = new StringBuffer(byteArr.length * 2);
        int intTmp = 0;
        int length = byteArr.length;
        for (int i = 0; i < length; i++) {
            intTmp = byteArr[i];
            // Lifts negative bytes into 0..255: -1 becomes 255 and prints as "ff", while values
            // below 16 get a leading zero, so 10 prints as "0a".
            while (intTmp < 0) {
                intTmp += 256;
            }
            if (intTmp < 16) {
                sb.append("0");
            }

            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    public static String decodeHexToString(String hexString) throws Exception {
        byte[] byteArr = hexToBytes(hexString);
        String strOut = new String(StringUtils.bitwiseNot(byteArr));
        return strOut;
    }

    public static boolean isEmpty(String value) {
        if (value == null) {
            return true;
        } else {
            int length = value.length();
            return length == 0;
        }
    }

    public static String encodeToHex(String strIn) throws Exception {
        // For example, 'A' (0x41) inverts to 0xBE and is written as "be".
        byte[] byteArr = bitwiseNot(strIn.getBytes());
        String strOut = toHex(byteArr);
        return strOut;
    }

    public static boolean equals(String str1, String str2) {
        return TextUtils.equals(str1, str2);
    }

    @Deprecated
    public static String emptyString(int count) {
        return "";
    }

    /**
     * Reads two characters at a time; with an odd-length input the last read runs past the end and
     * throws, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) throws Exception {
        byte[] byteArr = hexString.getBytes();
        int length = byteArr.length;
        byte[] byteArrRes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            String strTmp = new String(byteArr, i, 2);

            byteArrRes[i / 2] = (byte) (Integer.parseInt(strTmp, 16));
        }
        return byteArrRes;
    }

    public static boolean isNotBlank(String value) {
        return !isBlankTrimmed(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 相当于~操作符。
     */
    public static byte[] bitwiseNot(byte[] byteArr) {
        byte[] val = new byte[byteArr.length];
        for (int i = 0; i < byteArr.length; i++) {
            val[i] = (byte) (~byteArr[i]);
        }
        return val;
    }

    public static String trimOrNull(String value) {
        if (value == null) {
            return null;
        } else {
            return value.trim();
        }
    }
}
