/*
 * Produces, stores and reads the device DNA. requestHello sends a salted MD5 signature of four
 * device identifiers to the hello endpoint. saveDna writes the DNA to a primary file cache in the
 * disc cache directory; if that write fails, it falls back to an MMKV store and sets the in-memory
 * dirty flag. getLocalDna reads the file first and the MMKV store second. restoreFromCache runs
 * only while dirty is set and rewrites the fallback value into the file.
 */
package com.oblatia.framework.ui.devicedns;

import android.content.Context;
import android.os.Build;

import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.http.WrappedObjectResponseParser;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DeviceDnsManager设备DNS生成管理类
 * 生成/缓存/获取
 */
public class DeviceDnsManager extends FrameworkManager {
    private static final String TAG = "DeviceDnsManager";
    private final static String SIGN_SALT = "YOUR_SIGN_SALT";
    private Context context;
    private RequestHelper httpProtocol;
    private MmkvStore cache;
    // 缓存数据是否脏数据(即保存失败出现过一次，如果失败出现过一次，则将脏数据置为true,需要重试，直到成功之后再置为False)
    private boolean dirty = false;
    /**
     * Passed through md5Hex before use, so the cache file on disk is named by the digest rather
     * than this text.
     */
    private String cacheFileName = "know_dna_file";
    private String dnaKey = "know_dna";

    public DeviceDnsManager(Context context) {
        this.context = context;
    }

    public static String getCacheDirectory(Context context) {
        return CacheDirs.getDiscCacheDir(context);
    }

    /**
     * Fallback MMKV store named device_dns, created on first use and written only when the primary
     * file save fails.
     */
    private MmkvStore getCache() {
        if (cache == null) {
            cache = new MmkvStore(AppContextHolder.getContext(), "device_dns", false);
        }
        return cache;
    }

    private String buildSignature() {
        try {
            Context context = AppContextHolder.getContext();
            HashMap<String, String> map = new HashMap<>();
            String androidId = DeviceUtils2.getAndroidId(context);
            String attr2 = Build.SERIAL;
            String openUDID = DeviceUtils2.getIdentity(context);
            String userAgent = DeviceUtils2.getDeviceModel();
            map.put("androidid", androidId);
            map.put("serial", attr2);
            map.put("openudid", openUDID);
            map.put("ua", userAgent);
            // concatParams sorts the keys, giving the fixed order androidid, openudid, serial, ua.
            // The same device values therefore always give the same string, for example
            // androididAopenudidBserialCuaD. The salt is appended before hashing.
            String params = concatParams(map);
            String signature = params + SIGN_SALT;
            return new String(DigestUtils.md5Bytes(signature.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the literal text exception is returned, and requestHello still sends
            // it, uppercased, as the signature.
            return "exception";
        }
    }

    /**
     * 将map中的参数按参数名从小到大排序并拼接
     */
    private String concatParams(HashMap<String, String> params) {
        try {
            // Null or empty input yields an empty string.
            if (params == null || params.size() == 0) {
                return "";
            }
            List<Map.Entry<String, String>> entrys = new ArrayList<Map.Entry<String, String>>(params.entrySet());
            // Keys are compared with String.compareTo, so the order is lexicographic by UTF-16
            // code unit.
            Collections.sort(entrys, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> e1, Map.Entry<String, String> e2) {
                    return e1.getKey().toString().compareTo(e2.getKey());
                }
            });
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : entrys) {
                // Entries with an empty key are skipped; a null value is appended by StringBuilder
                // as the text null.
                if (StringUtils.isNotEmpty(entry.getKey())) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    sb.append(key).append(value);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取本地缓存的设备DNA
     */
    public String getLocalDna() {
        try {
            String fileName = DigestUtils.md5Hex(cacheFileName);
            AbstractQuavolixCache quavolixCache = CacheWrapper.getInstance().getCache(getCacheDirectory(AppContextHolder.getContext()), fileName);
            // The primary file cache is read first. A missing or empty value falls back to the
            // MMKV store, which returns an empty string when unset.
            String dna = quavolixCache.getString("dna", null);
            if (StringUtils.isEmpty(dna)) {
                dna = getCache().getString(dnaKey, "");
            }
            return dna;
        } catch (Exception e) {
            e.printStackTrace();
            // If opening the file cache throws, only the MMKV store is consulted.
            return getCache().getString(dnaKey, "");
        }
    }

    /**
     * 向服务端请求设备DNA，由于该方法是同步方法，不可以在主线程中调用
     */
    public HttpResult<LingganDataWrapper<DeviceDnsModel>> requestHello() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The uppercased signature is the only body field, named sign, and request-level
            // signing is turned off on the next line.
            params.put("sign", buildSignature().toUpperCase());
            RequestParams bodyParams = new JsonRequestParams(params);
            bodyParams.setSign(false);
            // Parses the wrapped response into a DeviceDnsModel. Any exception while building or
            // sending the request makes this method return null, which the controller logs as a
            // request error.
            return request(new HttpHelper(), HelloRequest.HELLO.getUrl(), HelloRequest.HELLO.getMethod(), bodyParams, new WrappedObjectResponseParser<>(DeviceDnsModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        if (httpProtocol == null) {
            httpProtocol = new RequestHelper(context);
        }
        // The RequestHelper is built once, but auth params are added to its protocol on every
        // call.
        return RequestHelper.addAuthParams(context, httpProtocol.getProtocol());
    }

    public void restoreFromCache() {
        // Nothing happens unless a save failed earlier in this process; dirty lives only in memory
        // and starts false.
        if (!dirty) {
            return;
        }
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String dna = getCache().getString(dnaKey, "");
                // An empty fallback value leaves nothing to restore, so dirty is cleared.
                if (StringUtils.isEmpty(dna)) {
                    dirty = false;
                    return null;
                }
                // saveDna clears dirty only if the file write now succeeds; otherwise the flag
                // stays set for a later call.
                saveDna(dna);
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    public void saveDna(String dna) {
        try {
            String fileName = DigestUtils.md5Hex(cacheFileName);
            AbstractQuavolixCache quavolixCache = CacheWrapper.getInstance().getCache(getCacheDirectory(AppContextHolder.getContext()), fileName);
            quavolixCache.put("dna", dna);
            boolean saveResult = quavolixCache.save();
            // When the file cache reports a failed save, the value goes to the MMKV store instead
            // and dirty is set so that restoreFromCache retries later.
            if (!saveResult) {
                dirty = true;
                getCache().putString(dnaKey, dna);
                return;
            }
            dirty = false;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception takes the same path as a failed save.
            dirty = true;
            getCache().putString(dnaKey, dna);
        }
    }
}
