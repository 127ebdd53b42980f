package com.oblatia.sdk.core;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Parses a query string ("a=1&b=2", or a url with such a query after '?') into a map of decoded
 * names and values; a pair without '=' maps to "".
 */
public class UriParamParser {

    public static HashMap<String, String> parse(String query) {
        HashMap<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        int start = query.indexOf('?');
        if (start >= 0) {
            query = query.substring(start + 1);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
