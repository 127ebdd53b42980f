/*
 * Uploads local files to object storage with the OSS SDK, using short-lived credentials fetched
 * for each file, and reports progress and results through UploadCallback. Each upload first calls
 * requestToken, which fetches a token on a work thread and hands a usable response to a
 * TaskCallback on the main handler. The upload then either reports an already stored file through
 * handleExistingFile or starts an asynchronous OSS upload, whose adapters turn SDK events into
 * ImageUploaderResult objects. Upload failures pass through CallbackWrapper, which retries
 * retryable ones once through ChunkedImageUploader on a background HandlerThread.
 */
package com.oblatia.framework.imageuploader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.oblatia.framework.R;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.imageuploader.oblatia.ChunkedImageUploader;
import com.oblatia.framework.imageuploader.oblatia.UploadParams;
import com.oblatia.framework.imageuploader.oss.OSSManager;
import com.oblatia.framework.imageuploader.oss.OSSTokenResult;
import com.oblatia.framework.imageuploader.oss.OssConfig;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import interceptor.UploadInterceptorManager;
import task.UploadTask;

public class OSSImageUploader extends ImageUploader {

    /**
     * HTTP parameters from the ImageUploaderConfig, passed to every OSSManager and to the chunked
     * fallback uploader.
     */
    private HttpParams2 config;

    /**
     * The application context is kept instead of the caller's context, so the uploader does not
     * hold on to a shorter-lived one such as an Activity.
     */
    private Context context;

    private static final String TAG = "OSSImageUploader";

    /**
     * Throws a RuntimeException on null arguments. The config's HTTP params must be an
     * HttpParams2, or the cast below throws ClassCastException.
     */
    public OSSImageUploader(Context context, ImageUploaderConfig config) {
        if (context == null) {
            throw new RuntimeException("context can not be null");
        }
        if (config == null) {
            throw new RuntimeException("ImageUploaderConfig can not be null");
        }
        this.context = context.getApplicationContext();
        this.config = (HttpParams2) config.getHttpParams();
    }

    /**
     * A new wrapper is made for each upload call, so it carries the model and options of that
     * single file in case a fallback upload is needed.
     */
    private UploadCallback createCallbackWrapper(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        return new CallbackWrapper(model, options, callback);
    }

    /**
     * Forwards callbacks; a retryable failure is retried once through the chunked uploader
     * on the background thread before it is reported.
     */
    private class CallbackWrapper implements UploadCallback {

        /**
         * The caller's callback. It may be null, so every forward is guarded.
         */
        private UploadCallback callback;

        private UploadOptions options;

        private UnUploadPicModel model;

        public CallbackWrapper(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
            this.model = model;
            this.options = options;
            this.callback = callback;
        }

        /**
         * Successes are forwarded unchanged and never start a fallback.
         */
        @Override
        public void onSuccess(ImageUploaderResult uploadResult) {
            if (callback != null) {
                callback.onSuccess(uploadResult);
            }
        }

