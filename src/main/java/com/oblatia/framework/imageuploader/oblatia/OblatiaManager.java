/*
 * Runs a three-step upload as blocking calls: initUpload obtains an upload id or an existing url,
 * uploadChunk posts each part as a multipart form, and completeUpload asks for the merge and
 * returns the stored url. All three go through post, which builds a fresh OkHttpClient with the
 * upload's interceptors, adds the headers from HttpParams2, and reduces the response to an
 * HttpResult. Resume state sits in a private SharedPreferences file, with the upload id under
 * "id_"+key and a comma-joined list of finished chunk indexes under "chunks_"+key. The last init
 * and complete responses are kept in fields so a caller can inspect them after a null return.
 */
package com.oblatia.framework.imageuploader.oblatia;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The server side of ChunkedImageUploader, on the image host: "upload/init" starts an upload (JSON
 * answer {"code":0,"data":{"upload_id":..,"url":..}}, url set when the file is already stored),
 * "upload/chunk" takes one chunk (multipart), "upload/complete" merges them and answers the
 * file's url. Requests carry the app's auth headers and pass the upload's interceptors. The upload
 * id of an unfinished upload and its chunks already sent are kept per key, so a later try resumes.
 */
public class OblatiaManager {
    /**
     * Relative paths, resolved against the image host by ImageUploadHelper.getFullUrl in post.
     */
    static final String INIT_PATH = "upload/init";
    static final String CHUNK_PATH = "upload/chunk";
    static final String COMPLETE_PATH = "upload/complete";
    /**
     * Name of the preferences file holding resume state; renaming it leaves state saved under the
     * old name unread.
     */
    private static final String PREFS = "oblatia_chunk_upload";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Static, so it is shared by every instance: at most three chunk tasks run at once across the
     * process, and any further tasks wait in the queue.
     */
    private static final ExecutorService CHUNK_EXECUTOR = Executors.newFixedThreadPool(3);

    private final HttpParams2 httpParams;
    /**
     * Reset at the start of each initUpload call, so it describes only the most recent call; it
     * stays null if that call failed before a response arrived.
     */
    private HttpResult initHttpResult;
    private String initErrorMessage;
    private HttpResult completeHttpResult;

    public OblatiaManager(HttpParams2 httpParams) {
        this.httpParams = httpParams;
    }

