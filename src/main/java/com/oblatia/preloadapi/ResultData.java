/*
 * Carries the outcome of one preload task (code, data and message) and delivers it to a listener.
 * notifyResult fires only once a listener is set and a code other than INVALID_CODE has been
 * stored. It then clears the listener and the finish callback, so the same delivery cannot repeat.
 */
package com.oblatia.preloadapi;

public class ResultData<T> {

    /**
     * Sentinel meaning no result yet; setCode must be given another value before delivery can
     * happen.
     */
    private static final int INVALID_CODE = -99999;


    private ResultListener<T> listener;
    private OnFinishListener callback;

    private String taskId;

    private int code = INVALID_CODE;

    private T data;

    private String message;

    public interface OnFinishListener {
        void onFinish(String taskId);
    }

    public synchronized void notifyResult() {
        if (listener != null && code != INVALID_CODE) {
            listener.onResult(this);
            // The finish callback runs after the listener, so the manager drops the task only once
            // the listener has seen the result.
            if (callback != null) {
                callback.onFinish(taskId);
            }
            listener = null;
            callback = null;
        }
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(ResultListener<T> listener) {
        this.listener = listener;
    }

    void attachCallback(String taskId, OnFinishListener callback) {
        this.taskId = taskId;
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "ResultData{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + message + '\'' +
                '}';
    }
}