        /**
         * Runs on the background handler thread. uploadFile returns the resulting URL directly,
         * and an empty or null value means failure. The original failure result is updated in
         * place rather than rebuilt. The outcome is then posted to the main looper, so the
         * caller's callback runs on the main thread. Results go straight to the caller's callback,
         * not back through onFail, so a failed fallback is never retried again.
         */
        private void handleResult(final ImageUploaderResult uploadResult) {
            final ChunkedImageUploader chunkedImageUploader = new ChunkedImageUploader(config);
            UploadParams params = new UploadParams();
            params.setFileName(model.getStrFileName());
            params.setFilePath(model.getStrFilePathName());
            // The media type is resolved with getMediaType, the same way as for the OSS upload.
            params.setMediaType(getMediaType(options));
            // The globally registered interceptors apply to the chunked upload too.
            params.setInterceptors(UploadInterceptorManager.getInstance().getInterceptors());
            final String url = chunkedImageUploader.uploadFile(params);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On success the OSS-specific URLs are cleared and the fallback URL is
                        // carried in tag instead. sourceUrl keeps the local path, so the caller
                        // can match the result to its file.
                        if (StringUtils.isNotEmpty(url)) {
                            uploadResult.setSuccess(true);
                            uploadResult.setDownloadUrl(null);
                            uploadResult.setRemoteUrl(null);
                            uploadResult.setSourceUrl(model.getStrFilePathName());
                            uploadResult.setTag(url);
                            uploadResult.setSize(1);
                            uploadResult.setRetryCount(uploadResult.getRetryCount());
                            uploadResult.setWidth(uploadResult.getWidth());
                            // height is filled with the chunked uploader's retry count, as it is
                            // on the failure branch below.
                            uploadResult.setHeight(chunkedImageUploader.getRetryCount());
                            if (callback != null) {
                                callback.onSuccess(uploadResult);
                            }
                        } else {
                            // The chunked uploader's last message replaces the original error text
                            // only when the result allows it through isMessageReplaceable.
                            if (chunkedImageUploader != null && !StringUtils.isEmpty(chunkedImageUploader.getLastMessage())) {
                                if (uploadResult.isMessageReplaceable()) {
                                    uploadResult.setDownloadUrl(chunkedImageUploader.getLastMessage());
                                }
                            }
                            uploadResult.setSize(1);
                            uploadResult.setRetryCount(uploadResult.getRetryCount());
                            uploadResult.setWidth(uploadResult.getWidth());
                            uploadResult.setHeight(chunkedImageUploader.getRetryCount());
                            if (callback != null) {
                                callback.onFail(uploadResult);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * A retryable failure is queued on the single background thread, so several fallback
         * uploads run one after another, not in parallel. A null result, or one marked not
         * retryable, is forwarded unchanged. That covers the size limit, a cancelled upload and a
         * token response with a non-zero code.
         */
        @Override
        public void onFail(final ImageUploaderResult result) {
            if (result != null && result.isRetryable()) {
                ensureHandlerThread();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleResult(result);
                        }
                    });
                }
            } else {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        }

        /**
         * Progress is forwarded unchanged, keyed by the local file path.
         */
        @Override
        public void onProcess(String strFilePath, int progress) {
            if (callback != null) {
                callback.onProcess(strFilePath, progress);
            }
        }

    }

    /**
     * upload takes the full path, with the size check, the avatar branch and the server callback.
     * uploadDirect takes the basic path.
     */
    @Override
    public UploadTask upload(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        return uploadFileWithTask(model, options, callback);
    }

    @Override
    public UploadTask uploadDirect(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        return uploadFileBasicWithTask(model, options, callback);
    }

    /**
     * Same as upload, but the task is not returned, so the caller has no handle to cancel it.
     */
    @Override
    public void uploadFile(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        uploadFileWithTask(model, options, callback);
    }

    @Override
    public void uploadFileList(final List<UnUploadPicModel> unUploadPicModels, UploadOptions options, UploadCallback callback) {
        uploadFileListWithTask(unUploadPicModels, options, callback);
    }

    /**
     * Starts one independent upload per model, and every one reports to the same callback. A null
     * list is logged and yields an empty task list. Tasks are added in the same order as the
     * models.
     */
    @Override
    public List<UploadTask> uploadFileListWithTask(final List<UnUploadPicModel> unUploadPicModels, UploadOptions options, UploadCallback callback) {
        List<UploadTask> uploadTasks = new ArrayList<>();
        if (unUploadPicModels == null) {
            Logger2.error(TAG, "uploadFileList params can not be null");
            return uploadTasks;
        }
        for (UnUploadPicModel model : unUploadPicModels) {
            UploadTask uploadTask = uploadFileWithTask(model, options, callback);
            if (uploadTask != null) {
                uploadTasks.add(uploadTask);
            }
        }
        return uploadTasks;
    }

    @Override
    public void uploadFileBasic(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        uploadFileBasicWithTask(model, options, callback);
    }

