/*
 * Groups independent static helpers: full-width and width-aware string handling, number and
 * boolean parsing with fallbacks, JSON lookups with fixed defaults, text measurement with Paint,
 * URL host checks, a blocking file download and a clipboard copy. The clipboard lookup and the
 * DecimalFormat creation go through AspectJ advice, which receives a closure carrying the
 * arguments and a join point made from the static parts that the static initializer creates once
 * at class load. Those two static parts are the only shared state; every other method works only
 * on its arguments.
 */
package com.oblatia.app.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.R;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import app.FrameworkClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 工具类
 */
public class SdkUtils {
    private static final String LOG_TAG = "SDK_Utils";
    /**
     * Static join point descriptions for getSystemService and the DecimalFormat constructor, set
     * once in initJoinPoints and read by copyToClipboard and formatDecimal.
     */
    private static JoinPoint.StaticPart systemServiceJoinPoint;
    private static JoinPoint.StaticPart formatJoinPoint;

    /**
     * 全角字符转半角字符
     */
    public static String toHalfWidth(String src) {
        char[] charSource = src.toCharArray();
        for (int i = 0; i < charSource.length; i++) {
            if (charSource[i] == 12288) {// 全角空格
                charSource[i] = 32;
            } else if (charSource[i] > 65280 && charSource[i] < 65375) {// 其他全角字符(包括英文，数字，符号)
                // Full-width forms sit a fixed 65248 above their ASCII counterparts, e.g.
                // full-width A (65313) becomes 65; both bounds are exclusive.
                charSource[i] = (char) (charSource[i] - 65248);
            }
        }
        return new String(charSource);
    }

    public static void applyTextAppearance(Context context, String text, TextView textView, int resId) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // The appearance covers only the first character, range [0,1), so text must be non-empty
        // or setSpan throws.
        span.setSpan(new TextAppearanceSpan(context, resId), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * 根据长度截取字符串
     */
    public static String truncateByWidth(String str, int maxLength) {
        // A null string yields ""; a string no longer than maxLength chars is returned whole
        // without measuring its width.
        if (null == str || str.length() <= maxLength) {
            return null == str ? "" : str;
        }
        StringBuilder builder = new StringBuilder(maxLength);
        char tmp;
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            tmp = str.charAt(i);
            // Any char with a bit set in its high byte counts as width 2, others as 1, against a
            // budget of maxLength * 2. Example: maxLength 2 and "ab中文" give running widths 1, 2,
            // 4, then 6 exceeds 4, so "ab中" is returned.
            if ((tmp & 0xff00) != 0) {
                len += 2;
            } else {
                len += 1;
            }
            if (len > maxLength * 2) {
                break;
            }
            builder.append((char) tmp);
        }
        return builder.toString();
    }

