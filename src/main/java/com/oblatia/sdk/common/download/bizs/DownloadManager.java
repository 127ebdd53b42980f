/*
 * Downloads files in two ways. The synchronous path, downloadFile and downloadToDir, probes a URL
 * with HEAD, or with GET after a 405. It then fetches the file in 512 KiB Range requests through
 * one lazily built OkHttp client and appends each chunk to the target file. The asynchronous path,
 * download and startTask, hands the URL to FileDownloader and records the returned task id per URL
 * so pauseTask and pauseTaskByUrl can stop it. It reports progress, completion and an optional MD5
 * check to a DownloadListener2; init must run before startTask, and an installed
 * DownloadInterceptor may take over a request first.
 */
package com.oblatia.sdk.common.download.bizs;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.OkHttp3Connection;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class DownloadManager {
    private static final String TAG = "DLManager";
    /**
     * Chunk size for Range requests is 524,288 bytes; splitRanges cuts the content into pieces of
     * exactly this size plus a final remainder.
     */
    private static final int RANGE_BYTES_LENGTH = 512 * 1024;
    /**
     * Shared by the OkHttp RetryInterceptor, which makes up to 3 extra attempts per request, and
     * by FileDownloader's auto-retry count in startTask.
     */
    private static final int MAX_RETRY_TIMES = 3;

    /**
     * Process-wide singleton set by getInstance; only the Context passed on the first call is
     * kept.
     */
    private static DownloadManager instance;

    /**
     * Call-site descriptors built once in initJoinPoints, each combined with the current client
     * and request through Factory.makeJP before a call goes through AspectjUtil.handleOkHttp; the
     * probe part serves the HEAD request, the fallback part the GET after a 405, and the range
     * part each chunk request.
     */
    private static JoinPoint.StaticPart probeJoinPoint;
    private static JoinPoint.StaticPart fallbackJoinPoint;
    private static JoinPoint.StaticPart rangeJoinPoint;

    /**
     * Optional hook checked first in startTask; when its intercept2 returns true, the request is
     * not handed to FileDownloader.
     */
    private DownloadInterceptor interceptor;

    /**
     * Maps a URL to the FileDownloader task id of its latest startTask call so a later pause can
     * find the task; the entry is removed when that task completes and a listener was given.
     */
    private HashMap<String, Integer> taskIds = new HashMap<>();

    /**
     * Set only by init; while it is false, startTask refuses to run and reports an error.
     */
    private boolean initialized = false;
    private Context context;

    static {
        // The join points must exist before any download method builds a JoinPoint from them, so
        // they are created when the class loads.
        initJoinPoints();
    }

    private DownloadManager(Context context) {
        this.context = context;
    }

    /** AspectJ 织入所需的 OkHttpClient.newCall 调用点。 */
    private static void initJoinPoints() {
        Factory factory = new Factory("DLManager.java", DownloadManager.class);
        probeJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "newCall", "okhttp3.OkHttpClient", "okhttp3.Request", "request", "", "okhttp3.Call"), 278);
        fallbackJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "newCall", "okhttp3.OkHttpClient", "okhttp3.Request", "request", "", "okhttp3.Call"), 281);
        rangeJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "newCall", "okhttp3.OkHttpClient", "okhttp3.Request", "request", "", "okhttp3.Call"), 379);
    }

    /** 根据 URL 生成文件名：含 ".apk" 则为摘要 + ".apk"；否则去掉 query 后取摘要 + "_" + 末段路径。 */
    private String fileNameFor(String url) {
        try {
            // Any URL containing ".apk" anywhere, even in its query, gets the MD5 hex of the full
            // URL plus ".apk", so the same URL always maps to the same name.
            if (url.contains(".apk")) {
                return DigestUtils.md5Hex(url) + ".apk";
            } else {
                // Only the part before the first "?" is kept, and both the digest and the suffix
                // come from that stripped URL. For example, a path ending "/files/a.bin?v=2"
                // becomes "/files/a.bin", its last segment is "/a.bin", and the name is the MD5
                // hex of the stripped URL followed by "_a.bin".
                String[] urlPathArray = url.split("\\?");
                if (urlPathArray != null && urlPathArray.length >= 2) {
                    url = urlPathArray[0];
                }
                return DigestUtils.md5Hex(url) + "_" + lastPathSegment(url).replace("/", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception is caught, for example when a URL with no "/" makes
        // lastPathSegment throw; the URL, stripped of its query if that step ran, becomes the
        // name.
        return url;
    }

    /**
     * Returns the text from the last "/" inclusive, so the result keeps its leading slash; with no
     * "/", lastIndexOf gives -1 and substring throws.
     */
    public static String lastPathSegment(String url) {
        return url.substring(url.lastIndexOf("/"));
    }

    /**
     * Streams the file through MD5 in 8 KiB blocks and returns 32 lowercase hex digits, or null
     * when the file cannot be opened or read; the completion check in startTask treats null as a
     * mismatch.
     */
    private static String fileMd5Hex(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte prints
                // as exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The unsynchronized check avoids locking after the first call, and the second check inside
     * the lock stops two racing threads from both creating an instance; later calls ignore their
     * context argument.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    // ===== OkHttp 集成，用于自管分片下载 =====

    private OkHttpClient httpClient;

    /**
     * Builds the shared client once, and the method is synchronized so concurrent downloads cannot
     * build two. The client has RetryInterceptor and a pool keeping up to 10 idle connections for
     * 5 minutes, and it serves the probe, the fallback and every chunk request.
     */
    private synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new RetryInterceptor(MAX_RETRY_TIMES));
            builder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
            httpClient = builder.build();
        }
        return httpClient;
    }

    /**
     * Creates the plain Call for the HEAD probe when ProbeRequestClosure runs; the manager and
     * join point parameters mirror the closure's state layout.
     */
    static final Call executeProbe(DownloadManager manager, OkHttpClient client, Request request, JoinPoint joinPoint) {
        return client.newCall(request);
    }

    /**
     * Same as executeProbe, for the GET sent after a 405, reached through FallbackRequestClosure.
     */
    static final Call executeFallback(DownloadManager manager, OkHttpClient client, Request request, JoinPoint joinPoint) {
        return client.newCall(request);
    }

    /**
     * Same as executeProbe, for each Range chunk request, reached through RangeRequestClosure.
     */
    static final Call executeRange(DownloadManager manager, OkHttpClient client, Request request, JoinPoint joinPoint) {
        return client.newCall(request);
    }

    /** 将总长度按块大小 RANGE_BYTES_LENGTH 切分为 [start,end] 区间列表。 */
    private List<ByteRange> splitRanges(long contentLength) {
        // For example, with 1,200,000 bytes the loop yields [0,524287] and [524288,1048575],
        // leaving 151,424 bytes, so the final range is [1048576,1199999]; each end is inclusive,
        // matching the HTTP Range header.
        List<ByteRange> list = new ArrayList<>();
        long remaining = contentLength;
        int start = 0;

        // Split the content range into multiple chunks
        while (remaining >= RANGE_BYTES_LENGTH) {
            list.add(new ByteRange(start, start + RANGE_BYTES_LENGTH - 1));
            remaining -= RANGE_BYTES_LENGTH;
            start += RANGE_BYTES_LENGTH;
        }

        // Add the last chunk with the remaining bytes
        list.add(new ByteRange(start, (int) (contentLength - 1)));
        return list;
    }

    /** 分片执行 Range 下载并写入文件；任一片失败则返回 null。 */
    private File downloadInChunks(Response response, String url, File outFile) throws Throwable {
        // The probe response supplies only its success status and body length; its body is never
        // read, and every byte comes from the Range requests below.
        try {
            if (response.isSuccessful()) {
                long contentLength = (response.body().contentLength());
                List<ByteRange> chunks = splitRanges(contentLength);
                // Opening the sink truncates outFile, and chunks are requested and written in
                // ascending order, so the file becomes the chunks joined end to end.
                BufferedSink sink = Okio.buffer(Okio.sink(outFile));
                for (ByteRange chunk : chunks) {
                    // The RANGE header asks for one inclusive byte span, for example
                    // "bytes=0-524287" for the first chunk.
                    Request request = new Request.Builder()
                            .url(url)
                            .get()
                            .header("RANGE", String.format("bytes=%d-%d", chunk.start, chunk.end))
                            .build();
                    OkHttpClient client = getHttpClient();
                    // The call passes through AspectjUtil.handleOkHttp with a RangeRequestClosure
                    // holding this, the client and the request; its run creates the Call, which
                    // FirebasePerfOkHttpClient then executes synchronously.
                    JoinPoint joinPoint = Factory.makeJP(rangeJoinPoint, this, client, request);
                    AspectjUtil aspect = AspectjUtil.aspectOf();
                    Object[] state = {this, client, request, joinPoint};
                    Response chunkResponse = FirebasePerfOkHttpClient.execute((Call) aspect.handleOkHttp(
                            new RangeRequestClosure(state).linkClosureAndJoinPoint(4112)));
                    if (chunkResponse.isSuccessful()) {
                        BufferedSource source = chunkResponse.body().source();
                        sink.writeAll(source);
                    } else {
                        // A chunk still unsuccessful after RetryInterceptor's attempts ends the
                        // download with null, and no later chunk is requested.
                        return null;
                    }
                }
                sink.close();
                return outFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the probe response is unsuccessful or any exception was caught.
        return null;
    }

    /**
     * Does nothing when the URL has no recorded task; otherwise it pauses the task id that
     * startTask stored.
     */
    public void pauseTaskByUrl(String url) {
        if (taskIds.containsKey(url)) {
            int id = taskIds.get(url);
            FileDownloader.getImpl().pause(id);
        }
    }

    /**
     * Pauses every FileDownloader task but leaves taskIds unchanged, so pauseTask can still look
     * up those URLs.
     */
    public void pauseAll2() {
        try {
            FileDownloader.getImpl().pauseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步下载：先 HEAD 探测（405 时改用 GET），再按固定块大小分片 Range 下载到文件。
     */
    public File downloadFile(String url, String folderPath, String fileName) throws Throwable {
        // Returns null for an empty folder or file name, when the probe or the chunk download
        // fails, or when any Exception is thrown; otherwise it returns the downloaded file.
        try {
            if (TextUtils.isEmpty(folderPath)) {
                return null;
            }
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }
            File file = new File(folderPath, fileName);
            // Deleting first means no stale copy survives; the file is created again, empty,
            // below.
            if (file.exists()) {
                file.delete();
            }
            // Folder and file creation failures are only logged, and the download still proceeds.
            if (CacheUtils.createFolder(folderPath) == null) {
                Logger2.debug(TAG,"创建文件夹失败:" + folderPath);
            }
            File cf = CacheUtils.createFile(folderPath,fileName);
            if (cf == null || !cf.exists()) {
                Logger2.debug(TAG,"创建文件失败:" + folderPath + fileName);
            }

            OkHttpClient client = getHttpClient();
            // HEAD learns the body length without transferring the body.
            Request request = new Request.Builder()
                    .url(url)
                    .head()
                    .build();
            // The state array order (this, client, request, join point) is the order
            // ProbeRequestClosure unpacks.
            JoinPoint joinPoint = Factory.makeJP(probeJoinPoint, this, client, request);
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] state = {this, client, request, joinPoint};
            Response response = FirebasePerfOkHttpClient.execute((Call) aspect.handleOkHttp(
                    new ProbeRequestClosure(state).linkClosureAndJoinPoint(4112)));
            // A 405 Method Not Allowed means HEAD was rejected, so a full GET supplies the status
            // and length instead; its body is not read either.
            if (response.code() == 405) {
                // 405 时改用 GET 重新请求
                client = getHttpClient();
                request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();
                JoinPoint fallbackPoint = Factory.makeJP(fallbackJoinPoint, this, client, request);
                AspectjUtil fallbackAspect = AspectjUtil.aspectOf();
                Object[] fallbackState = {this, client, request, fallbackPoint};
                response = FirebasePerfOkHttpClient.execute((Call) fallbackAspect.handleOkHttp(
                        new FallbackRequestClosure(fallbackState).linkClosureAndJoinPoint(4112)));
            }

            return downloadInChunks(response, url, file);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Names the file with fileNameFor and downloads it synchronously into savePath.
     */
    public File downloadToDir(String url, String savePath,boolean isShowNotification) throws Throwable {
        return downloadFile(url,savePath,fileNameFor(url));
    }

    /** 异步下载：注册到 FileDownloader，维护 URL→taskId 映射以支持后续暂停。 */
    public void startTask(String url,String md5, String savePath,String fileName,boolean isShowNotification,final DownloadListener2 listener) {
        try {
            // Fails at once through listener.onError when init has not run, because FileDownloader
            // would not be set up.
            if (!isInitialized()) {
                Log.e(TAG, "还没初始化");
                if (listener != null) {
                    listener.onError("download sdk not init");
                }
                return;
            }
            // When the interceptor handles the request, it takes over all listener callbacks and
            // nothing is recorded in taskIds.
            if (interceptor != null && interceptor.intercept2(url, md5, savePath,fileName,isShowNotification,listener)) {
                return;
            }
            final String realPath = savePath + "/" + fileName;
            // Starts a FileDownloader task writing to savePath/fileName, with up to
            // MAX_RETRY_TIMES automatic retries, forced re-download set from the
            // isShowNotification argument, and progress reported 20 times over the download.
            int id = FileDownloader.getImpl().create(url)
                    .setPath(realPath)
                    .setAutoRetryTimes(MAX_RETRY_TIMES)
                    .setForceReDownload(isShowNotification)
                    .setCallbackProgressTimes(20)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Logger2.debug(TAG,"==>pending: isMainThread:" );
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Logger2.debug(TAG,"==>progress soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes + "isMainThread:");
                            if (listener != null) {
                                // Computes the whole percentage in double arithmetic to avoid
                                // integer division; for example, 256 of 1024 bytes gives 25.
                                listener.onProgress((int) (1.0 * soFarBytes / totalBytes * 100));
                            }
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            try {
                                Logger2.debug(TAG,"==>completed filename" + task.getFilename() + " path:" + task.getPath() + " targetPath:" + task.getTargetFilePath() + "isMainThread:");
                                // The MD5 check, the removal from taskIds and the service unbind
                                // run only when a listener was given.
                                if (listener != null) {
                                    File f = new File(task.getTargetFilePath());
                                    if (f.exists()){
                                        Logger2.debug(TAG,"==>completed file exites:" + f.length() + " isDir:" + f.isDirectory());
                                    }
                                    // An empty or null md5 skips verification; otherwise the
                                    // comparison ignores case, and a mismatch or unreadable file
                                    // deletes the file and reports onError instead of onFinish.
                                    if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5Hex(f))) {
                                        f.delete();
                                        listener.onError("md5 mismatch");
                                    } else {
                                        listener.onFinish(f);
                                    }
                                    if (taskIds.containsKey(url)) {
                                        taskIds.remove(url);
                                    }
                                    // Lets FileDownloader release its service connection once no
                                    // task is active.
                                    FileDownloader.getImpl().unBindServiceIfIdle();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Logger2.debug(TAG,"==>paused filename" + task.getFilename() + " path:" + task.getPath() + " targetPath:" + task.getTargetFilePath());
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            Logger2.debug(TAG,"==>error isMainThread:");
                            // An error without a Throwable is not reported to the listener.
                            if (listener != null && e != null) {
                                listener.onError(e.getMessage());
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            Logger2.debug(TAG,"==>warn isMainThread:");
                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {
                            Logger2.debug(TAG,"==>blockComplete isMainThread:");
                        }

                        @Override
                        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                            Logger2.debug(TAG,"==>retry isMainThread:");
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            Logger2.debug(TAG,"==>connected: isMainThread:");
                            // Each connection reports onStart and then onConnect, with 0 as the
                            // first argument.
                            if (listener != null) {
                                listener.onStart(fileName,url);
                            }
                            if (listener != null) {
                                listener.onConnect(0,url);
                            }
                        }
                    }).start();
            // A new start for the same URL replaces the older id, so a pause then targets the
            // latest task.
            if (taskIds.containsKey(url)) {
                taskIds.remove(url);
            }
            taskIds.put(url, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous counterpart of downloadToDir; the name comes from fileNameFor, so repeated URLs
     * reuse the same target path.
     */
    public void download(final String url,String md5, final String savePathDir,final boolean isShowNotification, final DownloadListener2 listener) {
        startTask(url,md5,savePathDir,fileNameFor(url),isShowNotification,listener);
    }

    /**
     * Behaves the same as pauseTaskByUrl.
     */
    public void pauseTask(String url) {
        if (taskIds.containsKey(url)) {
            int id = taskIds.get(url);
            FileDownloader.getImpl().pause(id);
        }
    }

    /**
     * Holds the inclusive start and end byte offsets of one chunk as int values.
     */
    private static class ByteRange {
        private int start;
        private int end;

        ByteRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * 初始化下载器，需先于 startTask 调用。
     */
    public void init(Application application) {
        // FileDownloader gets an OkHttp connection creator built from a fresh builder, so its
        // tasks do not use the retry client from getHttpClient.
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new OkHttp3Connection.Creator(b));

        // initialized becomes true only after both setup calls return without throwing.
        FileDownloader.setup(application.getApplicationContext());
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInterceptor(DownloadInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Lets a caller take over startTask; returning true stops the default FileDownloader path.
     */
    public interface DownloadInterceptor {


        boolean intercept2(String url, String md5, String savePathDir, String fileName, boolean isShowNotification, DownloadListener2 listener);

    }

    /** OkHttp 拦截器：响应不成功时最多重试 maxRetries 次，返回最后一次 response。 */
    private static class RetryInterceptor implements Interceptor {
        private final int maxRetries;

        public RetryInterceptor(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Retries only responses outside 2xx; an IOException from proceed propagates without a
            // retry. With maxRetries at 3, a request is sent at most 4 times, and the last
            // response is returned even if unsuccessful.
            Request request = chain.request();
            Response response = chain.proceed(request);
            int retryCount = 0;
            while (!response.isSuccessful() && retryCount < maxRetries) {
                retryCount++;
                // Closing the previous response before proceeding again releases its body and
                // connection.
                response.close();
                response = chain.proceed(request);
            }
            return response;
        }
    }
}
