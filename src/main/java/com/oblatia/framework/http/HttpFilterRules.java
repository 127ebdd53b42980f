/*
 * Holds static, process-wide tables of integer codes, URL filter rules and URL keywords, and
 * answers membership questions against them. Code lists are seeded lazily from the arrays built in
 * the static block: the first query or add call fills them. Filter rules start empty and are only
 * added or removed through addFilterRule and removeFilter. No method here synchronizes, so the
 * shared lists are read and changed in place by whichever thread calls.
 */
package com.oblatia.framework.http;

import android.text.TextUtils;

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpFilterRules {
    /**
     * Substrings checked by containsUrlKeyword; filled only when getUrlKeywords first runs.
     */
    private static List<String> urlKeywords = new ArrayList<>();
    /**
     * A rule matches when the URL contains its pattern and the code is equal.
     */
    private static List<FilterRule> filterRules = new ArrayList<>();
    /**
     * After seeding, this holds every entry of all three arrays, customErrorCodes holds the base
     * codes and specialErrorCodes holds the extra codes.
     */
    private static List<Integer> errorCodes = new ArrayList<>();
    private static List<Integer> customErrorCodes = new ArrayList<>();
    private static List<Integer> specialErrorCodes = new ArrayList<>();
    /**
     * These arrays are seed values only; the lists built from them are what the query methods
     * read.
     */
    private static Integer[] defaultErrorCodes;
    private static Integer[] baseErrorCodes;
    private static Integer[] extraErrorCodes;
    /**
     * Created empty here and filled from apiCodeValues by the first initApiCodes call.
     */
    private static List<Integer> ignoredApiCodes;
    private static Integer[] apiCodeValues;

    static {
        Integer[] numArr = new Integer[11];
        defaultErrorCodes = numArr;
        numArr[0] = 11;
        numArr[1] = 13;
        numArr[2] = 16;
        numArr[3] = 401;
        numArr[4] = 405;
        // The boxed 5, 6 and 7 are kept in locals so the base array below reuses the same objects.
        Integer num = 17;
        numArr[5] = num;
        Integer num2 = 406;
        numArr[6] = num2;
        Integer num3 = 5;
        numArr[7] = num3;
        Integer num4 = 6;
        numArr[8] = num4;
        Integer num5 = 7;
        numArr[9] = num5;
        numArr[10] = Integer.valueOf(18);

        baseErrorCodes = new Integer[]{
                Integer.valueOf(1), Integer.valueOf(4), num3, num4, num5, Integer.valueOf(13), Integer.valueOf(401)
        };
        extraErrorCodes = new Integer[]{Integer.valueOf(21)};
        ignoredApiCodes = new ArrayList<>();
        apiCodeValues = new Integer[]{
                Integer.valueOf(11000110), Integer.valueOf(11001103),
                Integer.valueOf(13102401), Integer.valueOf(11001304),
                Integer.valueOf(11005010)
        };

    }

    private static void initErrorCodes() {
        // The three lists are seeded together, only while errorCodes is still empty.
        if (errorCodes.size() == 0) {
            for (int code : defaultErrorCodes) {
                errorCodes.add(code);
            }
            for (int code : baseErrorCodes) {
                errorCodes.add(code);
                customErrorCodes.add(code);
            }
            for (int code : extraErrorCodes) {
                errorCodes.add(code);
                specialErrorCodes.add(code);
            }
        }
    }

    private static void initApiCodes() {
        if (ignoredApiCodes.size() == 0) {
            for (int code : apiCodeValues) {
                ignoredApiCodes.add(code);
            }
        }
    }

    /**
     * Returns true for null data and whenever no rule matches, and false only when a rule matches
     * both URL and code. For example, with rule ("/upload", 500), data with URL "/api/upload?x=1"
     * and code 500 gives false.
     */
    public static boolean shouldSkip(HttpInterceptor.InterceptorData data) {
        return data == null || !matchesFilterRule(data.url, data.code);
    }

    public static boolean isApiCode(int code) {
        initApiCodes();
        return ignoredApiCodes.contains(code);
    }

    public static boolean isCustomErrorCode(int code) {
        initErrorCodes();
        return customErrorCodes.contains(code);
    }

    public static boolean isErrorCode(int code) {
        initErrorCodes();
        // Every code from 400 to 499 counts even if unlisted, so 404 is true. Outside that range
        // only the list decides: 16 is true, 500 is false.
        if (code < 400 || code > 499) {
            return errorCodes.contains(code);
        }
        return true;
    }

    public static boolean isSpecialErrorCode(int code) {
        initErrorCodes();
        return specialErrorCodes.contains(code);
    }

    public static void addFilterRule(String url, int code) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Uses substring matching to detect duplicates. With rule ("/a", 5) present, adding
        // ("/a/b", 5) does nothing, but adding ("/a", 5) when only ("/a/b", 5) exists still adds
        // it.
        if (matchesFilterRule(url, code)) {
            return;
        }
        FilterRule rule = new FilterRule();
        rule.code = code;
        rule.pattern = url;
        filterRules.add(rule);
    }

    public static void removeFilter(String url, int code) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        removeFilterRule(url, code);
    }

    public static void addApiCode(int code) {
        initApiCodes();
        if (!ignoredApiCodes.contains(code)) {
            ignoredApiCodes.add(code);
        }
    }

    public static void addCustomErrorCode(int code) {
        initErrorCodes();
        if (!customErrorCodes.contains(code)) {
            customErrorCodes.add(code);
        }
    }

    public static void addErrorCode(int code) {
        initErrorCodes();
        if (!errorCodes.contains(code)) {
            errorCodes.add(code);
        }
    }

    public static void removeApiCode(int code) {
        initApiCodes();
        if (ignoredApiCodes.contains(code)) {
            // Boxing with Integer.valueOf selects List.remove(Object); a bare int would call
            // remove(int index) and delete by position.
            ignoredApiCodes.remove(Integer.valueOf(code));
        }
    }

    public static boolean containsUrlKeyword(String url) {
        // Reads the list as it stands and does not seed it first.
        for (int i = 0; i < urlKeywords.size(); i++) {
            if (url.contains(urlKeywords.get(i))) {
                return true;
            }
        }
        return false;
    }

    public static void removeCustomErrorCode(int code) {
        initErrorCodes();
        if (customErrorCodes.contains(code)) {
            customErrorCodes.remove(Integer.valueOf(code));
        }
    }

    public static void removeErrorCode(int code) {
        initErrorCodes();
        if (errorCodes.contains(code)) {
            errorCodes.remove(Integer.valueOf(code));
        }
    }

    public static List getUrlKeywords() {
        // Seeds two keywords on the first call and returns the live list, so changes callers make
        // show up in containsUrlKeyword.
        if (urlKeywords.size() == 0) {
            urlKeywords.add("diary_node_post.php");
            urlKeywords.add("/v2/pregnant_photo");
        }
        return urlKeywords;
    }

    private static boolean matchesFilterRule(String url, int code) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (FilterRule rule : filterRules) {
            if (url.contains(rule.pattern) && code == rule.code) {
                return true;
            }
        }
        return false;
    }

    private static void removeFilterRule(String url, int code) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // Removing through the iterator avoids ConcurrentModificationException, and every
            // matching rule is dropped, not only the first.
            for (Iterator<FilterRule> it = filterRules.iterator(); it.hasNext(); ) {
                FilterRule r = it.next();
                if (url.contains(r.pattern) && code == r.code) {
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A URL substring paired with the code it must come with.
     */
    private static class FilterRule {
        private String pattern;
        private int code;

        public FilterRule() {
        }
    }
}
