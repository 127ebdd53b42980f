/*
 * Wraps an HttpCall so a request can be served from a preset result, from the shared Store, or
 * from the network, and then parsed into an object or a list. The wrapped call supplies the url,
 * method, params, protocol, extra params and preset result; this class only adds signing, caching
 * and parsing. execute, getCache and the four typed methods first check the preset result. Network
 * paths then build the protocol by merging extra params and then either signing or calling
 * generate(), and only then execute or read the cache. execute() never writes the store; a result
 * is stored only through saveCache, under a cache key that is computed once and shared by reads
 * and writes.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.framework.http.ListResponseParser;
import com.oblatia.framework.http.ObjectResponseParser;
import com.oblatia.framework.http.WrappedListResponseParser;
import com.oblatia.framework.http.WrappedObjectResponseParser;
import com.oblatia.framework.requester.bufferstore.Store;
import com.oblatia.framework.requester.http.BufferCall;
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
 * 带缓存支持的请求器
 *
 */
public class BufferCaller<T> implements BufferCall<T> {

    /**
     * Delegate that supplies every request attribute; its getters are called again on each use,
     * not remembered here.
     */
    private HttpCall call;
    /**
     * Store read by the cache paths and written by saveCache; clearCache removes from it, but
     * getCacheTime asks the BufferStore singleton instead.
     */
    private Store store;
    HttpHelper httpHelper = new HttpHelper();
    /**
     * Computed lazily by refreshCacheKey from the url, method and params, then kept; a later
     * change in the wrapped call's params does not change it.
     */
    private String cacheKey;

    public BufferCaller(HttpCall call, Store store) {
        this.call = call;
        this.store = store;
    }

    /**
     * Fills the key only while it is empty, so the first successful computation wins; if getParams
     * throws, the key stays empty and the exception reaches the caller.
     */
    private void refreshCacheKey() throws Exception {
        if (StringUtils.isEmpty(cacheKey)) {
            cacheKey = StoreUtil.getCacheKey(getUrl(), getHttpMethod(), getParams());
        }
    }

