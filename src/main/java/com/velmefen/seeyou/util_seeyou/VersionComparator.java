package com.velmefen.seeyou.util_seeyou;

/**
 * Compares dotted version strings part by part as numbers ("10.2" is above "9.12"; missing parts
 * count as 0, text in a part as 0).
 */
public class VersionComparator {

    /** -1 when first is below second, 0 when equal, 1 when above; null or empty counts as "0". */
    public static int compareVersion(String first, String second) {
        String[] a = first == null ? new String[0] : first.trim().split("\\.");
        String[] b = second == null ? new String[0] : second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? part(a[i]) : 0;
            int y = i < b.length ? part(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int part(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
