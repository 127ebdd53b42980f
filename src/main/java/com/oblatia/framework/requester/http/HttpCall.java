package com.oblatia.framework.requester.http;

import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * One request of an API: where it goes, with what, and its answer raw or parsed.
 */
public interface HttpCall<T> {
    String getUrl();

    int getHttpMethod();

    RequestParams getParams() throws Exception;

    HttpBizProtocol getProtocol();

    /**
     * True when the protocol makes its own headers, so the params are not signed.
     */
    boolean isGenerateProtocol();

    /**
     * A result to answer with instead of asking the server; null for none.
     */
    Object getPresetResult();

    Map<String, String> getExtraParams() throws Exception;

    boolean cancel();

    HttpResult execute();

    <R> HttpResult<R> executeObject(Class<R> tClass);

    <R> HttpResult<List<R>> executeList(Class<R> tClass);
}
