/*
 * Holds string codes at three lengths and a few integer type numbers, and uses them for lookups.
 * toCategoryCode turns a numeric detail type into a nine-digit category code. getAlias gives a
 * short alias for five integer constants. The prefix checks look only at the first three
 * characters of a code, and isTopicInfoUrl matches a link's path. Many constants share a value;
 * for example, CODE_001000 through CODE_001000_13 all hold "001000", so a value alone cannot tell
 * which constant produced it.
 */
package com.oblatia.app.common.util;

import android.net.Uri;

import com.oblatia.sdk.core.StringUtils;

public class MediaCodeUtils {
    /**
     * Codes come in three forms: three-digit prefixes such as "002", six-digit codes such as
     * "006000", and nine-digit category codes such as "002000000", which is the kind
     * toCategoryCode returns.
     */
    public static final String CODE_002 = "002";
    public static final String CODE_006000 = "006000";
    public static final String CODE_002000000 = "002000000";
    public static final String CODE_007000 = "007000";
    public static final String CODE_001000 = "001000";
    public static final String CODE_008000 = "008000";
    public static final String CODE_002000 = "002000";
    public static final String CODE_009000 = "009000";
    public static final String CODE_003000 = "003000";
    public static final String CODE_010000 = "010000";
    public static final String CODE_004000 = "004000";
    public static final String CODE_022 = "022";
    public static final String CODE_005000 = "005000";
    public static final String CODE_022000000 = "022000000";
    public static final String CODE_006000_2 = "006000";
    public static final String CODE_001000_2 = "001000";
    public static final String CODE_007000_2 = "007000";
    public static final String CODE_022_2 = "022";
    public static final String CODE_008000_2 = "008000";
    public static final String CODE_002000_2 = "002000";
    public static final String CODE_009000_2 = "009000";
    public static final String CODE_017 = "017";
    public static final String CODE_010000_2 = "010000";
    public static final String CODE_017000000 = "017000000";
    public static final String CODE_011000 = "011000";
    public static final String CODE_002000_3 = "002000";
    public static final String CODE_012000 = "012000";
    public static final String CODE_003000_2 = "003000";
    public static final String CODE_013000 = "013000";
    public static final String CODE_001000_3 = "001000";
    public static final String CODE_014000 = "014000";
    public static final String CODE_004000_2 = "004000";
    public static final String CODE_015000 = "015000";
    public static final String CODE_003000000 = "003000000";
    public static final String CODE_016000 = "016000";
    public static final String CODE_017000 = "017000";
    public static final String CODE_018000 = "018000";
    public static final String CODE_019000 = "019000";
    public static final String CODE_003 = "003";
    public static final String CODE_003000000_2 = "003000000";
    public static final String CODE_001000_4 = "001000";
    public static final String CODE_002000_5 = "002000";
    public static final String CODE_003000_3 = "003000";
    public static final String CODE_001 = "001";
    public static final String CODE_006001 = "006001";
    public static final String CODE_001000000 = "001000000";
    public static final String CODE_004 = "004";
    public static final String CODE_001001 = "001001";
    public static final String CODE_004000000 = "004000000";
    public static final String CODE_002000_6 = "002000";
    public static final String CODE_001000_5 = "001000";
    public static final String CODE_005000_2 = "005000";
    public static final String CODE_005 = "005";
    public static final String CODE_003001 = "003001";
    public static final String CODE_005000000 = "005000000";
    public static final String CODE_005002 = "005002";
    public static final String CODE_001000_6 = "001000";
    public static final String CODE_005001 = "005001";
    public static final String CODE_006 = "006";
    public static final String CODE_020001 = "020001";
    public static final String CODE_006000000 = "006000000";
    public static final String CODE_004000_3 = "004000";
    public static final String CODE_001000_7 = "001000";
    public static final String CODE_015000_2 = "015000";
    public static final String CODE_007000000 = "007000000";
    public static final String CODE_005000_3 = "005000";
    public static final String CODE_008000000 = "008000000";
    public static final String CODE_006000_3 = "006000";
    public static final String CODE_009000000 = "009000000";
    public static final String CODE_007000_3 = "007000";
    public static final String CODE_010000000 = "010000000";
    public static final String CODE_001000_8 = "001000";
    public static final String CODE_011000000 = "011000000";
    public static final String CODE_017000000_2 = "017000000";
    public static final String CODE_012000000 = "012000000";
    public static final String CODE_017001 = "017001";
    public static final String CODE_013000000 = "013000000";
    public static final String CODE_020 = "020";
    public static final String CODE_009 = "009";
    public static final String CODE_001000_9 = "001000";
    public static final String CODE_001000_10 = "001000";
    public static final String CODE_016 = "016";
    public static final String CODE_015 = "015";
    public static final String CODE_001000_11 = "001000";
    public static final String CODE_015000000 = "015000000";
    public static final String CODE_017_2 = "017";
    public static final String CODE_001000_12 = "001000";
    public static final String CODE_018 = "018";
    public static final String CODE_002000_7 = "002000";
    public static final String CODE_019 = "019";
    public static final String CODE_003000_4 = "003000";
    public static final String CODE_014 = "014";
    public static final String CODE_004000_4 = "004000";
    public static final String CODE_001000_13 = "001000";
    public static final String CODE_005001_2 = "005001";
    /**
     * These integers serve as case labels in toCategoryCode and as the only inputs getAlias
     * recognises; for example, 20001 maps to "004000000" and to the alias "a".
     */
    public static final int CODE_20001 = 20001;
    public static final int CODE_10007 = 10007;
    public static final int CODE_10008 = 10008;
    public static final int CODE_20002 = 20002;
    public static final int CODE_20003 = 20003;