    @Override
    public UploadTask uploadFileBasicWithTask(final UnUploadPicModel model, final UploadOptions options, UploadCallback callback) {
        // The task is returned at once. Its OSS task is attached only later, on the main thread,
        // after the token arrives, so until then it holds none.
        final UploadTask task = new UploadTask();
        final UploadCallback wrapper = createCallbackWrapper(model, options, callback);
        // Validation failures go to the raw callback, not the wrapper, so they never reach the
        // chunked fallback. remoteUrl "0" is the same value notifyFailure uses when there is no
        // service error code.
        if (model == null || StringUtils.isEmpty(model.getStrFileName()) || StringUtils.isEmpty(model.getStrFilePathName())) {
            Logger2.error(TAG, "uploadFile params can not be null");
            if (callback != null) {
                ImageUploaderResult imageUploaderResult = new ImageUploaderResult();
                imageUploaderResult.setSuccess(false);
                imageUploaderResult.setDownloadUrl("uploadFile params can not be null");
                imageUploaderResult.setRemoteUrl("0");
                callback.onFail(imageUploaderResult);
            }
            return task;
        }

        // If neither form of media type is set, the upload is treated as an image. This writes
        // into the caller's options object, so later getMediaType calls agree.
        if (options.getMediaType() == null && options.getMediaTypeValue() == 0) {
            options.setMediaType(ImageUploaderMediaType.IMAGE);
        }
        // onFinish runs on the main handler only for a response with result data and result code
        // 0. requestToken reports every other token outcome to the wrapper itself.
        requestToken(options, model, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // Declared outside the try so the catch block can still report how many token
                // retries were needed.
                int tokenRetry = 0;
                try {
                    // The response's error code carries requestToken's retry count, not a server
                    // error. For example, success on the third request gives 2.
                    HttpResult<LingganDataWrapper<OSSTokenResult>> http = (HttpResult<LingganDataWrapper<OSSTokenResult>>) result;
                    tokenRetry = http.getErrorCode();
                    OSSTokenResult ossTokenResult = http.getResult().data;
                    String accessKeyId = ossTokenResult.getAccessKeyId();
                    String accessKeySecret = ossTokenResult.getAccessKeySecret();
                    String securityToken = ossTokenResult.getSecurityToken();
                    String expired = ossTokenResult.getExpiration();
                    // A file the token says is already stored is reported as a success without any
                    // upload.
                    if (handleExistingFile(ossTokenResult, model, wrapper, tokenRetry)) {
                        return;
                    }
                    // Unlike the full path, this path builds its OSSManager without an OssConfig.
                    // It starts a plain upload with no server callback, no avatar branch and no
                    // file size check.
                    OSSManager ossManager = new OSSManager(context, config);
                    ossManager.setEndpoint(ossTokenResult.getEndpoint());
                    OSSFederationToken ossFederationToken = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expired);
                    OSSAsyncTask asyncTask = ossManager.asyncUpload(model.getStrFileName(), model.getStrFilePathName(), getMediaType(options), ossTokenResult.getBucketName(), ossFederationToken,
                            new ProgressCallbackAdapter(model, wrapper), new CompletedCallbackAdapter(ossManager, model, wrapper, ossTokenResult, tokenRetry));
                    if (asyncTask != null && task != null) {
                        task.setOssAsyncTask(asyncTask);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (wrapper != null) {
                        ImageUploaderResult imageUploaderResult = new ImageUploaderResult();
                        imageUploaderResult.setSuccess(false);
                        imageUploaderResult.setSourceUrl(model.getStrFilePathName());
                        imageUploaderResult.setRetryCount(tokenRetry);
                        imageUploaderResult.setDownloadUrl(FrameworkApplication.getApplication().getString(R.string.framework_OSSImageUploader_string_4) + (e != null ? e.getMessage() : ""));
                        imageUploaderResult.setRemoteUrl("0");
                        wrapper.onFail(imageUploaderResult);
                    }
                }
            }
        }, wrapper);
        return task;
    }

    @Override
    public UploadTask uploadFileWithTask(final UnUploadPicModel model, final UploadOptions options, UploadCallback callback) {
        final UploadTask task = new UploadTask();
        final UploadCallback wrapper = createCallbackWrapper(model, options, callback);
        // This path also rejects null options before they are used below.
        if (model == null || StringUtils.isEmpty(model.getStrFileName()) || StringUtils.isEmpty(model.getStrFilePathName()) || options == null) {
            Logger2.error(TAG, "uploadFile params can not be null");
            if (callback != null) {
                ImageUploaderResult imageUploaderResult = new ImageUploaderResult();
                imageUploaderResult.setSuccess(false);
                imageUploaderResult.setDownloadUrl("uploadFile params can not be null");
                imageUploaderResult.setRemoteUrl("0");
                callback.onFail(imageUploaderResult);
            }
            return task;
        }

        if (options.getMediaType() == null && options.getMediaTypeValue() == 0) {
            options.setMediaType(ImageUploaderMediaType.IMAGE);
        }
        requestToken(options, model, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return null;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    HttpResult<LingganDataWrapper<OSSTokenResult>> http = (HttpResult<LingganDataWrapper<OSSTokenResult>>) result;
                    // As in the basic path, this is requestToken's retry count, later reported as
                    // retryCount.
                    int tokenRetry = http.getErrorCode();
                    Logger2.info(TAG, "tokenRetry Count: " + tokenRetry);
                    OSSTokenResult ossTokenResult = http.getResult().data;
                    // The size limit applies only when the token gives a positive max_file_size
                    // and the file exists locally. The test is length >= limit, so a file of
                    // exactly the limit is rejected.
                    if (ossTokenResult != null && ossTokenResult.getMax_file_size() > 0 && !StringUtils.isEmpty(model.getStrFilePathName())) {
                        File file = new File(model.getStrFilePathName());
                        if (file.exists() && file.length() >= ossTokenResult.getMax_file_size()) {
                            if (wrapper != null) {
                                ImageUploaderResult imageUploaderResult = new ImageUploaderResult();
                                imageUploaderResult.setSuccess(false);
                                imageUploaderResult.setSourceUrl(model.getStrFilePathName());
                                // The cast applies before the division, giving whole mebibytes
                                // rounded down. A limit of 5242880 bytes gives 5, shown as "5M". A
                                // limit under 1048576 gives 0, which switches to the generic
                                // message below.
                                int maxSize = (int) ossTokenResult.getMax_file_size() / (1024 * 1024);
                                String errorMessage = FrameworkApplication.getApplication().getString(R.string.framework_OSSImageUploader_string_1) + maxSize + "M";
                                if (maxSize <= 0) {
                                    errorMessage = FrameworkApplication.getApplication().getString(R.string.framework_OSSImageUploader_string_2);
                                }
                                Logger2.error(TAG, errorMessage);
                                imageUploaderResult.setDownloadUrl(errorMessage);
                                imageUploaderResult.setRemoteUrl("0");
                                // Marked neither cacheable nor retryable, so CallbackWrapper
                                // forwards it directly instead of trying the chunked uploader.
                                imageUploaderResult.setCacheable(false);
                                imageUploaderResult.setRetryable(false);
                                wrapper.onFail(imageUploaderResult);
                            }
                            return;
                        }
                    }
                    String accessKeyId = ossTokenResult.getAccessKeyId();
                    String accessKeySecret = ossTokenResult.getAccessKeySecret();
                    String securityToken = ossTokenResult.getSecurityToken();
                    String expired = ossTokenResult.getExpiration();
                    // The size check runs first, so an oversized file is rejected even if the
                    // token lists it as already stored.
                    if (handleExistingFile(ossTokenResult, model, wrapper, tokenRetry)) {
                        Logger2.error(TAG, "文件已存在：" + (model != null ? model.getStrFileName() : ""));
                        return;
                    }
                    // The token's bucket and endpoint override what OssConfig holds, but only when
                    // they are non-empty.
                    OssConfig ossConfig = new OssConfig(context);
                    if (!TextUtils.isEmpty(ossTokenResult.getBucketName())) {
                        ossConfig.setBucket(ossTokenResult.getBucketName());
                    }
                    if (!TextUtils.isEmpty(ossTokenResult.getEndpoint())) {
                        ossConfig.setEndpoint(ossTokenResult.getEndpoint());
                    }
                    OSSManager ossManager = new OSSManager(context, config, ossConfig);
                    ossManager.setEndpoint(ossTokenResult.getEndpoint());
                    OSSFederationToken ossFederationToken = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expired);
                    // Avatar uploads pass the whole options object and the token's avatar
                    // callback. Other uploads pass the resolved media type and the token's general
                    // OSS callback.
                    if (options.isAvatarUpload()) {
                        OSSAsyncTask asyncTask = ossManager.asyncUploadAvatar(model.getStrFileName(), model.getStrFilePathName(), options, ossTokenResult.getBucketName(), ossTokenResult.getAvatarCallback(), ossFederationToken,
                                new ProgressCallbackAdapter(model, wrapper), new CompletedCallbackAdapter(ossManager, model, wrapper, ossTokenResult, tokenRetry));
                        if (asyncTask != null && task != null) {
                            task.setOssAsyncTask(asyncTask);
                        }
                    } else {
                        Logger2.info(TAG, "开始OSS上传：" + (model != null ? model.getStrFileName() : ""));
                        OSSAsyncTask asyncTask = ossManager.asyncUploadWithCallback(model.getStrFileName(), model.getStrFilePathName(), getMediaType(options), ossTokenResult.getBucketName(), ossFederationToken, ossTokenResult.getOssCallback(),
                                new ProgressCallbackAdapter(model, wrapper), new CompletedCallbackAdapter(ossManager, model, wrapper, ossTokenResult, tokenRetry));
                        if (asyncTask != null && task != null) {
                            task.setOssAsyncTask(asyncTask);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (wrapper != null) {
                        ImageUploaderResult imageUploaderResult = new ImageUploaderResult();
                        imageUploaderResult.setSuccess(false);
                        imageUploaderResult.setSourceUrl(model.getStrFilePathName());
                        imageUploaderResult.setDownloadUrl(FrameworkApplication.getApplication().getString(R.string.framework_OSSImageUploader_string_3) + (e != null ? e.getMessage() : ""));
                        imageUploaderResult.setRemoteUrl("0");
                        wrapper.onFail(imageUploaderResult);
                    }
                }
            }
        }, wrapper);
        return task;
    }

    /**
     * Compares the model's file name exactly against each entry of the token's existedFiles. On a
     * match it reports 100 percent progress and a success. The success tag is the domain, or the
     * endpoint when the domain is null, joined to the file name with one slash: domain "d" and
     * name "a.jpg" give "d/a.jpg". It returns true even with a null callback, so the caller still
     * skips the upload. An exception is printed and yields false, which lets the upload go ahead.
     */
    private boolean handleExistingFile(OSSTokenResult ossTokenResult, UnUploadPicModel model, UploadCallback callback, int tokenRetryCount) {
        try {
            if (ossTokenResult != null && ossTokenResult.getExistedFiles() != null && model != null && model.getStrFileName() != null) {
                String[] existedFiles = ossTokenResult.getExistedFiles();
                for (String existedFile : existedFiles) {
                    if (existedFile.equals(model.getStrFileName())) {
                        if (callback != null) {
                            callback.onProcess(model.getStrFilePathName(), 100);
                            ImageUploaderResult ossUploadResult = new ImageUploaderResult();
                            ossUploadResult.setSuccess(true);
                            // The token fields fill these result fields: domain into callbackUrl,
                            // bucket into thumbnailUrl, endpoint into ossPath, avatar callback
                            // into host and OSS callback into region. CompletedCallbackAdapter
                            // uses the same mapping.
                            ossUploadResult.setCallbackUrl(ossTokenResult.getDomain());
                            ossUploadResult.setThumbnailUrl(ossTokenResult.getBucketName());
                            ossUploadResult.setOssPath(ossTokenResult.getEndpoint());
                            ossUploadResult.setHost(ossTokenResult.getAvatarCallback());
                            ossUploadResult.setRegion(ossTokenResult.getOssCallback());
                            ossUploadResult.setRetryCount(tokenRetryCount);
                            ossUploadResult.setSourceUrl(model.getStrFilePathName());
                            String tag = ossTokenResult.getDomain() != null ? ossTokenResult.getDomain() : ossTokenResult.getEndpoint();
                            tag = tag.endsWith("/") ? tag : tag + "/";
                            ossUploadResult.setTag(tag + model.getStrFileName());
                            callback.onSuccess(ossUploadResult);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Bridges SDK progress events to UploadCallback.onProcess, naming the file by its local path.
     */
    private class ProgressCallbackAdapter implements OSSProgressCallback {

        private UploadCallback callback;

        private UnUploadPicModel model;

        public ProgressCallbackAdapter(UnUploadPicModel model, UploadCallback callback) {
            this.callback = callback;
            this.model = model;
        }

        /**
         * Converts byte counts to a whole percentage: currentSize divided by totalSize as a float,
         * times 100, then truncated. For example, 512 of 2048 bytes gives 25.
         */
        @Override
        public void onProgress(Object request, long currentSize, long totalSize) {
            if (callback != null) {
                callback.onProcess(model.getStrFilePathName(), (int) ((currentSize / (1.0f * totalSize)) * 100));
            }
        }
    }

    /**
     * Turns SDK completion events into ImageUploaderResult objects. errorCode holds requestToken's
     * retry count and is passed on as retryCount. width comes from the OSSManager that ran this
     * upload.
     */
    private class CompletedCallbackAdapter implements OSSCompletedCallback {

        private UploadCallback callback;

        private UnUploadPicModel model;

        private OSSTokenResult tokenResult;

        private int errorCode;

        private OSSManager manager;

        public CompletedCallbackAdapter(OSSManager manager, UnUploadPicModel model, UploadCallback callback, OSSTokenResult tokenResult, int erroCode) {
            this.callback = callback;
            this.model = model;
            this.tokenResult = tokenResult;
            this.errorCode = erroCode;
            this.manager = manager;
        }

        @Override
        public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
            // Failure handling, including cancellation, is shared in notifyFailure.
            notifyFailure(callback, model, request, clientException, serviceException, errorCode, manager.getWidth());
        }

        @Override
        public void onSuccess(OSSRequest request, OSSResult result) {
            if (callback != null) {
                ImageUploaderResult ossUploadResult = new ImageUploaderResult();
                ossUploadResult.setSuccess(true);
                ossUploadResult.setCallbackUrl(tokenResult.getDomain());
                ossUploadResult.setThumbnailUrl(tokenResult.getBucketName());
                ossUploadResult.setOssPath(tokenResult.getEndpoint());
                ossUploadResult.setHost(tokenResult.getAvatarCallback());
                ossUploadResult.setRegion(tokenResult.getOssCallback());
                ossUploadResult.setRetryCount(errorCode);
                ossUploadResult.setWidth(manager.getWidth());
                ossUploadResult.setSourceUrl(model.getStrFilePathName());
                // Same joining rule as handleExistingFile: a slash is added only when the domain
                // or endpoint lacks a trailing one.
                String tag = tokenResult.getDomain() != null ? tokenResult.getDomain() : tokenResult.getEndpoint();
                tag = tag.endsWith("/") ? tag : tag + "/";
                ossUploadResult.setTag(tag + model.getStrFileName());
                callback.onSuccess(ossUploadResult);
            }
        }
    }

    /**
     * Single background thread shared by all fallback uploads of this uploader, created on the
     * first retryable failure.
     */
    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * Synchronized so that concurrent failures create only one thread and one handler. The handler
     * is built after start, because getLooper needs a started thread.
     */
    private synchronized void ensureHandlerThread() {
        try {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("meiyouimageuploader-thread");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily created OSSManager without an OssConfig, used only for token requests.
     */
    private OSSManager ossManager;

    private OSSManager getOssManager() {
        if (ossManager == null) {
            ossManager = new OSSManager(context, config);
        }
        return ossManager;
    }

    /**
     * Requests the STS token in the background, retrying up to four times; the retry count is
     * stored as the result's error code. The outcome is delivered on the main handler.
     */
    private void requestToken(final UploadOptions options, final UnUploadPicModel model, final TaskGroupHelper.TaskCallback taskCallback, final UploadCallback callback) {
        // The network request runs on the shared work handler, off the main thread.
        AppExecutors.getInstance().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "getTokenResult请求接口 :" + model.getStrFileName());
                // tryCount counts retries only. The first request is not counted, so at most five
                // requests are made and the count ranges from 0 to 4.
                int tryCount = 0;
                HttpResult<LingganDataWrapper<OSSTokenResult>> response = null;
                try {
                    response = getOssManager().requestUploadToken(new HttpHelper(), model.getStrFileName(), getMediaType(options), model.getExtraQueryParams());
                    if (response == null || !response.isSuccess()) {
                        for (int index = 0; index < 4; index++) {
                            tryCount++;
                            Logger2.info(TAG, "oss_sts重试次数：" + tryCount);
                            try {
                                // A fixed 100 ms pause separates attempts.
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            response = getOssManager().requestUploadToken(new HttpHelper(), model.getStrFileName(), getMediaType(options), model.getExtraQueryParams());
                            if (response != null && response.isSuccess()) {
                                break;
                            }
                        }
                    }
                    // A null response after all attempts becomes an empty HttpResult, so the retry
                    // count can be recorded on it.
                    if (response == null) {
                        response = new HttpResult<LingganDataWrapper<OSSTokenResult>>();
                    }
                    // Only a retried request overwrites the error code. A first-try success keeps
                    // whatever error code the response already had.
                    if (tryCount > 0) {
                        response.setErrorCode(tryCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final HttpResult<LingganDataWrapper<OSSTokenResult>> http = response;
                // Results are delivered on the main handler, so both the TaskCallback and these
                // failure callbacks run on the main thread.
                AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure or missing data is reported with debug text after
                        // "getTokenFail:" in downloadUrl, the server message in storageKey, and
                        // the retry count. retryable is not set here.
                        if (http == null || !http.isSuccess() || http.getResult() == null || http.getResult().data == null) {
                            if (callback != null) {
                                ImageUploaderResult imageUploaderResult = new ImageUploaderResult();
                                imageUploaderResult.setSuccess(false);
                                StringBuilder defaultDebugInfo = new StringBuilder();
                                try {
                                    if (http != null) {
                                        if (http.getResult() != null) {
                                            defaultDebugInfo.append("statuscode:" + http.getStatusCode()).append("\n");
                                            defaultDebugInfo.append("resultCode:" + http.getResult().getCode()).append("\n");
                                            defaultDebugInfo.append("resultMessage:" + http.getResult().getMessage()).append("\n");
                                            defaultDebugInfo.append("errorcode:" + http.getErrorCode()).append("\n");
                                            defaultDebugInfo.append("errormessage:" + http.getErrorMsg());
                                        } else {
                                            defaultDebugInfo.append("statuscode:" + http.getStatusCode()).append("\n");
                                            defaultDebugInfo.append("code:" + http.getCode()).append("\n");
                                            defaultDebugInfo.append("message:" + http.getErrorMessage()).append("\n");
                                            defaultDebugInfo.append("errorcode:" + http.getErrorCode()).append("\n");
                                            defaultDebugInfo.append("errormessage:" + http.getErrorMsg());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imageUploaderResult.setDownloadUrl("getTokenFail:" + defaultDebugInfo.toString());
                                if (http != null && http.getResult() != null) {
                                    imageUploaderResult.setStorageKey(http.getResult().getMessage());
                                }
                                imageUploaderResult.setRemoteUrl("0");
                                imageUploaderResult.setRetryCount(http == null ? 0 : http.getErrorCode());
                                imageUploaderResult.setSourceUrl(model == null ? "" : model.getStrFilePathName());
                                callback.onFail(imageUploaderResult);
                            }
                            Logger2.error(TAG, "请求token失败:" + (model != null ? model.getStrFileName() : ""));
                        } else {
                            // A response with a non-zero code in its body is reported with that
                            // code in remoteUrl. It is marked not retryable, so no chunked
                            // fallback is tried.
                            if (http.getResult() != null && http.isSuccess() && http.getResult().code != 0) {
                                if (callback != null) {
                                    ImageUploaderResult imageUploaderResult = new ImageUploaderResult();
                                    imageUploaderResult.setSuccess(false);
                                    StringBuilder defaultDebugInfo = new StringBuilder();
                                    try {
                                        if (http.getResult() != null) {
                                            defaultDebugInfo.append("statuscode:" + http.getStatusCode()).append("\n");
                                            defaultDebugInfo.append("resultCode:" + http.getResult().code).append("\n");
                                            defaultDebugInfo.append("resultMessage:" + http.getResult().message).append("\n");
                                            defaultDebugInfo.append("errorMessage:" + http.getErrorCode());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    imageUploaderResult.setDownloadUrl("getTokenSuccessButCodeFail:" + defaultDebugInfo.toString());
                                    if (http.getResult() != null) {
                                        imageUploaderResult.setStorageKey(http.getResult().getMessage());
                                    }
                                    imageUploaderResult.setRetryCount(http.getErrorCode());
                                    imageUploaderResult.setRemoteUrl("" + http.getResult().code);
                                    imageUploaderResult.setSourceUrl(model == null ? "" : model.getStrFilePathName());
                                    imageUploaderResult.setRetryable(false);
                                    callback.onFail(imageUploaderResult);
                                }
                                Logger2.error(TAG, "请求token失败2:" + (model != null ? model.getStrFileName() : ""));
                                return;
                            }
                            Logger2.error(TAG, "请求token成功:" + (model != null ? model.getStrFileName() : ""));
                            // Only this branch passes the response on, and requestToken calls only
                            // onFinish of the TaskCallback.
                            if (taskCallback != null) {
                                taskCallback.onFinish(http);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancellation is recognized from the client exception alone.
     */
    private boolean isCanceled(ClientException clientException) {
        return clientException != null && clientException.isCanceledException();
    }

    /**
     * errorMsg is the client message, then ":" plus the service message. For example, a service
     * exception alone with message "m" gives ":m". remoteUrl is "errorCode:requestId" for service
     * errors and "0" otherwise. Cancellation replaces the text with a fixed string and turns off
     * retry, so the chunked fallback does not restart a cancelled upload.
     */
    private void notifyFailure(UploadCallback callback, UnUploadPicModel model, OSSRequest request, ClientException clientException, ServiceException serviceException, int erroCode, int width) {
        if (callback != null) {
            try {
                ImageUploaderResult ossUploadResult = new ImageUploaderResult();
                ossUploadResult.setSuccess(false);
                ossUploadResult.setRetryCount(erroCode);
                ossUploadResult.setWidth(width);
                ossUploadResult.setSourceUrl(model.getStrFilePathName());
                String errorMsg = "";

                // Request exception
                if (clientException != null) {
                    // Local exception, such as a network exception
                    errorMsg += clientException.getMessage();
                }
                if (serviceException != null) {
                    ossUploadResult.setRemoteUrl(serviceException.getErrorCode() + ":" + serviceException.getRequestId());
                    // Service exception
                    errorMsg += ":" + serviceException.getMessage();
                    Logger2.error(TAG, "ErrorCode:" + serviceException.getErrorCode());
                    Logger2.error(TAG, "RequestId:" + serviceException.getRequestId());
                    Logger2.error(TAG, "HostId:" + serviceException.getHostId());
                    Logger2.error(TAG, "RawMessage:" + serviceException.getRawMessage());
                    serviceException.printStackTrace();
                } else {
                    ossUploadResult.setRemoteUrl("0");
                }
                // With neither exception present, the failure still carries "unknown error".
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "unknown error";
                }
                ossUploadResult.setDownloadUrl(errorMsg);
                if (isCanceled(clientException)) {
                    ossUploadResult.setRetryable(false);
                    ossUploadResult.setDownloadUrl(FrameworkApplication.getApplication().getString(R.string.framework_OSSImageUploader_string_5));
                }
                callback.onFail(ossUploadResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The enum takes precedence, then a non-zero int value, then IMAGE. Null options also give
     * IMAGE. For example, a null enum with value 3 gives 3.
     */
    public static int getMediaType(UploadOptions options) {
        int type = ImageUploaderMediaType.IMAGE.value();
        if (options == null) {
            return type;
        }
        if (options.getMediaType() != null) {
            type = options.getMediaType().value();
        } else if (options.getMediaTypeValue() != 0) {
            type = options.getMediaTypeValue();
        }
        return type;
    }

}
