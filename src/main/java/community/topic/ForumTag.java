/*
 * Reads a topic detail tag from JSON with the opt getters, so a missing title, tag or icon becomes
 * an empty string and a missing forum_id becomes 0 instead of throwing.
 */
package community.topic;

import org.json.JSONObject;

/**
 * 话题详情的标签
 */
public class ForumTag {

    /**
     * 标签标题
     */
    public String title;

    /**
     * 标签内容
     */
    public String tag;

    /**
     * 标签icon
     */
    public String icon;

    /**
     * 版块id
     */
    public int forumId;

    public ForumTag(JSONObject object) {
        title = object.optString("title");
        tag = object.optString("tag");
        icon = object.optString("icon");
        forumId = object.optInt("forum_id");
    }
}