    /**
     * Fetched from the application context on each call; Android hands back the same preferences
     * object for the same file name.
     */
    private SharedPreferences prefs() {
        return FrameworkApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string, not null, when nothing was saved for this key.
     */
    public String getUploadId(String key) {
        return prefs().getString("id_" + key, "");
    }

    public void saveUploadId(String key, String uploadId) {
        // A null id is stored as the empty string, so getUploadId reports it the same way as a key
        // that was never saved.
        prefs().edit().putString("id_" + key, uploadId == null ? "" : uploadId).apply();
    }

    /**
     * Indexes are stored as decimal text, so the lookup compares strings and re-reads and splits
     * the saved list on every call.
     */
    public boolean isChunkUploaded(String key, int index) {
        return uploadedChunks(key).contains(String.valueOf(index));
    }

    /**
     * Synchronized so that two chunk tasks finishing together cannot both read the old list and
     * each write back only their own index; the lock covers this instance only. A duplicate index
     * is not added again, but the list is still rewritten. Example: with "1,3" saved, index 2
     * gives "1,3,2", which is completion order, not sorted order.
     */
    public synchronized void saveUploadedChunk(String key, int index) {
        List<String> chunks = uploadedChunks(key);
        if (!chunks.contains(String.valueOf(index))) {
            chunks.add(String.valueOf(index));
        }
        prefs().edit().putString("chunks_" + key, android.text.TextUtils.join(",", chunks)).apply();
    }

    /**
     * Removes only the chunk list; the upload id under "id_" stays until saveUploadId overwrites
     * it.
     */
    public void clearUploadedChunks(String key) {
        prefs().edit().remove("chunks_" + key).apply();
    }

    private List<String> uploadedChunks(String key) {
        String saved = prefs().getString("chunks_" + key, "");
        // An empty saved value gives an empty list, because "".split(",") would give one empty
        // element; the list is copied into an ArrayList because Arrays.asList is fixed-size and
        // saveUploadedChunk adds to it.
        return StringUtils.isEmpty(saved) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    /** Runs one chunk's task on the upload pool. */
    public void execute(Runnable task) {
        CHUNK_EXECUTOR.execute(task);
    }

    /** Blocking. Null when the server gave no upload id and no url; the reason stays readable. */
    public InitUploadResult initUpload(UploadParams params, InitUploadRequest request) {
        // Both fields are cleared first, so the getters never report an earlier call's outcome.
        initHttpResult = null;
        initErrorMessage = null;
        try {
            JSONObject body = new JSONObject();
            body.put("key", request.getKey());
            body.put("business_type", request.getBusinessType());
            body.put("chunk_size", request.getChunkSize());
            body.put("chunk_count", request.getChunkCount());
            body.put("file_size", request.getFileSize());
            body.put("md5", request.getMd5());
            body.put("mime_type", request.getMimeType());
            // Throws on a network failure; the catch below records the exception's message in
            // initErrorMessage and returns null.
            initHttpResult = post(params, INIT_PATH, RequestBody.create(body.toString(), JSON));
            // Null when the status is not 2xx, the body is empty, or code is not 0; initHttpResult
            // still holds the raw response.
            JSONObject data = okData(initHttpResult);
            if (data == null) {
                return null;
            }
            InitUploadResult result = new InitUploadResult();
            // A missing key becomes an empty string, so an answer that carries only url means the
            // file is already stored and no chunks need sending.
            result.setUploadId(data.optString("upload_id", ""));
            result.setUrl(data.optString("url", ""));
            if (StringUtils.isEmpty(result.getUploadId()) && StringUtils.isEmpty(result.getUrl())) {
                return null;
            }
            return result;
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null", so the field is non-null
            // after any exception.
            initErrorMessage = String.valueOf(e.getMessage());
            return null;
        }
    }

    /** Called once the init request is over; nothing is held open between requests. */
    public void afterInitUpload() {
    }

    public HttpResult getInitHttpResult() {
        return initHttpResult;
    }

    public String getInitErrorMessage() {
        return initErrorMessage;
    }

    /** Blocking. 0 when the chunk was taken, -2 when the server refused it, -1 on any other failure. */
    public int uploadChunk(UploadParams params, ChunkUploadRequest request) {
        try {
            byte[] data = request.getData();
            // The file part is named part<N> and carries only the first dataLength bytes of data,
            // so a larger reused buffer sends just its filled prefix. String.valueOf turns a null
            // id, md5 or mime type into the text "null" rather than throwing.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("upload_id", String.valueOf(request.getUploadId()))
                    .addFormDataPart("part_number", String.valueOf(request.getPartNumber()))
                    .addFormDataPart("md5", String.valueOf(request.getMd5()))
                    .addFormDataPart("file", "part" + request.getPartNumber(),
                            RequestBody.create(data, MediaType.parse(String.valueOf(request.getMimeType())), 0, request.getDataLength()))
                    .build();
            HttpResult result = post(params, CHUNK_PATH, body);
            // A non-2xx status counts as a transport failure (-1), kept apart from the server's
            // own refusal (-2) below.
            if (!result.isSuccessful()) {
                return -1;
            }
            // A body with no code, or with any nonzero code, gives -2; a body that is not JSON
            // throws and is caught as -1.
            return new JSONObject(result.getBody()).optInt("code", -1) == 0 ? 0 : -2;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Blocking. The stored file's url, or null when the merge failed. */
    public String completeUpload(UploadParams params, CompleteUploadRequest request) {
        // Cleared first, so a failure before post leaves null instead of the previous merge's
        // response.
        completeHttpResult = null;
        try {
            JSONObject body = new JSONObject();
            body.put("upload_id", request.getUploadId());
            body.put("key", request.getKey());
            body.put("business_type", request.getBusinessType());
            body.put("file_size", request.getFileSize());
            body.put("md5", request.getMd5());
            body.put("mime_type", request.getMimeType());
            completeHttpResult = post(params, COMPLETE_PATH, RequestBody.create(body.toString(), JSON));
            JSONObject data = okData(completeHttpResult);
            // A missing url in data becomes "" and then null, the same return as a failed merge.
            String url = data == null ? null : data.optString("url", "");
            return StringUtils.isEmpty(url) ? null : url;
        } catch (Exception e) {
            return null;
        }
    }

    public HttpResult getCompleteHttpResult() {
        return completeHttpResult;
    }

    private HttpResult post(UploadParams params, String path, RequestBody body) throws Exception {
        // A new client is built for each request so that each upload's own interceptors apply;
        // none are added when params or its interceptor list is null.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        List<Interceptor> interceptors = params == null ? null : params.getInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        Request.Builder request = new Request.Builder().url(ImageUploadHelper.getFullUrl(path)).post(body);
        // Pairs with a null name or value are skipped, because OkHttp's Request.Builder.header
        // rejects nulls.
        Map<String, String> headers = httpParams == null ? null : httpParams.generate();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        // try-with-resources closes the response, so the body is read to a string inside the
        // block; any HTTP status is returned here rather than thrown.
        try (Response response = builder.build().newCall(request.build()).execute()) {
            HttpResult result = new HttpResult();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.body = response.body() == null ? "" : response.body().string();
            return result;
        }
    }

    /** The "data" object of a successful answer whose code is 0; null otherwise. */
    private static JSONObject okData(HttpResult result) throws Exception {
        // Accepts a null result, so callers can pass their stored field directly.
        if (result == null || !result.isSuccessful() || StringUtils.isEmpty(result.getBody())) {
            return null;
        }
        JSONObject json = new JSONObject(result.getBody());
        // A missing code reads as -1 and is treated as failure.
        if (json.optInt("code", -1) != 0) {
            return null;
        }
        return json.optJSONObject("data");
    }
}
