/*
 * Builds the text of a JavaScript function call from Java values, turning each argument into a
 * JavaScript literal.
 */
package com.quavolix.calendar.mananger.js.jsevaluator;

public class JsCallFormatter {
    public static String toJsLiteral(Object param) {
        String result = "";
        if (param instanceof String) {
            // Backslashes are escaped first so that the ones added for quotes and line breaks are
            // not doubled. "</" becomes "<\/" so a string cannot close an enclosing script tag.
            result = String.format(
                    "\"%s\"",
                    param.toString().replace("\\", "\\\\")
                            .replace("\"", "\\\"")
                            .replace("\n", "\\n")
                            .replace("\r", "\\r")
                            .replace("</", "<\\/")
            );
        } else {
            try {
                // A non-string passes through only when its text parses as a double, such as 3 or
                // 2.5; any other value becomes an empty argument.
                Double.parseDouble(param.toString());
                result = param.toString();
            } catch (NumberFormatException e) {
                // pass the empty string
            }
        }
        return result;
    }

    public static String toJsCall(String func, Object... params) {
        StringBuilder builder = new StringBuilder();
        for (Object param : params) {
            if (builder.length() > 0)
                builder.append(", ");
            builder.append(toJsLiteral(param));
        }
        return String.format("%s(%s)", func, builder);
    }
}
