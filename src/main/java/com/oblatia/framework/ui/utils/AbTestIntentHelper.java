/*
 * Recovers the UI A/B test attached to the activity's launching intent. When UriCallParams finds
 * call parameters, the "uri-call-all" string is parsed and its "abtest" JSON object supplies the
 * experiment key, time key and an optional query-style params string. Otherwise, a UiABTest put
 * directly into the extras under "abtest" is returned. Anything missing, of another type, or
 * throwing yields null.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.wukong.analytics.util.BiUtil;
import com.oblatia.framework.ui.abtest.ui.UiABTest;
import com.oblatia.sdk.core.UriParamParser;

import java.util.HashMap;

public class AbTestIntentHelper {

    public static UiABTest getAbTest(Activity activity) {
        try {
            Intent intent = activity.getIntent();
            if (intent != null) {
                if (UriCallParams.hasCallParams(intent)) {
                    // A null extras bundle here throws, is caught below, and the method returns
                    // null.
                    String uriCall = intent.getExtras().getString("uri-call-all");
                    HashMap<String, Object> callAll = BiUtil.parseParams(uriCall);
                    if (callAll != null) {
                        Object abtest2Obj = callAll.get("abtest");
                        if (abtest2Obj != null && abtest2Obj instanceof JSONObject) {
                            JSONObject abtestObj = (JSONObject) abtest2Obj;
                            String eid = abtestObj.getString("exp_key");
                            String tid = abtestObj.getString("time_key");
                            String surl = abtestObj.getString("params");

                            HashMap params = null;
                            // An empty or null params string leaves params null rather than an
                            // empty map.
                            if (!TextUtils.isEmpty(surl)) {
                                params = UriParamParser.parse(surl);
                            }
                            UiABTest uiABTest = new
                                UiABTest(eid, tid, params);
                            return uiABTest;
                        }
                    }
                } else {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        Object abtestObj = bundle.get("abtest");
                        if (abtestObj != null && abtestObj instanceof UiABTest) {
                            UiABTest uiABTest = (UiABTest) abtestObj;
                            return uiABTest;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
