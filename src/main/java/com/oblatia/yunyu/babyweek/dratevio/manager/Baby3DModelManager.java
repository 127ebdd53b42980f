/*
 * Stores per-URL cache records for 3D baby media through the inherited baseDAO, and fetches 3D
 * model data for a pregnancy week and day from the HomeBaseAPI endpoint. The find and save methods
 * both look records up by the downloadUrl column. Saving for a URL that is already stored
 * therefore updates that record and does not add a second one. The fetch returns null whenever the
 * request or its parsing throws.
 */
package com.oblatia.yunyu.babyweek.dratevio.manager;

import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.yunyu.babyweek.dratevio.api.HomeBaseAPI;
import com.oblatia.yunyu.babyweek.dratevio.model.Baby3DMediaCacheStateDO;
import com.oblatia.yunyu.babyweek.dratevio.model.BabyChangeResponseData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Baby3DModelManager extends ToolBaseManager {

    public Baby3DModelManager(){}

    /**
     * Returns the record whose downloadUrl equals url, cast from queryEntity's result.
     * saveMediaCacheState treats a null result as "no record yet".
     */
    public Baby3DMediaCacheStateDO findMediaCacheState(String url){
        return (Baby3DMediaCacheStateDO) baseDAO.queryEntity(Baby3DMediaCacheStateDO.class, Selector.from(Baby3DMediaCacheStateDO.class).where("downloadUrl", "=", url));
    }

    public void saveMediaCacheState(String downloadUrl, String filePath, boolean isCached){
        // Looks the row up first so an existing record for the same URL is changed in place,
        // keeping one record per downloadUrl.
        Baby3DMediaCacheStateDO targetMediaCacheState = (Baby3DMediaCacheStateDO) baseDAO.queryEntity(Baby3DMediaCacheStateDO.class, Selector.from(Baby3DMediaCacheStateDO.class).where("downloadUrl", "=", downloadUrl));
        if(targetMediaCacheState == null){
            targetMediaCacheState = new Baby3DMediaCacheStateDO(downloadUrl, filePath, isCached);
        }else{
            targetMediaCacheState.filePath = filePath;
            targetMediaCacheState.cached = isCached;
        }
        // insertOrUpdate persists either a newly built object or the modified existing one.
        baseDAO.insertOrUpdate(targetMediaCacheState);
    }

    public HttpResult<BabyChangeResponseData> fetchBaby3DModel(HttpHelper httpHelper, int pregnancyWeek, int pregnancyDay){
        // 孕周与孕天参数
        Map<String, String> params =  new HashMap<>();

        params.put("gestation_week", String.valueOf(pregnancyWeek));
        // A day of 0 leaves gestation_day out entirely. Any other day is sent one higher: week 12,
        // day 3 sends gestation_week=12 and gestation_day=4.
        if(pregnancyDay != 0){
            pregnancyDay += 1;
            params.put("gestation_day", String.valueOf(pregnancyDay));
        }
        try {
            // requestWithinParseJson parses the response into BabyChangeResponseData. The raw
            // HttpResult is returned under the generic type.
            HttpResult result = requestWithinParseJson(httpHelper, HomeBaseAPI.GET_HOME_BABY_3D.getUrl(), HomeBaseAPI.GET_HOME_BABY_3D.getMethod(), new RequestParams(params), BabyChangeResponseData.class);
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }

        // Reached only after one of the three exceptions is printed, so callers must handle a null
        // result.
        return null;
    }
}
