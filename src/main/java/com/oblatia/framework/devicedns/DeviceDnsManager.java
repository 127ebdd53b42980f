/*
 * Builds and sends a signed request for the device identifier and stores the answer in an
 * MMKV-backed store named "device_dns" under the key "know_dna". buildSign collects the Android
 * ID, identity, device model and an empty serial, joins them sorted by key, appends the salt and
 * MD5-hashes the result. requestDna uppercases that hash as the "sign" field of a JSON body and
 * sends it to HelloEndpoint.HELLO through the inherited request method, using the auth protocol
 * from getHttpBizProtocol. saveDna and loadDnaAsync share the needsReload flag: it is set only
 * when a write throws, and loadDnaAsync rewrites the cached value only while the flag is set.
 */
package com.oblatia.framework.devicedns;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.http.WrappedObjectResponseParser;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class DeviceDnsManager extends FrameworkManager {
    private static final String TAG = "DeviceDnsManager";
    /**
     * Appended after the sorted parameter string before hashing, so changing it changes every sign
     * sent.
     */
    private static String SIGN_SALT = "YOUR_SIGN_SALT";//hello签名盐值
    private Context context;
    private RequestHelper bizProtocol;
    private MmkvStore cache;
    private String dnaFileName ="know_dna_file";
    private String dnaKey ="know_dna";



    public DeviceDnsManager(Context context) {
        this.context = context;
    }

    /**
     * Builds a temporary manager just to read the cache; returns "" when nothing is stored.
     */
    public static String getDeviceDns(Context context) {
        return new DeviceDnsManager(context).getCachedDna();
    }

    /**
     * The store uses AppContextHolder's context, not the one passed to the constructor.
     */
    private MmkvStore getCache(){
        if (cache==null){
            cache = new MmkvStore(AppContextHolder.getContext(),"device_dns",false);
        }
        return cache;
    }

    /**
     * Set to true only when saveDna's first write throws; cleared by every saveDna call and by a
     * blank read in loadDnaAsync.
     */
    private boolean needsReload = false;

    /**
     * 获取端点的签名
     */
    private String buildSign() {
        // Keys sort as androidid, openudid, serial, ua, giving
        // "androidid<id>openudid<identity>serialua<model>" plus the salt. On any exception this
        // returns the literal "exception", which requestDna still uppercases and sends.
        try {
            Context ctx = AppContextHolder.getContext();
            HashMap<String, String> params = new HashMap<>();
            String androidId = DeviceUtils2.getAndroidId(ctx);
            String identity = DeviceUtils2.getIdentity(ctx);
            String ua = DeviceUtils2.getDeviceModel();
            params.put("androidid", androidId);
            params.put("serial", "");
            params.put("openudid", identity);
            params.put("ua", ua);
            String ret = concatSortedParams(params) + SIGN_SALT;
            return new String(DigestUtils.md5Bytes(ret.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return "exception";
        }
    }

    /**
     * 拼装有序参数串：参数名排序后拼接有序的参数名与参数值，不用加特殊符号
     */
    private String concatSortedParams(HashMap<String, String> params) {
        // Returns "" for null or empty input. Entries with blank keys are skipped, and
        // StringBuilder appends a null value as "null".
        try {
            if (params == null || params.size() == 0) {
                return "";
            }
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params.entrySet());

            // 对所有传入的参数按照字段名从小到大排序
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {
                    // String.compareTo orders by UTF-16 code units, so uppercase keys would sort
                    // before lowercase ones.
                    return (o1.getKey()).toString().compareTo(o2.getKey());
                }
            });
            StringBuilder stringB = new StringBuilder();
            for (Map.Entry<String, String> map : infoIds) {
                if (StringUtils.isNotBlank(map.getKey())) {
                    String key = map.getKey();
                    String value = map.getValue();
                    // 参数名和参数值连接后，得到拼装字符串
                    stringB.append(key).append(value);
                }
            }
            return stringB.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取cachedDeviceDns
     */
    public String getCachedDna() {
        // On exception the same read is tried once more; a second failure propagates to the
        // caller.
        try {
            return getCache().getString(dnaKey, "");
        } catch (Exception e) {
            e.printStackTrace();
            return getCache().getString(dnaKey, "");
        }
    }

    /**
     * 请求DNA
     */
    public HttpResult<LingganDataWrapper<DeviceDnsModel>> requestDna() {
        // Any exception, including one thrown while building the request, yields null, which
        // fetchDnaFromServer logs before stopping.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("sign", buildSign().toUpperCase());
            RequestParams params = new JsonRequestParams(map);
            params.setSign(false);
            return request(new HttpHelper(),
                    HelloEndpoint.HELLO.getUrl(),
                    HelloEndpoint.HELLO.getMethod(),
                    params,
                    new WrappedObjectResponseParser<>(DeviceDnsModel.class));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // The helper is built once, but auth params are applied to its protocol on every call.
        if (bizProtocol == null) {
            bizProtocol = new RequestHelper(context);
        }
        return RequestHelper.addAuthParams(context, bizProtocol.getProtocol());

    }

    /**
     * 预先读Dna
     */
    public void loadDnaAsync() {
        // A no-op unless a previous save failed. Otherwise it re-reads the cached value in the
        // background and writes it back, and a blank value just clears the flag.
        if (!needsReload){
            return;
        }
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String dna = getCache().getString(dnaKey,"");
                if (StringUtils.isBlank(dna)){
                    needsReload = false;
                    return null;
                }
                saveDna(dna);
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * 保存Dna
     */
    public void saveDna(String content) {
        // The flag is cleared before writing. If the write throws, the flag is set and the write
        // retried once, and a second throw leaves saveDna.
        try {
            needsReload = false;
            getCache().putString(dnaKey, content);
        } catch (Exception e) {
            e.printStackTrace();
            needsReload = true;
            getCache().putString(dnaKey, content);
        }
    }

}
