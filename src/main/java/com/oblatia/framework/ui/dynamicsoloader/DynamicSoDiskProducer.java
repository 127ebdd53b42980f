/*
 * Checks whether a downloaded native-library bundle is already on disk and, if not, hands the
 * request to a NetworkProducer. The constructor derives a per-URL cache directory under CacheDirs:
 * the query string is removed, the rest is hashed with SHA-1 and encoded as URL-safe Base64. That
 * one path becomes both the cache and the root passed to the next producer. produce() then tests
 * that every comma-separated file name exists in that directory. If all are present it reports the
 * directory through onProduceFinish; if any is missing it starts the download.
 */
package com.oblatia.framework.ui.dynamicsoloader;

import android.content.Context;
import android.util.Base64;

import com.oblatia.framework.ui.producer.NetworkProducer;
import com.oblatia.framework.ui.producer.Producer;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Description 动态so缓存
 */
public class DynamicSoDiskProducer extends Producer {
    private static final String TAG = "DynamicSoDiskProducer";
    /**
     * One file name, or several separated by commas, that must all exist under the cache directory
     * before it counts as ready.
     */
    private String fileNames;
    private boolean finished = false;

    public DynamicSoDiskProducer(Context context, String source, String fileNames, ProducerListener listener) {
        try {
            this.fileNames = fileNames;
            // resolveCacheDir also sets mSource, which the NetworkProducer built below needs, so
            // this call must come first.
            mCacheRootdir  = resolveCacheDir(context, source);
            mProducerListener = listener;
            Logger2.info(TAG, "缓存目录：" + mCacheRootdir);
            mCache        = mCacheRootdir;
            mNextProducer = new NetworkProducer(mCache, mSource, mCacheRootdir, mProducerListener);
            mNextProducer.setDeleteZipAfterUnZip(true);
        } catch (Exception e) {
            // Failures while building the producer chain are reported through onProduceException
            // instead of being thrown to the caller.
            onProduceException(e);
        }
    }

    private String joinPath(String dir, String name) {
        return StringUtils.join(dir, File.separator, name);
    }

    private String resolveCacheDir(Context context, String url) {
        try {
            // Dropping the query means, for example, lib.zip?t=1 and lib.zip?t=2 map to the same
            // cache directory.
            if (StringUtils.contains(url, "?")) {
                mSource = url.split("\\?")[0];
            } else {
                mSource = url;
            }
            String diskCacheDir = CacheDirs.getCacheDirPath(context);
            mCacheRootdir = createCacheDir(diskCacheDir, mSource);
        } catch (Exception e) {
            // On failure the method returns whatever mCacheRootdir already held.
            e.printStackTrace();
        }
        return mCacheRootdir;
    }

    private String createCacheDir(final String diskCacheDir, String url) throws Exception {
        String key = computeKey(url);
        // The hashed key is one path segment, so each source URL gets its own directory directly
        // under the disk cache root.
        File cacheDir = new File(StringUtils.join(diskCacheDir, File.separator, key));
        Logger2.debug(TAG, "缓存目录:" + cacheDir.getAbsolutePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    private String computeKey(String string) throws UnsupportedEncodingException {
        return digestBase64(string.getBytes("UTF-8"));
    }

    /**
     * SHA-1 yields 20 bytes, which URL-safe Base64 without padding or wrapping turns into 27
     * characters with no '/', so the key is usable as a single directory name.
     */
    private String digestBase64(byte[] bytes) {
        try {
            MessageDigest messageDigest = DigestUtils.getSha1Digest();
            messageDigest.update(bytes, 0, bytes.length);
            byte[] digest = messageDigest.digest();
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private boolean isLocalReady() {
        try {
            // Example: "a.so,b.so" checks both files and returns false at the first missing one; a
            // name without commas is checked on its own.
            if (fileNames.contains(",")) {//数组类型
                String[] fileNameArray = fileNames.split(",");
                for (String fileName : fileNameArray) {
                    String joinedPath         = joinPath(mCacheRootdir, fileName);
                    File   localVersionFolder = new File(joinedPath);

                    boolean localFileExisted = localVersionFolder.exists();
                    Logger2.info(TAG, "本地" + (localFileExisted ? "存在" : "不存在") + localVersionFolder.getAbsolutePath());
                    if (!localFileExisted) {
                        return false;
                    }
                }
                return true;
            } else {
                String filesPath = joinPath(mCacheRootdir, fileNames);
                File   file      = new File(filesPath);
                boolean exists    = file.exists();
                Logger2.info(TAG, "本地" + (!exists ?"不存在" : "存在") + file.getAbsolutePath());
                return exists;
            }
        } catch (Exception e) {
            // A null fileNames throws inside the try and lands here, so produce() falls back to
            // downloading.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void cancel() {
        // Cancels the delegated download and clears this producer's listener reference.
        mNextProducer.cancel();
        mProducerListener = null;
    }

    @Override
    public void produce(Object extras) {
        if (!isLocalReady()) {
            Logger2.info(TAG, "本地文件不存在，执行下载：" + mSource);
            // extras are passed through unchanged to the next producer.
            mNextProducer.produce(extras);
        } else {
            Logger2.debug(TAG, "本地已存在，无需下载" + mSource);
            // When finished is set, a ready cache is not reported again.
            if (finished) {
                return;
            }
            onProduceFinish(mCache);
        }
    }
}
