/*
 * On the UI thread, passes -1 for the file to the adapter, which hides that row's progress and
 * shows its error icon.
 */
package com.oblatia.message.ui.chat;

class RemoveProgressRunnable implements Runnable {
    final UploadFailTask task;

    RemoveProgressRunnable(UploadFailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.uploadListener.listener.adapter.updateUploadProgress(task.sourceUrl, -1); // 这个调用要在里面执行
    }
}
