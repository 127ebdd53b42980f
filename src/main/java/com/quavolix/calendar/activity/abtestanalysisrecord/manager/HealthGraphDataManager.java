/*
 * Singleton that makes blocking HTTP calls to two calendar endpoints, one for the body data graph
 * and one for paged step or sleep history. Each call builds a new HttpHelper and parses the JSON
 * into an HttpResult of LingganDataWrapper. Any exception is printed and returns null, so callers
 * must handle a null result. The two type constants are the values accepted as the history "type"
 * parameter.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.manager;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import app.AppContextHolder;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 身体数据相关
 *
 *
 */
public class HealthGraphDataManager extends CalendarBaseManager {

    //步数类型
	public static final String STEP_NUMBER_TYPE = "step_number";
    //睡眠
	public static final String SLEEP_TYPE = "sleep";


    private HealthGraphDataManager() {
        super(AppContextHolder.getContext());
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static HealthGraphDataManager INSTANCE = new HealthGraphDataManager();
    }

    public static HealthGraphDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

	/***
	 * 获取身体数据
	 *
	 * @return the result
	 */
	public HttpResult<com.oblatia.framework.http.LingganDataWrapper> fetchGraphData() {

		try {
			HttpHelper httpService = new HttpHelper();

			// Sends no request parameters; the endpoint's own URL and method are used.
			return (HttpResult<com.oblatia.framework.http.LingganDataWrapper>) requestWithinParseJson(httpService, CalendarApiUrl.HEALTH_GRAPH_DATA.getUrl(),
					CalendarApiUrl.HEALTH_GRAPH_DATA.getMethod(), null, com.oblatia.framework.http.LingganDataWrapper.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}


	/**
	 * 获取运动/睡眠分页数据
	 * @param type 类型  step_number/sleep
	 * @param page  当前页，
	 * @param size  每页大小
	 */
	public HttpResult<com.oblatia.framework.http.LingganDataWrapper> fetchRecordPage(String type, int page, int size) {

		try {
			HttpHelper httpService = new HttpHelper();
			// Example: type "sleep", page 1 and size 20 give the string params type=sleep, page=1,
			// size=20.
			Map<String, String> params = new HashMap<>();
			params.put("type", type);
			params.put("page", String.valueOf(page));
			params.put("size", String.valueOf(size));
			return (HttpResult<com.oblatia.framework.http.LingganDataWrapper>) requestWithinParseJson(httpService, CalendarApiUrl.HEALTH_HISTORY_DATA.getUrl(),
					CalendarApiUrl.HEALTH_HISTORY_DATA.getMethod(), new RequestParams(params), com.oblatia.framework.http.LingganDataWrapper.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
