/*
 * Keeps named pending HTTP calls so subclasses can store, remove and cancel them; the map is
 * created on first use, and every method touching it except peekRequestMap is synchronized on the
 * instance.
 */
package com.quavolix.calendar.http;

import androidx.collection.ArrayMap;

import com.oblatia.sdk.common.http.mountain.IBaseCall;

import java.util.Set;

public class HttpRequestCollector {
    private static final String TAG = "HttpRequestCollecter";

    public ArrayMap<String, IBaseCall> requests;

    /**
     * 取消指定请求
     */
    public synchronized void cancelRequest(String requestId) {
        // No-op without a map, without an entry, or when the call is already cancelled; the entry
        // stays in the map after cancel.
        if (requests == null || requests.isEmpty()) {
            return;
        }
        IBaseCall request = requests.get(requestId);
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    /**
     * 取消所有请求
     */
    public synchronized void cancelAllRequests() {
        if (requests == null) {
            return;
        }
        Set<String> keys = requests.keySet();
        // cancelRequest takes the same monitor again, which Java's reentrant locks allow.
        for (String key : keys) {
            cancelRequest(key);
        }
    }

    public synchronized ArrayMap<String, IBaseCall> getRequestMap() {
        if (requests == null) {
            requests = new ArrayMap<String, IBaseCall>();
        }
        return requests;
    }

    /**
     * Unsynchronized, and returns null until the map has been created.
     */
    public ArrayMap<String, IBaseCall> peekRequestMap() {
        return requests;
    }

    public synchronized void addCall(String methodName, IBaseCall call) {
        try {
            getRequestMap().put(methodName, call);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void removeCall(String methodName) {
        try {
            getRequestMap().remove(methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
