/*
 * Contract for two calendar network loads: tool lists by source with an error path, and analysis
 * rankings that report success only.
 */
package com.quavolix.calendar.http;

import com.quavolix.calendar.model.AnalysisRankModel;
import com.quavolix.calendar.model.ToolModel;

import java.util.HashMap;
import java.util.List;

public interface CalendarHttpApi {
    void loadTools(String source, HttpCallback.ErrorCallback<List<ToolModel>> callback);

    void loadAnalysisRank(HashMap<String, String> params, HttpCallback<List<AnalysisRankModel>> callback);
}
