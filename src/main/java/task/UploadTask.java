package task;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

/**
 * One file upload; it gets its storage task once the upload has started.
 */
public class UploadTask {

    private OSSAsyncTask ossAsyncTask;

    public void setOssAsyncTask(OSSAsyncTask ossAsyncTask) {
        this.ossAsyncTask = ossAsyncTask;
    }
}
