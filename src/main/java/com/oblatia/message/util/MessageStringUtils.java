/*
 * Parses numeric ids leniently, builds a pair key that is the same whichever order the two ids
 * come in, and sets one field inside Base64-encoded JSON.
 */
package com.oblatia.message.util;

import com.oblatia.framework.util.Base64Util2;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStringUtils {
    public static int parseIntSafe(String str) {
        try {
            // Null, empty, the literal "null" and anything Integer.valueOf rejects all give 0.
            if (str == null || str.equals("") || str.equals("null")) {
                return 0;
            }
            return Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String joinIdsSorted(String id1, String id2) {
        // An id containing "my_" is compared by what follows its first three characters, e.g.
        // "my_12" as 12. The smaller id goes first, so ("my_12", "5") and ("5", "my_12") both give
        // "5_my_12". Equal numbers keep the given order.
        int num1 = id1 != null && id1.contains("my_") ? parseIntSafe(id1.subSequence(3, id1.length()).toString()) : parseIntSafe(id1);
        int num2 = id2 != null && id2.contains("my_") ? parseIntSafe(id2.subSequence(3, id2.length()).toString()) : parseIntSafe(id2);
        if (num1 > num2) {
            return id2 + "_" + id1;
        } else {
            return id1 + "_" + id2;
        }
    }

    /**
     * When the decoded text is not valid JSON, the JSONException is printed and the original
     * string is returned.
     */
    public static <T> String putEncryptedField(String encryptedJson, String key, T value) {
        String result = encryptedJson;
        try {
            String originStr = new String(Base64Util2.decodeString(encryptedJson));
            JSONObject origin = new JSONObject(originStr);
            origin.put(key, value);
            result = new String(Base64Util2.encode(origin.toString().getBytes()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
