/*
 * Network result event that turns a health-knowledge response into a SummaryHealthKnowledgeModel.
 * After BaseNetEvent handles the HttpResult and start time, the constructor parses the inherited
 * dataString as a JSON object and copies its fields into the model.
 */
package summary;

import com.quavolix.calendar.summary.model.SummaryHealthKnowledgeModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONObject;

/**
 * 描述：健康知识请求结果
 */
public class SummaryKnowledgeEvent extends BaseNetEvent {

    public SummaryHealthKnowledgeModel knowledge;

    public SummaryKnowledgeEvent(HttpResult result, long startMills) {
        super(result, startMills);
        try {
            // knowledge stays null when the request failed, when the object has no keys, or when
            // parsing throws, so readers must null-check it.
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(dataString);
                if (jsonObject.length() > 0) {
                    // optString and optInt return an empty string and 0 for missing keys. For
                    // example, {"title":"a"} gives the title "a", leaves the other strings empty,
                    // and sets type and both IDs to 0.
                    String url = jsonObject.optString("url");
                    String uri = jsonObject.optString("uri");
                    int type = jsonObject.optInt("type");
                    String videoTime = jsonObject.optString("video_time");
                    String summary = jsonObject.optString("summary");
                    String title = jsonObject.optString("title");
                    int info_type = jsonObject.optInt("info_type");
                    int info_id = jsonObject.optInt("info_id");

                    knowledge = new SummaryHealthKnowledgeModel();
                    knowledge.setUrl(url);
                    knowledge.setUri(uri);
                    knowledge.setType(type);
                    knowledge.setVideoTime(videoTime);
                    knowledge.setSummary(summary);
                    knowledge.setTitle(title);
                    knowledge.setInfo_type(info_type);
                    knowledge.setInfo_id(info_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
