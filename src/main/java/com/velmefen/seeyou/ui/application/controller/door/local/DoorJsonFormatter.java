/*
 * Two string helpers for JSON text. removeWhitespace deletes every newline, tab and space and logs
 * the text before and after. formatJson re-indents compact JSON with one tab per nesting level,
 * scanning one character at a time while tracking depth and the previous character.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import com.oblatia.sdk.core.Logger2;

public class DoorJsonFormatter {
    private static final String TAG = "DoorEditUtil";

    public static String removeWhitespace (String input) {
        Logger2.i(TAG, "saveStr:"+input);
        // E.g. {"a": 1 } becomes {"a":1}.
        input = input.replaceAll("\n","").replaceAll("\t","").replaceAll(" ","");
        Logger2.i(TAG, "new saveStr:"+input);
        return input;
    }

    /**
     * Returns one tab per level, e.g. 2 gives two tabs, and zero or a negative level gives an
     * empty string.
     */
    private static String getSpace(int level) {
        StringBuffer blank = new StringBuffer();
        for (int i = 0; i < level; i++) {
            blank.append('\t');
        }
        return blank.toString();
    }

    /**
     * Braces and non-empty brackets open or close a level with a line break, commas break at the
     * current level, and colons get one trailing space. E.g. {"a":[1,2]} becomes {, then a tab and
     * "a": [, then two tabs and 1, then two tabs and 2, then a tab and ], then }, each on its own
     * line.
     */
    public static String formatJson(String json) {

        StringBuffer result = new StringBuffer();
        int level = 0;
        int length = json.length();
        int next = 0;
        // previous character
        char end = 0;
        for (int index = 0; index < length; index++) {
            char charAt = json.charAt(index);
            if (charAt == '{') {
                level++;
                result.append(charAt + "\n");
                result.append(getSpace(level));
            } else if (charAt == '}') {
                level--;
                result.append("\n");
                result.append(getSpace(level));
                result.append(charAt);
            } else if (charAt == ',') {
                result.append(charAt + "\n");
                result.append(getSpace(level));
            } else if (charAt == ':') {
                result.append(charAt + " ");
            } else if (charAt == '[') {
                level++;
                // Looking one character ahead keeps an empty array together: "[]" is written as
                // is, because the matching ']' then sees end == '[' below.
                next = json.charAt(index + 1);
                if (next == ']') {
                    result.append(charAt);
                } else {
                    result.append(charAt + "\n");
                    result.append(getSpace(level));
                }
            } else if (charAt == ']') {
                level--;
                if (end == '[') {
                    result.append(charAt);
                } else {
                    result.append("\n" + getSpace(level) + charAt);
                }
            } else {
                result.append(charAt);
            }
            end = charAt;
        }
        return result.toString();
    }
}
