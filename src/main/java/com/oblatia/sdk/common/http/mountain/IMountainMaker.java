/*
 * Host hooks for running tagged tasks and rewriting request URLs.
 */
package com.oblatia.sdk.common.http.mountain;

/**
 * Mountain 的宿主实现：替换 baseUrl，并在任务线程执行异步请求
 */
public interface IMountainMaker {

    void executeTask(String serviceId, String tag, Runnable task);

    String resolveUrl(String oriurl);
}
