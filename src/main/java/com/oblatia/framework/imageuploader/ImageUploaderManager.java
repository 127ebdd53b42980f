/*
 * Coordinates single and batch file uploads. Public entry points fill in default options and pass
 * each file to uploadSingle. uploadSingle checks the model and either starts the upload at once
 * through the lazily created uploader, or queues a RetryUploadTask that first saves the file to
 * the database. Every started upload gets an UploadCallbackWrapper. It passes per-file events to
 * the caller's listeners and, for batches, feeds ProgressTracker and ResultRecorder, both keyed by
 * the options' hash code and registered before any file starts. Before init runs, the context is
 * null, so every upload fails at once inside uploadSingle.
 */
package com.oblatia.framework.imageuploader;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.framework.R;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import uploader.UploadOutcome;

/**
 * Held as a process-wide singleton by getInstance. The database and context fields are
 * package-visible because RetryUploadTask reads them directly.
 */
public class ImageUploaderManager {
    /**
     * Assigned only by getInstance in the code shown here.
     */
    public static ImageUploaderManager instance;
    private ImageUploaderConfig config;
    /**
     * Created by initialize and null until init runs, which is why the success handler and
     * RetryUploadTask check it before use.
     */
    UploadDatabase database;
    /**
     * Set by init. uploadSingle refuses every upload while it is null, and the failure report
     * reads free storage through it.
     */
    Context context;
    private boolean running = false;
    /**
     * Cached by getDefaultUploader and reset to null on each initialize, so the first upload after
     * a re-init builds a fresh HttpImageUploader.
     */
    private ImageUploader uploader;
    private static final String TAG = "ImageUploader-Oss";

    private void setRunning(boolean running) {
        this.running = running;
    }

    @Deprecated
    public void initLegacy(Context context, ImageUploaderConfig imageUploaderConfig) {
    }

    @Deprecated
    public void setLegacyListener(boolean isQiniu, UploadListener uploadListener) {

    }

    /**
     * Calling this again replaces the context, config and database and drops the cached uploader.
     * It throws if the config or its params are missing.
     */
    public void init(Context context, ImageUploaderConfig imageUploaderConfig) {
        initialize(context, imageUploaderConfig);
    }

    @Deprecated
    public void initLegacyContext(Context context, ImageUploaderConfig imageUploaderConfig) {
    }

    /**
     * 将单个文件的上传结果分发给各监听，并汇总批量上传的进度和结果
     */
    class UploadCallbackWrapper implements com.oblatia.framework.imageuploader.UploadCallback {
        /**
         * One wrapper is built per file per upload attempt, so these fields describe a single
         * file. State for the whole batch lives only in ProgressTracker and ResultRecorder, under
         * options.hashCode().
         */
        private UnUploadPicModel model;
        private UploadListener listener;
        private ProgressListener progressListener;
        private UploadOptions options;
        private com.oblatia.framework.imageuploader.UploadCallback callback;
        private ResultCallback resultCallback;
        /**
         * Position of the file in the caller's list. It is passed to ProgressTracker.update with
         * the path; single-file uploads always use 0.
         */
        private int index;

        public UploadCallbackWrapper(int index, UnUploadPicModel model, UploadOptions options, UploadListener listener, ProgressListener progressListener, com.oblatia.framework.imageuploader.UploadCallback callback, ResultCallback resultCallback) {
            this.model = model;
            this.listener = listener;
            this.progressListener = progressListener;
            this.options = options;
            this.callback = callback;
            this.resultCallback = resultCallback;
            this.index = index;
        }

