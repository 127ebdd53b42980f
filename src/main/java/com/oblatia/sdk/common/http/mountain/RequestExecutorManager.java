/*
 * Keeps a chain of request executors sorted by level, highest first, and runs it as a single
 * executor. Each hook passes the request or response through every executor in order, each one
 * getting the previous one's result. One shared instance is obtained through getInstance.
 */
package com.oblatia.sdk.common.http.mountain;

import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 拦截器执行器管理
 */
public class RequestExecutorManager implements RequestBuilderExecutor {

    private static RequestExecutorManager instance;
    private String logTag = "RequestExecutorManager";
    /**
     * Copy-on-write, so a running chain iterates over a snapshot that concurrent add or remove
     * calls do not disturb.
     */
    private List<RequestBuilderExecutor> executors = new CopyOnWriteArrayList<RequestBuilderExecutor>();

    /**
     * Creates the shared instance on the first call, checking again under the class lock.
     */
    public static RequestExecutorManager getInstance() {
        if (instance == null) {
            synchronized (RequestExecutorManager.class) {
                if (instance == null) {
                    instance = new RequestExecutorManager();
                }
            }
        }
        return instance;
    }

    // 按级别从高到低插入
    public void addExecutor(RequestBuilderExecutor executor) {
        // Inserts before the first executor of equal or lower level, e.g. levels [5,3,1] plus 4
        // gives [5,4,3,1]; a level below all others is appended.
        for (int i = 0; i < executors.size(); i++) {
            RequestBuilderExecutor rge = executors.get(i);
            // An equal level is logged with all current levels but is still inserted ahead of the
            // existing executor.
            if (rge.level() == executor.level()) {
                String logStr = "";
                for (RequestBuilderExecutor rge2 : executors) {
                    logStr += " [" + rge2.level() + "]";
                }
                Logger2.debug(logTag, "拦截器添加失败、已经存在" + rge.getClass() + ",级别:" + executor.level() + ",当前存在的拦截器有:" + logStr);
                executors.add(i, executor);
                return;
            } else if (rge.level() < executor.level()) {
                executors.add(i, executor);
                return;
            }
        }
        executors.add(executor);

    }

    @Override
    public synchronized Response afterExecute(Response response) {

        if (!StringUtils.isEmpty(response.getBody())) {
            Logger2.debug("拦截器执行的数据", response.getBody());
        }

        if (executors.size() == 0) {
            return response;
        }
        // A null result keeps the current response for the next executor.
        for (RequestBuilderExecutor executor : executors) {
            System.currentTimeMillis();
            Response value = executor.afterExecute(response);
            System.currentTimeMillis();
            if (value != null) {
                response = value;
            }
        }
        return response;
    }

    @Override
    public synchronized RequestBuilder beforeExecute(RequestBuilder request) {
        if (executors.size() == 0) {
            return request;
        }

        for (RequestBuilderExecutor executor : executors) {
            System.currentTimeMillis();
            RequestBuilder value = executor.beforeExecute(request);
            System.currentTimeMillis();
            if (value != null) {
                request = value;
            }
        }
        return request;
    }

    @Override
    public int level() {
        return -1;
    }

    /**
     * 移除拦截器
     */
    public void removeExecutor(RequestBuilderExecutor executor) {
        // Nothing happens if the executor is not in the list.
        executors.remove(executor);
    }

}
