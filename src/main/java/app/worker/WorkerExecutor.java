package app.worker;

import androidx.annotation.WorkerThread;

/**
 * 保证执行的工作在线程中执行的worker executor interface
 */
@WorkerThread
public interface WorkerExecutor {
    <T> T runOnWorker(WorkerTask<T> workerTask);//执行work task

    /**
     * The value returned here is what runOnWorker hands back.
     */
    interface WorkerTask<T> {//在线程中执行的任务
        T execute();
    }
}
