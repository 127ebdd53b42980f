/*
 * Turns strings into URL-safe Base64 digests and uses them in two ways: as keys for an in-memory
 * drawable cache, and as directory names under a cache root. loadCachedDrawable hashes a file path
 * and returns the cached drawable if there is one; otherwise it decodes the file and stores the
 * result. createCacheDir hashes a URL and makes sure the matching directory exists. The cache map
 * is static, so every caller shares it, and only this class can reach it.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;

public class DrawableCacheUtils {

    /**
     * Keyed by safeHashKey(filePath). Only loadCachedDrawable adds entries, and nothing in this
     * class removes them.
     */
    private static final HashMap<String, Drawable> drawableCache = new HashMap<>();

    /**
     * 计算此string的hash值
     */
    public static String hashKey(String name) throws UnsupportedEncodingException {
        return digestBase64(name.getBytes("UTF-8"));
    }

    /**
     * 使用缓存，获取drawable
     */
    public static Drawable loadCachedDrawable(Context context, String filePath) {
        try {
            String key = safeHashKey(filePath);
            Drawable cached = drawableCache.get(key);
            if (cached != null) {
                return cached;
            }
            // A null bitmap, from a missing or undecodable file, is not cached. The method then
            // returns null, and the next call tries to decode the file again.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (null != bitmap) {
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawableCache.put(key, drawable);
                return drawable;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    
    /**
     * 以url的hash值为目录名创建缓存目录
     */
    public static String createCacheDir(String codeCacheDir, String url) throws Exception {
        String hashed = DrawableCacheUtils.hashKey(url);
        // The hashed URL has no '/', '+' or '=' characters, so it forms a single path segment
        // under codeCacheDir.
        String toolDir = StringUtils.concat(codeCacheDir, File.separator, hashed);
        File dir = new File(toolDir);
        Logger2.debug("QuavolixReactUtils", "RN缓存目录:" + dir.getAbsolutePath());
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned path may name a directory that
            // could not be created.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 获取hash值
     */
    public static String digestBase64(byte[] digestInputStream) {
        try {
            MessageDigest messageDigest = DigestUtils.getSha1Digest();
            messageDigest.update(digestInputStream, 0, digestInputStream.length);
            byte[] digest = messageDigest.digest();
            // Padding is dropped and the URL-safe alphabet is used. If the digest is a 20-byte
            // SHA-1, the result is 27 characters long and can be used as a file name.
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 计算hashKey值，含catch
     */
    public static String safeHashKey(String path) {
        try {
            return hashKey(path);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 is reported as unsupported. In that case the raw path itself
        // becomes the cache key.
        return path;
    }
}
