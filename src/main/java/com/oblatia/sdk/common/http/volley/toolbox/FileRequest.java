package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.DefaultRetryPolicy;
import com.oblatia.sdk.common.http.volley.NetworkResponse;
import com.oblatia.sdk.common.http.volley.ParseError;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.common.http.volley.Response;
import com.oblatia.sdk.common.http.volley.VolleyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A request that saves the response body to a given file.
 */
public class FileRequest extends Request<File> {
    /**
     * Every FileRequest starts with this retry policy unless setRetryPolicy is called again.
     */
    private static final int DEFAULT_TIMEOUT_MS = 60*1000;
    private static final int DEFAULT_MAX_RETRIES = 3;
    private static final float DEFAULT_BACKOFF_MULT = 2f;
    /** Lock to guarantee writing only happens one at a time. */
    private static final Object LOCK = new Object();

    /**输出文件*/
    private File outputFile = null;

    /** Listener to receive the response */
    private final Response.Listener<File> listener;
    /**
     * Creates a new GET request with the given URL.
     *
     * @param url URL of the file
     * @param outFile 输出保存文件
     * @param listener Listener to receive the saved file
     * @param errorListener Error listener, or null to ignore errors
     */
    public FileRequest(String url, final File outFile, Response.Listener<File> listener,
            Response.ErrorListener errorListener) {
        // Method 0 is GET.
        super(0, url, errorListener);
        // Default params
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES,
                DEFAULT_BACKOFF_MULT));
        this.listener = listener;
        outputFile = outFile;
    }

    public FileRequest(int method, String url, final File outFile, Response.Listener<File> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Default params
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES,
                DEFAULT_BACKOFF_MULT));
        this.listener = listener;
        outputFile = outFile;
    }

    /**
     * Writes the whole body in one call and overwrites any existing file. A null or empty body, or
     * a null outputFile, skips writing but still reports success with outputFile, which can be
     * null. A failed write is only logged and is still reported as success.
     */
    private Response<File> writeResponseToFile(NetworkResponse response){
        Response<File> fileResponse = null;
        byte[] data = response.data;
        if (data != null && data.length > 0 && outputFile != null ) {
            try {
                FileOutputStream fos = new FileOutputStream(outputFile);
                fos.write(data);
                fos.close();
            } catch (IOException e) {
                VolleyLog.error( e.getLocalizedMessage());
            }

            if(outputFile == null){
                fileResponse = Response.error(new ParseError(response));
            }else{
                fileResponse = Response.success(response.statusCode, outputFile,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        }else{
            fileResponse = Response.success(response.statusCode, outputFile,
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        return fileResponse;
    }
    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        // Serialize all writes on a global lock to reduce concurrent heap usage.
        synchronized (LOCK) {
                try {
                    return writeResponseToFile(response);
                } catch (OutOfMemoryError e) {
                    // An OOM is turned into a ParseError so the request fails instead of the
                    // process.
                    VolleyLog.error("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                    return Response.error(new ParseError(e));
                }
        }
    }

    @Override
    protected void deliverResponse(File response) {
        listener.onResponse(response);
    }

    @Override
    public Priority getPriority() {
        // File downloads always report LOW, whatever else is configured.
        return Priority.LOW;
    }
}
