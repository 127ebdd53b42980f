package com.oblatia.preloadapi;

/**
 * One preload request: the id its result is stored under (the number as text), and the provider method name it runs.
 */
class PreloadTask {
    private final String taskId;
    private final String methodName;

    PreloadTask(int id, String methodName) {
        this.taskId = String.valueOf(id);
        this.methodName = methodName;
    }

    String getTaskId() {
        return taskId;
    }

    String getMethodName() {
        return methodName;
    }
}
