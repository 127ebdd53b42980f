/*
 * A process-wide singleton that forwards URL registration and request signing to one pluggable
 * HttpInterceptorHandler, such as EncryptHttpInterceptor. Until setInterceptorHandler is called,
 * registrations are dropped, and both signing methods return their input unchanged. Empty URLs and
 * keys are rejected here before reaching the handler. Exceptions thrown by the handler while
 * signing are printed, and the original object is returned.
 */
package com.oblatia.framework.ui.http;

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.core.StringUtils;

public class HttpInterceptorManager {
    /**
     * Null until set. Registered URLs live inside the handler, so installing a new handler starts
     * from an empty set of URLs.
     */
    private HttpInterceptorHandler interceptorHandler;


    private HttpInterceptorManager() {
    }


    /**
     * 单例管理工具类
     */
    public static HttpInterceptorManager getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * 单例管理工具类
     */
    private static final class InstanceHolder {
        /**
         * The holder idiom: INSTANCE is created the first time getInstance touches InstanceHolder,
         * and JVM class initialization makes that creation happen once.
         */
        private static final HttpInterceptorManager INSTANCE = new HttpInterceptorManager();

        static HttpInterceptorManager getInstance() {
            return INSTANCE;
        }
    }


    /**
     * 添加对应的拼接签名<br />
     * 用默认的HMAC_KEY
     *
     */
    public void addInterceptUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (null != interceptorHandler) {
            interceptorHandler.addInterceptUrl(url);
        }
    }


    /**
     * 添加对应的拼接签名<br />
     * 用自定义的key
     *
     */
    public void addInterceptUrlWithKey(String url, String key) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(key)) {
            return;
        }

        if (null != interceptorHandler) {
            interceptorHandler.addInterceptUrlWithKey(url, key);
        }
    }


    /**
     * 获取带签名的实体
     *
     */
    public HttpInterceptor.InterceptorData signInterceptorData(HttpInterceptor.InterceptorData interceptorData) {

        // If the handler throws, the unmodified interceptorData is returned, so the request goes
        // out unsigned.
        try {
            if (null != interceptorHandler) {
                return interceptorHandler.signInterceptorData(interceptorData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interceptorData;
    }


    /**
     * 获取带签名的实体
     *
     */
    public RequestBuilder applyBeforeExecute(RequestBuilder requestBuilder) {
        try {

            if (null != interceptorHandler) {
                return interceptorHandler.beforeExecute(requestBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestBuilder;
    }

    /**
     * 移除对应的拼接签名
     *
     */
    public void removeInterceptUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (null != interceptorHandler) {
            interceptorHandler.removeInterceptUrl(url);
        }
    }


    /**
     * 设置新的拦截处理
     *
     */
    public void setInterceptorHandler(HttpInterceptorHandler interceptorHandler) {
        // Passing null turns signing off. Nothing is copied from the previous handler.
        this.interceptorHandler = interceptorHandler;
    }


    /**
     * 拦截处理接口
     */
    public interface HttpInterceptorHandler {


        /**
         * 对url实体签名
         *
         */
        HttpInterceptor.InterceptorData signInterceptorData(HttpInterceptor.InterceptorData interceptorData);


        /**
         * 添加对应的拼接签名<br />
         * 用默认的HMAC_KEY
         *
         */
        void addInterceptUrl(String url);


        /**
         * 添加对应的拼接签名<br />
         * 用自定义的key
         *
         */
        void addInterceptUrlWithKey(String url, String key);


        /**
         * 移除对应的拼接签名
         *
         */
        void removeInterceptUrl(String url);


        /**
         * 对url实体签名
         *
         */
        RequestBuilder beforeExecute(RequestBuilder requestBuilder);

    }


}
