/*
 * Records search-related analytics by building parameter maps and sending each through
 * GaController.onEvent. Most methods fill a "/search-static" map directly from their arguments:
 * each sets a "func" code, either fixed or passed in, plus position, word and result fields. The
 * postExposure and postClick overloads go through doPost and builderParam instead, and send to
 * "/bi_searchword" with the string codes held by the Source, Location and Type enums. Every
 * onEvent call sits inside a try/catch that only prints the stack trace, so a failed report never
 * reaches the caller. All members are static, and the only shared state is the TAG constant.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.statistics.GaController;
import app.AppContextHolder;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索词搜集统计 搜索热词、历史词、用户输入词等
 */
public class SearchKeywordStatisticController {
    /**
     * Used only as the log tag in searchSuggestKeyWordExpose.
     */
    private static final String TAG = "SearchKeywordStatisticController";

    /**
     * The value of each constant is written as the "source" entry of "/bi_searchword" events by
     * builderParam.
     */
    public enum Source {
        HOME_SEARCH("1"), // 孕期主页搜索框
        INFORMATION_STREAM_SEACH("2"), // 孕资讯页搜索框
        CIRCLE_SEARCH("3"), // 圈子搜索
        VIDEO_SEARCH("4"), // 视频搜索
        NEWS_DETAIL_SEARCH("5"), // 资讯详情页搜索
        CIRCLE_INNER_SEARCH("6"), // 圈子搜索
        CAN_EAT_SEARCH("7"), // 能不能吃搜索框
        CAN_DO_SEARCH("8"), // 可不可以做搜索框
        PREGNANCY_KNOWLEDGE("9"), // 孕期知识
        PREGNANCY_HOME_SEARCH("10"), // 孕期知识首页搜索
        PREGNANCY_COMMON_PROBLEM("11"),//常见问题列表
        TODAY_SUGGUEST_MORE("12");//今日建议页面超链接过来的

        /**
         * This code string is what gets reported; the enum name itself is never sent.
         */
        public String value;

        Source(String value) {
            this.value = value;
        }
    }


    /**
     * The value of each constant becomes the "location" entry of "/bi_searchword" events.
     */
    public enum Location {
        FORECAST_SEARCH("1"), // 能不能吃，可不可以做，搜索框
        IDENTITY_RECOMMENDATION("2"), // 身份推荐
        RELATIVE_RECOMMENDATION("3"), // 相关推荐&搜索历史
        NEWS_DETAIL_TAG("4"), // 圈子详情页标签&搜索历史
        CIRCLE_INNER_HISTORY_SEARCH("5"), // 圈子内搜索历史&热门搜索
        CIRCLE_INNER_TAG_SEARCH("6"), // 圈子内标签搜索&热门搜索
        CAN_EAT("7"), // 能不能吃搜索结果
        CAN_DO("8"), // 可不可以做搜索结果
        PREGNANCY_KNOWLEDGE("9"), // 孕期知识
        PREGNANCY_HOME_RECOMMEND_WORG("10"),  //孕期主页推荐词汇
        PREGNANCY_HOME_SEARCH_HISTORY("11"), // 孕期生活搜索——【搜索】搜索结果——入口3：搜索历史
        USER_INPUT("12"),  // 搜索框输入js刷新中接口数据
        PREGNANCY_HOME_SEARCH_HINT("13"), // 【搜索】结果——搜索提示词
        ;

        public String value;

        Location(String value) {
            this.value = value;
        }
    }


    /**
     * postExposure picks EXPOSURE and postClick picks CLICK; the value is written as "type".
     */
    public enum Type {
        EXPOSURE("1"),// 曝光
        CLICK("2");// 点击

        public String value;

        Type(String value) {
            this.value = value;
        }
    }

    /**
     * 组合参数
     */
    private static HashMap builderParam(Type type, Source source, Location location, List<String> keywords) {

        // Joins the keywords with commas and no trailing separator, for example ["a","b","c"]
        // becomes "a,b,c".
        StringBuilder sbkey = new StringBuilder();
        if (keywords != null) {
            for (int i = 0; i < keywords.size(); i++) {
                if (sbkey.length() == 0) {
                    sbkey.append(keywords.get(i));
                } else {
                    sbkey.append(",");
                    sbkey.append(keywords.get(i));
                }
            }
        }
        // "keyword" is always present, and is "" when keywords is null; type, source and location
        // are added only when they are non-null.
        HashMap spHashMap = new HashMap();
        spHashMap.put("keyword", sbkey.toString());
        if (type != null) {
            spHashMap.put("type", type.value);
        }
        if (source != null) {
            spHashMap.put("source", source.value);
        }
        if (location != null) {
            spHashMap.put("location", location.value);
        }
        return spHashMap;
    }


