/*
 * Does the data work for the knowledge screen: it stores and reads read-marker records in a local
 * database and fetches the knowledge list over HTTP. PeriodKnowlegeController calls it from its
 * background tasks. The DAO is created on first use and then shared by later calls.
 */
package com.quavolix.calendar.activity.knowledge;

import android.content.Context;

import app.AppContextHolder;

import com.quavolix.calendar.activity.knowledge.model.KnowledgePregnancyModel;
import com.quavolix.calendar.activity.knowledge.model.KnowledgeReadDo;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.oblatia.app.common.support.PlatformSupport;
import com.oblatia.framework.common.DatabaseHolder;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeriodKnowlegeManager extends CalendarBaseManager {

    BaseDAO dao;

    public PeriodKnowlegeManager(Context context) {
        super(context);
    }

    /**
     * Synchronized so that concurrent background tasks create the DAO once; later calls return the
     * same instance.
     */
    private synchronized BaseDAO getDao() {
        if (dao == null) {
            dao = new DatabaseHolder(AppContextHolder.getContext(), "app_common.db", 1).createDao();
        }
        return dao;
    }

    public int saveRead(KnowledgeReadDo krd) {
        // Returns whatever insertOrUpdate reports for the record.
        return getDao().insertOrUpdate(krd);
    }

    /**
     * Sends mode as dayType's decimal string along with the platform app id, and parses the body
     * as a JSON array of models. HTTP, parse and IO exceptions are printed and turned into a null
     * return, which the controller treats as failure.
     */
    public HttpResult<List<KnowledgePregnancyModel>> requestPregnancyList(HttpHelper httpHelper, int dayType) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mode", String.valueOf(dayType));
            params.put("app_id", PlatformSupport.getInstance().getPlatFormAppId());
            return requestWithinParseJsonArray(httpHelper, CalendarApiUrl.GESTATION_KNOWLEDGE_HOME.getUrl(), CalendarApiUrl.GESTATION_KNOWLEDGE_HOME.getMethod(), new RequestParams(params), KnowledgePregnancyModel.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<KnowledgeReadDo> getAllReads() {
        List<KnowledgeReadDo> tmp = getDao().queryAll(KnowledgeReadDo.class);
        // Never returns null, so callers can iterate over the result directly.
        return tmp == null ? new ArrayList<KnowledgeReadDo>() : tmp;
    }
}
