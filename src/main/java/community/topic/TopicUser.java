/*
 * Builds a topic detail user from one JSON object in a single constructor pass. Plain fields use
 * opt getters, so missing keys give 0, false or an empty string. avatarModel and content stay null
 * when their keys are absent, while forumTags and medals are always non-null lists built entry by
 * entry through ForumTag and Medal. A bad list entry is printed and skipped rather than aborting
 * the parse.
 */
package community.topic;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;
import com.oblatia.app.common.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   话题详情的用户信息
 */
public class TopicUser {

    /**
     * 用户uid
     */
    public long uid;

    /**
     * 昵称
     */
    public String screenName;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 模式名称
     */
    public String modeName;

    /**
     * 城市
     */
    public String city;

    /**
     * 星座
     */
    public String constellation;

    /**
     * 已婚未婚
     */
    public boolean married;

    /**
     * 关注状态
     */
    public int following;

    /**
     * 理由
     */
    public String reason;

    /**
     * 来源
     */
    public String comeFrom;

    /**
     * 是否vip
     */
    public int vip = 0;

    /**
     * 用户拉黑状态
     */
    public int beenBlack = 0;

    /**
     * 是否伪装用户
     */
    public int fake = 0;

    /**
     * 用户等级
     */
    public int userRank = -1;

    /**
     * Read from "actdays"; 0 when the key is absent.
     */
    public int actDays;

    /**
     * 用户背景
     */
    public String banner;

    /**
     * 头像信息
     */
    public TopicAvatarModel avatarModel;

    /**
     * 话题内容
     */
    public TopicContent content;

    /**
     * forumtitle
     */
    public List<ForumTag> forumTags;

    /**
     * 用户勋章列表
     */
    public List<Medal> medals;

    /**
     * 用户的关注数
     */
    public int follows;

    /**
     * 用户的粉丝数
     */
    public int fans;

    public TopicUser(JSONObject object) {
        uid = object.optInt("fuid");
        screenName = object.optString("screen_name");
        avatar = object.optString("avatar");
        modeName = object.optString("modename");
        city = object.optString("city");
        constellation = object.optString("constellation");
        married = object.optBoolean("is_married");
        following = object.optInt("isfollow");
        reason = object.optString("reason");
        comeFrom = object.optString("comefrom");
        vip = object.optInt("isvip");
        beenBlack = object.optInt("beenblack");
        fake = object.optInt("isfake");
        // The -1 initializer is always overwritten here by whatever SdkUtils.optInt returns.
        userRank = SdkUtils.optInt(object, "userrank");
        actDays = object.optInt("actdays");
        banner = object.optString("banner");

        // The avatars value is passed on as a string, so a nested object or array arrives as its
        // JSON text.
        if (object.has("avatars")) {
            avatarModel = new TopicAvatarModel(object.optString("avatars"));
        }

        // Set only when the value is a JSON object; a missing key or any other type leaves content
        // null.
        JSONObject contentObject = object.optJSONObject("content");
        if (contentObject != null) {
            content = new TopicContent(contentObject);
        }

        JSONArray forumtitleArray = object.optJSONArray("forumtitle");
        // Created before the check so the list is empty rather than null when forumtitle is
        // missing or empty.
        forumTags = new ArrayList<ForumTag>();
        if (forumtitleArray != null && forumtitleArray.length() > 0) {
            for (int i = 0; i < forumtitleArray.length(); i++) {
                try {
                    // Each entry is parsed on its own: an entry that is not an object throws, is
                    // printed and skipped, and later entries are still added.
                    ForumTag forumtitle = new ForumTag(forumtitleArray.getJSONObject(i));
                    forumTags.add(forumtitle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 用户勋章获取
        JSONArray medalsArray = object.optJSONArray("medals");
        // Same handling as forumTags: always non-null, with bad entries skipped one at a time.
        medals = new ArrayList<>();
        if (medalsArray != null && medalsArray.length() > 0) {
            for (int i = 0; i < medalsArray.length(); i++) {
                try {
                    Medal medal = new Medal(medalsArray.getJSONObject(i));
                    medals.add(medal);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 用户关注数和粉丝数
        follows = object.optInt("follows");
        // Both counts are 0 when their keys are missing.
        fans = object.optInt("fans");
    }
}
