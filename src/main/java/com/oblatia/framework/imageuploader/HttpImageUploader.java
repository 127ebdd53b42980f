/*
 * upload and uploadDirect both queue send on the upload thread and then post its result to the
 * main thread. There the callback gets a 100 percent progress followed by onSuccess, or else
 * onFail. send builds the multipart body, picks the host, runs the request synchronously and turns
 * the answer into an ImageUploaderResult. urlOf pulls the url out of the JSON body.
 */
package com.oblatia.framework.imageuploader;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import java.io.File;

import app.net.host.HostConfig;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import task.UploadTask;

/**
 * Sends each file to the app's backend over HTTP, one at a time on the upload thread: a multipart
 * POST to /upload with the file ("file"), its name and its upload type. The backend answers the
 * stored file's url ("url", or "url" inside "data"). Results reach the callback on the main thread;
 * a successful one carries the url in tag, where the callers read it (as from OSSImageUploader), a
 * failed one the code in remoteUrl and the message in downloadUrl.
 */
class HttpImageUploader extends ImageUploader {
    /**
     * Appended to the image host taken from HostConfig, or to the default host.
     */
    static final String PATH = "/upload";

    /**
     * Bound to the main looper, so every callback method below runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public UploadTask upload(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        // This uploader has no retries of its own, so upload and uploadDirect behave the same.
        return uploadDirect(model, options, callback);
    }

    @Override
    public UploadTask uploadDirect(final UnUploadPicModel model, final UploadOptions options, final UploadCallback callback) {
        // The upload handler runs on a single HandlerThread, so uploads posted here run one after
        // another, in the order they were posted.
        AppExecutors.getInstance().getUploadHandler().post(new Runnable() {
            @Override
            public void run() {
                final ImageUploaderResult result = send(model, options);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            // Progress is reported only once, at 100, just before onSuccess; this
                            // uploader sends no percents in between.
                            callback.onProcess(model.getStrFilePathName(), 100);
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result);
                        }
                    }
                });
            }
        });
        // Returns at once, before send has run, so the result arrives only through the callback.
        return new UploadTask();
    }

    ImageUploaderResult send(UnUploadPicModel model, UploadOptions options) {
        ImageUploaderResult result = new ImageUploaderResult();
        // Set before anything can fail, so a failed result still carries the local path, which
        // ResultRecorder.getFailedPaths reports.
        result.setSourceUrl(model.getStrFilePathName());
        try {
            File file = new File(model.getStrFilePathName());
            // An empty model name falls back to the file's own name: for /x/y/a.jpg, "a.jpg" is
            // sent both as the name part and as the file part's file name.
            String name = StringUtils.isEmpty(model.getStrFileName()) ? file.getName() : model.getStrFileName();
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("name", name)
                    .addFormDataPart("uploadType", String.valueOf(UploadOptions.getUploadType(options)))
                    .addFormDataPart("file", name, RequestBody.create(file, MediaType.parse("application/octet-stream")))
                    .build();
            // When HostConfig.hosts has no entry for the key, the key itself is used as the base
            // url.
            String host = HostConfig.hosts.get(ImageUploadHelper.IMAGE_HOST_KEY);
            HttpResult http = Mountain.newInstance(StringUtils.isEmpty(host) ? ImageUploadHelper.IMAGE_HOST_KEY : host, null)
                    .createRequestBuilder().method("POST").path(PATH).body(body).buildCall().execute();
            // An unsuccessful answer and a body without a url both lead to the failure branch.
            String url = http != null && http.isSuccessful() ? urlOf(http.getBody()) : null;
            if (StringUtils.isEmpty(url)) {
                result.setSuccess(false);
                // On failure, remoteUrl holds the HTTP code as text ("0" when there was no answer
                // at all) and downloadUrl holds the reason.
                result.setRemoteUrl(http == null ? "0" : String.valueOf(http.getCode()));
                result.setDownloadUrl(http == null ? "no answer" : "no url in answer: " + http.getMessage());
            } else {
                result.setSuccess(true);
                result.setStorageKey(name);
                result.setRemoteUrl(url);
                result.setDownloadUrl(url);
                // The tag repeats the url, because callers read the stored url from the tag.
                result.setTag(url);
            }
        } catch (Exception e) {
            // Any exception (a missing file, a network error or bad JSON thrown by urlOf) becomes
            // a failure with code "0" and the exception's message.
            result.setSuccess(false);
            result.setRemoteUrl("0");
            result.setDownloadUrl(String.valueOf(e.getMessage()));
        }
        return result;
    }

    private static String urlOf(String body) throws Exception {
        if (StringUtils.isEmpty(body)) {
            return null;
        }
        JSONObject json = new JSONObject(body);
        JSONObject data = json.optJSONObject("data");
        String url = json.optString("url", "");
        // A non-empty top-level url wins; data.url is read only when that is empty and a data
        // object exists. For example, {"data":{"url":"u"}} gives "u", and {"url":""} with no data
        // gives "".
        return !StringUtils.isEmpty(url) || data == null ? url : data.optString("url", "");
    }
}
