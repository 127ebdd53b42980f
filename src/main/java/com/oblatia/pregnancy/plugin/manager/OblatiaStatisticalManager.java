/*
 * Sends analytics for the pregnancy tools in two ways: some methods build event maps for
 * GaController or StatisticsManager, and others post JSON bodies through the inherited
 * requestWithoutParse, using URLs and methods from PregnancyToolAPI. reportIncrement is static and
 * needs no instance. The other methods depend on ToolBaseManager, which supplies the HTTP plumbing
 * and getStringByMode. The HTTP methods catch their exceptions and print them, so a failed post is
 * never thrown to the caller. Tips reporting is chained: reportTipsWithSource calls
 * reportTipsClick, which can fill in entrance_id through getEntranceId, and then calls
 * reportLoginAndSource when action is 2.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeSearchKeywordStaticDO;
import com.oblatia.pregnancy.data.HomeSearchResultStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import app.AppContextHolder;
import com.quavolix.calendar.ovulatepaper.api.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各模块埋点统计上报
 */
public class OblatiaStatisticalManager extends ToolBaseManager{
    /**
     * 周期增长的bi点
     */
    public static void reportIncrement(String pageId,String subPageId,String eventId,String iv_value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key",pageId); //页面id
        params.put("name",subPageId); //子页面id
        params.put("value",eventId); //事件Id
        params.put("pre_value",iv_value);//事件对应的值
        // st is epoch seconds as text, produced by integer division that drops the milliseconds;
        // for example 5123 ms becomes "5".
        params.put("st", "" + Calendar.getInstance().getTimeInMillis() / 1000);
        // The context comes from AppContextHolder, not from a caller, so this works from the
        // static method with no instance or Context argument.
        GaController.getInstance(AppContextHolder.getContext()).onEvent("bi_jlgj_incr", params);
    }
    /**
     * 最近关注统计上报
     */
    public HttpResult postRecentAttention(HttpHelper httpHelper, HomeRecentAttationStaticDO homeRecentAttationStaticDO){
        // This stays null when any caught exception is raised, so callers must handle a null
        // result.
        HttpResult httpResult = null;
        try {
            // The DO is serialized by fastjson into the JSON body; the second JsonRequestParams
            // argument is passed as null.
            httpResult = requestWithoutParse(httpHelper, PregnancyToolAPI.POST_RECENT_ATTENTATION_STATIC.getUrl(), PregnancyToolAPI.POST_RECENT_ATTENTATION_STATIC.getMethod(),
                    new JsonRequestParams(JSON.toJSONString(homeRecentAttationStaticDO), null));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 资讯埋点上报
     */
    public void reportTipsClick(Context mContext, HomeTipsStaticDO tipsStaticDO) {
        // This is a raw Map, so values of different types can be mixed: entrance_id and floor go
        // in as ints, while the two times go in as strings.
        Map params = new HashMap<>();

        // Nothing is reported without a tips_id, and the null check comes before any field is
        // read.
        if(tipsStaticDO == null || TextUtils.isEmpty(tipsStaticDO.tips_id))return;
        params.put("action",tipsStaticDO.action);
        // The entrance id is resolved from the source label only when the caller left it below 1.
        // The result is written back into the caller's DO; for example, from "搜索" with entrance_id
        // 0 stores 10.
        if(tipsStaticDO.entrance_id < 1 && !TextUtils.isEmpty(tipsStaticDO.from)){
            tipsStaticDO.entrance_id = getEntranceId(tipsStaticDO.from);
        }
        // The entrance id can still be below 1 here only when from was empty, because
        // getEntranceId never returns less than 1. In that case the key is left out of the event.
        if(tipsStaticDO.entrance_id > 0){
            params.put("entrance_id",tipsStaticDO.entrance_id);
        }
        // floor is sent 1-based, so an item at floor 0 is reported as 1.
        params.put("floor",tipsStaticDO.floor + 1);
        params.put("tips_id",tipsStaticDO.tips_id);
        // Both times are current milliseconds taken by two separate calls, so they can differ
        // slightly.
        params.put("page_time",System.currentTimeMillis()+"");
        params.put("event_time",System.currentTimeMillis()+"");
        GaController.getInstance(mContext).onEvent("/bi_tips_information", params);
    }

    /**
     * The tips event is always attempted first. The login/source event follows only for action 2
     * with a non-empty tips_id. The null checks are repeated here because reportTipsClick returns
     * silently on them.
     */
    public void reportTipsWithSource(Context mContext, HomeTipsStaticDO tipsStaticDO,boolean isLogin) {
        reportTipsClick(mContext,tipsStaticDO);
        if(tipsStaticDO == null || TextUtils.isEmpty(tipsStaticDO.tips_id) || tipsStaticDO.action != 2)return;
        reportLoginAndSource(mContext, tipsStaticDO.from,isLogin);
    }

    /**
     * Maps a source label to a numeric entrance id. A null or empty label, and any label not
     * listed, falls back to 11, the same value as "其它". The ids are not contiguous: 12 and 13
     * never occur, and "首页问答精选" maps to 14.
     */
    public int getEntranceId(String from){
        if(StringUtils.isEmpty(from)){
            return 11;
        }
        int entrance_id = 11;
        // A String switch compares with equals, so a label must match exactly, including
        // surrounding spaces, to get its id.
        switch (from){
            case "今日建议":
                entrance_id = 1;
                break;
            case "今日建议切换天数":
                entrance_id = 2;
                break;
            case "推荐tab":
                entrance_id = 3;
                break;
            case "相关推荐":
                entrance_id = 4;
                break;
            case "最近关心":
                entrance_id = 5;
                break;
            case "妈妈知道":
                entrance_id = 6;
                break;
            case "每日测一测":
                entrance_id = 7;
                break;
            case "标签列表":
                entrance_id = 8;
                break;
            case "知识库":
                entrance_id = 9;
                break;
            case "搜索":
                entrance_id = 10;
                break;
            case "其它":
                entrance_id = 11;
                break;
            case "动态模块":
                entrance_id = 15;
                break;
            case "今日建议查看更多feeds":
                entrance_id = 16;
                break;
            case "贴士卡片":
                entrance_id = 17;
                break;
            case "育儿知识":
                entrance_id = 18;
                break;
            case "今日密报":
                entrance_id = 28;
                break;
            case "首页问答精选":
                entrance_id = 14;
                break;
            default:
        }
        return entrance_id;
    }

    /**
     * PUSH消息点击上报
     */
    public void postPushClick(HttpHelper httpHelper, String sn, String type, String forumId, String topicId, String dataType) {
        // Builds the body with org.json. app_id is fixed to "2", and the server response is
        // discarded.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("forum_id", forumId);
            jsonObject.put("topic_id", topicId);
            jsonObject.put("data_type", dataType);
            jsonObject.put("app_id", "2");
            jsonObject.put("sn", sn);

            requestWithoutParse(httpHelper, PregnancyToolAPI.POST_PUSH_CLICK.getUrl(), PregnancyToolAPI.POST_PUSH_CLICK.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索关键词点击日志
     */
    public void postSearchKeywordStatic(HttpHelper httpHelper, String[] words_ids) {
        // Every exception, including a failure to serialize, is caught here and only printed.
        try {
            HomeSearchKeywordStaticDO homeSearchKeywordStaticDO = new HomeSearchKeywordStaticDO();
            // The array is sent as-is under words_ids; a null array reaches the serializer
            // unchanged.
            homeSearchKeywordStaticDO.words_ids = words_ids;
            requestWithoutParse(httpHelper, PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getUrl(), PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getMethod(),
                    new JsonRequestParams(JSON.toJSONString(homeSearchKeywordStaticDO), null));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a GaController event rather than an HTTP post. Each scalar field becomes text through
     * string concatenation, so a null field is sent as "null" and a number such as 3 is sent as
     * "3".
     */
    public void reportSearchStatic(HttpHelper httpHelper, SearchResultStaticDO srsd) {
        if (srsd == null)return;
        Map<String, String> params = new HashMap<>();
        params.put("pos_id",""+srsd.pos_id);
        params.put("click_id",""+srsd.click_id);
        params.put("cust",""+srsd.cust);
        params.put("id",""+srsd.id);
        params.put("key",""+srsd.key);
        params.put("location",""+srsd.location);
        params.put("search_key",""+srsd.search_key);
        params.put("content_id",""+srsd.content_id);
        params.put("content_type",""+srsd.content_type);
        params.put("func",""+srsd.func);
        params.put("index",""+srsd.index);
        params.put("index_by_page",""+srsd.index_by_page);
        params.put("location_index",""+srsd.location_index);
        params.put("nav_id",""+srsd.nav_id);
        params.put("page_num",""+srsd.page_num);
        params.put("page_size",""+srsd.page_size);
        params.put("result_id",""+srsd.result_id);
        params.put("result_type",""+srsd.result_type);
        params.put("type",""+srsd.type);
        params.put("words_type",""+srsd.words_type);
        // Each array is added only when it is non-empty, in Arrays.toString form; for example
        // {"a","b"} becomes "[a, b]".
        String[] tips = srsd.tips;
        if(tips != null && tips.length > 0)
            params.put("tips",""+Arrays.toString(tips));
        String[] tools = srsd.tools;
        if(tools != null && tools.length > 0)
            params.put("tools",""+Arrays.toString(tools));
        String[] topics = srsd.topics;
        if(topics != null && topics.length > 0)
            params.put("topics",""+Arrays.toString(topics));
        String[] cando = srsd.cando;
        if(cando != null && cando.length > 0)
            params.put("cando",""+Arrays.toString(cando));
        String[] caneat = srsd.caneat;
        if(caneat != null && caneat.length > 0)
            params.put("caneat",""+Arrays.toString(caneat));
        String[] forum_ids = srsd.forum_ids;
        if(forum_ids != null && forum_ids.length > 0)
            params.put("forum_ids",""+Arrays.toString(forum_ids));
        String[] product = srsd.product;
        if(product != null && product.length > 0)
            params.put("product",""+Arrays.toString(product));
        String[] relevant_Search = srsd.relevant_Search;
        if(relevant_Search != null && relevant_Search.length > 0)
            params.put("relevant_Search",""+Arrays.toString(relevant_Search));
        // The list is rendered with its own toString and is also left out when null or empty.
        List words = srsd.words;
        if(words != null && words.size() > 0)
            params.put("words",""+words.toString());

        // The event is "/search-static", sent with the application context rather than a caller's
        // context.
        GaController.getInstance(app.AppContextHolder.getContext()).onEvent("/search-static",params);
    }

    /**
     * 搜索结果点击日志
     */
    public void postSearchResultStatic(HttpHelper httpHelper, String[] question_ids) {
        // The question ids are wrapped in a DO and serialized by fastjson. Any exception is caught
        // and printed.
        try {
            HomeSearchResultStaticDO homeSearchResultStaticDO = new HomeSearchResultStaticDO();
            homeSearchResultStaticDO.question_ids = question_ids;
            requestWithoutParse(httpHelper, PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getUrl(), PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getMethod(),
                    new JsonRequestParams(JSON.toJSONString(homeSearchResultStaticDO), null));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 登录状态&推荐来源上报
     */
    public void reportLoginAndSource(Context mContext,String from,boolean isLogin) {
        // This event goes through StatisticsManager under "ckts", not through GaController. Its
        // identity value is the description of the current role mode.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("身份", getStringByMode(mContext));
        if (isLogin) {
            params.put("登录状态", "是");
        }else{
            params.put("登录状态", "否");
        }
        // A blank source, such as null or only spaces, is reported as "推荐tab".
        params.put("来源", StringUtil.isBlank(from)?"推荐tab":from);
        StatisticsManager.onEvent(AppContextHolder.getContext(), "ckts", params);
    }

    /**
     * 搜索页浏览日志
     */
    @Deprecated
    public HttpResult postSearchPosBi(HttpHelper httpHelper,int posId) {
        // func is fixed to "1" and pos_id is sent as text; this post uses the map-based
        // JsonRequestParams constructor.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("func","1");
        hashMap.put("pos_id",posId+"");
        HttpResult httpResult = null;
        try {
            httpResult = requestWithoutParse(httpHelper, PregnancyToolAPI.POST_SEARCH_STATIC_BI.getUrl(), PregnancyToolAPI.POST_SEARCH_STATIC_BI.getMethod(),
                    new JsonRequestParams(hashMap));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when any caught exception occurred.
        return httpResult;
    }
}
