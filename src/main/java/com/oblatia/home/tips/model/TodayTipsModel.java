/*
 * Parses a JSON response into today's content, reading only from its "data" object: an ext_info
 * string, headline topic fields, the "cando" and "cannotdo" suggestion lists, and a list of
 * TipModel. Sections are read in that order, each only when its key is present. Without "data",
 * every field keeps its default: empty lists, zero ids and null strings.
 */
package com.oblatia.home.tips.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayTipsModel implements Serializable {

    public ArrayList<TipModel> models = new ArrayList<>();

    public List<SuggestDailyModel> cando = new ArrayList<>();

    public List<SuggestDailyModel> cannotdo = new ArrayList<>();

    public String ext_info;

    public int topic_id;
    public int forum_id;
    public String name;
    public String description;

    public TodayTipsModel() {
    }

    /**
     * periodPhase is passed unchanged to each TipModel built from "today_tips".
     */
    public TodayTipsModel(JSONObject jsonObject, int periodPhase) {
        try {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return;
            }
            // 扩展字段
            if (data.has("ext_info")) {
                ext_info = data.optString("ext_info");
            }
            // 今日头条信息
            if (data.has("today_news")) {
                JSONObject object = data.optJSONObject("today_news");
                topic_id = object.optInt("topic_id");
                forum_id = object.optInt("forum_id");
                name = object.optString("name");
                description = object.optString("description");
            }
            // 宜
            if (data.has("cando")) {
                JSONArray cndo = StringUtil.optJSONArray(data, "cando");
                int length = cndo.length();
                for (int i = 0; i < length; i++) {
                    SuggestDailyModel model = new SuggestDailyModel();
                    Object json_ob = cndo.get(i);
                    // The element's own toString becomes the name, so strings are kept as they are
                    // and numbers become their decimal text. Type 1 marks a "can do" item.
                    model.name = json_ob.toString();
                    model.type = 1;
                    cando.add(model);
                }
            }
            // 不宜
            if (data.has("cannotdo")) {
                JSONArray cndo = StringUtil.optJSONArray(data, "cannotdo");
                int length = cndo.length();
                for (int i = 0; i < length; i++) {
                    SuggestDailyModel model = new SuggestDailyModel();
                    Object json_ob = cndo.get(i);
                    model.name = json_ob.toString();
                    // Type 2 marks a "cannot do" item, so both kinds can share one list and still
                    // be told apart.
                    model.type = 2;
                    cannotdo.add(model);
                }
            }
            // 贴士
            if (data.has("today_tips")) {
                // getJSONArray and getJSONObject throw when the value has the wrong type, which
                // ends parsing in the catch below.
                JSONArray jsonArray = data.getJSONArray("today_tips");

                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject tip = jsonArray.getJSONObject(i);
                    TipModel model = new TipModel(tip, periodPhase);
                    models.add(model);
                }

            }
        } catch (Exception e) {
             // Any failure stops parsing at that point. Fields and list items already filled are
             // kept, and every later section stays empty, so callers may get a partial model.
             e.printStackTrace();
        }
    }
}
