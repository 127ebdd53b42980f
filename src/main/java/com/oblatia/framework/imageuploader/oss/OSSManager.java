/*
 * Fetches an upload token from the backend through the framework's request helper, then uploads a
 * local file with OSSClient, using the token's STS credentials. All three upload entry points go
 * through put, which picks the bucket, records the image width, builds a PutObjectRequest keyed by
 * fileName, and attaches the progress callback and any callback params before starting the
 * asynchronous put. The endpoint starts from OssConfig and can be replaced through setEndpoint;
 * width is instance state that each put overwrites.
 */
package com.oblatia.framework.imageuploader.oss;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.WrappedObjectResponseParser;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.imageuploader.ImageUploaderMediaType;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Talks to the object storage for OSSImageUploader: asks the app's backend for an upload token
 * (path "oss/token" on the image host), then sends one file into the bucket with the token's
 * temporary credentials, the object key being the file name. A callback body the backend wants
 * (the token's JSON object of callback params) goes along with the upload.
 */
public class OSSManager extends FrameworkManager {
    /**
     * Relative path, joined to the image host by ImageUploadHelper.getFullUrl.
     */
    static final String TOKEN_PATH = "oss/token";

    private final Context context;
    private final HttpParams2 httpParams;
    private final OssConfig ossConfig;
    /**
     * Read by put each time it builds a client, so a setEndpoint call affects only later uploads.
     */
    private String endpoint;
    /** Width in pixels of the last image sent; 0 when it was no image. */
    private int width;

    /**
     * Builds a default OssConfig from the context; the other constructor lets a caller pass its
     * own.
     */
    public OSSManager(Context context, HttpParams2 httpParams) {
        this(context, httpParams, new OssConfig(context));
    }

    public OSSManager(Context context, HttpParams2 httpParams, OssConfig ossConfig) {
        this.context = context;
        this.httpParams = httpParams;
        this.ossConfig = ossConfig;
        // Copied once here, so later changes to what OssConfig reports do not reach this field.
        this.endpoint = ossConfig.getEndpoint();
    }

    /** The endpoint uploads go to; an empty one keeps the configured endpoint. */
    public void setEndpoint(String endpoint) {
        if (!TextUtils.isEmpty(endpoint)) {
            this.endpoint = endpoint;
        }
    }

    public int getWidth() {
        return width;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return httpParams;
    }

    /**
     * Blocking: asks the backend for the token to upload fileName (of the given media type), with
     * the caller's extra query parameters. Null when the request could not be made.
     */
    public HttpResult<LingganDataWrapper<OSSTokenResult>> requestUploadToken(HttpHelper httpHelper, String fileName, int mediaType, Map<String, String> extraQueryParams) {
        try {
            // The caller's extras go in first, so file_name and media_type overwrite any keys of
            // the same name.
            Map<String, String> params = new HashMap<>();
            if (extraQueryParams != null) {
                params.putAll(extraQueryParams);
            }
            params.put("file_name", fileName);
            params.put("media_type", String.valueOf(mediaType));
            return request(httpHelper, ImageUploadHelper.getFullUrl(TOKEN_PATH), HttpHelper.HttpMethod.GET,
                    new RequestParams(params), new WrappedObjectResponseParser<>(OSSTokenResult.class));
        } catch (Exception e) {
            // Any failure in building or running the request is reported only as a null return, so
            // callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    public OSSAsyncTask asyncUpload(String fileName, String filePath, int mediaType, String bucketName, OSSFederationToken token,
                                    OSSProgressCallback progressCallback, OSSCompletedCallback completedCallback) {
        // Passes no callback body, so the upload carries no callback params.
        return put(fileName, filePath, mediaType, bucketName, token, null, progressCallback, completedCallback);
    }

    public OSSAsyncTask asyncUploadWithCallback(String fileName, String filePath, int mediaType, String bucketName, OSSFederationToken token,
                                                String ossCallback, OSSProgressCallback progressCallback, OSSCompletedCallback completedCallback) {
        return put(fileName, filePath, mediaType, bucketName, token, ossCallback, progressCallback, completedCallback);
    }

    public OSSAsyncTask asyncUploadAvatar(String fileName, String filePath, UploadOptions options, String bucketName, String avatarCallback,
                                          OSSFederationToken token, OSSProgressCallback progressCallback, OSSCompletedCallback completedCallback) {
        // Falls back to IMAGE when options or its media type is null; with IMAGE, put also
        // measures the image width.
        int mediaType = options != null && options.getMediaType() != null ? options.getMediaType().value() : ImageUploaderMediaType.IMAGE.value();
        return put(fileName, filePath, mediaType, bucketName, token, avatarCallback, progressCallback, completedCallback);
    }

    @SuppressWarnings("unchecked")
    private OSSAsyncTask put(String fileName, String filePath, int mediaType, String bucketName, OSSFederationToken token, String callback,
                             OSSProgressCallback progressCallback, OSSCompletedCallback completedCallback) {
        // Set before the upload starts, so getWidth reflects this call even if the upload later
        // fails; any type other than IMAGE resets it to 0.
        width = mediaType == ImageUploaderMediaType.IMAGE.value() ? imageWidth(filePath) : 0;
        // A null or empty bucketName falls back to the configured bucket.
        String bucket = TextUtils.isEmpty(bucketName) ? ossConfig.getBucket() : bucketName;
        // A new client for each upload, bound to the application context and to this call's token;
        // nothing here renews the token.
        OSSClient client = new OSSClient(context.getApplicationContext(), endpoint, new OSSStsTokenCredentialProvider(token));
        PutObjectRequest request = new PutObjectRequest(bucket, fileName, filePath);
        if (progressCallback != null) {
            request.setProgressCallback(progressCallback);
        }
        // An empty map when callback is blank or not a JSON object, and in that case no callback
        // param is set.
        Map<String, String> callbackParams = callbackParams(callback);
        if (!callbackParams.isEmpty()) {
            request.setCallbackParam(callbackParams);
        }
        // Returns at once; the result or an error arrives through completedCallback.
        return client.asyncPutObject(request, completedCallback);
    }

    /** The callback text is a JSON object of callback params; anything else sends none. */
    private static Map<String, String> callbackParams(String callback) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(callback)) {
            return params;
        }
        try {
            JSONObject json = new JSONObject(callback);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns each value into text, so a nested object is sent as its JSON
                // text.
                params.put(key, json.optString(key));
            }
        } catch (Exception e) {
            // Only the JSONObject constructor throws here, so a malformed string yields an empty
            // map.
            e.printStackTrace();
        }
        return params;
    }

    private static int imageWidth(String filePath) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // A bounds-only decode reads the size from the file header without allocating pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, bounds);
            // When the file cannot be decoded, outWidth is left at -1, which max turns into 0.
            return Math.max(bounds.outWidth, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