    /**
     * Returns a nine-digit category code for a detail type, and several types share one code: 64,
     * 67, 3017 and 10017 all give "017000000". For example, 10007 gives "003000000", while an
     * unlisted type such as 999 falls to the default.
     */
    public static String toCategoryCode(int detailType) {
        switch (detailType) {
            case 4:
                return CODE_012000000;
            case 10002:
            case 10003:
                return CODE_015000000;
            case 3031:
                return CODE_004000000;
            case 3033:
                return CODE_013000000;
            case 62:
                return CODE_002000000;
            case 63:
                return CODE_003000000;
            case 64:
            case 67:
            case 3017:
                return CODE_017000000;
            case 65:
                return CODE_007000000;
            // 20005 resolves to the same category as 62, 3028, 71 and 72.
            case 20005:
                return CODE_002000000;
            case 20006:
                return CODE_022000000;
            case 77:
                return CODE_007000000;
            case 78:
                return CODE_013000000;
            case 10001:
            // CODE_10007 can be a case label because it is a compile-time constant; the literal
            // 10008 below has the same value as CODE_10008.
            case CODE_10007:
                return CODE_003000000;
            case 10008:
                return CODE_007000000;
            case 10017:
                return CODE_017000000;
            case 10018:
            case 10019:
                return CODE_012000000;
            case CODE_20001:
                return CODE_004000000;
            case CODE_20002:
                return CODE_005000000;
            case CODE_20003:
                return CODE_013000000;
            case 3003:
            case 3004:
                return CODE_012000000;
            case 3028:
                return CODE_002000000;
            case 3029:
                return CODE_003000000;
            case 3030:
                return CODE_007000000;
            case 3032:
                return CODE_005000000;
            case 71:
            case 72:
                return CODE_002000000;
            case 73:
                return CODE_003000000;
            case 74:
                return CODE_004000000;
            case 75:
                return CODE_005000000;
            // Unknown types yield an empty string rather than null, so callers test for emptiness.
            default:
                return "";
        }
    }

    /**
     * An instance method, so it needs an object even though it reads only constants. Only the five
     * integer constants give an alias; for example, 20002 returns "ca", and any other value
     * returns "".
     */
    public String getAlias(int categorysType) {
        if (categorysType == CODE_20002) {
            return "ca";
        }
        if (categorysType == CODE_20001) {
            return "a";
        }
        if (categorysType == CODE_10007) {
            return "bA";
        }
        if (categorysType == CODE_10008) {
            return "iD";
        }
        if (categorysType == CODE_20003) {
            return "su";
        }
        return "";
    }

    /**
     * When StringUtils.isEmpty reports the input empty, the result is false. Any other input must
     * have at least three characters for substring(0, 3) to succeed. The result is true only for
     * prefixes 001 through 009; for example, "005002" is cut to "005" and returns true, while
     * "017000" returns false. Because the codes are all digits, the ignore-case comparison acts as
     * plain equality.
     */
    public static boolean isValidPrefix(String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            return false;
        }
        String subCode = prefix.substring(0, 3);
        return subCode.equalsIgnoreCase(CODE_001) ||
                subCode.equalsIgnoreCase(CODE_002) ||
                subCode.equalsIgnoreCase(CODE_003) ||
                subCode.equalsIgnoreCase(CODE_004) ||
                subCode.equalsIgnoreCase(CODE_005) ||
                subCode.equalsIgnoreCase(CODE_006) ||
                subCode.equalsIgnoreCase("007") ||
                subCode.equalsIgnoreCase("008") ||
                subCode.equalsIgnoreCase(CODE_009);
    }

    /**
     * Applies the same three-character cut as isValidPrefix; for example, "005001" returns true
     * and "001000" returns false.
     */
    public static boolean isPrefix005(String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            return false;
        }
        String subCode = prefix.substring(0, 3);
        if (subCode.equalsIgnoreCase(CODE_005)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the first three characters are "001"; for example, "001001" returns true.
     */
    public static boolean isPrefix001(String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            return false;
        }
        String subCode = prefix.substring(0, 3);
        if (subCode.equalsIgnoreCase(CODE_001)) {
            return true;
        }
        return false;
    }

    /**
     * Performs exactly the same check as isPrefix001, with the same length requirement.
     */
    public static boolean isPrefix001Copy(String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            return false;
        }
        String subCode = prefix.substring(0, 3);
        if (subCode.equalsIgnoreCase(CODE_001)) {
            return true;
        }
        return false;
    }

    /**
     * Only the exact paths /topic_info and /api/topic_info match, and the query is ignored. For
     * example, /api/topic_info followed by ?id=3 returns true, while a trailing slash such as
     * /topic_info/ returns false.
     */
    public static boolean isTopicInfoUrl(String link) {
        Uri uri = Uri.parse(link);
        String path = uri.getPath();
        if (!StringUtils.isEmpty(path) &&
                (path.equals("/topic_info") || path.equals("/api/topic_info"))) {
            return true;
        }
        return false;
    }
}
