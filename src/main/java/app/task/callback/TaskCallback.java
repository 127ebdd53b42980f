/*
 * Callbacks a running task reports to: start, progress as an int, and finish.
 */
package app.task.callback;

/**
 * 任务执行回调用
 *
 */
@Deprecated
public interface TaskCallback {
    public void onStart();

    /**
     * 处理中
     */
    public void onProgress(int progress);

    /**
     * 处理完毕
     */
    public void onFinish();
}