    public static boolean copyToClipboard(Context con, String text) throws Throwable {
        ClipboardManager cm = null;
        try {
            // Null or empty text returns false without touching the clipboard.
            if (TextUtils.isEmpty(text)) {
                return false; //内容为空则不复制
            }
            JoinPoint joinPoint = Factory.makeJP(systemServiceJoinPoint, null, con, "clipboard");
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] args = {con, "clipboard", joinPoint};
            // The ClipboardManager comes from the aspect, which is handed a closure holding the
            // context, the service name and the join point; an exception there or in setText
            // yields false.
            cm = (ClipboardManager) aspect.location(new SdkSystemServiceClosure(args).linkClosureAndJoinPoint(16));
            cm.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 把 String 转为 int
     */
    public static int parseInt(String value) {
        // Null or non-numeric input such as "12a" is caught and yields 0, so it can't be told
        // apart from a parsed "0".
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Callbacks from downloadFile: onStart before the first chunk, onProgress after each chunk
     * when the length is known with onCancle polled right after it, then onProgress(100) and
     * onComplete on success.
     */
    public interface DownloadListener2 {
        /**
         * 下载开始
         */
        void onStart();

        /**
         * 下载进度更新
         */
        void onProgress(int percent);

        /**
         * 下载完成
         */
        void onComplete(String url, File file);

        /**
         * 是否取消下载
         */
        boolean onCancle();
    }

    /**
     * 通过URL下载文件
     */
    public static boolean downloadFile(Context context, String url,
                                       String pathName, String fileName, boolean isShowToast,
                                       DownloadListener2 downloadListener) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        int currentPosition = 0;
        int totalLenght = 0;
        int percent = 0;
        Logger2.debug(LOG_TAG, "下载文件URL为：" + url);
        Logger2.debug(LOG_TAG, "本地路径为：" + pathName);
        Logger2.debug(LOG_TAG, "保存文件名为：" + fileName);
        try {
            if (!CacheUtils.isStorageWritable()) {
                if (isShowToast) {
                    FrameworkClient.getInstance().showToastAction(context,
                            FrameworkApplication.getApplication().getString(R.string.app_common_SDKUtils_string_1));
                }
                return false;
            }
            // pathName and fileName are joined with no separator, so pathName is expected to end
            // with one; a file already at that path is deleted before the new one is created.
            if (CacheUtils.isFileExists(pathName + fileName)) {
                Logger2.debug(LOG_TAG, "该文件已存在，进行删除");
                CacheUtils.deleteDir(pathName + fileName);
            }
            if (CacheUtils.createFolder(pathName) == null) {
                if (isShowToast) {
                    FrameworkClient.getInstance().showToastAction(context,
                            FrameworkApplication.getApplication().getString(R.string.app_common_SDKUtils_string_2));
                }
                Logger2.debug(LOG_TAG, "创建目录失败" + pathName);
                return false;
            } else {
                Logger2.debug(LOG_TAG, "创建目录成功" + pathName);
            }

            File file = CacheUtils.createFile(pathName + fileName);
            if (file == null) {
                if (isShowToast) {
                    FrameworkClient.getInstance().showToastAction(context,
                            FrameworkApplication.getApplication().getString(R.string.app_common_SDKUtils_string_3));
                }
                Logger2.debug(LOG_TAG, "创建文件失败" + pathName + fileName);
                return false;
            } else {
                Logger2.debug(LOG_TAG, "创建文件成功" + pathName + fileName);
            }

            URL req = new URL(url);
            // The connection is wrapped by Firebase Performance monitoring before the body is
            // read.
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(req.openConnection());

            inputStream = con.getInputStream();

            // A missing Content-Length header makes parseLong throw, which ends in the catch
            // branch returning false.
            long totalLength = Long.parseLong(con.getHeaderField("Content-Length"));

            outputStream = new FileOutputStream(file);
            // Copies in 4 KB chunks, flushing after each write.
            byte[] b = new byte[4 * 1024];
            if (downloadListener != null) {
                downloadListener.onStart();
            }
            while ((currentPosition = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, currentPosition);
                outputStream.flush();
                if (totalLength > 0) {
                    totalLenght += currentPosition;
                    // The long multiplier keeps bytes times 100 from overflowing int; e.g. 4096 of
                    // 8192 bytes gives 409600 / 8192 = 50.
                    percent = (int) (totalLenght * 100L / totalLength);
                    if (downloadListener != null) {
                        downloadListener.onProgress(percent);
                        if (downloadListener.onCancle()) {
                            outputStream.close();
                            inputStream.close();
                        }
                    }
                }
            }
            outputStream.flush();

            if (downloadListener != null) {
                // 100 is reported even when Content-Length was 0 and no progress was sent inside
                // the loop.
                downloadListener.onProgress(100);
                downloadListener.onComplete(url, file);
            }
            outputStream.close();
            inputStream.close();
            return true;
        } catch (Exception e) {
            // Any failure after the checks shows the fourth error string when isShowToast is set,
            // closes whichever streams were opened and returns false.
            Logger2.errorLegacy(e.getLocalizedMessage());
            if (isShowToast) {
                FrameworkClient.getInstance().showToastAction(context,
                        FrameworkApplication.getApplication().getString(R.string.app_common_SDKUtils_string_4));
            }
            e.printStackTrace();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e2) {
                Logger2.errorLegacy(e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * 字符串转换为布尔值
     */
    public static Boolean parseBoolean(String value) {
        try {
            // Boolean.valueOf gives true only for "true" in any letter case; anything else, null
            // included, gives false.
            return Boolean.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取字符串的长度，汉字按两个字符计算
     */
    public static int getChineseAwareLength(String str) {
        int length = str.length();
        int len_twobytes = 0;
        for (int i = 0; i < length; i++) {
            // Counts each char from U+4E00 to U+9FBB once more, e.g. "ab中" gives 3 + 1 = 4.
            if (str.charAt(i) >= '\u4E00' && str.charAt(i) <= '\u9fbb') {
                len_twobytes++;
            }
        }
        return str.length() + len_twobytes;
    }

    /**
     * 把TreeMap转换成JSON
     */
    public static JSONObject mapToJson(TreeMap<String, String> array) {
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, String> entry : array.entrySet()) {
            try {
                // A JSONException on one entry is printed and skipped, so the remaining entries
                // are still added.
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    // 根据字号计算文本的高度
    public static int getTextHeight(float textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // top lies above the baseline and is negative, so descent - top spans the whole line; it
        // is rounded up and padded by 2 px.
        int height = (int) Math.ceil(fm.descent - fm.top);
        height += 2;
        return height;
    }

    /**
     * 拼接参数
     */

    public static String joinParams(TreeMap<String, String> paramsList) {
        String params = "";
        boolean isFirstFlog = true;
        // TreeMap iterates in key order, so {b=2, a=1} gives "a=1&b=2"; values are joined as they
        // are, and an empty map gives "".
        for (Map.Entry<String, String> entry : paramsList.entrySet()) {
            if (isFirstFlog) {
                isFirstFlog = false;
            } else {
                params += "&";
            }
            params += entry.getKey() + "=" + entry.getValue();
        }
        return params;
    }


    /**
     * 从Json里获取Boolean类型的值，如果没有获取到，则返回true
     */
    public static boolean optBoolean(JSONObject json, String key) {
        // Defaults to true, not false, when json or key is null, the key is missing or the value
        // can't be read as a boolean.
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
     * 从Json里获取JSONObject
     */
    public static JSONObject optJSONObject(JSONObject json, String key) {
        // Returns null when the input is null, the key is missing or the value isn't an object.
        JSONObject jsonObject = null;
        if (json == null || key == null) {
            return jsonObject;
        }

        try {
            if (json.has(key)) {
                JSONObject cachedJsonObject = json.getJSONObject(key);
                if (cachedJsonObject != null) {
                    jsonObject = cachedJsonObject;
                }
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * 从Json里获取整形类型的值，如果没有获取到，则返回-1
     */
    public static int optInt(JSONObject json, String key) {
        // -1 is returned for null input, a missing key or a non-integer value, so a stored -1
        // reads the same as an absent one.
        int defaultValue = -1;
        if (json == null || key == null) {
            return defaultValue;
        }

        try {
            if (json.has(key)) {
                return json.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    // 计算字符串的宽度
    public static int getTextWidth(String text, float textSize) {

        // Blank text measures 0; otherwise the width of the glyphs' tight bounds at the given size
        // with the default typeface.
        if (StringUtils.isBlank(text)) {
            return 0;
        }
        Rect rect = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * 把 String 转为 Long
     */
    public static long parseLong(String value) {
        try {
            // As with parseInt, null or non-numeric input yields 0.
            return Long.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    public static int dpToPx4(Context context) {
        return DeviceUtils2.dpToPx(context, 4.0F);
    }

    public static int dpToPx20(Context context) {
        return DeviceUtils2.dpToPx(context, 20.0F);
    }

    /**
     * 格式化小数点, 如果是 .0, 只保留整数部分
     */
    public static String formatDecimal(String number) throws Throwable {
        // Blank input yields "0" before any parsing.
        if (StringUtils.isBlank(number)) {
            return "0";
        }
        try {
            double f = Double.valueOf(number);
            // Whole values drop the fraction, e.g. "3.0" gives "3"; other values are formatted by
            // the DecimalFormat for the pattern "0.00" that the aspect returns.
            if (f % 1.0 == 0) {
                return "" + (long) f;
            }
            JoinPoint joinPoint = Factory.makeJP(formatJoinPoint, null, null, "0.00");
            AspectJFix fix = AspectJFix.getInstance();
            Object[] args = {"0.00", joinPoint};
            DecimalFormat nf = (DecimalFormat) fix.aroundDecimalFormatCreate(new DecimalFormatClosure(args).linkClosureAndJoinPoint(0));
            return String.valueOf(nf.format(f));
        } catch (Exception e) {
            // Unparseable input such as "abc" is returned unchanged.
            e.printStackTrace();
        }
        return number;
    }

    /**
     * 组合 key 和 salt，数值较小的在前
     */
    public static String combineKeyPair(String key, String salt) {
        long key_i = 0;
        long salt_i = 0;
        // When a string contains "my_", its first three chars are cut before it is converted to a
        // number.
        if (key != null && key.contains("my_")) {
            String subString = key.subSequence(3, key.length()).toString();
            key_i = StringUtils.toLong(subString);
        } else {
            key_i = StringUtils.toLong(key);
        }
        if (salt != null && salt.contains("my_")) {
            String subString = salt.subSequence(3, salt.length()).toString();
            salt_i = StringUtils.toLong(subString);
        } else {
            salt_i = StringUtils.toLong(salt);
        }
        // The numerically smaller one goes first, and ties keep key first; e.g. key "my_20" and
        // salt "15" give 20 > 15, hence "15_my_20", built from the original strings with the
        // prefix kept.
        if (key_i > salt_i) {
            return String.format("%s_%s", salt, key);
        }
        return String.format("%s_%s", key, salt);
    }

    public static String formatCount(int topicCount) {
        // Counts of 10000 or more are shown in thousands with integer division, e.g. 12345 gives
        // "12k"; smaller counts are printed in full, e.g. 9999.
        if (topicCount >= 10000) {
            return (topicCount / 1000) + "k";
        } else {
            return StringUtils.valueOf(topicCount);
        }
    }

    static final Object callSystemService(Context context, String string, JoinPoint joinPoint) {
        return context.getSystemService(string);
    }

    static final DecimalFormat createDecimalFormat(String string, JoinPoint joinPoint) {
        return new DecimalFormat(string);
    }


    /**
     * 比较两个字符串，null 视为空字符串
     */
    public static boolean isStringEqual(String first, String second) {
        try {
            // Null is treated as "", so isStringEqual(null, "") is true.
            if (first == null) {
                first = "";
            }
            if (second == null) {
                second = "";
            }
            boolean result = first.equals(second);
            if (result) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 是否是有效的淘宝链接
     */
    public static boolean isTaobaoDetailUrl(String url) {
        // Matches when the URL contains the host fragment anywhere and the part before the first
        // '?' contains "/detail."; a URL with no '?' or starting with one is rejected.
        if (!TextUtils.isEmpty(url) && url.contains(".taobao.com")) {
            int index = url.indexOf('?');
            if (index > 0) {
                if (url.substring(0, index).contains("/detail.") || url.substring(0, index).contains("http://detail.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是有效的天猫链接
     */
    public static boolean isTmallDetailUrl(String url) {
        // Same rule as the method above, checked against the other host fragment.
        if (!TextUtils.isEmpty(url) && url.contains(".tmall.com")) {
            int index = url.indexOf('?');
            if (index > 0) {
                if (url.substring(0, index).contains("/detail.") || url.substring(0, index).contains("http://detail.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是淘宝或天猫链接
     */
    public static boolean isTaobaoOrTmallUrl(String url) {
        // A plain substring test with no path or query check, so any URL containing either
        // fragment matches.
        if (!TextUtils.isEmpty(url) && (url.contains(".tmall.com") || url.contains(".taobao.com"))) {
            return true;
        } else {
            return false;
        }
    }

    // ----------  aspectj start  ----------
    private static void initJoinPoints() {
        // Both static parts carry fixed signatures and are built once, from the static
        // initializer, before any method can use them.
        Factory factory = new Factory("SDKUtils.java", SdkUtils.class);
        formatJoinPoint = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 214);
        systemServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 311);
    }

    static {
        initJoinPoints();
    }
    // ----------  aspectj end  ----------
}
