package com.oblatia.sdk.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.aspectj.lang.JoinPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * String checks and lenient number parsing: the parse methods answer 0 for empty or malformed
 * input instead of throwing.
 */
public class StringUtils {

    /** The statistics module name of the page part the user last switched to (e.g. a home chart tab). */
    private static volatile String recordedModuleName = "";

    /** Keeps moduleName as the module last switched to; null is kept as an empty name. */
    public static void recordModuleName(String moduleName) {
        recordedModuleName = moduleName == null ? "" : moduleName;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** Empty, blank, or the text "null". */
    public static boolean isNull(CharSequence str) {
        return isBlank(str) || "null".equalsIgnoreCase(str.toString().trim());
    }

    public static boolean isNotNull(CharSequence str) {
        return !isNull(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isNull(str);
    }

    public static boolean isEmptyOrNull(CharSequence str) {
        return isNull(str);
    }

    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isEquals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isStringEqual(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return isEqualIgnoreCase(a, b);
    }

    public static boolean contains(String str, String part) {
        return str != null && part != null && str.contains(part);
    }

    public static boolean startsWith(String str, String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    public static boolean endsWith(String str, String suffix) {
        return str != null && suffix != null && str.endsWith(suffix);
    }

    public static boolean isRemoteUrl(String url) {
        return startsWith(url, "http://") || startsWith(url, "https://");
    }

    /**
     * True when the text holds a character a password may not have: anything outside the visible
     * ASCII range ('!' to '~'), such as a space or a Chinese character. Null has none.
     */
    public static boolean hasInvalidChar(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '!' || c > '~') {
                return true;
            }
        }
        return false;
    }

    /**
     * A password is valid when it mixes kinds of characters: "abc123" passes, while only letters
     * ("abcdef") or only digits ("123456") fail. Null or empty fails.
     */
    public static boolean isValidPassword(String str) {
        if (isEmpty(str)) {
            return false;
        }
        return !str.matches("^[A-Za-z]+$") && !str.matches("^[0-9]+$");
    }

    /** True when the text is not empty and holds only the digits 0-9. */
    public static boolean isAllDigits(String str) {
        return !isEmpty(str) && str.matches("^[0-9]+$");
    }

    /** True when the text is not empty and holds only ASCII letters and digits. */
    public static boolean isLettersOrDigits(String str) {
        return !isEmpty(str) && str.matches("^[A-Za-z0-9]+$");
    }

    /** True when the text holds at least one ASCII letter and at least one digit. */
    public static boolean hasLetterAndDigit(String str) {
        return !isEmpty(str) && str.matches(".*[A-Za-z].*") && str.matches(".*[0-9].*");
    }

    /**
     * True for an easily guessed password: one character repeated ("aaaaaa") or a run of
     * characters each one up or one down from the last ("123456", "654321", "abcdef").
     */
    public static boolean isSimplePattern(String str) {
        if (isEmpty(str) || str.length() < 2) {
            return false;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < str.length(); i++) {
            int d = str.charAt(i) - str.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String buildString(Object... parts) {
        return concat(parts);
    }

    public static String replace(String str, String target, String replacement) {
        return str == null ? null : str.replace(target, replacement);
    }

    /** Empty list for empty input. */
    public static List<String> split(String str, String separator) {
        if (isEmpty(str)) {
            return Collections.emptyList();
        }
        return Arrays.asList(str.split(separator));
    }

    public static String valueOf(Object value) {
        return String.valueOf(value);
    }

    /**
     * The text in Unicode composed form (NFC), so the same characters always have the same code
     * points; null gives "".
     */
    public static String normalize(String str) {
        if (str == null) {
            return "";
        }
        return java.text.Normalizer.normalize(str, java.text.Normalizer.Form.NFC);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String formatId(int id) {
        return String.valueOf(id);
    }

    public static String formatId(long id) {
        return String.valueOf(id);
    }

    public static int toInt(String str) {
        try {
            return isNull(str) ? 0 : Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int parseInt(String str) {
        return toInt(str);
    }

    public static int getInt(String str) {
        return toInt(str);
    }

    public static int parseId(String str) {
        return toInt(str);
    }

    public static long toLong(String str) {
        try {
            return isNull(str) ? 0L : Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static long parseLong(String str) {
        return toLong(str);
    }

    /** Times given in seconds (up to ten digits) come back in milliseconds. */
    public static long parseTimeMillis(String str) {
        long time = toLong(str);
        return time > 0 && time < 10000000000L ? time * 1000 : time;
    }

    /** The float as text, as String.valueOf writes it: 1.5f gives "1.5". */
    public static String floatToString(float value) {
        return String.valueOf(value);
    }

    public static float toFloat(String str) {
        try {
            return isNull(str) ? 0f : Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static boolean copyToClipboard(Context context, String text) {
        try {
            ClipboardManager manager = (ClipboardManager) getServiceForClipboard(context, Context.CLIPBOARD_SERVICE, null);
            if (manager == null) {
                return false;
            }
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static Object getServiceForClipboard(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /** The text followed by the url, one space apart; the url alone when the text is blank. */
    public static String appendUrl(String content, String url) {
        if (isBlank(content)) {
            return url;
        }
        if (isBlank(url)) {
            return content;
        }
        return content + " " + url;
    }
}
