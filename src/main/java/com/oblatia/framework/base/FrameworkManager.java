/*
 * Runs HTTP calls through a given HttpHelper and turns the response body into typed results. Each
 * path clears signing for URLs DomainManager does not trust. HttpSignHelper then adds version
 * parameters and adjusts the protocol that getHttpBizProtocol supplies. request and requestForList
 * parse String, JSONObject or JSONArray bodies with the given parser and copy the response's other
 * fields into a new HttpResult; the JSON helpers choose an object or list parser.
 * requestWithoutParse returns the helper's result without parsing.
 */
package com.oblatia.framework.base;

import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.framework.http.ListResponseParser;
import com.oblatia.framework.http.ObjectResponseParser;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FrameworkManager {

    /**
     * An untrusted URL with signing on has it switched off; trusted URLs keep their flag. Errors
     * from the domain check are printed and leave params unchanged.
     */
    private static void fitParams(String url, RequestParams params) {
        try {
            //验签
            if (!DomainManager.getInstance().isTrustedUrl(url) && params.isSign()) {
                //非可信域名不验签
                params.setSign(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies no version or status changes; the caller passes the protocol to use as is.
     */
    public static HttpResult requestWithoutParse(HttpHelper httpHelper, String url, int method,
                                                 HttpBizProtocol protocol, RequestParams params)
            throws ParseException, IOException, HttpException {
        fitParams(url, params);
        return httpHelper.execute(url, method, protocol, params);
    }

    public <T, K> HttpResult<K> request(HttpHelper httpHelper, String url, int method,
                                                      RequestParams params, HttpResponseParser<T> parser) throws ParseException,
            IOException, HttpException {
        fitParams(url, params);
        HttpBizProtocol protocol = getHttpBizProtocol();
        // The helper may return a different params object, hence the reassignment. fitParams has
        // already settled the sign flag before it runs.
        params = HttpSignHelper.applyVersionParams(url, params, protocol);
        protocol = HttpSignHelper.applyForStatus(params, protocol, method);
        HttpResult result = httpHelper.execute(url, method, protocol, params);
        T res = null;
        // A null result or any other body type leaves res null, so only the copied fields come
        // back.
        if (result != null && result.getResult() != null) {
            if (result.getResult() instanceof String) {
                res = parser.parse((String) result.getResult());
            } else if (result.getResult() instanceof JSONObject
                    || result.getResult() instanceof JSONArray) {
                res = parser.parse(result.getResult().toString());
            }
        }

        HttpResult<K> tResult = new HttpResult<K>();
        HttpResult.copyFrom(tResult,result);
        if (res != null) {
            // The cast from T to K is unchecked; a mismatch only shows up where the caller reads
            // the result.
            tResult.setResult((K)res);
        }
        return tResult;
    }

    @Cost
    public <T, K> HttpResult<List<T>> requestForList(HttpHelper httpHelper, String url, int method,
                                                     RequestParams params, HttpResponseParser<K> parser) throws ParseException,
            IOException, HttpException {
        fitParams(url, params);
        HttpBizProtocol protocol = getHttpBizProtocol();
        params = HttpSignHelper.applyVersionParams(url, params, protocol);
        protocol = HttpSignHelper.applyForStatus(params, protocol, method);
        HttpResult tResult = new HttpResult();
        HttpResult result = httpHelper.execute(url, method, protocol, params);
        List<T> res = null;
        if (result != null && result.getResult() != null) {
            if (result.getResult() instanceof String) {
                // The parser's output is cast to List<T> without a check, so the parser must
                // produce a list.
                res = (List<T>) parser.parse((String) result.getResult());
            } else if (result.getResult() instanceof JSONObject
                    || result.getResult() instanceof JSONArray) {
                res = (List<T>) parser.parse(result.getResult().toString());
            }
        }

        tResult.copyFrom(tResult, result);
        if (res != null) {
            tResult.setResult(res);
        }
        return tResult;
    }

    public abstract HttpBizProtocol getHttpBizProtocol();

    public <T> HttpResult<T> requestWithinParseJson(HttpHelper httpHelper, String url,
                                                    int method, RequestParams params, Class<T> clazz) throws ParseException,
            IOException, HttpException {
        return request(httpHelper, url, method, params, new ObjectResponseParser<T>(
                clazz));
    }

    public <T> HttpResult<List<T>> requestWithinParseJsonArray(
            HttpHelper httpHelper, String url, int method,
            RequestParams params, Class<T> clazz) throws ParseException,
            IOException, HttpException {
        return requestForList(httpHelper, url, method, params,
                new ListResponseParser<T>(clazz));
    }

    /**
     * 此方法是返回原始数据
     */
    public HttpResult requestWithoutParse(HttpHelper httpHelper, String url, int method,
                                          RequestParams params) throws ParseException,
            IOException, HttpException {
        // Here the static overload runs fitParams after the version and status helpers, the
        // reverse of the order in request.
        HttpBizProtocol protocol = getHttpBizProtocol();
        params = HttpSignHelper.applyVersionParams(url, params, protocol);
        protocol = HttpSignHelper.applyForStatus(params, protocol, method);
        return requestWithoutParse(httpHelper, url, method, protocol, params);
    }

}
