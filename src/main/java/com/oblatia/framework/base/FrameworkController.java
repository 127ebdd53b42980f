/*
 * Submits work to the shared TaskManager singleton and tags each task with this controller's
 * uniqueId, so one instance's tasks share an id. Local and requester submissions both use the
 * runnable queue, and network submissions use the callback queue. The flagged overloads pass
 * override through. callRequester needs requester() overridden, since the base returns null.
 */
package com.oblatia.framework.base;

import com.oblatia.framework.requester.Requester;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.CallableTask;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.common.task.task.Task2;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

/**
 * 请求基础类，处理任务队列的生成，支持本地任务、网络任务、提供单独的requester方法
 */
public class FrameworkController {
    protected TaskManager taskManager = TaskManager.getInstance();
    /**
     * A millisecond timestamp taken at construction, so two controllers created in the same
     * millisecond share an id.
     */
    protected final String uniqueId = "" + System.currentTimeMillis();


    public <T> T callRequester(Class<T> apiInterface) {
        return requester().create(apiInterface, getHttpBizProtocol());
    }

    public HttpBizProtocol getHttpBizProtocol() {
        return null;
    }

    public Requester requester() {
        return null;
    }

    public void submitLocalTask(String classDesc, Runnable runnable) {
        taskManager.enqueueRunnable(classDesc, uniqueId, runnable);
    }

    public void submitLocalTask(String classDesc, boolean override, Runnable runnable) {
        taskManager.enqueueRunnableFlagged(classDesc, uniqueId, runnable, override);
    }

    public void submitNetworkTask(String classDesc, NetworkRunnable runnable) {
        taskManager.enqueueCallback(classDesc, uniqueId, runnable);
    }

    public void submitNetworkTask(String classDesc, boolean override, NetworkRunnable runnable) {
        taskManager.enqueueCallbackFlagged(classDesc, uniqueId, runnable, override);
    }

    public void submitRequesterTask(String classDesc, Runnable runnable) {
        taskManager.enqueueRunnable(classDesc, uniqueId, runnable);
    }

    public void submitRequesterTask(String classDesc, boolean override, Runnable runnable) {
        taskManager.enqueueRunnableFlagged(classDesc, uniqueId, runnable, override);
    }

    public void submitTask(Task2 task) {
        taskManager.dispatch(task);
    }

    //串行发送一个网络任务
    public void submitSerialNetworkTask(String classDesc, NetworkRunnable runnable) {
        // The serial flag is set before build so the dispatched task carries it.
        CallableTask task = new NetworkTask(uniqueId, classDesc, runnable).setSerial(true).build();
        taskManager.dispatch(task);
    }
}
