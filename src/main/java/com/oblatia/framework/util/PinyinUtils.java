/*
 * Turns text containing Chinese characters into pinyin with pinyin4j, and turns letters into
 * phone-keypad digits for T9-style matching. Each pinyin method lazily builds one shared
 * HanyuPinyinOutputFormat through initFormat on first use. It treats any char above 128 as a
 * possible Chinese character and keeps only the first reading pinyin4j returns for it.
 * digitForLetter holds the letter-to-digit table that toKeypadDigits applies char by char.
 */
package com.oblatia.framework.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 中文转拼音
 *
 */
public class PinyinUtils {
    /**
     * Null until the first pinyin call runs initFormat; after that every method reuses it.
     */
    private static HanyuPinyinOutputFormat format;

    /**
     * 中文转拼音
     */
    public static String toPinyin(String input) {
        if (input == null || "".equals(input)) {
            return input;
        }
        // getBytes uses the default charset, which is UTF-8 on Android. When every char encodes to
        // one byte, as in "abc" (3 bytes for 3 chars), there is nothing to convert and the input
        // is returned unchanged.
        if (input.getBytes().length == input.length()) {
            return input;
        }
        if (format == null) {
            initFormat();
        }
        StringBuilder output = new StringBuilder();
        boolean isChar = false;
        // Non-Chinese chars are never copied to the output here. They only add one space after a
        // run of converted chars, so "中a文" becomes "ZHONG WEN".
        if (input.charAt(0) > 128) {
            try {
                String[] ss = PinyinHelper.toHanyuPinyinStringArray(input.charAt(0), format);
                if (ss != null && ss.length > 0) {
                    output.append(ss[0]);
                }
            } catch (Exception e) {
                // On a conversion error nothing is appended for this char, but isChar is still
                // set, so a following non-Chinese char still adds a space.
                e.printStackTrace();
            }
            isChar = true;
        }

        // isChar records whether the previous char was converted, so a run of non-Chinese chars
        // yields exactly one space. For example, "中ab文" gives "ZHONG WEN", while adjacent Chinese
        // chars run together: "中文" gives "ZHONGWEN".
        for (int i = 1; i < input.length(); i++) {
            if (input.charAt(i) > 128) {
                try {
                    String[] ss = PinyinHelper.toHanyuPinyinStringArray(input.charAt(i), format);
                    if (ss != null && ss.length > 0) {
                        output.append(ss[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isChar = true;
            } else {
                if (isChar) {
                    output.append(" ");
                }
                isChar = false;
            }
        }
        return output.toString();
    }

    /**
     * 英文字母转键盘数字
     */
    public static int digitForLetter(char c) {
        // Follows the phone keypad layout: three letters per key, except 7 (PQRS) and 9 (WXYZ).
        // Any other char, including digits and punctuation, returns 0, which callers read as "no
        // letter key".
        if ('A' == c || 'a' == c || 'b' == c || 'B' == c || 'C' == c || 'c' == c) {
            return 2;
        } else if ('D' == c || 'd' == c || 'E' == c || 'e' == c || 'f' == c || 'F' == c) {
            return 3;
        } else if ('G' == c || 'g' == c || 'H' == c || 'h' == c || 'I' == c || 'i' == c) {
            return 4;
        } else if ('J' == c || 'j' == c || 'K' == c || 'k' == c || 'L' == c || 'l' == c) {
            return 5;
        } else if ('M' == c || 'm' == c || 'N' == c || 'n' == c || 'O' == c || 'o' == c) {
            return 6;
        } else if ('P' == c || 'p' == c || 'Q' == c || 'q' == c || 'R' == c || 'r' == c || 'S' == c || 's' == c) {
            return 7;
        } else if ('T' == c || 't' == c || 'U' == c || 'u' == c || 'V' == c || 'v' == c) {
            return 8;
        } else if ('W' == c || 'w' == c || 'X' == c || 'x' == c || 'Y' == c || 'y' == c || 'Z' == c || 'z' == c) {
            return 9;
        }
        return 0;
    }

    /**
     * 生成虚拟键盘(T9键盘)上的阿拉伯数字
     */
    public static String toKeypadDigits(String input) {
        // Unlike the other methods, null also maps to the empty string here rather than being
        // returned as is.
        if (input == null || "".equals(input)) {
            return "";
        }
        StringBuffer output = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            int n = digitForLetter(input.charAt(i));
            // 0 means the char has no letter key, so it is copied unchanged; for example, "LI3"
            // becomes "543".
            if (n == 0) {
                output.append(input.charAt(i));
            } else {
                output.append(n);
            }
        }
        return output.toString();
    }

    /**
     * 获取拼音
     */
    public static String toPinyinChar(char input) {
        String pinyin = null;
        if (format == null) {
            initFormat();
        }
        // The input is a single char, so no empty check is needed; only chars above 128 are sent
        // to pinyin4j.
        if (input > 128) {
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(input, format);
                if (pinyins != null && pinyins.length > 0) {
                    pinyin = pinyins[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to the char itself when it is ASCII, has no reading, or conversion throws, so
        // the result is never null; for example, 'a' gives "a".
        if (pinyin == null) {
            pinyin = String.valueOf(input);
        }
        return pinyin;
    }

    /**
     * 获取拼音首字母
     */
    public static String toPinyinInitials(String input) {
        // Unlike toPinyin, there is no all-ASCII shortcut: the loop runs anyway and copies ASCII
        // chars one by one.
        if (input == null || "".equals(input)) {
            return input;
        }
        if (format == null) {
            initFormat();
        }

        StringBuilder output = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // Each Chinese char contributes the first letter of its first reading, and other chars
            // are copied, so "中国abc" gives "ZGabc".
            if (input.charAt(i) > 128) {
                try {
                    String[] ss = PinyinHelper.toHanyuPinyinStringArray(input.charAt(i), format);
                    if (ss != null && ss.length > 0) {
                        String pinyin = ss[0];
                        if (pinyin != null) {
                            output.append(pinyin.charAt(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    output.append(input.charAt(i));
                }
            } else {
                output.append(input.charAt(i));
            }
        }
        return output.toString();
    }

    /**
     * 中文转拼音 在中文和英文样子和数字之间添加空格
     */
    public static String toPinyinSpaced(String input) {
        // Same guards as toPinyin: null or empty input, and input whose chars are all one byte
        // each, come back unchanged.
        if (input == null || "".equals(input)) {
            return input;
        }
        if (input.getBytes().length == input.length()) {
            return input;
        }
        if (format == null) {
            initFormat();
        }
        StringBuilder output = new StringBuilder();
        boolean isChar = false;
        if (input.charAt(0) > 128) {
            try {
                String[] ss = PinyinHelper.toHanyuPinyinStringArray(input.charAt(0), format);
                if (ss != null && ss.length > 0) {
                    output.append(ss[0]);
                    output.append(" ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isChar = true;
        }
        // Unlike toPinyin, every original char is kept, placed after its reading. For example,
        // "中文" becomes "ZHONG 中 WEN 文" and "中a" becomes "ZHONG 中 a".
        output.append(input.charAt(0));
        for (int i = 1; i < input.length(); i++) {
            if (input.charAt(i) > 128) {
                // The space before a Chinese char separates it from whatever was appended before;
                // a trailing space after its reading then separates the reading from the char.
                output.append(" ");
                try {
                    String[] ss = PinyinHelper.toHanyuPinyinStringArray(input.charAt(i), format);
                    if (ss != null && ss.length > 0) {
                        output.append(ss[0]);
                        output.append(" ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isChar = true;
            } else {
                // A single space is added only on the switch from a Chinese char to a non-Chinese
                // one, so "ab" inside the text stays joined.
                if (isChar) {
                    output.append(" ");
                }
                isChar = false;
            }
            output.append(input.charAt(i));
        }
        return output.toString();
    }

    /**
     * Uppercase and tone-free, so 中 yields "ZHONG" with no tone digit or mark. Every pinyin method
     * calls this only while format is still null.
     */
    private static void initFormat() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }
}
