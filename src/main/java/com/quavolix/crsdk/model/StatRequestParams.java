/*
 * Builds statistics request parameters for feed item shows and clicks and for a floating view,
 * then turns them into JSON. The constructor stamps the user id and the current time, and the
 * factory methods fill site, action, obj and the item fields. getRequestParams leaves out obj when
 * it is empty, obj_type and id when they are not positive, and ordinal when it is negative, so
 * unset defaults stay out of the payload.
 */
package com.quavolix.crsdk.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.FrameworkClient;

public class StatRequestParams {
    public long uid;
    public String site;
    public int action;
    public String obj;
    public int obj_type;
    public long id;
    /**
     * -1 marks ordinal as unset, and getRequestParams then skips it.
     */
    public int ordinal = -1;
    public long ts;

    private static final String FEEDS_ITEM = "feeds_item";

    public static StatRequestParams getShowStatParams(EvaluationItemModel model, int position) {
        StatRequestParams params = getStatParamsHelper(model, position, 0);
        params.obj = FEEDS_ITEM;
        return params;
    }

    public static StatRequestParams getClickStatParams(EvaluationItemModel model, int position, boolean isTag) {
        StatRequestParams params = getStatParamsHelper(model, position, 1);
        params.obj = isTag ? "feeds_tag" : FEEDS_ITEM;
        return params;
    }

    public static StatRequestParams getFloatViewStatParams() {
        StatRequestParams params = new StatRequestParams();
        params.site = "try";
        params.action = 1;
        params.obj = "try_home";
        return params;
    }

    /**
     * Action 0 is used for shows and 1 for clicks. ordinal is one-based, so position 0 gives 1.
     * Without evaluation data only uid, ts and the caller's obj are set, and site stays null.
     */
    private static StatRequestParams getStatParamsHelper(EvaluationItemModel model, int position, int action) {
        StatRequestParams params = new StatRequestParams();
        EvaluationData data = model.mEvaluationData;
        if (data != null) {
            params.site = "mine_feeds";
            params.action = action;
            params.obj_type = data.source_type;
            params.id = data.item_id;
            params.ordinal = position + 1;
        }
        return params;
    }

    public StatRequestParams() {
        uid = FrameworkClient.getInstance().getUserId();
        ts = System.currentTimeMillis();
    }

    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("site", site);
            json.put("action", action);
            if (!TextUtils.isEmpty(obj)) json.put("obj", obj);
            if (obj_type > 0) json.put("obj_type", obj_type);
            if (id > 0) json.put("id", id);
            if (ordinal > -1) json.put("ordinal", ordinal);
            json.put("ts", ts);
        } catch (JSONException e) {
        }
        return json;
    }

}