        /**
         * Folds one file's progress into the batch and reports an overall percentage to both batch
         * listeners. resultCallback also receives this file's raw progress value.
         */
        private void updateProgress(int index, String path, int process) {
            synchronized (this) {
                int key = options.hashCode();
                ProgressTracker.getInstance().update(key, path, index, process);
                int currentProgress = ProgressTracker.getInstance().getCurrentProgress(key);
                int totalProgress = ProgressTracker.getInstance().getTotalProgress(key);
                // Once the sum reaches the total, the batch entry is removed from the tracker, but
                // the values already read are still used for this last report.
                if (currentProgress == totalProgress) {
                    ProgressTracker.getInstance().remove(key);
                }
                // Caps the sum at the total so the percentage cannot pass 100. A zero total is
                // left alone.
                if (currentProgress > totalProgress && totalProgress != 0) {
                    currentProgress = totalProgress;
                }
                // For example, a current value of 150 against a total of 300 gives 0.5 * 100 = 50.
                // With a zero total, 0/0f is NaN and casts to 0, while a positive sum over zero
                // gives Infinity, which casts to Integer.MAX_VALUE.
                int p = (int) ((currentProgress / (float) totalProgress) * 100);
                if (progressListener != null) {
                    progressListener.onProgress(p);
                }
                if (resultCallback != null) {
                    resultCallback.onProcess(path, process, p);
                }
                Logger2.debug(TAG, "===>currentProgress:" + currentProgress + "===>" + "totalProgress:" + totalProgress + "==》hashCode：" + key + "==>process:" + process);
            }
        }

