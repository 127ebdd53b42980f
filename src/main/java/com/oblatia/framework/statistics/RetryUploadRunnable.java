/*
 * Retries a failed TCP event by storing it through saveBatch with the host flag set, reusing the
 * originating task's bean, callback and timestamp.
 */
package com.oblatia.framework.statistics;

class RetryUploadRunnable implements Runnable {

    final TcpUploadCallback callback;

    RetryUploadRunnable(final TcpUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.mTcpUploadTask.mTaskManager.saveBatch(callback.mTcpUploadTask.task, callback.mTcpUploadTask.callback, callback.mTcpUploadTask.timestamp, callback.mTcpUploadTask.gaIntlController, true);
    }
}
