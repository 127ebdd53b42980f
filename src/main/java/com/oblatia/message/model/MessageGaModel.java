package com.oblatia.message.model;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * A link found in a message, read for its analytics: the path of the link and its query values.
 */
public class MessageGaModel {

    private final Uri uri;

    public MessageGaModel(String url) {
        this.uri = url == null ? null : Uri.parse(url);
    }

    /** The path of the link ("/knowledgeweb", ...); null without a link. */
    public String getUriPath() {
        return uri == null ? null : uri.getPath();
    }

    /** The query values of the link by name; empty without a link or query. */
    public Map<String, String> getUriUrlParams() {
        Map<String, String> params = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
