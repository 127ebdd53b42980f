/*
 * Handles the outcome of one TCP upload. ret and status both 0 counts as success and is reported
 * to GaTempController; any other pair is logged as a failure and the event is resent, into the
 * batch store through RetryUploadRunnable on tcpExecutor if its path is a batch path, or over HTTP
 * with the TCP host otherwise.
 */
package com.oblatia.framework.statistics;

import com.oblatia.framework.statistics.batch.controller.GaTempController;

class TcpUploadCallback extends TcpResultListener {

    final TcpUploadTask mTcpUploadTask;

    TcpUploadCallback(TcpUploadTask task) {
        this.mTcpUploadTask = task;
    }

    @Override
    public void onResult(int ret, int status, int type, String paramsString, String result) {
        super.onResult(ret, status, type, paramsString, result);


        try {
            if (ret == 0 && status == 0) {

                GaTempController.getInstance().onTcpSuccess(mTcpUploadTask.path);
            } else {
                // Path "/p" with ret -1, status -1 and type 80 gives "/p status:-1 type:80
                // ret:-1".
                String tcpLog = mTcpUploadTask.path + " status:" + status + " type:" + type
                        + " ret:" + ret;
                GaTempController.getInstance().onTcpFail(tcpLog);

                if (mTcpUploadTask.gaIntlController.getConfig().isBatchPath(mTcpUploadTask.path)) {

                    mTcpUploadTask.mTaskManager.tcpExecutor.submit(new RetryUploadRunnable(this));
                } else {
                    mTcpUploadTask.mTaskManager.submitHttp(mTcpUploadTask.task, mTcpUploadTask.callback, mTcpUploadTask.timestamp, true, mTcpUploadTask.uuidAndExp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("uploadTcp innsendResult exception:" + e.getMessage());
        }
    }
}
