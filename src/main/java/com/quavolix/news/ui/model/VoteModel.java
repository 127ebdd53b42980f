/*
 * Carries one vote's data, filled field by field or from a JSONObject, and derives from it whether
 * the vote can still be taken and whether its option type is supported.
 */
package com.quavolix.news.ui.model;

import app.json.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VoteModel implements Serializable {
    /**
     * SINGLE_CHOICE and MUTIPLE_CHOICE are values of vote_type, while TEXT_ITEM_TYPE is a value of
     * item_type, so sharing the number 1 with SINGLE_CHOICE is not a conflict.
     */
    public static final int SINGLE_CHOICE = 1;
    public static final int MUTIPLE_CHOICE = 2;
    public static final int TEXT_ITEM_TYPE = 1;
    public List<VoteOptionModel> items = new ArrayList<>();
    /**
     * 投票ID
     */
    public int id;
    public String title;
    /**
     * 1 单选  2：多选
     */
    public int vote_type;
    /**
     * 1为文字
     */
    public int item_type;
    public int vote_times;
    public boolean is_voted;
    /**
     * 倒计时时长
     */
    public long over_time;
    public int most_choose;

    public VoteModel() {

    }

    public boolean isCanVote() {

        // Voting is allowed only while over_time is positive and the user has not voted yet.
        return !isVoteOver() && !is_voted;
    }

    /**
     * 不处理
     * 视频和图片
     * 控件不支持
     */
    public boolean isError() {
        // Reports an error unless item_type is TEXT_ITEM_TYPE and at least one option exists; a
        // null list counts as an error just like an empty one.
        boolean isError = true;
        if (item_type == TEXT_ITEM_TYPE) {
            if (items != null && items.size() != 0) {
                isError = false;
            }
        }

        return isError;
    }

    public boolean isVoteOver() {
        // A zero over_time, the default when nothing sets it, counts as ended.
        return over_time <= 0;
    }

    public VoteModel(JSONObject jsonObject) {
        // A null object leaves every field at its default and items as the empty list from its
        // initializer; vote_type, item_type, over_time and most_choose are not read from JSON
        // here.
        if (jsonObject == null) return;
        id = jsonObject.optInt("id");
        title = jsonObject.optString("title");
        is_voted = jsonObject.optBoolean("is_voted");
        vote_times = jsonObject.optInt("vote_times");
        items = JsonUtils.parseJsonArray(jsonObject, "items", VoteOptionModel.class);
    }
}
