/*
 * Tells an IP literal apart with a regex for IPv4 and a group-counting check for IPv6; the IPv4
 * pattern is reused for an embedded IPv4 tail.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import java.util.regex.Pattern;

/**
 * Tells an IP literal from a host name, without any lookup.
 */
public class InetAddressUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");
    private static final Pattern IPV6_GROUP = Pattern.compile("^[0-9a-fA-F]{1,4}$");

    public static boolean isIpAddress(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        return IPV4.matcher(host).matches() || isIpv6(host);
    }

    private static boolean isIpv6(String host) {
        if (host.startsWith("[") && host.endsWith("]")) {
            // Brackets as used around IPv6 in URLs, e.g. [::1], are stripped before checking.
            host = host.substring(1, host.length() - 1);
        }
        if (!host.contains(":")) {
            return false;
        }
        int compressed = host.indexOf("::");
        // A second :: makes the first and last positions differ, so the string is rejected.
        if (compressed != host.lastIndexOf("::")) {
            return false;
        }
        String[] groups = host.split(":", -1);
        int count = 0;
        for (int i = 0; i < groups.length; i++) {
            String group = groups[i];
            // Empty groups come from :: or an edge colon and add nothing to the count.
            if (group.isEmpty()) {
                continue;
            }
            // Only the last group may be an embedded IPv4 address, which counts as two 16-bit
            // groups, e.g. ::ffff:10.0.0.1.
            if (i == groups.length - 1 && group.contains(".")) {
                if (!IPV4.matcher(group).matches()) {
                    return false;
                }
                count += 2;
            } else if (IPV6_GROUP.matcher(group).matches()) {
                count++;
            } else {
                return false;
            }
        }
        // With :: fewer than eight groups are required, e.g. fe80::1 counts 2; without it exactly
        // eight, e.g. 1:2:3:4:5:6:7:8.
        return compressed >= 0 ? count < 8 : count == 8;
    }
}
