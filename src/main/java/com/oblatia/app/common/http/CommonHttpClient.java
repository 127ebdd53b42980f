package com.oblatia.app.common.http;

import android.content.Context;

import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.RequestHelper;

/**
 * RequestHelper subtype that adds no behaviour and only hands its Context to the RequestHelper
 * constructor.
 */
public class CommonHttpClient extends RequestHelper {

    private Context context;
    HttpParams2 callback;

    public CommonHttpClient(Context context) {
        super(context);
    }
}
