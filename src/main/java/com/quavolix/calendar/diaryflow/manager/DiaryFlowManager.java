/*
 * Talks to the server to sync diary records. fetchDiaryFlows asks for records within the start and
 * end timestamps stored in DataSaverHelper. uploadDiaryFlows serializes records into a JSON array
 * and sends it with the same time window. Both hand back the raw HttpResult without parsing it, or
 * null if anything throws.
 */
package com.quavolix.calendar.diaryflow.manager;

import android.content.Context;

import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.diaryflow.db.DiaryFlowDo;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import api.ApiConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryFlowManager extends CalendarBaseManager {

    public DiaryFlowManager(Context context) {
        super(context);
    }

    /**
     * 拉取一段时间内的记录，传入查询的起止时间戳
     */
    public HttpResult fetchDiaryFlows() {
        try {
            Map<String, Object> maps = new HashMap<String, Object>();
            // The timestamps are sent as strings by concatenating them onto "".
            maps.put("start_timestamp", "" + DataSaverHelper.getInstance().getDiaryFlowStartTimestamp());
            maps.put("end_timestamp", "" + DataSaverHelper.getInstance().getDiaryFlowEndTimestamp());
            RequestParams params = new RequestParams(maps);
            // requestWithoutParse comes from CalendarBaseManager; the caller must read the
            // response body itself.
            HttpResult result = requestWithoutParse(new HttpHelper(), ApiConfig.FETCH.getUrl(), ApiConfig.FETCH.getMethod(), params);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上传需要更新的数据
     */
    public HttpResult uploadDiaryFlows(List<DiaryFlowDo> diaryFlowDos) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Sends only the fields below; repeatType and isUpload are not part of the payload.
            for (DiaryFlowDo data : diaryFlowDos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("diary_type", data.getDiaryType());
                jsonObject.put("diary_id", data.getDiaryId());
                jsonObject.put("diary_date", data.getDiaryDate());
                jsonObject.put("is_delete", data.getIsDelete());
                jsonObject.put("diary_create_timestamp", data.getDiaryCreateTimestamp());
                try {
                    // diaryData holds JSON text, so it is parsed to nest a real object rather than
                    // an escaped string. If it is null or not valid JSON, "" is sent instead and
                    // the record is still uploaded.
                    jsonObject.put("diary_data", new JSONObject(data.getDiaryData()));
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonObject.put("diary_data", "");
                }
                jsonArray.put(jsonObject);
            }
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("start_timestamp", "" + DataSaverHelper.getInstance().getDiaryFlowStartTimestamp());
            maps.put("end_timestamp", "" + DataSaverHelper.getInstance().getDiaryFlowEndTimestamp());
            // The array is the request body text, and the time window travels alongside it in the
            // map.
            JsonArrayRequestParams params = new JsonArrayRequestParams(jsonArray.toString(), maps);
            HttpResult result = requestWithoutParse(new HttpHelper(), ApiConfig.UPLOAD.getUrl(), ApiConfig.UPLOAD.getMethod(), params);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // A null list also ends here, because the loop throws before any request is made.
            return null;
        }
    }
}
