/*
 * Wraps an HttpCall so each request either reads only from the Store (useCache true) or goes to
 * the network and writes its outcome to the Store (useCache false). The wrapped call supplies the
 * url, method, params, protocol, extra params and any preset result. A preset result
 * short-circuits execute, executeList and executeObject and writes nothing. In write mode every
 * outcome is stored, including null after a failure, so a failed request overwrites the earlier
 * entry. The cache key is computed once from the first url, method and params and reused for all
 * reads and writes.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.framework.http.ListResponseParser;
import com.oblatia.framework.http.ObjectResponseParser;
import com.oblatia.framework.requester.bufferstore.Store;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.framework.requester.utils.StoreUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求后把结果写入缓存的请求器, useCache为true时只读取缓存
 */
public class BufferStoreCaller<T> implements HttpCall<T> {

    private HttpCall call;
    private Store store;
    HttpHelper httpHelper = new HttpHelper();
    /**
     * Fixed at construction: true means the store is only read, false means a network request
     * followed by a store write.
     */
    private boolean useCache;
    /**
     * Filled once by refreshCacheKey and never recomputed for this caller.
     */
    private String cacheKey;

    public BufferStoreCaller(HttpCall call, Store store, boolean useCache) {
        this.call = call;
        this.store = store;
        this.useCache = useCache;
    }

    /**
     * Keeps the first key computed; when getParams throws, the key stays null and readFromCache or
     * writeToCache use it as is.
     */
    private void refreshCacheKey() throws  Exception {
        if (StringUtils.isEmpty(cacheKey)) {
            cacheKey = StoreUtil.getCacheKey(getUrl(), getHttpMethod(), getParams());
        }
    }


