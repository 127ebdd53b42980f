package com.velmefen.seeyou.ui.activity.dynamic.model;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;
import com.oblatia.app.common.support.AccountSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of the user's dynamic (activity) feed.
 */
public class HomeDynamicModel implements Serializable {
    public int id;
    /** Kind of item; 1 is text with pictures. */
    public int type;
    public long userId;
    public String screenName;
    public String content;
    public String createTime;
    public int sort;
    /** Fixed place in the list (1-based) for pinned items; null for the others. */
    public Integer sortPosition;
    public List<String> imagesList = new ArrayList<>();
    /** The grid adapter of imagesList, kept for the row to reuse; not serialized. */
    public transient android.widget.BaseAdapter imagesListAdapter;
    public TopicAvatarModel avatarModel = new TopicAvatarModel();
    public String avatUrl;
    public String iconUrl;
    public String typeIcon;
    public int praiseNum;
    public int commentNum;
    /** 1 when the current user has praised it. */
    public int isPraise;
    public int isExpand;
    public int isRecommend;
    public int answer_count;
    public String shareWords;
    public String redirect_url;
    public String r_redirect_url;
    public String toolUrl;
    /** Page the item links to; for a circle (type 8) it holds the circle id. */
    public String idUrl;
    public String chapter_title;
    public String publisher;
    public String tipCategory;
    public String descripe;
    public int original_id;
    public int originalId;
    public int is_new_community;
    public int user_type;
    public int user_status;
    public int isvip;
    public int is_mp_vip;
    public List<DynamicCommentModel> dynamicCommentModelList = new ArrayList<>();

    /** Local key of a post sent from this phone; verify_str is the key the server echoes back. */
    public String uuid;
    public String verify_str;
    /** False while a post from this phone has not reached the server yet. */
    public boolean isAllowOperate;
    public boolean isSendFail;
    /** Set when the user may not post or comment any more. */
    public boolean mNoMoreTalking;

    public HomeDynamicModel() {
    }

    /** An item of the server's feed. */
    public HomeDynamicModel(JSONObject json) {
        id = json.optInt("id");
        type = json.optInt("type");
        userId = json.optLong("user_id");
        screenName = json.optString("screen_name");
        content = json.optString("content");
        createTime = json.optString("created_time");
        sort = json.optInt("sort");
        if (json.has("sort_position")) {
            sortPosition = json.optInt("sort_position");
        }
        JSONArray images = json.optJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                imagesList.add(images.optString(i));
            }
        }
        if (json.has("avatar")) {
            JSONObject avatar = json.optJSONObject("avatar");
            avatarModel = new TopicAvatarModel(avatar != null ? avatar.toString() : "");
            if (avatar == null) {
                String url = json.optString("avatar");
                avatarModel.small = url;
                avatarModel.medium = url;
                avatarModel.large = url;
            }
        }
        avatUrl = json.optString("avat_url");
        iconUrl = json.optString("icon_url");
        typeIcon = json.optString("type_icon");
        praiseNum = json.optInt("praise_num");
        commentNum = json.optInt("comment_num");
        isPraise = json.optInt("is_praise");
        isExpand = json.optInt("is_expand");
        isRecommend = json.optInt("is_recommend");
        answer_count = json.optInt("answer_count");
        shareWords = json.optString("words");
        redirect_url = json.optString("redirect_url");
        r_redirect_url = json.optString("r_redirect_url");
        toolUrl = json.optString("tool_url");
        idUrl = json.optString("id_url");
        chapter_title = json.optString("chapter_title");
        publisher = json.optString("publisher");
        tipCategory = json.optString("tip_category");
        descripe = json.optString("descripe");
        original_id = json.optInt("original_id");
        originalId = original_id;
        is_new_community = json.optInt("is_new_community");
        user_type = json.optInt("user_type");
        user_status = json.optInt("user_status");
        isvip = json.optInt("isvip");
        is_mp_vip = json.optInt("is_mp_vip");
        verify_str = json.optString("verify_str");
        JSONArray comments = json.optJSONArray("comments");
        if (comments != null) {
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.optJSONObject(i);
                if (comment != null) {
                    dynamicCommentModelList.add(new DynamicCommentModel(comment));
                }
            }
        }
        isAllowOperate = true;
    }

    /** A post written on this phone, shown in the feed until the server has it. */
    public HomeDynamicModel(Context context, ShuoshuoModel shuoshuo) {
        type = 1;
        uuid = shuoshuo.getOnlyKey();
        id = (int) shuoshuo.id;
        content = shuoshuo.getContent();
        createTime = shuoshuo.time;
        imagesList = new ArrayList<>(shuoshuo.listPictures);
        userId = AccountSupport.getInstance().getUserId(context);
        screenName = AccountSupport.getInstance().getUserCircleNickName(context);
        isAllowOperate = id > 0;
    }
}
