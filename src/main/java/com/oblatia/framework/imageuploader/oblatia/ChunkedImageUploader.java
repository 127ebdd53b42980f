/*
 * Uploads a local file to a server in fixed-size chunks through OblatiaManager and returns the
 * server URL, or null with a reason left in lastMessage. uploadFile must run off the main thread.
 * It either resumes with a stored uploadId or calls initUpload, which can return a URL at once
 * when the server already has the file. Each chunk not yet recorded as uploaded is read from disk
 * and submitted as a task to the manager. Those tasks write their outcome into a shared
 * synchronized map, which the calling thread polls until every chunk has an entry. Then it either
 * completes the upload or saves the uploadId and uploaded chunk indexes so a later call can
 * resume, while the listener hears 0.1 after init, 0.9 spread over the chunks, and 1 at the end.
 */
package com.oblatia.framework.imageuploader.oblatia;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.R;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.util.FileHashUtil;
import com.oblatia.framework.util.MimeTypeUtil;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChunkedImageUploader {
    /**
     * Extra attempts per chunk after a first failure that is neither 0 nor -2; this is not the
     * number of chunks, which comes from the init request.
     */
    private final static int CHUNK_COUNT = 3;// 分片失败之后的重试次数
    private String logTag = "OblatiaImageUploader";
    /**
     * Reset at the start of each uploadFile call and increased from worker tasks, so getRetryCount
     * is meaningful only after uploadFile returns.
     */
    private int retryCount = 0;// 分片重试的总次数
    /**
     * Reset to empty at the start of each call and set on every failure path; callers read it
     * through getLastMessage when uploadFile returns null.
     */
    private String lastMessage = "";// 最终的失败描述

    private Handler mainHandler;

    private OblatiaManager uploadManager;

    public ChunkedImageUploader(HttpParams2 httpParams2) {
        uploadManager = new OblatiaManager(httpParams2);
    }

    /**
     * Created lazily on first use; synchronized because chunk tasks on different worker threads
     * can report progress at the same moment.
     */
    private synchronized Handler getMainHandler() {
        if (null == mainHandler) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Posts to the main looper so the listener always runs on the UI thread, whichever worker
     * reported; a null listener returns at once, and exceptions from posting or from the listener
     * are printed and swallowed so the upload carries on.
     */
    private void notifyProgress(final ProgressListener listener, final float progress) {
        if (null == listener) return;
        try {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getLastMessage() {
        return lastMessage;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Counts chunks finished in this call, whether uploaded now or found already uploaded, and
     * drives progress; it is reset to 0 at the start and on each exit.
     */
    private volatile int successCount = 0;
    /**
     * Set by a task whose first attempt returns -2; the failure path below checks it to decide
     * whether the uploadId may be saved for a resume.
     */
    private volatile boolean fragmentsCleared = false;

    /**
     * 上传某个文件，并返回该文件在服务端的uri
     */
    public String uploadFile(final UploadParams params) {
        // The instance keeps counters between calls, so they are reset before any work starts.
        retryCount = 0;
        successCount = 0;
        RandomAccessFile raf = null;
        try {
            lastMessage = "";
            // The method blocks (whole-file MD5, chunk reads, a sleep-poll loop), so it refuses to
            // run on the main thread and returns null.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                lastMessage = FrameworkApplication.getApplication().getString(R.string.framework_OblatiaImageUploader_string_1);
                Logger2.error(logTag, lastMessage);
                return null;
            }

            final String filePath = params.getFilePath();
            final String key = params.getKey();
            int bussinessType = params.getBusinessType();

            final File file = new File(filePath);
            if (!file.exists()) {
                lastMessage = FrameworkApplication.getApplication().getString(R.string.framework_OblatiaImageUploader_string_2) + filePath;
                Logger2.error(logTag, lastMessage);
                return null;
            }

            // 1 创建文件信息
            Logger2.error(logTag, "开始上传文件：" + filePath);
            final InitUploadRequest initUploadRequest = new InitUploadRequest();
            initUploadRequest.setKey(key);
            initUploadRequest.setBusinessType(bussinessType);
            long chunkSize = ImageUploadHelper.getChunkSize();
            // Worked example: a 2,500,000-byte file with chunkSize 1,000,000 gives 2,500,000 /
            // 1,000,000 + 1 = 3 chunks.
            if (chunkSize > 0) {
                initUploadRequest.setChunkSize(chunkSize);
                initUploadRequest.setChunkCount((int) (file.length() / chunkSize) + 1);
            }
            initUploadRequest.setFileSize(file.length());
            // One whole-file MD5 serves as both md5 and contentMd5 here and is reused in the
            // completion request.
            String md5 = FileHashUtil.getFileMd5(file);
            initUploadRequest.setMd5(md5);
            // A mime type mapped from the business type takes precedence; only when none exists is
            // it guessed from the file path.
            String mimeType = ImageUploadHelper.getMimeType(bussinessType);
            if (null == mimeType) {
                mimeType = MimeTypeUtil.getMimeType(filePath);
            }
            initUploadRequest.setMimeType(mimeType);

            initUploadRequest.setContentLength(file.length());
            initUploadRequest.setContentMd5(md5);
            initUploadRequest.setContentType(mimeType);

            // 状态回调初始化
            final ProgressListener listener = params.getProgressListener();

            // 3 获取uploadID
            String uploadId = "";

            // A non-empty stored uploadId means an earlier call failed part-way, so initUpload is
            // skipped; the chunk count still comes from initUploadRequest.
            uploadId = uploadManager.getUploadId(key);

            if (!StringUtils.isEmpty(uploadId)) {
                Logger2.error(logTag, "获取上次uploadId为：" + uploadId + " 继续上传");
                // 0.1
                notifyProgress(listener, 0.1f);
            } else {
                // 2 获取上传信息
                InitUploadResult initUploadResult = uploadManager.initUpload(params, initUploadRequest);

                // Called whether or not init produced a result, before the null check.
                uploadManager.afterInitUpload();
                if (null == initUploadResult) {
                    Logger2.error(logTag, "获取分片信息失败，无法上传：" + filePath);
                    // Builds a diagnostic from the init HttpResult, or from the init error message
                    // when there is no result; formatting errors are ignored so lastMessage is
                    // still set.
                    StringBuilder sb = new StringBuilder();
                    try {
                        HttpResult httpResult = uploadManager.getInitHttpResult();
                        if (httpResult != null) {
                            sb.append("statuscode:").append(httpResult.getCode()).append("\n");
                            sb.append("code:").append(httpResult.getCode()).append("\n");
                            sb.append("message:").append(httpResult.getMessage()).append("\n");
                            sb.append("content:").append(httpResult.getBody());
                        } else {
                            if (!StringUtils.isEmpty(uploadManager.getInitErrorMessage())) {
                                sb.append("exception:").append(uploadManager.getInitErrorMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lastMessage = FrameworkApplication.getApplication().getString(R.string.framework_OblatiaImageUploader_string_3) + sb.toString();
                    return null;
                } else {
                    // A URL in the init result means the server already holds this file, so it is
                    // returned without uploading any chunk or reporting progress.
                    if (!StringUtils.isEmpty(initUploadResult.getUrl())) {// 已经上传过了，不需重新上传,直接返回imgUrl
                        Logger2.error(logTag, "该文件已经上传过，不必重新上传：" + initUploadResult.getUrl());
                        return initUploadResult.getUrl();
                    } else {
                        Logger2.error(logTag, "从网络获取分片信息成功，开始分片上传，uploadid为：" + initUploadResult.getUploadId() + "==》md5:" + md5);
                        // 3 继续上传
                        uploadId = initUploadResult.getUploadId();
                        // 0.1
                        notifyProgress(listener, 0.1f);
                    }
                }
            }

            // 4，上传
            int totalLen = initUploadRequest.getChunkCount();
            final Map<Integer, Boolean> chunkResults = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
            final List<String> uploadedIndexes = Collections.synchronizedList(new ArrayList<String>());
            // Chunks share the 0.9 between 0.1 and 1 equally; with 3 chunks each is worth 0.3, so
            // two successes report 0.1 + 0.6 = 0.7.
            final float unit = 0.9f / totalLen;
            raf = null;
            final String finalUploadId = uploadId;
            for (int i = 0; i < totalLen; i++) {
                // Chunks the manager already records for this key are not read or sent; they only
                // count toward progress and get a true entry.
                if (!uploadManager.isChunkUploaded(key, i)) {
                    // 请求分片信息
                    final ChunkUploadRequest chunkUploadRequest = new ChunkUploadRequest();
                    chunkUploadRequest.setUploadId(finalUploadId);// uploadid
                    // Part numbers sent to the server are 1-based while chunk indexes here are
                    // 0-based.
                    chunkUploadRequest.setPartNumber(i + 1);// partnumber
                    final int curChunkIndex = i;
                    final int mergeChunkIndex = i;
                    // The last chunk takes the remainder; with 2,500,000 bytes and chunkSize
                    // 1,000,000, chunk 2 is 2,500,000 − 2,000,000 = 500,000 bytes.
                    long blockSize = i == totalLen - 1 ? file.length() - i * chunkSize : chunkSize;
                    try {
                        // The whole chunk is held in memory, and its size is cast to int.
                        byte[] blockBuf = new byte[(int) blockSize];

                        raf = new RandomAccessFile(filePath, "r");
                        long start = i * chunkSize;
                        raf.seek(start);
                        // readFully throws if the file is now shorter than the length used above;
                        // the catch below turns that into a null result.
                        raf.readFully(blockBuf, 0, (int) blockSize);

                        chunkUploadRequest.setData(blockBuf);
                        chunkUploadRequest.setDataLength((int) blockSize);
                        // The per-chunk MD5 covers exactly the bytes placed in the request.
                        String md5_t = FileHashUtil.getBytesMd5(blockBuf);
                        chunkUploadRequest.setMd5(md5_t);

                        chunkUploadRequest.setMimeType(mimeType);
                        Logger2.info(logTag, mergeChunkIndex + "分片 start:" + start + "--" + (start + blockSize) + "==>mimeType:" + mimeType + "==>内容长度：" + ((int) blockSize) + "->md5:" + md5_t);
                        fragmentsCleared = false;
                        // The loop does not wait for the task, so several chunks may be in flight
                        // at once; the wait loop below exits only after every chunk index has an
                        // entry in chunkResults.
                        uploadManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                // 0 means success and -2 clears the stored upload state; any other
                                // code is treated as retryable.
                                int resultCode = uploadManager.uploadChunk(params, chunkUploadRequest);
                                switch (resultCode) {
                                    case 0://上传分片成功
                                        // Indexes are kept as strings without duplicates and are
                                        // persisted on failure so the next call can skip these
                                        // chunks.
                                        if (!uploadedIndexes.contains("" + curChunkIndex)) {
                                            uploadedIndexes.add("" + curChunkIndex);
                                        }
                                        chunkResults.put(curChunkIndex, true);
                                        Logger2.info(logTag, curChunkIndex + "分片 最终上传成功！！" + "mapUploadRecoreds.count:" + chunkResults.size());
                                        successCount++;
                                        notifyProgress(listener, successCount * unit + 0.1f);
                                        break;
                                    // Storing an empty uploadId and clearing saved chunks makes
                                    // the next call start again with initUpload; fragmentsCleared
                                    // stops the failure path from saving this uploadId back.
                                    case -2://上传分片失败，由于服务端返回code不至0，清空uploadId
                                        Logger2.error(logTag, "直接清空分片：" + key);
                                        fragmentsCleared = true;
                                        chunkResults.put(curChunkIndex, false);
                                        uploadManager.saveUploadId(key, "");
                                        uploadManager.clearUploadedChunks(key);
                                        return;
                                    default:
                                        // Up to CHUNK_COUNT further attempts, each counted in
                                        // retryCount; success returns at once, while a -2 here
                                        // records false and clears stored state but only leaves
                                        // the inner switch, so the loop goes on.
                                        for (int j = 0; j < CHUNK_COUNT; j++) {
                                            Logger2.error(logTag, curChunkIndex + "分片 上传失败,开始第" + j + "次重试");
                                            retryCount++;
                                            int resultCodeSup = uploadManager.uploadChunk(params, chunkUploadRequest);
                                            switch (resultCodeSup) {
                                                case -2://上传分片失败，由于服务端返回code不至0，清空uploadId
                                                    chunkResults.put(curChunkIndex, false);
                                                    uploadManager.saveUploadId(key, "");
                                                    uploadManager.clearUploadedChunks(key);
                                                    break;
                                                case 0://上传分片成功
                                                    if (!uploadedIndexes.contains("" + curChunkIndex)) {
                                                        uploadedIndexes.add("" + curChunkIndex);
                                                    }
                                                    chunkResults.put(curChunkIndex, true);
                                                    successCount++;
                                                    notifyProgress(listener, successCount * unit + 0.1f);
                                                    return;
                                                default:
                                                    // False is recorded only after the final attempt
                                                    // fails; with CHUNK_COUNT 3 that is when j is 2.
                                                    if (j == CHUNK_COUNT - 1) {// 最后一次还失败
                                                        chunkResults.put(curChunkIndex, false);
                                                        Logger2.error(logTag, curChunkIndex + "分片 最终上传失败," + "mapUploadRecoreds.count:" + chunkResults.size());
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                }

                            }
                        });
                    } catch (Exception e) {
                        lastMessage = FrameworkApplication.getApplication().getString(R.string.framework_OblatiaImageUploader_string_6) + e.getMessage();
                        Logger2.error(logTag, lastMessage);
                        successCount = 0;
                        if (null != raf) {
                            try {
                                raf.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        return null;
                    }
                } else {
                    successCount++;
                    notifyProgress(listener, successCount * unit + 0.1f);
                    Logger2.error(logTag, i + "分片 之前已上传成功，直接上传下一个," + "mapUploadRecoreds.count:" + chunkResults.size());
                    chunkResults.put(i, true);
                }

            }

            // 6 无限等待 等待并发结果
            Logger2.info(logTag, "开始等待并发的分片上传结果");
            boolean result = false;
            // Polls every 100 ms with no timeout until chunkResults holds one entry per chunk;
            // exceptions, including interruption, are printed and polling continues.
            while (true) {
                try {
                    Thread.sleep(100);
                    if (chunkResults.size() == totalLen) {
                        // Stops at the first false entry, so result is true only if every chunk
                        // succeeded.
                        for (Map.Entry<Integer, Boolean> integerBooleanEntry : chunkResults.entrySet()) {
                            int chunkIndex = integerBooleanEntry.getKey();
                            result = integerBooleanEntry.getValue();
                            Logger2.info(logTag, "分片：" + chunkIndex + "结果：" + result);
                            if (!result) {
                                break;
                            }
                        }
                        if (result) {
                            Logger2.info(logTag, "分片全部成功！");
                            if (null != listener) {
                                try {
                                    // Unlike the earlier updates, the final 1 is called directly
                                    // on the uploading thread, not posted to the main looper.
                                    listener.onProgress(1f);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Logger2.error(logTag, "分片未全部成功，上传失败");
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (result) {
                // 7 合并并返回结果
                CompleteUploadRequest mergeUploadRequest = new CompleteUploadRequest();
                mergeUploadRequest.setUploadId(finalUploadId);
                mergeUploadRequest.setBusinessType(bussinessType);
                mergeUploadRequest.setKey(key);
                mergeUploadRequest.setFileSize(file.length());
                mergeUploadRequest.setMd5(md5);
                mergeUploadRequest.setMimeType(mimeType);
                mergeUploadRequest.setContentLength(file.length());
                mergeUploadRequest.setContentMd5(md5);
                mergeUploadRequest.setContentType(mimeType);

                String lastResult = uploadManager.completeUpload(params, mergeUploadRequest);
                // A non-empty result counts as success; the stored uploadId and chunk list are
                // cleared so a later upload with this key starts fresh.
                if (!StringUtils.isEmpty(lastResult)) {
                    Logger2.info(logTag, "上传文件成功：" + filePath);
                    //清空uploadId
                    uploadManager.saveUploadId(key, "");
                    uploadManager.clearUploadedChunks(key);
                } else {
                    Logger2.error(logTag, "上传文件失败：" + filePath);
                    //保存uploadId
                    uploadManager.saveUploadId(key, finalUploadId);
                    for (String index : uploadedIndexes) {
                        uploadManager.saveUploadedChunk(key, StringUtils.toInt(index));
                    }
                    uploadedIndexes.clear();
                    StringBuilder sb = new StringBuilder();
                    try {
                        // If there is no completion HttpResult, the exception from using it is
                        // caught and lastMessage is still set, with an empty detail.
                        HttpResult httpResult = uploadManager.getCompleteHttpResult();
                        sb.append("statuscode:").append(httpResult.getCode()).append("\n");
                        sb.append("code:").append(httpResult.getCode()).append("\n");
                        sb.append("message:").append(httpResult.getMessage()).append("\n");
                        sb.append("content:").append(httpResult.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lastMessage = FrameworkApplication.getApplication().getString(R.string.framework_OblatiaImageUploader_string_4) + sb.toString();
                    Logger2.error(logTag, lastMessage);
                }
                Logger2.info(logTag, "最终上传结果：" + lastResult);
                successCount = 0;
                if (null != raf) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return lastResult;

            } else {
                // Unless a first-attempt -2 already cleared the stored state, the uploadId and
                // this call's successful indexes are saved so the next call resumes.
                if (!fragmentsCleared) {
                    //保存uploadId
                    uploadManager.saveUploadId(key, finalUploadId);
                    for (String index : uploadedIndexes) {
                        uploadManager.saveUploadedChunk(key, StringUtils.toInt(index));
                    }
                    uploadedIndexes.clear();
                    lastMessage = "分片上传失败,存储uploadid,等待下一次上传";
                    Logger2.error(logTag, "分片上传失败,存储uploadid,等待下一次上传");
                } else {
                    lastMessage = "分片上传失败,由于是服务端返回code不为0，清空uploadId,下一次直接上传";
                    Logger2.error(logTag, "分片上传失败,由于是服务端返回code不为0，清空uploadId,下一次直接上传");
                }
                uploadedIndexes.clear();
                // Replaces the detailed messages set just above; those survive only in the log
                // lines.
                lastMessage = FrameworkApplication.getApplication().getString(R.string.framework_OblatiaImageUploader_string_5);
                Logger2.error(logTag, lastMessage);

            }

            // Shared exit for the chunk-failure path: reset the counter, close the reader and
            // return null.
            successCount = 0;
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } catch (Exception e) {
            lastMessage = FrameworkApplication.getApplication().getString(R.string.framework_OblatiaImageUploader_string_6) + e.getMessage();
            Logger2.error(logTag, lastMessage);
            successCount = 0;
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        } catch (Error err) {
            successCount = 0;
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            throw err;
        }
    }

}
