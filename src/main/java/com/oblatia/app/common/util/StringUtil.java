/*
 * Static helpers that turn strings, JSON fields, numbers and bytes into parsed or display-ready
 * values, plus a few view, clipboard and system helpers. Most helpers catch every exception, print
 * its stack trace and return a fixed fallback such as 0, -1, "", false or null, so callers get a
 * value instead of an exception. isBlank is the shared emptiness test used by the hash, key and
 * number-formatting helpers. countChinese drives the weighted length counters and the EditText
 * limit chain: trimToLimit calls isBeyondLimit, then trimLastChars. shortHash and hashKey both
 * prefix their input with the SALT_HEX field before calling HashUtils.hash, and parseEmoji builds
 * its image spans through emojiSpanByName, getDrawableResId and makeEmojiSpan.
 */
package com.oblatia.app.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.app.common.R;
import com.oblatia.app.common.protocol.ICommonSummerProtocol;
import com.oblatia.app.common.support.PlatformSupport;
import app.AppContextHolder;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.sdk.core.RandomUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URI;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字符串相关功能
 */
public class StringUtil {
    /**
     * Salts device with SALT_HEX, hashes it, and returns the first six characters upper-cased. A
     * hash shorter than six characters is returned whole, upper-cased. For a 32-character hash,
     * the result is characters 0 to 5.
     */
    @SuppressLint("DefaultLocale")
    public static String shortHash(String device) {
        try {
            String hash = HashUtils.hash(SALT_HEX + device);

            // isBlank also treats "null" and "[]" as blank, and those go through this branch too.
            // A null hash reaches toUpperCase, throws, and the catch below turns it into "".
            if (isBlank(hash) || hash.length() < 6)
                return hash.toUpperCase();
            else
                return hash.substring(0, 6).toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes the first of email and token that is not blank by isBlank, salted with SALT_HEX. When
     * both are blank, only the salt is hashed, so every such call produces the same key.
     */
    @SuppressLint("DefaultLocale")
    public static String hashKey(String email, String token) {
        try {
            String hash;
            if (!isBlank(email))
                hash = HashUtils.hash(SALT_HEX + email);
            else if (!isBlank(token))
                hash = HashUtils.hash(SALT_HEX + token);
            else
                hash = HashUtils.hash(SALT_HEX);

            // A null hash, or one of five characters or fewer, is returned as it is and is not
            // upper-cased, unlike in shortHash. Six characters or more are cut to six and
            // upper-cased.
            if (hash == null || hash.length() <= 5)
                return hash;

            return hash.substring(0, 6).toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * A response counts as OK only when the object is non-null and has no error_code key at all.
     * The key's value is never read, so an error_code of 0 still counts as a failure.
     */
    public static boolean isResponseOk(Activity activity, JSONObject jsonRoot) {
        if (jsonRoot == null)
            return false;
        try {
            return !(jsonRoot.has("error_code"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hashes email, userId and the current time in milliseconds joined as text, so calls made in
     * different milliseconds hash different input. A 16-character hash is used whole, and a
     * 32-character hash gives its middle 16 characters (indexes 8 to 23). Any other length, a
     * blank hash included, is returned unchanged. If hashing throws, the key stays "".
     */
    public static String generateRandomKey(Context context, String email, long userId) {
        String key = "";

        try {
            String valueString = email + userId + System.currentTimeMillis();
            String hash = HashUtils.hash(valueString);

            if (isBlank(hash))
                key = hash;
            else if (hash.length() == 16)
                key = hash.substring(0, 16);
            else if (hash.length() == 32)
                key = hash.substring(8, 24);
            else
                key = hash;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }

    /**
     * 获取长度6的随机字符串
     */
    public static String randomString6() {
        // Each slot keeps only a draw of 33 or more. A smaller draw decrements i so the same slot
        // is drawn again, which means the number of loop passes varies. The bytes are then decoded
        // with the platform default charset.
        byte[] a = new byte[6];
        for (int i = 0; i < 6; i++) {
            int val = RandomUtils.nextInt(126);
            if (val >= 33)
                a[i] = (byte) val;
            else
                i--;
        }
        return new String(a);
    }

    public static boolean isSupported(Context context) {
        return true;
    }

    /**
     * double类型相加
     */
    public static double addDouble(double v1, double v2) {
        // Routing each double through Double.toString gives BigDecimal the shortest decimal text
        // of the value, so 0.1 + 0.2 returns 0.3 rather than 0.30000000000000004. The result is
        // converted back to double only once, at the end.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2) + "");
        return b1.add(b2).doubleValue();
    }

    /**
     * double类型相减
     */
    public static double subtractDouble(double v1, double v2) {
        // Uses the same decimal route as addDouble, so 1.0 - 0.9 returns 0.1 instead of
        // 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2) + "");
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 文字高亮
     * 将want中首次出现的rest以colorResId对应的颜色着色
     */
    public static SpannableStringBuilder highlightText(Context context, String want, String rest, int colorResId) {
        // Colors only the first match. The color is looked up through SkinManager2 by resource id,
        // so it follows the current skin. An empty rest matches at index 0 and produces a
        // zero-length span. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the match
        // also takes the color.
        SpannableStringBuilder style = new SpannableStringBuilder(want);
        int start = want.indexOf(rest);
        if (start != -1) {
            int color = SkinManager2.getInstance().getColor(colorResId);
            style.setSpan(new ForegroundColorSpan(color), start, start + rest.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }
        return style;
    }

    /**
     * 部分文字高亮
     * 将red中首次出现的rest着色并设置字号
     */
    public static SpannableStringBuilder highlightTextWithSize(Context context, String red, String rest, int
            colorResId) {
        // Works like highlightText and also adds a TextAppearanceSpan over the same range, with
        // the size taken from DeviceUtils2.dpToPx for 20dp. TextAppearanceSpan expects that size
        // in pixels.
        SpannableStringBuilder style = new SpannableStringBuilder(red);
        int start = red.indexOf(rest);
        if (start != -1) {
            int color = SkinManager2.getInstance().getColor(colorResId);
            style.setSpan(new ForegroundColorSpan(color), start, start + rest.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, DeviceUtils2.dpToPx(context, 20), null, null),
                    start, start + rest.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * Sets the 20dp size from the end of the first match to the end of red; the match itself and
     * the text before it keep their size. For red "99.00/month" and rest "/", the match is at
     * index 5, so the span covers indexes 6 to 11, which is "month".
     */
    public static SpannableStringBuilder smallTextAfter(Context context, String red, String rest) {
        SpannableStringBuilder style = new SpannableStringBuilder(red);
        int start = red.indexOf(rest);
        if (start != -1) {
            style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, DeviceUtils2.dpToPx(context, 20), null, null),
                    start + rest.length(), red.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * 中间的文字显示为红色
     */
    public static SpannableString highlightMiddleRed(String prefix, String middle, String suffix) {
        // The span bounds come from the lengths of the pieces. For prefix "Pay ", middle "10" and
        // suffix " now", indexes 4 to 6 turn red, covering "10". prefix and middle must be
        // non-null because their lengths are read.
        String text = prefix + middle + suffix;
        int start = prefix.length();
        int end = start + middle.length();
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The salt that shortHash and hashKey prepend before hashing. Changing it changes every key
     * derived from it.
     */
    private static String SALT_HEX = "SALT_PLACEHOLDER";

    /**
     * Passing false asks for the standard-time short name, so the name does not change while
     * daylight saving is in effect. Returns "" if the lookup throws.
     */
    public static String getTimeZoneName() {
        try {
            TimeZone tz = TimeZone.getDefault();
            return tz.getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Maps the platform app id to one of four string resources. "0", "1" and every id not listed
     * here share string_1, while "2", "4" and "5" each have their own string. The id must be
     * non-null, since equals is called on it.
     */
    public static String getPlatformAppName() {
        String appId = PlatformSupport.getInstance().getPlatFormAppId();
        if (appId.equals("0")) {
            return AppContextHolder.getApplication().getString(R.string.app_common_StringUtil_string_1);
        } else if (appId.equals("1")) {
            return AppContextHolder.getApplication().getString(R.string.app_common_StringUtil_string_1);
        } else if (appId.equals("2")) {
            return AppContextHolder.getApplication().getString(R.string.app_common_StringUtil_string_2);
        } else if (appId.equals("4")) {
            return AppContextHolder.getApplication().getString(R.string.app_common_StringUtil_string_3);
        } else if (appId.equals("5")) {
            return AppContextHolder.getApplication().getString(R.string.app_common_StringUtil_string_4);
        }
        return AppContextHolder.getApplication().getString(R.string.app_common_StringUtil_string_1);
    }

    /**
     * Blank means null, "", the literal "null", "[]", or any text that trims to "" or "null". "[]"
     * counts only without surrounding spaces, so " [] " is not blank. Because of this, a server
     * value of "null" behaves like a missing one in every helper that uses isBlank.
     */
    public static boolean isBlank(String text) {
        if (text == null)
            return true;

        String trimed;
        try {
            if (text.equals("") || text.equals("null") || text.equals("[]"))
                return true;

            trimed = text.trim();
            if (trimed.equals("") || trimed.equals("null"))
                return true;

        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected failure is reported as blank instead of being thrown to the caller.
            return true;
        }


        return false;
    }

    /**
     * 比较两个字符串，null按空字符串处理
     */
    public static boolean isEqual(String str1, String str2) {
        // Because null is treated as "", isEqual(null, "") returns true.
        try {
            String first = str1 == null ? "" : str1;
            String second = str2 == null ? "" : str2;
            return first.equals(second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks PackageManager for the package with flag value 128. NameNotFoundException leaves
     * packageInfo null, which means not installed. Any other failure is caught by the outer catch
     * and also gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 128);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            if (packageInfo != null) {
                installed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * Returns a boxed 0.0 for null or unparsable input. Double.valueOf trims surrounding
     * whitespace and accepts exponent forms such as "1e3".
     */
    public static Double toDouble(String v) {
        try {
            return Double.valueOf(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0d;
    }

    /**
     * Any input Long.valueOf rejects gives 0, including null, a decimal such as "1.5", or a number
     * outside the long range. A real 0 therefore looks the same as a parse failure.
     */
    public static long toLong(String v) {
        try {
            return Long.valueOf(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否数字
     */
    public static boolean isDigits(String str) {
        return str.matches("[0-9]{1,}");
    }

    /**
     * Returns 0 early, without a stack trace, for null, "" and "null". Other bad input, including
     * values past Integer.MAX_VALUE, goes to the catch and also yields 0.
     */
    public static int toInt(String v) {
        try {
            if (v == null || v.equals("") || v.equals("null")) {
                return 0;
            }
            return Integer.valueOf(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Gives the same results as toInt, but every bad input, null included, goes through the catch
     * and prints a stack trace.
     */
    public static int parseIntSafe(String v) {
        try {
            return Integer.valueOf(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    public static float toFloat(String v) {
        try {
            return Float.valueOf(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0F;
    }

    /**
     * Boolean.valueOf returns TRUE only for "true" in any letter case and FALSE for everything
     * else, null included, so the catch fallback returns the same value.
     */
    public static Boolean toBoolean(String v) {
        try {
            return Boolean.valueOf(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Boolean.FALSE;
    }

    /**
     * Returns false when json or key is null or the key is missing. A present value that
     * getBoolean cannot coerce to a boolean also leaves false.
     */
    public static boolean optBooleanOrFalse(JSONObject json, String key) {
        Boolean value = false;

        if (json == null || key == null) {
            return value;
        }

        try {
            if (json.has(key)) {
                value = json.getBoolean(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Mirrors optBooleanOrFalse but defaults to true, so only a value getBoolean reads as false
     * turns it off.
     */
    public static boolean optBooleanOrTrue(JSONObject json, String key) {
        Boolean value = true;

        if (json == null || key == null) {
            return value;
        }

        try {
            if (json.has(key)) {
                value = json.getBoolean(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * getInt coerces numbers and numeric strings and truncates fractions, so 12.9 and "12" both
     * give 12. A value it rejects leaves defaultInt.
     */
    public static int optIntOrDefault(JSONObject json, String key, int defaultInt) {
        int value = defaultInt;

        if (json == null || key == null) {
            return value;
        }

        try {
            if (json.has(key)) {
                value = json.getInt(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Handles exactly two stored types: a String parsed by Integer.valueOf, or an Integer unboxed
     * directly. Any other stored type fails the cast and leaves 0, and so does a string such as
     * "1.5".
     */
    public static int optInteger(JSONObject jsonObject, String key) {
        int value = 0;
        if (jsonObject == null || key == null) {
            return value;
        }

        try {
            if (jsonObject.has(key)) {
                value = jsonObject.get(key) instanceof String ? Integer.valueOf((String) jsonObject.get(key)) :
                        Integer.valueOf((Integer) jsonObject.get(key));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Uses the same coercion as optIntOrDefault with -1 as the fallback, so callers can tell a
     * missing or unreadable field from a real 0.
     */
    public static int optIntOrMinusOne(JSONObject json, String key) {
        int value = -1;

        if (json == null || key == null) {
            return value;
        }

        try {
            if (json.has(key)) {
                value = json.getInt(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static double optDouble(JSONObject json, String key) {
        double value = 0;

        if (json == null || key == null) {
            return value;
        }

        try {
            if (json.has(key)) {
                value = json.getDouble(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * The cast from Object unboxes a stored Long. Null arguments, a missing key, or any stored
     * value that is not a Long leave -1.
     */
    public static long optLong(JSONObject json, String key) {
        long value = -1;

        if (json == null || key == null) {
            return value;
        }

        try {
            if (json.has(key)) {
                value = (long) json.get(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Turns any present value into text by concatenation, so numbers and booleans come back as
     * their text. Both JSONObject.NULL and a stored "null" string map to "".
     */
    public static String optStringOrEmpty(JSONObject json, String key) {
        String value = "";

        if (json == null || key == null) {
            return value;
        }

        try {
            if (json.has(key))
                value = "" + json.get(key);

            if ("null".equals(value))
                value = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Has three outcomes. It returns null when json or key is null. It returns a fresh empty array
     * when the key is missing, or when getJSONArray throws because the value is not an array.
     * Otherwise it returns the array getJSONArray gives.
     */
    public static JSONArray optJSONArray(JSONObject json, String key) {
        JSONArray value = new JSONArray();

        if (json == null || key == null) {
            return null;
        }

        try {
            if (!json.has(key))
                return value;

            JSONArray array = json.getJSONArray(key);
            if (array != null)
                value = array;
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Returns null for null arguments, a missing key or a value that is not an object. Callers
     * must null-check the result, unlike with optJSONArray, which returns an empty array for a
     * missing key.
     */
    public static JSONObject optJSONObject(JSONObject json, String key) {
        JSONObject value = null;

        if (json == null || key == null) {
            return value;
        }

        try {
            if (!json.has(key))
                return value;

            JSONObject object = json.getJSONObject(key);
            if (object != null)
                value = object;
        } catch (Exception e) {
        }

        return value;
    }

    // 发送消息
    public static Message newMessage(int what, Object object) {
        // Builds the Message with new instead of Message.obtain, so it does not come from the
        // shared message pool.
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        return msg;
    }

    /**
     * Stores the array reference itself in obj, so later changes to the array are visible to
     * whoever reads the message.
     */
    public static Message newMessageWithArray(int what, Object[] objects) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = objects;
        return msg;
    }


    /**
     * Parses the URL's query with Apache URLEncodedUtils, decoding as UTF-8, and returns the value
     * of the first parameter whose name matches exactly. Returns "" when nothing matches or when
     * URI.create rejects the URL.
     */
    public static String getQueryParam(String url, String name) {
        try {
            List<NameValuePair> params = URLEncodedUtils.parse(URI.create(url), "UTF-8");

            for (NameValuePair param : params) {
                if (param.getName().equals(name))
                    return param.getValue();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reads the first four bytes as a big-endian int. Each byte is masked with 0xff so sign
     * extension does not spread into the higher bytes; {0, 0, 1, 2} gives 258. Extra bytes are
     * ignored. A null array or one shorter than four bytes goes to the catch and returns 0.
     */
    public static int bytesToInt(byte[] buffer) {
        try {
            return ((buffer[0] & 0xff) << 24) |
                    ((buffer[1] & 0xff) << 16) |
                    ((buffer[2] & 0xff) << 8) |
                    (buffer[3] & 0xff);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * The inverse of bytesToInt: the high byte comes first, so 258 becomes {0, 0, 1, 2}. Each cast
     * keeps only the low eight bits of its shifted value.
     */
    public static byte[] intToBytes(int value) {
        try {
            byte[] buffer = new byte[4];
            buffer[0] = (byte) (value >> 24);
            buffer[1] = (byte) (value >> 16);
            buffer[2] = (byte) (value >> 8);
            buffer[3] = (byte) (value);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String intToString(int i) {
        try {
            return String.valueOf(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String floatToString(float f) {
        try {
            return String.valueOf(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 超过五位数时以“w”为单位显示
     */
    public static String formatCountWan(int count) {
        // Shortens only counts of six or more digits, that is from 100000 up, using integer
        // division: 123456 gives "12w", while 99999 stays "99999". Negative counts get a
        // digitCount of 1 and are printed unchanged.
        if (digitCount(count) > 5) {
            return count / 10000 + "w";
        }
        return "" + count;
    }

    /**
     * 大于9999时以万为单位显示
     */
    public static String formatCountTenThousand(int count) {
        // Starts at 10000 rather than at six digits and appends the localized unit string. 10000
        // gives "1" plus the unit, and 25999 gives "2" plus the unit because the quotient is
        // truncated.
        return count > 9999
                ? count / 10000 + AppContextHolder.getApplication().getString(R.string.app_common_StringUtil_string_5)
                : "" + count;
    }

    /**
     * 不小于10000时以“k”为单位显示
     */
    public static String formatCountK(int count) {
        // Divides by 1000 but only from 10000 up, so 9999 prints in full while 12345 gives "12k".
        if (count >= 10000) {
            return count / 1000 + "k";
        }
        return intToString(count);
    }

    /**
     * Hashes the message's default-charset bytes with the MD5 digest from DigestUtils and writes
     * each byte as two upper-case hex digits, 32 characters in all. byte0 >>> 4 first widens the
     * signed byte to int, so the & 0xf mask is what isolates the high nibble: byte 0xAB gives 'A'
     * then 'B'. Returns null on any failure.
     */
    public static String md5Hex(String message) {
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = message.getBytes();
            MessageDigest mdInst = DigestUtils.getMd5Digest();
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];  //换后的结果转换为字符
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Builds each byte as the high digit times 16 plus the low digit, so "0aFF" gives {10, -1};
     * parseInt accepts letters in either case. An empty string returns null, and a trailing odd
     * digit is ignored. A non-hex character throws NumberFormatException to the caller.
     */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex.length() < 1)
            return null;

        byte[] digest = new byte[hex.length() / 2];

        for (int i = 0; i < hex.length() / 2; i++) {
            byte byteTmp = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16) * 16 +
                    Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16));

            digest[i] = byteTmp;
        }

        return digest;
    }

    /**
     * Decodes exactly as hexStringToByteArray does, including the null result for an empty string.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() < 1)
            return null;

        byte[] result = new byte[hex.length() / 2];

        for (int i = 0; i < hex.length() / 2; i++) {
            result[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16) * 16 +
                    Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16));
        }

        return result;
    }

    /**
     * Writes lower-case hex and pads values below 16 with a zero, so {10, -1} gives "0aff". A null
     * or empty array gives null, not "".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Adds 256 to each negative byte to get a value from 0 to 255, then splits it into digital /
     * 16 and digital % 16. -1 becomes 255, which is "ff" and is upper-cased to "FF" at the end. A
     * null array throws.
     */
    @SuppressLint("DefaultLocale")
    public static String bytesToHexUpper(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        char[] hexDigits = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            md5str.append(hexDigits[digital / 16]).append(hexDigits[digital % 16]);
        }

        //字母大写
        return md5str.toString().toUpperCase();
    }

    /**
     * Reads 4096-byte chunks until read returns -1 and decodes each chunk with the default
     * charset. The stream is not closed here, so the caller still owns it. A read failure returns
     * "" and drops any text already read.
     */
    public static String readStreamToString(InputStream inputStream) {
        try {
            StringBuilder out = new StringBuilder();
            byte[] b = new byte[4096];

            for (int n; (n = inputStream.read(b)) != -1; ) {
                out.append(new String(b, 0, n));
            }

            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // utf-8 二进制数据（emoji之类）转码
    public static String utf8RoundTrip(String value) {
        // null is returned unchanged. UTF-8 is a charset every Java runtime must support, so the
        // catch path leaves value as it was.
        if (value != null) {
            byte[] utf8;
            try {
                // Converts the String to a byte array using UTF-8.
                utf8 = value.getBytes("UTF-8");
                // Converts the raw utf-8 bytes back into a string.
                value = new String(utf8, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Copies element by element into a new array, keeping null elements as null entries. A null
     * list gives null.
     */
    public static String[] listToArray(List<String> list) {
        if (list != null) {
            try {
                String[] array = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    array[i] = list.get(i);
                }
                return array;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, uses each drawable's
     * existing bounds, so every non-null drawable is first given its intrinsic size. The reset at
     * the start also sets the compound padding to 0, so a caller that wants a gap must set it
     * again afterwards.
     */
    public static void setCompoundDrawablesWithBounds(TextView mTvRight, Drawable left, Drawable top,
                                                      Drawable right, Drawable bottom) {
        try {
            // 先清理Padding和CompoundDrawables
            mTvRight.setCompoundDrawablePadding(0);
            mTvRight.setCompoundDrawables(null, null, null, null);

            // 再设置新的CompoundDrawables
            if (left != null) {
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            }
            if (top != null) {
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            }
            if (right != null) {
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
            }
            mTvRight.setCompoundDrawables(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 整数去掉小数部分，否则保留两位小数
    public static String formatNumberString(String value) {
        // Blank input by isBlank, "null" included, gives "0". Whole values drop the fraction, so
        // "12.0" gives "12". Other values get two decimals, so "3.14159" gives "3.14", using the
        // default locale's separator. Unparsable text is returned unchanged.
        if (isBlank(value)) {
            return "0";
        }
        try {
            double v = Double.valueOf(value);
            if (v % 1 == 0) {//整数
                return (long) v + "";
            } else {//非整数
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                return String.valueOf(df.format(v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // 先加后减的精确运算
    public static double addThenSubtract(double value, double valueToAdd, double valueToSubtract) {
        // All three operands go through their shortest decimal text, so addThenSubtract(0.1, 0.2,
        // 0.3) returns exactly 0.0.
        BigDecimal b0 = new BigDecimal(Double.toString(value));
        BigDecimal b1 = new BigDecimal(valueToAdd + "");
        BigDecimal b2 = new BigDecimal(valueToSubtract + "");
        return b0.add(b1).subtract(b2).doubleValue();
    }

    /**
     * 按数值大小拼接两个id（去掉“my_”前缀后比较），小的在前
     */
    public static String joinIdsInOrder(String id1, String id2) {
        // Drops the first three characters whenever "my_" appears anywhere in the id, not only at
        // the start, then parses the rest with toInt, which gives 0 for non-numeric text. For
        // "my_42" and "7" the values are 42 and 7, so the result is "7_my_42", joining the
        // original strings. Equal values keep the argument order.
        int value1 = id1 != null && id1.contains("my_") ? toInt(id1.subSequence(3, id1.length()).toString()) : toInt(id1);
        int value2 = id2 != null && id2.contains("my_") ? toInt(id2.subSequence(3, id2.length()).toString()) : toInt(id2);
        if (value1 > value2) {
            return id2 + "_" + id1;
        }
        return id1 + "_" + id2;
    }

    /**
     * Keeps at most three decimals and drops trailing zeros, so 2.5 gives "2.5", 1.23456 gives
     * "1.235" and 4.0 gives "4". The separator follows the default locale.
     */
    public static String formatDecimal(double value) {
        DecimalFormat df = new DecimalFormat("#.###");//格式化小数
        return df.format(value);
    }

    private static final int BUFFER_SIZE = 10 * 1024;

    /**
     * Log tag for the Logger2.debug calls in parseEmoji and getFileNameLogged.
     */
    private static String TAG = "StringUtil";

    /**
     * Holds the largest value with 1 to 9 digits, then Integer.MAX_VALUE as the last entry, so
     * digitCount's scan always stops inside the array.
     */
    static final int[] DIGIT_LIMITS = {
            9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999,
            Integer.MAX_VALUE
    };

    /**
     * Counts digits by finding the first limit that is not below x. 99999 stops at index 4 and
     * gives 5, 100000 gives 6, and Integer.MAX_VALUE gives 10. Zero and every negative value stop
     * at index 0 and give 1.
     */
    public static int digitCount(int x) {
        int zeroPlace = 0;
        while (x > DIGIT_LIMITS[zeroPlace])
            zeroPlace = zeroPlace + 1;

        return zeroPlace + 1;
    }

    /**
     * The body of the woven getSystemService call (see the ToastUtils2 closure): the activity's
     * system service of that name. joinPoint is not used.
     */
    static final Object getActivityService(Activity activity, String name, org.aspectj.lang.JoinPoint joinPoint) {
        return activity.getSystemService(name);
    }

    /**
     * Looks only at the most recent task returned by getRunningTasks(1) and compares its top
     * activity's package with a fixed package name. An empty list gives false.
     */
    protected static boolean isAppOnTop(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);

        if (runningTaskInfoList.size() > 0)
            return "com.velmefen.seeyou".equals(runningTaskInfoList.get(0).topActivity.getPackageName());

        return false;
    }

    /**
     * 控件底部是否位于状态栏和44dp标题栏之下
     */
    public static boolean isViewBelowTitleBar(View view, Activity activity) {
        // Takes the top of the visible display frame as the status bar height and adds a 44dp
        // title bar. Returns true when the view's bottom on screen, y plus measured height, lies
        // below that line. With a 24px status bar, 132px from dpToPx, y 100 and height 80: 100 -
        // 156 + 80 = 24, which is greater than 0, so true. The view must already be measured, or
        // its height counts as 0.
        try {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int y = location[1];
            int height = view.getMeasuredHeight();
            if (y - (statusBarHeight + DeviceUtils2.dpToPx(activity.getApplicationContext(), 44.0F)) + height > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 指定字号下文字的高度
     */
    public static int getFontHeight(float textSize) {
        // Measures from the font's top to its descent and adds 2 pixels. top is negative, so
        // descent - top is the full line height: top -40.5 and descent 10.2 give ceil(50.7) + 2 =
        // 53. Only the Paint's default typeface is measured.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * 将字符转换成半角
     */
    public static String toHalfWidth(String c) {
        // Maps only the full-width space and the full-width ASCII range: 'Ａ' (65313) becomes 'A'
        // (65). Every other character, CJK included, is kept. A null argument throws.
        char[] chara = c.toCharArray();
        char tmp;
        for (int j = 0; j < chara.length; j++) {
            tmp = chara[j];
            if (tmp == 12288) {
                // 全角空格为12288，半角空格为32
                chara[j] = (char) 32;
            } else if (tmp > 65280 && tmp < 65375) {
                // 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
                chara[j] = (char) (tmp - 65248);
            }
        }
        return new String(chara);
    }

    /**
     * 统计字符串中汉字的个数
     */
    private static int countChinese(String str) {
        // Counts one match per char in the range U+4E00 to U+9FA5. CJK punctuation, full-width
        // forms and ideographs written as surrogate pairs are not counted.
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(str);
        int i = 0;
        while (mat.find()) {
            i++;
        }

        return i;
    }

    /**
     * 获取字符长度（中文2，其余1）
     */
    public static int getCharLength(String str) {
        // countChinese chars count twice and everything else once, so "ab中文" gives 2 * 2 + 2 = 6.
        int he = countChinese(str);
        int count = 0;
        count = he * 2 + (str.length() - he);
        return count;
    }

    /**
     * 获取编辑框的字符长度（中文2，其余1）
     */
    public static int getEditTextCharLength(EditText editText) {
        // Applies the same weighting as getCharLength to the edit box's current text.
        String str = editText.getText().toString();
        int he = countChinese(str);
        return he * 2 + (str.length() - he);
    }

    /**
     * 字符长度（0-255的字符算1，其余算2）
     */
    public static int getDisplayLength(String str) {
        // Steps by char index but reads code points, so a surrogate pair is visited twice, once as
        // the full code point and once as its low surrogate, and each visit adds 2. "aé中" gives 1
        // + 1 + 2 = 4.
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            int codePoint = Character.codePointAt(str, i);
            if (codePoint >= 0 && codePoint <= 255) {
                length++;
            } else {
                length += 2;
            }
        }
        return length;
    }

    /**
     * 字符串长度加上其中汉字的个数
     */
    public static int getLengthWithChinese(String str) {
        // Its range reaches U+9FBB, slightly wider than countChinese's, so "ab中" gives 3 + 1 = 4.
        int length = str.length();
        int count = 0;
        for (int i = 0; i < length; i++) {
            if ('\u4e00' <= str.charAt(i) && '\u9fbb' >= str.charAt(i)) {
                count++;
            }
        }
        return str.length() + count;
    }

    /**
     * 编辑框内容超过限制时截到限制内（中文2，英文1），并把光标移到末尾
     */
    public static void trimToLimit(EditText mEtContent, int limitLength) {
        // Text is replaced only when it is over the limit. setText puts the cursor back at the
        // start, so moveCursorToEnd places it after the kept text.
        String strParameter = mEtContent.getText().toString();
        if (isBeyondLimit(strParameter, limitLength)) {
            mEtContent.setText(trimLastChars(strParameter, limitLength));
            moveCursorToEnd(mEtContent);
        }
    }

    /**
     * 判断编辑框中字符串是否是超过最大字符数,按英文一个字符计算
     * 一个中文占2个字符
     */
    public static boolean isBeyondLimit(String str, int limit) {
        // The limit is in Chinese characters. Text passes when it has at most limit of them and a
        // weighted total (Chinese 2, others 1) of at most 2 * limit. With limit 5, "中文abcdef"
        // gives 2 * 2 + 6 = 10 and passes, and one more letter makes 11 and fails. A limit of 0 or
        // less turns the check off.
        boolean isBeyondLimit = false;
        if (limit > 0) {
            int hanZi = countChinese(str);
            int yinwen = str.length() - hanZi;
            int total = hanZi * 2 + yinwen;
            Logger2.debugLegacy("isBeyondLimite------------hanZi---->>" + hanZi);
            Logger2.debugLegacy("isBeyondLimite------------yinwen---->>" + yinwen);
            Logger2.debugLegacy("isBeyondLimite------------total---->>" + total);
            if (hanZi <= limit && total <= 2 * limit) {
                return isBeyondLimit;
            } else {
                isBeyondLimit = true;
            }
        }
        return isBeyondLimit;
    }

    /**
     * 逐个去掉末尾字符，直到不超过限制
     */
    public static String trimLastChars(String str, int limit) {
        // Drops one char per call and recurses until isBeyondLimit returns false. With limit 5,
        // thirteen letters weigh 13 against an allowance of 10, so the last three letters are
        // removed.
        if (isBeyondLimit(str, limit)) {
            str = str.substring(0, str.length() - 1);
            return trimLastChars(str, limit);
        } else {
            return str;
        }
    }

    /**
     * Scans the default-charset bytes and logs each one. It returns true at any negative byte, and
     * every byte of a multi-byte UTF-8 sequence is negative. It also returns true at any byte
     * strictly between 'A' and 'z', which covers 'B' to 'Z', '[' to '`' and 'a' to 'y'. Digits,
     * 'A', 'z' and most other punctuation pass through.
     */
    public static boolean containsSpecialByte(String value) {
        byte[] bb = value.getBytes();
        if (bb != null) {
            for (byte b : bb) {
                Logger2.debug("info", "byte>>>>>>" + b);
                if (b < 0)
                    return true;

                if (b > 'A' && b < 'z')
                    return true;
            }
        }
        return false;
    }

    /**
     * Only strings longer than max chars are walked. A char with a non-zero high byte costs 2 and
     * others cost 1, and chars are kept until the running cost would pass max * 2. With max 3,
     * "abcdefgh" keeps "abcdef" and "中文中文中" keeps "中文中". Shorter strings come back unchanged, and
     * null gives "".
     */
    public static String truncateToBytes(String str, int max) {
        int hzCnt = 0;
        if (str != null && str.length() > max) {
            StringBuilder rstmp = new StringBuilder(max);
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (((c & 0xff00) >> 8) != 0) {
                    hzCnt += 2;
                } else {
                    hzCnt += 1;
                }
                if (hzCnt > max * 2) {
                    break;
                } else {
                    rstmp.append((char) c);
                }
            }
            return rstmp.toString();
        }

        return str == null ? "" : str;
    }

    /**
     * 按UTF-16字节截取，非零字节计数，最多计2*max个
     */
    public static String truncateUnicodeBytes(String str, int max) {
        // The "Unicode" charset writes a two-byte byte-order mark, then two bytes per char. From
        // index 2, each odd index counts and an even index counts only when non-zero, so an ASCII
        // char costs 1 and others cost 2. i is then rounded to an even offset so no char is cut.
        // For "ab中" with max 1, the loop stops at offset 6, giving "ab".
        String cuts = "Unicode";
        try {
            byte[] Ubyte = str.getBytes(cuts);
            int count = 0, i;
            // 前两个字节为字节序标记
            for (i = 2; i < Ubyte.length && count < 2 * max; i++) {
                if (i % 2 == 1 || Ubyte[i] != 0) {
                    count++;
                }
            }
            if (i % 2 == 1) {// 保证截在字符边界上
                i = i + 1;
            }
            return new String(Ubyte, 0, i, cuts);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * A name with no matching drawable gives id 0, and Resources.getDrawable then throws for that
     * id.
     */
    private static SpannableString emojiSpanByName(String str, final Resources resources) {
        String code = str;
        int drawableId = getDrawableResId(code);
        return makeEmojiSpan(drawableId, code, resources);
    }

    /**
     * The span's underlying text is the name in square brackets, such as "[abc]", while the view
     * draws the image over it. ALIGN_BASELINE rests the image on the text baseline.
     */
    private static SpannableString makeEmojiSpan(int resourceId, String code, final Resources resources) {
        Drawable d = resources.getDrawable(resourceId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        String realKey = "[" + code + "]";
        SpannableString spannableString = new SpannableString(realKey);
        ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, realKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Uses reflection to find a static field named code on R.drawable and returns its value, which
     * is the resource id. Any lookup failure is logged and gives 0.
     */
    private static int getDrawableResId(String code) {
        try {
            Field field = R.drawable.class.getDeclaredField(code);
            return Integer.parseInt(field.get(null).toString());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.length());
    }

    /**
     * Works in two passes. The first finds each backslash followed, five chars later, by ']',
     * takes the three chars at offsets 2 to 4 as the name, and swaps the first "[name]" in content
     * for the marker "|+a=0|"; the backslash stays in the text. The second splits on "|" and
     * appends plain pieces as text, and each marker as the next recorded emoji span, so names and
     * markers pair up in order.
     */
    public static CharSequence parseEmoji(String content, Activity context) {
        // A throwaway EditText supplies the Editable the result is built in, and the result is
        // returned through subSequence over its full length.
        Editable msg = new EditText(context).getEditableText();
        char[] str = content.toCharArray();
        int count = str.length;
        ArrayList<String> emojis_str = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            if ('\\' == str[i]) {// 表情格式为 \[xxx]
                // str and count come from the original text, so the scan is not disturbed by the
                // replacements made in content.
                if (i + 5 < count && ']' == str[i + 5]) {
                    String temp = content.substring(i + 2, i + 5);
                    Logger2.debug(TAG, "获取表情名称：" + temp);
                    emojis_str.add(temp);// 添加表情
                    content = content.replaceFirst("\\[" + temp + "\\]", "|+a=0|");

                    // Together with the loop's own i++, this resumes the scan right after the ']'.
                    i += 5;
                }
            }
        }

        // Each piece is either plain text or exactly "+a=0". Empty pieces, such as those between
        // back-to-back markers, are skipped by the length check.
        String[] sourceStrArray = content.split("\\|");// 按照"|"分割字符串
        int emojiIndex = 0;
        for (int i = 0; i < sourceStrArray.length; i++) {
            String same = sourceStrArray[i];
            if (same != null && same.length() > 0) {
                if ("+a=0".equals(same)) {//替换表情
                    msg.append(emojiSpanByName(emojis_str.get(emojiIndex), context.getResources()));
                    emojiIndex++;
                } else {
                    msg.append(same);
                }
            }
        }
        return msg.subSequence(0, msg.length());

    }

    /**
     * A null or empty list gives null rather than an empty array. Empty names are skipped, and
     * every other entry contributes the part after its last "/".
     */
    public static JSONArray getFileNamesArray(List<String> list) throws Exception {
        JSONArray jsonArry = null;
        if (list != null && list.size() != 0) {
            jsonArry = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i);
                if (!TextUtils.isEmpty(name)) {
                    jsonArry.put(getFileName(name));
                }
            }
        }
        return jsonArry;
    }

    /**
     * "a/b/c.jpg" gives "c.jpg". A path ending in "/" gives the segment before it, because split
     * drops trailing empty strings. A lone "/" splits into nothing, so indexing throws and the
     * catch returns "".
     */
    public static String getFileName(String str) {
        String name = "";
        try {
            if (TextUtils.isEmpty(str)) return name;
            String s[] = str.split("/");
            if (s != null) {
                name = s[s.length - 1];
                Logger2.debugLegacy("获取文件名为：" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Works like getFileName without the empty check. Null makes split throw, and the catch
     * returns "". The name is logged under TAG.
     */
    public static String getFileNameLogged(String str) {
        String name = "";
        try {
            String s[] = str.split("/");
            if (s != null) {
                name = s[s.length - 1];
                Logger2.debug(TAG, "获取文件名为：" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 从“xxx_宽_高.后缀”形式的名称中取出最后两个数字
     */
    public static int[] parseSizeFromFileName(String name) {
        // Needs at least three "_"-separated parts, so "img_640_480.jpg" gives {640, 480}. The
        // extension is cut only when the dot is not the first char of the last part. Null, too few
        // parts or non-numeric pieces give null.
        if (name != null) {
            try {
                String[] parts = name.split("_");
                if (parts != null && parts.length >= 3) {
                    String width = parts[parts.length - 2];
                    String last = parts[parts.length - 1];
                    int dot = last.indexOf(".");
                    String height = dot > 0 ? last.substring(0, dot) : last;
                    return new int[]{Integer.parseInt(width), Integer.parseInt(height)};
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 按时间正序或逆序排序
    public static List<Calendar> sortCalendars(List<Calendar> list, int order) {
        // Sorts the given list in place and returns the same list. order 0 sorts ascending, 1
        // sorts descending, and any other value leaves the list as it was. The raw Comparator
        // casts each element to Calendar, so any other element type throws.
        if (order == 0)// 正序
        {
            Collections.sort(list, new Comparator() {
                public int compare(Object obj1, Object obj2) {
                    return ((Calendar) obj1).getTime().compareTo(((Calendar) obj2).getTime());// 判断规则
                }
            });
        } else if (order == 1)// 逆序
        {
            Collections.sort(list, new Comparator() {
                public int compare(Object obj1, Object obj2) {
                    return ((Calendar) obj2).getTime().compareTo(((Calendar) obj1).getTime());// 判断规则
                }
            });
        }
        return list;
    }

    public static boolean isEmail(String strEmail) {
        try {
            if (strEmail == null || strEmail.equals("")) {
                return false;
            }
            String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            return m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNumeric(String strEmail) {
        try {
            if (strEmail == null || strEmail.equals("")) {
                return false;
            }
            // Matches 5 to 20 digits with no leading zero: one digit from 1 to 9, then 4 to 19
            // more. "10000" passes, and "01234" and "1234" fail.
            String strPattern = "[1-9]{1}+[0-9]{4,19}";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            return m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** True for a verification code of 4 to 6 digits, as sent by SMS. */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /**
     * The first pattern is ten chars, a 1 then nine digits, found anywhere, and the whole string
     * must also be 11 chars. The second accepts a landline form, "0" plus 2 or 3 digits, "-", then
     * 7 or 8 digits, anywhere in the text. "13800138000" and "010-12345678" both pass. A null str
     * throws inside the try, and the method then returns true.
     */
    public static boolean isPhoneNumber(String str) {
        boolean istelnum0 = false, istelnum1 = false;
        try {
            String strPattern = "[1]{1}[0-9]{1}[0-9]{8}";
            String strPattern2 = "0\\d{2,3}-\\d{7,8}";

            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(str);
            istelnum0 = m.find();
            if (istelnum0 && str.length() != 11)
                istelnum0 = false;

            p = Pattern.compile(strPattern2);
            m = p.matcher(str);
            istelnum1 = m.find();

            return istelnum0 || istelnum1;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Uses the android.text ClipboardManager setText call. Null or empty text is refused with
     * false; true only means setText returned without throwing.
     */
    public static boolean copyToClipboard(Context context, String strText) {
        boolean bResult = false;
        try {
            if (TextUtils.isEmpty(strText)) return bResult;

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(strText);
            bResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * Compresses the whole array in memory. finish writes the gzip trailer before toByteArray
     * reads the buffer. Returns null if anything throws, such as when the input is null.
     */
    public static byte[] gzip(byte[] temp) {
        byte[] bb = null;

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(out);
            gos.write(temp);
            gos.finish();
            gos.close();

            bb = out.toByteArray();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bb;
    }

    /**
     * Inflates 1024 bytes at a time until the stream ends. Input without a gzip header makes the
     * GZIPInputStream constructor throw, and the method returns null. Any bytes decoded before a
     * failure are discarded.
     */
    public static byte[] gunzip(byte[] temp) {
        byte[] bb = null;

        try {
            ByteArrayInputStream in = new ByteArrayInputStream(temp);

            GZIPInputStream ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];

            int n;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((n = ungzip.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, n);
            }

            bb = out.toByteArray();

            out.flush();
            out.close();
            ungzip.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bb;
    }

    public static SpannableString linkifyUrls(Context context, String str) {
        SpannableString ss = null;

        try {
            int first = str.indexOf("www");
            int last = str.indexOf(".com");

            int first2 = str.indexOf("http");

            ss = new SpannableString(str);

            String urlString;
            int color = ProtocolInterpreter.getDefault().create(ICommonSummerProtocol.class).getConvertStringAutoLinkColor();

            if (first2 != -1) {
                urlString = str.substring(first2, last + 4);

                ss.setSpan(new URLSpan(urlString), first2, last + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), first2, last + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new UnderlineSpan(), first2, last + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                urlString = str.substring(first, last + 4);

                ss.setSpan(new URLSpan("http://" + urlString), first, last + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), first, last + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new UnderlineSpan(), first, last + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ss;
    }

    /**
     * 把文本中的URLSpan替换成点击后打开浏览器的UrlClickableSpan
     */
    public static void replaceUrlSpans(TextView textView, Context context) {
        // Copies the text and clears every span from the copy, styling included, then puts a
        // UrlClickableSpan at each former URLSpan's start and end. Clicks then open through the
        // ACTION_VIEW intent in UrlClickableSpan. Text that is not Spannable is left as it is.
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spanned spanned = (Spannable) textView.getText();
            URLSpan[] urls = spanned.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                style.setSpan(new UrlClickableSpan(url.getURL(), context), spanned.getSpanStart(url),
                        spanned.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * Keeps the URL and the context that starts the view intent. No FLAG_ACTIVITY_NEW_TASK is
     * added, so a context that is not an Activity fails inside the try and the click does nothing.
     */
    public static class UrlClickableSpan extends ClickableSpan {
        private String url;
        private Context context;

        UrlClickableSpan(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(final View widget) {
            // Clears the click background at once and again after 500 ms. The Handler is bound to
            // the Looper of the current thread, which is the one dispatching the click.
            widget.setBackgroundColor(Color.parseColor("#00000000"));
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void run() {
                    widget.setBackgroundColor(Color.parseColor("#00000000"));
                    widget.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }
            }, 500);
            // A URL with no activity to handle it throws inside this try; the exception is logged
            // and the click has no further effect.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