    /**
     * With useCache true the stored HttpResult is returned as is, without building or signing a
     * protocol. Otherwise, when there are extra params, they replace the protocol with a merged
     * clone. A non-generated protocol has its params signed and is then re-signed for the method,
     * while a generated one only gets generate(). Any Exception or Throwable ends in null.
     */
    private HttpResult executeRequest(boolean useCache) {
        if (getPresetResult() != null) {
            return buildCachedResult();
        }
        if (useCache) {
            return readFromCache();
        }
        try {
            RequestParams params = getParams();
            HttpBizProtocol protocol = getProtocol();
            if (getExtraParams().size() > 0) {
                protocol = mergeExtraParams(getExtraParams());
            }
            if (!isGenerateProtocol()) {
                params = HttpSignHelper.applyParams(params, protocol);
                protocol = signRequest(params, protocol, getHttpMethod());
            } else {
                protocol.generate();
            }
            return httpHelper.execute(getUrl(), getHttpMethod(), protocol, params);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Logs a key failure and still looks up the store with whatever key is held, which on a first
     * call can still be null.
     */
    private HttpResult readFromCache() {
        try {
            refreshCacheKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (HttpResult) store.get(cacheKey);
    }

    /**
     * Wraps the wrapped call's preset object as a successful HttpResult. The typed methods return
     * it unparsed, so the object must already be of the type the caller expects.
     */
    private HttpResult buildCachedResult() {
        HttpResult<Object> result = new HttpResult<>();
        result.setSuccess(true);
        result.setResult(getPresetResult());
        return result;
    }

    /**
     * Stores the result under the lazily built key; a null result is passed to the store
     * unchanged.
     */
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
    public HttpResult getCache() {
        return executeRequest(true);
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
     * Removes the store entry by url, method and params rather than by cacheKey; a failure in
     * getParams is only logged.
     */
    @Override
    public void clearCache() {
        try {
            store.removeWithParams(getUrl(), getHttpMethod(), getParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <R> HttpResult<R> getCacheObject(Class<R> tClass) {
        if (getPresetResult() != null) {
            return buildCachedResult();
        }
        try {
            return parseSingleResult(httpHelper, getUrl(), getHttpMethod(), getParams()
                , isGenerateProtocol() ? new WrappedObjectResponseParser(tClass) : new ObjectResponseParser(tClass), true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public <R> HttpResult<List<R>> executeList(Class<R> tClass) {
        if (getPresetResult() != null) {
            return buildCachedResult();
        }
        try {
            return parseListResult(httpHelper, getUrl(), getHttpMethod(), getParams(),
                isGenerateProtocol() ? new WrappedListResponseParser(tClass) : new ListResponseParser(tClass), false);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public <R> HttpResult<R> executeObject(Class<R> tClass) {
        if (getPresetResult() != null) {
            return buildCachedResult();
        }
        try {
            return parseSingleResult(httpHelper, getUrl(), getHttpMethod(), getParams(),
                isGenerateProtocol() ? new WrappedObjectResponseParser(tClass) : new ObjectResponseParser(tClass), false);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() throws Exception {
        return call.getExtraParams();
    }

    @Override
    public boolean cancel() {
        return call.cancel();
    }

    public HttpBizProtocol signRequest(RequestParams mHttpContext, HttpBizProtocol mProtocol, int type)  {
        return HttpSignHelper.applyForStatus(mHttpContext, mProtocol,type);
    }

    /**
     * Casts the wrapped protocol to HttpParams2, so any other protocol type throws
     * ClassCastException, which the request paths catch and turn into null. The extra entries are
     * added to the map of the object that clone() returns.
     */
    public HttpBizProtocol mergeExtraParams(Map<String, String> extraParams)  {
        HttpParams2 retParams = ((HttpParams2) getProtocol()).clone();
        retParams.getMap().putAll(extraParams);
        return retParams;
    }

    @Override
    public HttpResult execute() {
        return executeRequest(false);
    }

    /**
     * Builds and signs the protocol the same way executeRequest does, then either reads the store
     * (isFromCache) or executes the request. A String payload is parsed directly and a JSONObject
     * or JSONArray is parsed from its toString(). Any other payload type gives a null result,
     * while the status fields are still copied from the raw result. A null raw result or null
     * payload returns null.
     */
    public <R, K> HttpResult<K> parseSingleResult(HttpHelper httpHelper, String url, int method, RequestParams params,
                                                  HttpResponseParser<R> responseParser, boolean isFromCache) throws Exception {
        HttpBizProtocol protocol = getProtocol();
        if (getExtraParams().size() > 0) {
            protocol = mergeExtraParams(getExtraParams());
        }

        if (!isGenerateProtocol()) {
            params = HttpSignHelper.applyParams(params, protocol);
            protocol = signRequest(params, protocol, method);
        } else {
            protocol.generate();
        }
        HttpResult result;
        if (isFromCache) result = readFromCache();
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

    @Override
    public int getHttpMethod() {
        return call.getHttpMethod();
    }

    @Override
    public RequestParams getParams() throws Exception {
        return call.getParams();
    }

    /**
     * List twin of parseSingleResult. A parser result that is not a List throws ClassCastException
     * at the cast, which the public list methods catch and turn into null.
     */
    public <R, K> HttpResult<List<R>> parseListResult(HttpHelper httpHelper, String url, int method, RequestParams params,
                                                      HttpResponseParser<K> responseParser, boolean isFromCache) throws Exception {
        HttpBizProtocol protocol = getProtocol();
        if (getExtraParams().size() > 0) {
            protocol = mergeExtraParams(getExtraParams());
        }

        if (!isGenerateProtocol()) {
            params = HttpSignHelper.applyParams(params, protocol);
            protocol = signRequest(params, protocol, method);
        } else {
            protocol.generate();
        }
        HttpResult result;
        if (isFromCache) result = readFromCache();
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
    public <R> HttpResult<List<R>> getCacheList(Class<R> tClass) {
        if (getPresetResult() != null) {
            return buildCachedResult();
        }
        try {
            return parseListResult(httpHelper, getUrl(), getHttpMethod(), getParams()
                , isGenerateProtocol() ? new WrappedListResponseParser(tClass) : new ListResponseParser(tClass), true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public String getUrl() {
        return call.getUrl();
    }

    /**
     * Asks the BufferStore singleton, not this caller's store, for the entry's modification time.
     * Returns 0 on any exception, including the NullPointerException raised when BufferStore.init
     * has not run.
     */
    @Override
    public long getCacheTime() {
        try {
            return BufferStore.getInstance().getLastModifiedWithParams(getUrl(), getHttpMethod(), getParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The only path by which this class writes the store; execute() and the typed methods never
     * call it.
     */
    @Override
    public void saveCache(HttpResult result) {
        writeToCache(result);
    }
}