        /**
         * Records this file's result under the batch key. Once the recorder reports the batch
         * settled, it sends an aggregate report and clears the batch. While other files are still
         * outstanding, it only records the result and returns.
         */
        private void handleResult(ImageUploaderResult result) {
            try {
                synchronized (this) {
                    int key = options.hashCode();
                    ResultRecorder.getInstance().addResult(key, result);
                    // A success can close the batch in two ways: every file succeeded, or this was
                    // the last file to finish after isAllSuccess returned false.
                    if (result.isSuccess()) {
                        if (ResultRecorder.getInstance().isAllSuccess(options.hashCode())) {
                            Logger2.debug(TAG, "===>" + "updateStatus 全部成功");
                            // Each listener call has its own try block, so an exception from one
                            // still lets the other run and lets clearRecords happen.
                            try {
                                if (progressListener != null) {
                                    progressListener.onSuccess();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (resultCallback != null) {
                                    List<ImageUploaderResult> list1 = ResultRecorder.getInstance().getResults(options.hashCode(), true);
                                    UploadOutcome outcome = new UploadOutcome();
                                    outcome.setSuccess(true);
                                    outcome.setSuccessResults(list1);
                                    resultCallback.onResult(outcome);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clearRecords(key);
                            return;
                        }
                        // Reached only when isAllSuccess returned false. The failure report
                        // carries the recorder's failed paths, code "0", and this last result's
                        // downloadUrl as the message.
                        if (ResultRecorder.getInstance().isAllFinished(options.hashCode())) {
                            Logger2.debug(TAG, "===>" + "updateStatus 全部完成");
                            try {
                                if (progressListener != null) {
                                    // Appending "" turns a null downloadUrl into the text "null"
                                    // instead of passing null on.
                                    progressListener.onFail(ResultRecorder.getInstance().getFailedPaths(options.hashCode()), "0", result.getDownloadUrl() + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (resultCallback != null) {
                                    List<ImageUploaderResult> list = ResultRecorder.getInstance().getResults(options.hashCode(), true);
                                    List<ImageUploaderResult> list2 = ResultRecorder.getInstance().getResults(options.hashCode(), false);
                                    UploadOutcome outcome = new UploadOutcome();
                                    outcome.setSuccess(false);
                                    outcome.setSuccessResults(list);
                                    outcome.setFailResults(list2);
                                    resultCallback.onResult(outcome);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clearRecords(key);
                            return;
                        }
                    } else {
                        // A failed file closes the batch only if the recorder says every file has
                        // finished. Otherwise the failure waits for the remaining results.
                        if (ResultRecorder.getInstance().isAllFinished(options.hashCode())) {
                            Logger2.debug(TAG, "===>" + "updateStatus 没有全部成功");
                            try {
                                if (progressListener != null) {
                                    progressListener.onFail(ResultRecorder.getInstance().getFailedPaths(options.hashCode()), "0", result.getDownloadUrl() + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (resultCallback != null) {
                                    List<ImageUploaderResult> list = ResultRecorder.getInstance().getResults(options.hashCode(), true);
                                    List<ImageUploaderResult> list2 = ResultRecorder.getInstance().getResults(options.hashCode(), false);
                                    UploadOutcome outcome = new UploadOutcome();
                                    outcome.setSuccess(false);
                                    outcome.setSuccessResults(list);
                                    outcome.setFailResults(list2);
                                    resultCallback.onResult(outcome);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clearRecords(key);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Failure results carry the error code in remoteUrl and the message in downloadUrl, the
         * same layout notifyUploadFail builds. The listener receives them in that order, after the
         * source path.
         */
        @Override
        public void onFail(ImageUploaderResult result) {
            if (result != null) {
                // The result's size, retry count, width and height are passed as the channel and
                // retry counts, in the order reportUploadFail's parameters expect.
                reportUploadFail(model != null ? model.getStrFileName() : ""
                        , result.getSourceUrl(), result.getRemoteUrl(), result.getDownloadUrl(), result.getCallbackUrl(), UploadOptions.getUploadType(options),
                        result.getSize(), result.getRetryCount(), result.getWidth(), result.getHeight());
            }
            if (listener != null) {
                listener.onFailure(result.getSourceUrl(), result.getRemoteUrl(), result.getDownloadUrl());
            }
            if (callback != null) {
                callback.onFail(result);
            }
            // handleResult runs last, so this file's own listeners hear about it before any
            // outcome for the whole batch.
            handleResult(result);
        }

        @Override
        public void onProcess(String path, int process) {
            if (listener != null) {
                listener.onProcess(path, process);
            }
            // Batch progress is computed only when a consumer exists. Single uploads, which have
            // neither listener, never touch the tracker.
            if (progressListener != null || resultCallback != null) {
                updateProgress(index, path, process);
            }
            if (callback != null) {
                callback.onProcess(path, process);
            }
        }

        @Override
        public void onSuccess(ImageUploaderResult result) {
            if (result != null) {
                reportUploadSuccess(result, model != null ? model.getStrFileName() : "", UploadOptions.getUploadType(options));
            }
            // On the main thread, the database delete is handed to a background task and may
            // finish after the listeners below have been called. On any other thread, it runs
            // inline first.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                TaskManager.getInstance().submitRunnable("opt", new Runnable() {
                    @Override
                    public void run() {
                        // 上传成功则删除队列中的此数据
                        if (options.isRetryAtNextAppStartIfFail() && model != null) {
                            // Only uploads queued with retry-at-next-start were saved to the
                            // database, so other uploads skip the delete.
                            if (database != null) {
                                database.delete(model);
                                List<UnUploadPicModel> list = database.queryUnUploaded();
                                Logger2.info(TAG, "上传成功后，删除数据库数据，未上传成功的数据有：" + (list != null ? list.size() : 0));
                            }
                        }
                    }
                });
            } else {
                if (options.isRetryAtNextAppStartIfFail() && model != null) {
                    if (database != null) {
                        database.delete(model);
                        List<UnUploadPicModel> list = database.queryUnUploaded();
                        Logger2.info(TAG, "上传成功后，删除数据库数据，未上传成功的数据有：" + (list != null ? list.size() : 0));
                    }
                }
            }
            if (listener != null) {
                // With returnTag set, the listener receives the result's tag instead of the source
                // path.
                if (options.isReturnTag()) {
                    listener.onSuccess(result.getTag());
                } else {
                    listener.onSuccess(result.getSourceUrl());
                }
            }
            if (callback != null) {
                callback.onSuccess(result);
            }
            handleResult(result);
        }
    }

    /**
     * Checks one file and starts its upload. The caller gets the uploader's task only when the
     * upload starts here. If the checks fail, or the upload goes through the retry path, the
     * caller gets the newly constructed task instead.
     */
    private task.UploadTask uploadSingle(int index, UnUploadPicModel model, UploadOptions options, UploadListener listener, ProgressListener progressListener, com.oblatia.framework.imageuploader.UploadCallback callback, ResultCallback resultCallback) {
        task.UploadTask outcome = new task.UploadTask();
        // Every caller shown replaces null options with defaults first, so options is non-null
        // here. A missing model, a missing context or a missing uploader fails at once with a
        // message from a string resource, and the analytics failure event is sent.
        if (model == null || context == null || getUploader(options) == null) {
            notifyUploadFail(options.hashCode(), listener, progressListener, callback, resultCallback, model != null ? model.getStrFileName() : ""
                    , model != null ? model.getStrFilePathName() : ""
                    , "0", FrameworkApplication.getApplication().getString(R.string.framework_ImageUploader_string_1), UploadOptions.getUploadType(options), true);
            return outcome;
        }
        // A file name in the options overrides the model's own name. In a batch sharing one
        // options object, every file therefore gets that same name.
        if (options != null && !StringUtils.isEmpty(options.getFileName())) {
            model.setStrFileName(options.getFileName());
        }
        // The existence check runs only when a path is set. A model with an empty path goes on to
        // the uploader unchecked.
        if (!StringUtils.isEmpty(model.getStrFilePathName())) {
            File file = new File(model.getStrFilePathName());
            if (!file.exists()) {
                notifyUploadFail(options.hashCode(), listener, progressListener, callback, resultCallback, model.getStrFileName()
                        , model != null ? model.getStrFilePathName() : ""
                        , "0", FrameworkApplication.getApplication().getString(R.string.framework_ImageUploader_string_2), UploadOptions.getUploadType(options), true);
                return outcome;
            }
        }
        // Retry-enabled uploads go through RetryUploadTask on the work handler, which saves the
        // model and checks the network before anything is sent. The returned task does not track
        // that later upload.
        if (options != null && options.isRetryAtNextAppStartIfFail()) {
            AppExecutors.getInstance().getWorkHandler().post(new RetryUploadTask(this, options, model, index, listener, progressListener, callback, resultCallback));
        } else {
            // uploadDirect and upload both receive a wrapper holding the index, so batch progress
            // can tell the files apart.
            if (options != null && options.isDirectUpload()) {
                outcome = getUploader(options).uploadDirect(model, options, new UploadCallbackWrapper(index, model, options, listener, progressListener, callback, resultCallback));
            } else {
                outcome = getUploader(options).upload(model, options, new UploadCallbackWrapper(index, model, options, listener, progressListener, callback, resultCallback));
            }
        }
        return outcome;
    }

    /**
     * Single-file path: index 0 and no ResultCallback, and nothing is registered with
     * ProgressTracker or ResultRecorder for it.
     */
    private task.UploadTask uploadWithCallbacks(UnUploadPicModel model, UploadOptions options, UploadListener listener, ProgressListener progressListener, com.oblatia.framework.imageuploader.UploadCallback callback) {
        return uploadSingle(0, model, options, listener, progressListener, callback, null);
    }

    /**
     * Returns the text after the last '/'. For example, "/sdcard/pics/a.jpg" gives "a.jpg", and a
     * path without '/' is returned whole. Because split drops trailing empty strings, "dir/a/"
     * gives "a". A lone "/" yields an empty array whose indexing throws, so the catch returns "".
     */
    private String getFileName(String pathName) {
        try {
            if (TextUtils.isEmpty(pathName)) {
                return "";
            }
            String fileName = "";
            String[] arr = pathName.split("/");
            if (arr != null) {
                fileName = arr[arr.length - 1];
                Logger2.debugLegacy("获取文件名为：" + fileName);
            }
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Deprecated
    public void uploadPicWithProgress(UnUploadPicModel model, UploadOptions options, UploadListener uploadListener) {
        // Null options mean the builder's defaults, as in every public entry point.
        if (options == null) {
            options = UploadOptions.newBuilder().build();
        }
        uploadWithCallbacks(model, options, uploadListener, null, null);
    }

    @Deprecated
    public void uploadPic(UnUploadPicModel model, UploadOptions options, UploadListener uploadListener, com.oblatia.framework.imageuploader.UploadCallback callback) {
        if (options == null) {
            options = UploadOptions.newBuilder().build();
        }
        uploadWithCallbacks(model, options, uploadListener, null, callback);
    }

    @Deprecated
    public void uploadFile(String filePath, UploadOptions options, com.oblatia.framework.imageuploader.UploadCallback callback) {
        // The model is built from the path alone, with its name taken from the last path segment.
        // No task is returned to the caller.
        UnUploadPicModel picModel = new UnUploadPicModel();
        picModel.setStrFilePathName(filePath);
        picModel.setStrFileName(getFileName(filePath));
        if (options == null) {
            options = UploadOptions.newBuilder().build();
        }
        uploadWithCallbacks(picModel, options, null, null, callback);
    }

    @Deprecated
    public void uploadList(List<UnUploadPicModel> mods, UploadOptions options, UploadListener uploadListener) {
        uploadBatch(mods, options, uploadListener, null);
    }

    @Deprecated
    public void uploadListWithProgress(List<UnUploadPicModel> mods, UploadOptions options, UploadListener uploadListener, ProgressListener progressListener) {
        uploadBatch(mods, options, uploadListener, progressListener);
    }

    @Deprecated
    public void uploadListWithResults(List<UnUploadPicModel> mods, UploadOptions options, com.oblatia.framework.imageuploader.UploadCallback callback, ProgressListener progressListener) {
        uploadBatchWithResults(mods, options, callback, progressListener);
    }

    /**
     * Batch upload whose aggregate outcome goes to resultCallback, while each file's events also
     * reach callback. Returns the non-null tasks uploadSingle hands back, one per file.
     */
    public List<task.UploadTask> uploadListWithResultCallback(List<UnUploadPicModel> mods, UploadOptions options, com.oblatia.framework.imageuploader.UploadCallback callback, ResultCallback resultCallback) {
        List<task.UploadTask> outcomes = new ArrayList<>();
        // A null or empty list fails at once with code "0". For callback, the code goes in
        // remoteUrl and the message in downloadUrl.
        if (mods == null || mods.size() == 0) {
            if (callback != null) {
                ImageUploaderResult result = new ImageUploaderResult();
                result.setSuccess(false);
                result.setDownloadUrl("uploadFile list can not be null");
                result.setRemoteUrl("0");
                callback.onFail(result);
            }
            if (resultCallback != null) {
                UploadOutcome outcome = new UploadOutcome();
                outcome.setSuccess(false);
                outcome.setCode("0");
                outcome.setMessage("uploadFile list can not be null");
                resultCallback.onResult(outcome);
            }
            return outcomes;
        }
        if (options == null) {
            options = UploadOptions.newBuilder().build();
        }
        // Records are registered only when resultCallback is set, since it is the only batch
        // consumer here. Registration finishes before any file starts, so the first callback finds
        // the batch.
        if (resultCallback != null) {
            List<String> paths = new ArrayList<>();
            List<UnUploadPicModel> rs = mods;
            for (UnUploadPicModel model : rs) {
                paths.add(model.getStrFilePathName());
            }
            // Both stores are keyed by options.hashCode(). Two batches running at once need
            // options with different hash codes, or their records mix.
            ProgressTracker.getInstance().register(options.hashCode(), paths);
            ResultRecorder.getInstance().register(options.hashCode(), paths);
        }
        for (int i = 0; i < mods.size(); i++) {
            task.UploadTask outcome = uploadSingle(i, mods.get(i), options, null, null, callback, resultCallback);
            if (outcome != null) {
                outcomes.add(outcome);
            }
        }
        return outcomes;
    }

    /**
     * Same flow as uploadListWithResultCallback, but the batch percentage and summary go to
     * progressListener, so registration depends on it instead.
     */
    @Deprecated
    public List<task.UploadTask> uploadBatchWithResults(List<UnUploadPicModel> mods, UploadOptions options, com.oblatia.framework.imageuploader.UploadCallback callback, ProgressListener progressListener) {
        List<task.UploadTask> outcomes = new ArrayList<>();
        // Empty input reaches only callback. progressListener gets no failure for it.
        if (mods == null || mods.size() == 0) {
            if (callback != null) {
                ImageUploaderResult result = new ImageUploaderResult();
                result.setSuccess(false);
                result.setDownloadUrl("uploadFile list can not be null");
                result.setRemoteUrl("0");
                callback.onFail(result);
            }
            return outcomes;
        }
        if (options == null) {
            options = UploadOptions.newBuilder().build();
        }
        if (progressListener != null) {
            List<String> paths = new ArrayList<>();
            List<UnUploadPicModel> rs = mods;
            for (UnUploadPicModel model : rs) {
                paths.add(model.getStrFilePathName());
            }
            ProgressTracker.getInstance().register(options.hashCode(), paths);
            ResultRecorder.getInstance().register(options.hashCode(), paths);
        }
        for (int i = 0; i < mods.size(); i++) {
            task.UploadTask outcome = uploadSingle(i, mods.get(i), options, null, progressListener, callback, null);
            if (outcome != null) {
                outcomes.add(outcome);
            }
        }
        return outcomes;
    }

    @Deprecated
    public List<task.UploadTask> uploadListReturnResults(List<UnUploadPicModel> mods, UploadOptions options, UploadListener uploadListener) {
        return uploadBatch(mods, options, uploadListener, null);
    }

    /**
     * Per-file events go to listener. progressListener, if given, gets the batch percentage and
     * the aggregate success or failure.
     */
    @Deprecated
    public List<task.UploadTask> uploadBatch(List<UnUploadPicModel> mods, UploadOptions options, UploadListener listener, ProgressListener progressListener) {
        List<task.UploadTask> outcomes = new ArrayList<>();
        if (mods == null || mods.size() == 0) {
            if (listener != null) {
                // Empty input is reported as a failure with an empty path, code "0" and an empty
                // message.
                listener.onFailure("", "0", "");
            }
            return outcomes;
        }
        if (options == null) {
            options = UploadOptions.newBuilder().build();
        }
        if (progressListener != null) {
            List<String> paths = new ArrayList<>();
            List<UnUploadPicModel> rs = mods;
            for (UnUploadPicModel model : rs) {
                paths.add(model.getStrFilePathName());
            }
            ProgressTracker.getInstance().register(options.hashCode(), paths);
            ResultRecorder.getInstance().register(options.hashCode(), paths);
        }
        for (int i = 0; i < mods.size(); i++) {
            task.UploadTask outcome = uploadSingle(i, mods.get(i), options, listener, progressListener, null, null);
            if (outcome != null) {
                outcomes.add(outcome);
            }
        }
        return outcomes;
    }

    @Deprecated
    public task.UploadTask uploadPicReturnResult(UnUploadPicModel model, UploadOptions options, UploadListener listener) {
        if (options == null) {
            options = UploadOptions.newBuilder().build();
        }
        return uploadWithCallbacks(model, options, listener, null, null);
    }

    @Deprecated
    public task.UploadTask uploadPicWithResult(UnUploadPicModel model, UploadOptions options, UploadListener listener, com.oblatia.framework.imageuploader.UploadCallback callback) {
        if (options == null) {
            options = UploadOptions.newBuilder().build();
        }
        return uploadWithCallbacks(model, options, listener, null, callback);
    }

    /**
     * Same as uploadFile, but returns the task from uploadSingle.
     */
    public task.UploadTask uploadFileReturnResult(String filePath, UploadOptions options, com.oblatia.framework.imageuploader.UploadCallback callback) {
        UnUploadPicModel picModel = new UnUploadPicModel();
        picModel.setStrFilePathName(filePath);
        picModel.setStrFileName(getFileName(filePath));
        if (options == null) {
            options = UploadOptions.newBuilder().build();
        }
        return uploadWithCallbacks(picModel, options, null, null, callback);
    }

    @Deprecated
    public boolean canUpload(List<UnUploadPicModel> mods) {
        return false;
    }

    /**
     * Sets every pending row back to status 0 and rebuilds the table from that list. The work
     * moves to a background task when called on the main thread.
     */
    @Deprecated
    public void resetUploadStatus() {
        try {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                TaskManager.getInstance().submitRunnable("opt", new Runnable() {
                    @Override
                    public void run() {
                        List<UnUploadPicModel> list = database.queryUnUploaded();
                        if (list != null) {
                            for (UnUploadPicModel model : list) {
                                if (model != null) {
                                    model.status = 0;
                                }
                            }
                            database.clear();
                            database.insertAll(list);
                        }
                    }
                });
            } else {
                List<UnUploadPicModel> list = database.queryUnUploaded();
                if (list != null) {
                    for (UnUploadPicModel model : list) {
                        if (model != null) {
                            model.status = 0;
                        }
                    }
                    database.clear();
                    database.insertAll(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On an IO task, drops pending rows whose file no longer exists, resets the rest to status 0
     * with an empty token, and rebuilds the table from them. onFinish then uploads the survivors
     * as one batch.
     */
    public void cleanUpRecords() {
        try {
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    if (database == null) {
                        return null;
                    }
                    List<UnUploadPicModel> list = database.queryUnUploaded();
                    if (list != null) {
                        Iterator<UnUploadPicModel> iterator = list.iterator();
                        // A row is removed only when its path is non-empty and the file is missing
                        // on disk. Rows without a path stay.
                        while (iterator.hasNext()) {
                            UnUploadPicModel unUploadPicModel = iterator.next();
                            if (!StringUtils.isEmpty(unUploadPicModel.getStrFilePathName())) {
                                File file = new File(unUploadPicModel.getStrFilePathName());
                                if (!file.exists()) {
                                    iterator.remove();
                                }
                            }
                        }
                        for (UnUploadPicModel unUploadPicModel : list) {
                            unUploadPicModel.status = 0;
                            unUploadPicModel.setStrToken("");
                        }
                    }
                    database.clear();
                    database.insertAll(list);
                    return list;
                }

                @Override
                public void onFinish(Object object) {
                    // onFinish receives the list returned by onExcute. That list is null when the
                    // database is missing, which skips the upload.
                    if (object != null) {
                        List<UnUploadPicModel> list = (List<UnUploadPicModel>) object;
                        // Retry is off, so uploadSingle sends these files straight to the uploader
                        // instead of saving them again through RetryUploadTask. Resume is turned
                        // on for them, and no listener is attached.
                        uploadList(list, UploadOptions.newBuilder().setRetryAtNextAppStartIfFail(false).setResumeUpload(true).build(), null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context and config are assigned before the check, so a bad config still replaces them
     * before the exception. The database is rebuilt only when the check passes.
     */
    private void initialize(Context context, ImageUploaderConfig config) {
        this.context = context;
        this.config = config;
        if (config == null || config.getParams() == null) {
            throw new RuntimeException("imageUploaderConfig params error");
        }
        database = new UploadDatabase(this.context);
        uploader = null;
    }

    // 所有上传类型目前都使用同一个 HTTP 上传器
    final ImageUploader getUploader(UploadOptions options) {
        if (options != null && options.getUploaderType() == ImageupLoaderType.QINIU.value()) {
            return getDefaultUploader();
        } else if (options != null && options.getUploaderType() == ImageupLoaderType.OSS.value()) {
            return getDefaultUploader();
        }
        return getDefaultUploader();
    }

    /**
     * One uploader serves every upload type until initialize resets it.
     */
    private ImageUploader getDefaultUploader() {
        if (uploader == null) {
            uploader = new HttpImageUploader();
        }
        return uploader;
    }

    /**
     * Synchronized lazy creation. The singleton is an OssImageUploader, which the assignment shows
     * is a subtype of this class.
     */
    public static synchronized ImageUploaderManager getInstance() {
        if (instance == null) {
            instance = new OssImageUploader();
        }
        return instance;
    }

    /**
     * Reports a failure that happened before, or instead of, an upload to every channel given: url
     * carries the code and err the message. For callback, err fills both downloadUrl and
     * storageKey. It ends by clearing the batch records under hashCode, so one early failure in a
     * registered batch removes tracking for the whole batch.
     */
    final void notifyUploadFail(int hashCode, UploadListener listener, ProgressListener progressListener,
                                com.oblatia.framework.imageuploader.UploadCallback callback, ResultCallback resultCallback
            , String fileName, String path, String url, String err, int type, boolean fromResult) {
        try {
            // fromResult false, used by RetryPostTask, skips the analytics event. fromResult true
            // sends one with zero counts and an empty domain.
            if (fromResult) {
                reportUploadFail(fileName, path, url, err, "", type, 0, 0, 0, 0);
            }
            if (listener != null) {
                listener.onFailure(path, url, err);
            }
            if (callback != null) {
                ImageUploaderResult result = new ImageUploaderResult();
                result.setSuccess(false);
                result.setDownloadUrl(err);
                result.setStorageKey(err);
                result.setRemoteUrl(url);
                result.setSourceUrl(path);
                callback.onFail(result);
            }
            if (progressListener != null) {
                List<String> list = new ArrayList<>();
                list.add(path);
                progressListener.onFail(list, url, err);
            }
            if (resultCallback != null) {
                UploadOutcome outcome = new UploadOutcome();
                outcome.setSuccess(false);
                outcome.setCode(url);
                outcome.setMessage(err);
                resultCallback.onResult(outcome);
            }
            clearRecords(hashCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both batch stores for the key. It runs when a batch settles and on any early
     * failure, and swallows exceptions.
     */
    final void clearRecords(int hashCode) {
        try {
            ProgressTracker.getInstance().remove(hashCode);
            ResultRecorder.getInstance().remove(hashCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the success analytics event on the calling thread, whereas the failure event is posted
     * to TaskManager. fileSize is added only when the source path exists on disk.
     */
    private void reportUploadSuccess(ImageUploaderResult result, String fileName, int type) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", fileName == null ? "" : fileName);
            map.put("uploadType", type);
            String tmp = "";
            if (result.getSourceUrl() != null) {
                tmp = result.getSourceUrl();
            }
            if (!StringUtils.isEmpty(tmp)) {
                File file = new File(tmp);
                if (file.exists()) {
                    map.put("fileSize", file.length());
                }
            }
            // The result's retry count, width, height and size are what get reported as the token,
            // OSS and ECS retries and the OSS channel.
            map.put("tokenRetry", result.getRetryCount());
            map.put("ossRetry", result.getWidth());
            map.put("ecsRetry", result.getHeight());
            map.put("ossChannel", result.getSize());
            ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/oss_upload_success", map);
            Logger2.info(TAG, "handleGaUploadSuccess ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ga 上报 oss ecs 上传失败原因
     */
    private void reportUploadFail(final String name, final String filePath, final String code, final String message
            , final String domain, final int uploadType,
                                  final int ossChannel, final int tokenRetry, final int ossRetry, final int ecsRetry) {
        // Runs as a background task because it reads free storage and file size from disk. The
        // parameters are final so the runnable can capture them.
        TaskManager.getInstance().submitRunnable("handleGaUploadFail", new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", name == null ? "" : name);
                    map.put("uploadType", uploadType);
                    map.put("code", code == null ? "" : code);
                    map.put("message", message == null ? "" : message);
                    map.put("domain", domain == null ? "" : domain);
                    map.put("freeSpace", StorageUtils.getAvailableStorageSize(context));
                    map.put("filePath", filePath == null ? "" : filePath);
                    if (!StringUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            map.put("fileSize", file.length());
                        }
                    }
                    map.put("ossChannel", ossChannel);
                    map.put("tokenRetry", tokenRetry);
                    map.put("ossRetry", ossRetry);
                    map.put("ecsRetry", ecsRetry);

                    ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/oss_upload_fail", map);
                    Logger2.info(TAG, "handleGaUploadFail ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isRunning() {
        return running;
    }
}
