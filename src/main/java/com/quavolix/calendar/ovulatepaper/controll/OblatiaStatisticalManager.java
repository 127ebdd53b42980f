/*
 * Sends analytics data. logEvent packs four caller strings and a timestamp into a map and fires
 * them as the "bi_jlgj_incr" event through GaController. The deprecated reportPosition posts a
 * position id to the POST_SEARCH_STATIC_BI endpoint through the inherited request helper.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import com.quavolix.calendar.ovulatepaper.AppContextHolder;
import com.quavolix.calendar.ovulatepaper.api.PregnancyToolAPI;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OblatiaStatisticalManager extends ToolBaseManager {

    public static void logEvent(String data1, String data3, String data4, String data5) {
        HashMap<String, String> eventParam = new HashMap<>();
        eventParam.put("key", data1);
        eventParam.put("name", data3);
        eventParam.put("value", data4);
        eventParam.put("pre_value", data5);
        // The "st" value is whole seconds since the epoch as a decimal string, because integer
        // division drops the milliseconds.
        eventParam.put("st", Calendar.getInstance().getTimeInMillis()/1000 + "");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("bi_jlgj_incr", eventParam);

    }

    @Deprecated
    public HttpResult reportPosition(HttpHelper httpHelper, int path_id){
        HttpResult result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("func", "1");
        params.put("pos_id",path_id+"");

        try {
            result = requestWithoutParse(
                httpHelper, PregnancyToolAPI.POST_SEARCH_STATIC_BI.getUrl(), PregnancyToolAPI.POST_SEARCH_STATIC_BI.getMethod(),
                new JsonRequestParams(params));
        } catch (HttpException e) {
            // Each failure is only printed, so callers get null back for any HTTP, parse or I/O
            // error and must check for it.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
