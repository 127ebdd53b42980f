package com.oblatia.sdk.common.http.mountain;

/**
 * 请求拦截器：请求前修改 RequestBuilder，请求后修改 Response；返回 null 表示不修改
 */
public interface RequestBuilderExecutor {

    RequestBuilder beforeExecute(RequestBuilder request);

    Response afterExecute(Response response);

    /**
     * 级别高的先执行
     */
    int level();
}
