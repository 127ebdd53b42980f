/*
 * An answer record filled from a JSONObject with optInt and optString, so absent keys fall back to
 * 0 or an empty string. isTop and isReviewed are true only when is_top or review_type is exactly
 * 1.
 */
package app.qa;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnswerInfo {
    public int answerId;
    public int userId;
    public int top;
    public String content;
    public String userScreenName;
    public int statusCode;
    public List<String> images = new ArrayList<>();
    public int reviewType;

    public AnswerInfo() {
    }

    /**
     * 是否置顶
     */
    public boolean isTop() {
        return top == 1;
    }

    /**
     * review_type 是否为 1
     */
    public boolean isReviewed() {
        return reviewType == 1;
    }

    public AnswerInfo(JSONObject o) {
        answerId = o.optInt("answer_id");
        userId = o.optInt("user_id");
        content = o.optString("content");
        userScreenName = o.optString("user_screen_name");
        statusCode = o.optInt("status_code");


        // images keeps its empty list when image_list is absent; otherwise the array is
        // reserialised and parsed by fastjson into strings.
        if (o.has("image_list")) {
            String imgs = o.optJSONArray("image_list").toString();
            images = JSON.parseArray(imgs, String.class);
        }

        reviewType = o.optInt("review_type", 0);


        //置顶状态
        top = o.optInt("is_top");

    }
}
