/*
 * Request whose body, when present, is the JSON text of a JSONArray or JSONObject, and whose
 * response is decoded to text. The shorter constructors pick GET or POST and serialize the JSON
 * before passing everything to JsonRequest. parseNetworkResponse decodes the bytes with the
 * charset named in the response headers, or utf-8. isValidJsonArray and wrapJsonObject let
 * subclasses turn that text into a JSONArray.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.NetworkResponse;
import com.oblatia.sdk.common.http.volley.ParseError;
import com.oblatia.sdk.common.http.volley.Response;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONArray} response body at a given URL.
 *
 */
public class JsonArrayRequest extends JsonRequest<JSONArray> {

    public JsonArrayRequest(int method, String url, String requestBody,
        Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener,
        Response.ErrorListener errorListener) {
        // The cast selects the JSONArray overload; with no body this is a GET (0).
        this(0, url,(JSONArray) null, listener, errorListener);
    }

    public JsonArrayRequest(int method, String url,
        Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        this(method,url,(JSONArray)null,listener, errorListener);
    }

    /**
     *
     * @param method get post
     * @param jsonRequest json数组
     */
    public JsonArrayRequest(int method, String url, JSONArray jsonRequest, Response.Listener<JSONArray>
        Listener, Response.ErrorListener errorListener) {
        // A null array sends no body; otherwise its toString text is the body.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(),
                Listener, errorListener);
    }

    /**
     *
     * @param jsonRequest json对象
     */
    public JsonArrayRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONArray>
            Listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(),
            Listener, errorListener);
    }

    public JsonArrayRequest(String url, JSONArray jsonRequest, Response.Listener<JSONArray> Listener,
        Response.ErrorListener errorListener) {
        // No body means GET (0) and any body means POST (1), the codes HttpClientStack maps to
        // those methods.
        this(jsonRequest == null ? 0 : 1, url, jsonRequest,
                Listener, errorListener);
    }

    public JsonArrayRequest(String url, JSONObject jsonRequest, Response.Listener<JSONArray> Listener,
            Response.ErrorListener errorListener) {
        this(jsonRequest == null ? 0 : 1, url, jsonRequest,
                Listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // An unknown charset name and any other failure while decoding or reading cache
            // headers both end as a ParseError.
            return Response.success(response == null ? 200 :response.statusCode,
                new String(response.data, HttpHeaderParser.parseCharset(response.headers,
                    "utf-8")), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Empty text and the literal "null" are rejected before parsing; otherwise the result is true
     * only if JSONArray accepts the text, so "[1,2]" gives true and "{}" false.
     */
    protected boolean isValidJsonArray(String jsonObject) {
        if (StringUtils.isEmpty(jsonObject)) {
            return false;
        }
        if (StringUtils.isEqual(jsonObject, "null")) {
            return false;
        }
        try {
            new JSONArray(jsonObject);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Puts one parsed object into a new array, so {"a":1} becomes [{"a":1}]; text that is not a
     * JSON object prints a stack trace and yields an empty array.
     */
    protected JSONArray wrapJsonObject(String jsonStr) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