    /**
     * 搜索框点击
     */
    public static void searchFrameClick(int func, Integer pfn) {
        // The func is fixed at "1", and prefix_nav is left out when pfn is null.
        HashMap spHashMap = new HashMap();
        try {
            spHashMap.put("func", "1");
            spHashMap.put("pos_id", String.valueOf(func));
            if (pfn != null) {
                spHashMap.put("prefix_nav", String.valueOf(pfn));
            }
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", spHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推荐词点击
     */
    public static void recommendKeywordClick(int func, int posId, String location, int position, String words) {
        HashMap spHashMap = new HashMap();
        try {
            spHashMap.put("func", String.valueOf(func));
            spHashMap.put("pos_id", String.valueOf(posId));
            spHashMap.put("words_type", String.valueOf(position));
            spHashMap.put("key", location);
            // getFormatWords splits the comma string, so "a,b" is reported as the JSON array
            // ["a","b"] rather than as text.
            spHashMap.put("words", getFormatWords(words));// 推荐热词以数组形式上报

            GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", spHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 曝光
     */
    public static void searchResultExposure(int posId, String type, String key, String words, int navId, int index, String url, int viewType, int prefixNav) {
        HashMap spHashMap = new HashMap();
        try {
            // The fixed func "21" marks a search result exposure.
            spHashMap.put("func", "21");
            spHashMap.put("pos_id", String.valueOf(posId));//位置id
            spHashMap.put("key", type);//搜索关键词
            spHashMap.put("search_key", key);
            spHashMap.put("words_type", words);//数字	位置(搜索框：1)(热词：2),顶部推荐(3)底部推荐(4)顶部搜索历史(5)底部搜索历史(6)
            // Since "1".length() is 1, nav_id is added only when navId >= 1, and index below
            // follows the same threshold; zero or negative values are left out.
            if (navId >= "1".length()) {//数字	模块类型
                spHashMap.put("nav_id", String.valueOf(navId));
            }
            if (index >= "1".length()) {//数字	结果位置id
                spHashMap.put("index", String.valueOf(index));
            }
            spHashMap.put("result_id", url);//文本	结果id
            spHashMap.put("result_type", String.valueOf(viewType));//数字	类型:标签:3 应用:4 频道:5 内容\h5:6
            // prefix_nav is reported only when it is 1 or more.
            if (prefixNav >= 1) {
                spHashMap.put("prefix_nav", String.valueOf(prefixNav));
            }
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", spHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索结果点击
     */
    public static void searchResultClick(int posId, String type, String key, String words, int navId, int index, String uid, int viewType, int prefixNav) {
        HashMap spHashMap = new HashMap();
        try {
            // The fixed func "4" marks a result click; unlike the exposure path, index is always
            // sent.
            spHashMap.put("func", "4");
            spHashMap.put("pos_id", String.valueOf(posId));//位置id
            spHashMap.put("key", type);//搜索关键词
            spHashMap.put("search_key", key);
            spHashMap.put("words_type", words);//数字	位置(搜索框：1)(热词：2),顶部推荐(3)底部推荐(4)顶部搜索历史(5)底部搜索历史(6)
            if (navId >= 1) {//数字	模块类型
                spHashMap.put("nav_id", String.valueOf(navId));
            }
            spHashMap.put("index", String.valueOf(index));//数字	结果位置id
            spHashMap.put("result_id", uid);//文本	结果id
            spHashMap.put("result_type", String.valueOf(viewType));//数字	类型:标签:3 应用:4 频道:5 内容\h5:6
            // The threshold here is 0, so prefixNav 0 is reported on clicks while
            // searchResultExposure leaves it out.
            if (prefixNav >= 0) {
                spHashMap.put("prefix_nav", String.valueOf(prefixNav));
            }
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", spHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports a keyword list exposure with func "22". Each word is trimmed before joining, so ["
     * a","b "] becomes "a,b". A null element throws when trimmed, and the catch then drops the
     * whole event.
     */
    public static void keywordExposure(int funcId, List<String> words, int location, String key, Integer prefixNav, String location_index) {
        try {
            HashMap spHashMap = new HashMap();
            StringBuilder sbkey = new StringBuilder();
            if (words != null) {
                for (int i = 0; i < words.size(); i++) {
                    if (sbkey.length() == 0) {
                        sbkey.append(words.get(i).trim());
                    } else {
                        sbkey.append(",");
                        sbkey.append(words.get(i).trim());
                    }
                }
            }
            spHashMap.put("words", sbkey.toString());
            spHashMap.put("func", "22");
            spHashMap.put("pos_id", String.valueOf(funcId));
            spHashMap.put("words_type", String.valueOf(location));
            spHashMap.put("key", key);
            // Checking for null before comparing prevents an unboxing exception.
            if (prefixNav != null && prefixNav >= 1) {
                spHashMap.put("prefix_nav", String.valueOf(prefixNav));
            }
            // location is sent only when location_index is non-empty.
            if (StringUtils.isNotEmpty(location_index)) {
                spHashMap.put("location", location_index);
            }
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", spHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports a single keyword click with the fixed func "23".
     */
    public static void keywordClick(int func, String keyword, int location, String location_index, int index, Integer prefixNav) {
        HashMap spHashMap = new HashMap();
        try {
            spHashMap.put("func", "23");
            spHashMap.put("key", keyword);
            spHashMap.put("pos_id", String.valueOf(func));
            spHashMap.put("words_type", String.valueOf(location));
            if (StringUtils.isNotEmpty(location_index)) {
                spHashMap.put("location", location_index);
            }
            // Converts the zero-based index to a one-based one, so index 0 is reported as "1".
            spHashMap.put("location_index", String.valueOf(index + 1));
            spHashMap.put("prefix_nav", String.valueOf(prefixNav));

            GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", spHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without sending when the list is null or empty. Otherwise it sends to
     * "/bi_searchword", using the context from AnnaSupport instead of AppContextHolder.
     */
    public static void doPost(Type type, Source source, Location location, List<String> keywords) {
        try {
            if (keywords == null || keywords.size() == 0)// 无关键词不用统计
                return;
            GaController.getInstance(AnnaSupport.getInstance().getContext()).onEvent("/bi_searchword", builderParam(type,
                    source, location, keywords));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A call with no keywords passes an empty array, which hits the early return; Arrays.asList
     * then lets builderParam walk the array as a list.
     */
    public static void doPost(Type type, Source source, Location location, String... keywords) {
        try {
            if (keywords == null || keywords.length == 0)// 无关键词不用统计
                return;
            GaController.getInstance(AnnaSupport.getInstance().getContext()).onEvent("/bi_searchword", builderParam(type,
                    source, location, Arrays.asList(keywords)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The four post overloads differ only in the fixed Type and in whether the keywords come as
     * varargs or a list.
     */
    public static void postExposure(Source source, Location location, String... keywords) {
        doPost(Type.EXPOSURE, source, location, keywords);
    }

    public static void postClick(Source source, Location location, String... keywords) {
        doPost(Type.CLICK, source, location, keywords);
    }

    public static void postExposure(Source source, Location location, List<String> keywords) {
        doPost(Type.EXPOSURE, source, location, keywords);
    }

    public static void postClick(Source source, Location location, List<String> keywords) {
        doPost(Type.CLICK, source, location, keywords);
    }

    /**
     * Splits on commas and adds each piece, so "a,b" gives ["a","b"]; String.split drops trailing
     * empty pieces, so "a,b," gives the same result. A null input throws inside the try, and an
     * empty array is returned.
     */
    public static JSONArray getFormatWords(String words) {
        JSONArray array = new JSONArray();
        try {
            String[] wordsList = words.split(",");
            for (int i = 0; i < wordsList.length; i++) {
                array.add(wordsList[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public static void searchSuggestKeyWordExpose(String words) {
        Logger2.debug(TAG, "searchSuggestKeyWordExpose words=" + words);
        // When words equals this fixed literal, nothing is reported.
        if ("搜知识、问答".equals(words))
            return;
        HashMap sp = new HashMap();
        try {
            // func, pos_id and words_type are fixed at "22", "10" and "1", and words is sent as
            // given, without splitting.
            sp.put("func", "22");
            sp.put("pos_id", "10");
            sp.put("words_type", "1");
            sp.put("words", words);
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