    private HttpResult readFromCache() {
        try {
            refreshCacheKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (HttpResult) store.get(cacheKey);
    }

    /**
     * A successful result that carries the wrapped call's preset object unparsed.
     */
    private HttpResult buildCachedResult() {
        HttpResult<Object> result = new HttpResult<>();
        result.setSuccess(true);
        result.setResult(getPresetResult());
        return result;
    }

    private void writeToCache(HttpResult result) {
        try {
            refreshCacheKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        store.put(cacheKey, result);
    }

    @Override
    public HttpBizProtocol getProtocol() {
        return call.getProtocol();
    }

    @Override
    public boolean isGenerateProtocol() {
        return call.isGenerateProtocol();
    }

    @Override
    public Object getPresetResult() {
        return call.getPresetResult();
    }

    /**
     * Always uses the plain ListResponseParser. On any failure in write mode, null is stored
     * before null is returned. On success the parsed HttpResult, not the raw one, is what gets
     * stored.
     */
    @Override
    public <R> HttpResult<List<R>> executeList(Class<R> tClass) {
        if (getPresetResult() != null) {
            return buildCachedResult();
        }

        HttpResult httpResult;
        try {
            httpResult = parseListResult(httpHelper, getUrl(), getHttpMethod(), getParams(),
                new ListResponseParser(tClass));
        } catch (Exception e) {
            e.printStackTrace();
            if (!useCache) writeToCache(null);
            return null;
        } catch (Throwable throwable) {
            if (!useCache) writeToCache(null);//在出错的情况下也需要清空
            return null;
        }
        // A null return from parsing, for example when the payload is missing, is stored as well.
        if (!useCache) writeToCache(httpResult);
        return httpResult;
    }

    @Override
    public <R> HttpResult<R> executeObject(Class<R> tClass) {
        if (getPresetResult() != null) {
            return buildCachedResult();
        }

        HttpResult httpResult;
        try {
            httpResult = parseSingleResult(httpHelper, getUrl(), getHttpMethod(), getParams(),
                new ObjectResponseParser(tClass));
        } catch (Exception e) {
            e.printStackTrace();
            if (!useCache) writeToCache(null);
            return null;
        } catch (Throwable throwable) {
            if (!useCache) writeToCache(null);
            return null;
        }
        if (!useCache) writeToCache(httpResult);
        return httpResult;
    }

    public HttpBizProtocol signRequest(RequestParams mHttpContext, HttpBizProtocol mProtocol, int type) {
        return HttpSignHelper.applyForStatus(mHttpContext, mProtocol, type);
    }

    @Override
    public Map<String, String> getExtraParams() throws Exception {
        return call.getExtraParams();
    }

    @Override
    public boolean cancel() {
        return call.cancel();
    }

    /**
     * Requires an HttpParams2 protocol; any other type throws ClassCastException, which reaches
     * the catch blocks of the request methods, and in write mode null is then stored.
     */
    public HttpBizProtocol mergeExtraParams(Map<String, String> extraParams) {
        HttpParams2 retParams = ((HttpParams2) getProtocol()).clone();
        retParams.getMap().putAll(extraParams);
        return retParams;
    }

    @Override
    public HttpResult execute() {
        if (getPresetResult() != null) {
            return buildCachedResult();
        }
        if (useCache) {
            return readFromCache();
        }

        HttpResult result;
        try {
            RequestParams params = getParams();
            HttpBizProtocol protocol = getProtocol();
            if (getExtraParams().size() > 0) protocol = mergeExtraParams(getExtraParams());
            if (!isGenerateProtocol()) {
                params = HttpSignHelper.applyParams(params, protocol);
                protocol = signRequest(params, protocol, getHttpMethod());
            } else {
                protocol.generate();
            }
            result = httpHelper.execute(getUrl(), getHttpMethod(), protocol, params);
        } catch (Exception e) {
            e.printStackTrace();
            if (!useCache) writeToCache(null);
            return null;
        } catch (Throwable throwable) {
            if (!useCache) writeToCache(null);
            return null;
        }
        if (!useCache) writeToCache(result);
        return result;
    }

    /**
     * In read mode the protocol is still prepared, but only the stored result is parsed. A String
     * payload is parsed directly and a JSONObject or JSONArray through toString(). Other payloads
     * give a null result with the status copied, and a missing result or payload returns null.
     */
    public <R, K> HttpResult<K> parseSingleResult(HttpHelper httpHelper, String url, int method, RequestParams params,
                                                  HttpResponseParser<R> responseParser) throws Exception {
        HttpBizProtocol protocol = getProtocol();
        if (getExtraParams().size() > 0) protocol = mergeExtraParams(getExtraParams());
        if (!isGenerateProtocol()) {
            params = HttpSignHelper.applyParams(params, protocol);
            protocol = signRequest(params, protocol, method);
        }

        HttpResult result;
        if (useCache) result = readFromCache();
        else result = httpHelper.execute(url, method, protocol, params);
        if (result != null && result.getResult() != null) {
            HttpResult retResult = new HttpResult<>();
            Object parsedResult = null;

            if (result.getResult() instanceof String) {
                parsedResult = responseParser.parse((String) result.getResult());
            } else if (result.getResult() instanceof JSONObject ||
                result.getResult() instanceof JSONArray) {
                parsedResult = responseParser.parse(result.getResult().toString());
            }
            HttpResult.copyFrom(retResult, result);
            retResult.setResult(parsedResult);
            return retResult;
        }
        return null;
    }

    /**
     * List twin of parseSingleResult; the cast to List<R> throws ClassCastException for a parse
     * result that is not a list, and executeList catches it.
     */
    public <R, K> HttpResult<List<R>> parseListResult(HttpHelper httpHelper, String url, int method, RequestParams params,
                                                      HttpResponseParser<K> responseParser) throws Exception {
        HttpBizProtocol protocol = getProtocol();
        if (getExtraParams().size() > 0) protocol = mergeExtraParams(getExtraParams());

        if (!isGenerateProtocol()) {
            params = HttpSignHelper.applyParams(params, protocol);
            protocol = signRequest(params, protocol, method);
        } else {
            protocol.generate();
        }
        HttpResult result;
        if (useCache) result = readFromCache();
        else result = httpHelper.execute(url, method, protocol, params);
        if (result != null && result.getResult() != null) {
            HttpResult<List<R>> retResult = new HttpResult<>();
            List<R> parsedResult = null;
            if (result.getResult() instanceof String) {
                parsedResult = (List<R>) responseParser.parse((String) result.getResult());
            } else if (result.getResult() instanceof JSONObject ||
                result.getResult() instanceof JSONArray) {
                parsedResult = (List<R>) responseParser.parse(result.getResult().toString());
            }
            HttpResult.copyFrom(retResult, result);
            retResult.setResult(parsedResult);
            return retResult;
        }
        return null;
    }

    @Override
    public int getHttpMethod() {
        return call.getHttpMethod();
    }

    @Override
    public RequestParams getParams() throws Exception {
        return call.getParams();
    }

    @Override
    public String getUrl() {
        return call.getUrl();
    }
}
