/*
 * Walks the RFC 2253 string one attribute at a time. It reads the type up to '=', then collects
 * the value until an unquoted ',', '+' or ';'. Along the way it undoes backslash escapes and
 * quotes. It returns as soon as a type matches, so later attributes are never parsed. Each find
 * call rescans the whole string from the start.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import java.util.Locale;
import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of a certificate subject, in the RFC 2253 form that X500Principal
 * gives (most specific attribute first).
 */
public class DistinguishedNameParser {

    private final String dn;

    public DistinguishedNameParser(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /** The value of the first attribute of that type (case-insensitive), or null. */
    public String find(String attributeType) {
        int pos = 0;
        int length = dn.length();
        while (pos < length) {
            int equals = dn.indexOf('=', pos);
            if (equals < 0) {
                return null;
            }
            String type = dn.substring(pos, equals).trim();
            StringBuilder value = new StringBuilder();
            int i = equals + 1;
            // A value that starts with a double quote is read in quoted mode, where separators are
            // kept as ordinary characters until the closing quote.
            boolean quoted = i < length && dn.charAt(i) == '"';
            if (quoted) {
                i++;
            }
            for (; i < length; i++) {
                char c = dn.charAt(i);
                if (c == '\\' && i + 1 < length) {
                    char next = dn.charAt(i + 1);
                    // A backslash followed by two hex digits becomes the char with that code, e.g.
                    // \2C gives a comma. Any other escaped char is taken literally.
                    if (isHex(next) && i + 2 < length && isHex(dn.charAt(i + 2))) {
                        value.append((char) Integer.parseInt(dn.substring(i + 1, i + 3), 16));
                        i += 2;
                    } else {
                        value.append(next);
                        i++;
                    }
                } else if (quoted && c == '"') {
                    quoted = false;
                } else if (!quoted && (c == ',' || c == '+' || c == ';')) {
                    break;
                } else {
                    value.append(c);
                }
            }
            if (type.toLowerCase(Locale.US).equals(attributeType.toLowerCase(Locale.US))) {
                return value.toString();
            }
            // Moves past the separator that ended this value, to the start of the next attribute
            // type.
            pos = i + 1;
        }
        return null;
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
