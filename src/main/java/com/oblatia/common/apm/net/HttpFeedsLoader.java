package com.oblatia.common.apm.net;

import android.content.Context;

import com.oblatia.common.apm.net.http.HttpSender;
import com.oblatia.common.apm.util.ApmLogger;

import app.feeds.loader.FeedsLoader;
import app.feeds.loader.LoadCallback;
import app.net.host.ApiEndpoint;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends an APM batch over HTTP: one POST of the JSON payload to the APM upload endpoint (host
 * from the app's host setting). Success is reported only for a 2xx answer; either way the
 * upload state is reset for the next batch. Runs on the caller's (background) thread.
 */
public class HttpFeedsLoader implements FeedsLoader {

    private static final ApiEndpoint UPLOAD = new ApiEndpoint("https://apm.hostb.example", "/v1/apm/upload", 1);
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public HttpFeedsLoader() {
    }

    @Override
    public void loadFeeds(Context context, ArrayList<HashMap> data, LoadCallback callback) {
        try {
            Request request = new Request.Builder()
                    .url(UPLOAD.getUrl())
                    .header("User-Agent", HttpSender.getUserAgent())
                    .post(RequestBody.create(ApmPayload.build(data), JSON))
                    .build();
            try (Response response = client().newCall(request).execute()) {
                if (response.isSuccessful() && callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (Exception e) {
            ApmLogger.debug("APM http upload failed: " + e.getMessage());
        } finally {
            ApmSyncManager.resetUploadState();
        }
    }
}
