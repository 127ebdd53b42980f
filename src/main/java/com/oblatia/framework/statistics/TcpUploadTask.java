/*
 * Carries one event's TCP send together with everything a retry needs. run passes the event
 * parameters to GaTaskManager.uploadTcp with a TcpUploadCallback bound to this task, and that
 * callback later reads the path, task, callback, timestamp and experiment value kept in these
 * fields.
 */
package com.oblatia.framework.statistics;

import com.oblatia.framework.common.VarargsCallback;

class TcpUploadTask implements Runnable {

    final GaTaskManager mTaskManager;
    final GaIntlController gaIntlController;
    final String path;
    final GaTask task;
    final EventType type;
    final String uuidAndExp;
    final VarargsCallback callback;
    /**
     * Time of the original upload call, reused so a retry stores the bean with that timestamp.
     */
    final long timestamp;


    TcpUploadTask(GaTaskManager manager,
                final String path,
                final GaTask task,
                final EventType type,
                final String uuidAndExp,
                final GaIntlController gaIntlController,
                final VarargsCallback callback,
                final long timestamp
    ) {
        this.mTaskManager = manager;
        this.path = path;
        this.task = task;
        this.type = type;
        this.uuidAndExp = uuidAndExp;
        this.gaIntlController = gaIntlController;
        this.callback = callback;
        this.timestamp = timestamp;


    }

    @Override
    public void run() {
        try {
            String completeIntlPath = path;

            // The path is passed through unchanged.
            mTaskManager.uploadTcp(completeIntlPath, task.getParams(), type, uuidAndExp, new TcpUploadCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("uploadTcp thread:" + e.getMessage());

        }
    }

}
