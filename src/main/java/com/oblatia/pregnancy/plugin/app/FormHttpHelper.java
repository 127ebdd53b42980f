package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import com.oblatia.framework.http.RequestHelper;

/**
 * Request headers for the tools' form posts: the account headers of RequestHelper, with the body
 * sent as URL-encoded form fields.
 */
public class FormHttpHelper extends RequestHelper {

    public static final String KEY_CONTENT_TYPE = "Content-Type";
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    public FormHttpHelper(Context context) {
        super(context);
        getProtocol().addHead(KEY_CONTENT_TYPE, FORM_CONTENT_TYPE);
    }
}
