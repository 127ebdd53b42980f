/*
 * Builds analysis request URLs by appending a comma-separated list of numeric ids to the base URL
 * from CalendarApiUrl.FENXI_INDEX, followed by a type parameter. Each builder picks a fixed id set
 * from the value or sign of its input. Some slots are filled with one id drawn at random from a
 * small pool through pickRandomString, so two calls with the same input can give different URLs.
 * The shared instance holds no state between calls.
 */
package com.quavolix.calendar.mananger;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.oblatia.sdk.core.RandomUtils;

import java.util.LinkedList;

public class ReportUrlBuilder {

    private ReportUrlBuilder() {

    }

    private static class InstanceHolder {
        private static ReportUrlBuilder INSTANCE = new ReportUrlBuilder();
    }

    public static ReportUrlBuilder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns "" for a null or empty pool; otherwise the index comes from RandomUtils.getRandom
     * called with length - 1.
     */
    private String pickRandomString(String[] ids) {
        if (ids == null || ids.length == 0) {
            return "";
        }
        return ids[RandomUtils.getRandom(ids.length - 1)];
    }

    private String getBaseUrl() {
        return CalendarApiUrl.FENXI_INDEX.getUrl();
    }

    /**
     * 生成经量分析的请求地址
     */
    public String buildVolumeUrl(int rs_volume) {
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl());
        // A volume below 3 selects the set starting with 23, and anything else the set starting
        // with 15,16. For example, 1 might give the base URL plus "23,25,26,20&type=volumn".
        if (rs_volume < 3) {
            builder.append("23");
            builder.append(",");
            builder.append(pickRandomString(new String[]{"24", "25"}));
            builder.append(",");
            builder.append("26");
            builder.append(",");
            builder.append(pickRandomString(new String[]{"27", "20", "28"}));
        } else {
            builder.append("15");
            builder.append(",");
            builder.append("16");
            builder.append(",");
            builder.append(pickRandomString(new String[]{"17", "18"}));
            builder.append(",");
            builder.append(pickRandomString(new String[]{"19", "20", "21", "22"}));
        }
        builder.append("&type=volumn");
        return builder.toString();
    }

    /**
     * 生成混合分析的请求地址
     */
    public String buildMixUrl(int rs_volume, int rs_dysmenorrhea) {
        // bhvList gets five ids chosen by the sign of rs_volume, and a volume of zero leaves it
        // empty.
        LinkedList<String> bhvList = new LinkedList<String>();
        if (rs_volume < 0) {
            bhvList.add("29");
            bhvList.add("30");
            bhvList.add("31");
            bhvList.add(pickRandomString(new String[]{"32", "33"}));
            bhvList.add(pickRandomString(new String[]{"22", "34", "35"}));
        } else if (rs_volume > 0) {
            bhvList.add("36");
            bhvList.add("30");
            bhvList.add("37");
            bhvList.add(pickRandomString(new String[]{"38", "39"}));
            bhvList.add(pickRandomString(new String[]{"40", "41", "42", "43"}));
        }
        // ptdList is filled the same way from the sign of rs_dysmenorrhea.
        LinkedList<String> ptdList = new LinkedList<String>();
        if (rs_dysmenorrhea < 0) {
            ptdList.add("46");
            ptdList.add("30");
            ptdList.add("47");
            ptdList.add("44");
            ptdList.add(pickRandomString(new String[]{"48", "45", "22"}));
        } else if (rs_dysmenorrhea > 0) {
            ptdList.add("29");
            ptdList.add("30");
            ptdList.add("31");
            ptdList.add("44");
            ptdList.add(pickRandomString(new String[]{"40", "45", "22"}));
        }

        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl());
        // When rs_dysmenorrhea is 0 only bhvList is sent; otherwise, when rs_volume is 0, only
        // ptdList is sent.
        if (rs_dysmenorrhea == 0) {
            int size = bhvList.size();
            for (int i = 0; i < size; i++) {
                builder.append(bhvList.get(i));
                builder.append(",");
            }
        } else if (rs_volume == 0) {
            int size = ptdList.size();
            for (int i = 0; i < size; i++) {
                builder.append(ptdList.get(i));
                builder.append(",");
            }
        } else {
            // With both inputs nonzero, two different ids are drawn from bhvList, the first
            // removed before the second draw. Each is appended to ptdList unless already present,
            // so "30", which sits in both lists, never appears twice.
            String bhvId = pickRandomString(bhvList.toArray(new String[0]));
            bhvList.remove(bhvId);
            String bhvId2 = pickRandomString(bhvList.toArray(new String[0]));
            if (!ptdList.contains(bhvId)) {
                ptdList.add(bhvId);
            }
            if (!ptdList.contains(bhvId2)) {
                ptdList.add(bhvId2);
            }
            int size = ptdList.size();
            for (int i = 0; i < size; i++) {
                builder.append(ptdList.get(i));
                builder.append(",");
            }
        }
        // Drops the trailing comma left by the loops before the type parameter is added.
        String retrunStr = builder.substring(0, builder.length() - 1);
        retrunStr += "&type=mix";
        return retrunStr;
    }

    /**
     * 生成痛经分析的请求地址
     */
    public String buildDysmenorrheaUrl(int rs_dysmenorrhea) {
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl());
        // Only a value of exactly 5 selects the set starting with 9; every other value, negatives
        // included, gets the set starting with 1 and ending in 8.
        if (rs_dysmenorrhea == 5) {
            builder.append("9");
            builder.append(",");
            builder.append(pickRandomString(new String[]{"10", "3", "5"}));
            builder.append(",");
            builder.append(pickRandomString(new String[]{"11", "12"}));
            builder.append(",");
            builder.append(pickRandomString(new String[]{"13", "14"}));
        } else {
            builder.append("1");
            builder.append(",");
            builder.append(pickRandomString(new String[]{"2", "3", "4", "5"}));
            builder.append(",");
            builder.append(pickRandomString(new String[]{"6", "7"}));
            builder.append(",");
            builder.append("8");
        }
        builder.append("&type=dysmenorrhea");
        return builder.toString();
    }
}
