package com.oblatia.framework.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.http.HttpParams2;

import java.util.Map;

/**
 * The head of a BI upload: the params put in it, and with a full head the app's usual request head
 * under them. generate() gives the params as they are, without filling the head again.
 */
public class GaHttpBizProtocol extends HttpParams2 {

    public GaHttpBizProtocol(Context context) {
        super(context);
    }

    public Map<String, String> getParams() {
        return map;
    }

    public void putParam(String key, String value) {
        map.put(key, value);
    }

    public void fillDefaultParams() {
        fill();
    }

    /**
     * The full head with the given AB test exp in place of the app's own.
     */
    public void fillParams(String exp) {
        fill();
        if (!TextUtils.isEmpty(exp)) {
            map.put(KEY_ABTEST_EXP, exp);
        }
    }

    @Override
    public Map<String, String> generate() {
        return map;
    }
}
