/*
 * Parses topic content from JSON: count and content use opt getters with defaults 0 and empty
 * string, and images is filled only when the key holds a non-empty array.
 */
package community.topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   话题详情的内容数据
 */
public class TopicContent {

    // 数量
    public int count;

    // 内容
    public String content;

    // 图片
    public List<String> images;

    public TopicContent(JSONObject object) {
        count = object.optInt("count");
        content = object.optString("content");
        try {
            // images stays null, not an empty list, when the key is missing or the array is empty,
            // so readers must null-check it.
            if (object.has("images")) {
                JSONArray images1 = object.getJSONArray("images");
                if (images1 != null && images1.length() > 0) {
                    images = new ArrayList<String>();
                    for (int i = 0; i < images1.length(); i++) {
                        String image = images1.getString(i);
                        images.add(image);
                    }
                }
            }

        } catch (JSONException e) {
            // The error is only printed; count and content are already set, and images may be null
            // or hold only the entries read before the failure.
            e.printStackTrace();
        }
    }
}
