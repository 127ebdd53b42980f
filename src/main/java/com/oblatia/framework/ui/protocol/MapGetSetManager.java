/*
 * Keeps key-value data saved by web pages in one cache entry, "map_set_cache" in the "map_set"
 * cache file. Each mapset Base64-encodes the request's params object and appends it to the entry,
 * joined by semicolons. Each mapget decodes every segment in order and merges their keys into one
 * map, so later saves overwrite earlier values for the same key. Saves always run on a TaskManager
 * thread, while reads may run on the caller's thread.
 */
package com.oblatia.framework.ui.protocol;

import android.content.Context;

import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/> mapget mapset相关的保存
 */
public class MapGetSetManager {

    private Context mContext;
    private static final String FILE_MAP_SET = "map_set";
    private String TAG = "web-MapGetSetManager";

    public MapGetSetManager(Context context) {
        mContext = context;
    }

    /**
     * mapset 设置存储
     */
    public void handleMapSet(final String params) {
        Logger2.info(TAG, "handleMapSet:" + params);
        // Returns before the save runs, so a read issued straight after it is not guaranteed to
        // see the new values.
        TaskManager.getInstance().submitRunnable("mapset", new Runnable() {
            @Override
            public void run() {
                doSaveMap(params);
            }
        });
    }

    /**
     * mapget 读取存储
     *
     * @param sync 是为同步（如果为true,同步，在本地线程中执行，false，开启线程执行）
     * @param resultCallback 返回结果信息
     */
    public void handleMapGet(final String params, boolean sync, final ResultCallback resultCallback) {
        try {
            Logger2.info(TAG, "handleMapGet :" + params);
            // With sync set, the callback fires on the calling thread before this method returns.
            if(sync){
                doMapGet(params,resultCallback);
            }else{
                TaskManager.getInstance().submitRunnable("mapget", new Runnable() {
                    @Override
                    public void run() {
                        doMapGet(params,resultCallback);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理map get
     *
     * @param params
     * @param resultCallback
     */
    private void doMapGet(String params, ResultCallback resultCallback) {
        // Created before the try so the finally block can always answer, for example with "{}"
        // when parsing fails early.
        JSONObject mapValue = new JSONObject();
        try {
            Logger2.info(TAG, "handleMapGet doMapGet");
            Map<String, Object> map = new HashMap<String, Object>();
            String cache = CacheWrapper.getInstance().getCache(FILE_MAP_SET).getString("map_set_cache", "");
            Logger2.info(TAG, "handleMapGet load cache file");
            if (!StringUtils.isBlank(cache)) {
                String[] action = cache.split(";");//用数组存放
                if (action != null && action.length > 0) {
                    // Later segments overwrite earlier keys: {"a":1} followed by {"a":2,"b":3}
                    // merges into {"a":2,"b":3}.
                    for (String str : action) {
                        String value = new String(Base64Util2.decode(str.getBytes()));
                        JSONObject mapObject = new JSONObject(value);
                        Iterator<String> iterator = mapObject.keys();

                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            map.put(key, mapObject.get(key));

                        }
                    }

                }
            }
            Logger2.info(TAG, "handleMapGet load hashMap finish");
            JSONObject jo = new JSONObject(params);//输入的参数
            // keys is read as text and parsed as a JSON array such as ["a","b"]. A missing params
            // object throws here, so the reply is the empty object.
            String paramObject = jo.optJSONObject("params").optString("keys");
            if (!StringUtils.isEmpty(paramObject)) {
                JSONArray array = new JSONArray(paramObject);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    String key = array.optString(i);
                    // A key absent from the stored map puts null, which org.json treats as
                    // removal, so unknown keys are left out of the reply.
                    mapValue.put(key, map.get(key));
                }
            } else {
                //为空则全部给出
                mapValue = new JSONObject(map);
            }
            Logger2.info(TAG, "handleMapGet end:" + mapValue.toString());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (resultCallback != null) {
                // Called even after an exception, with whatever keys were gathered before it.
                resultCallback.onResult(mapValue.toString());
            }
        }
    }

    private void doSaveMap(String params) {
        try {
            String valueBase64 = getMapSetString(params);
            if (valueBase64 == null) {
                return;
            }
            AbstractQuavolixCache cache = CacheWrapper.getInstance().getCache(FILE_MAP_SET);
            String oldValue = cache.getString("map_set_cache", "");
            StringBuilder sb  = new StringBuilder();
            if(!StringUtils.isBlank(oldValue)){
                // Only an exact match with the whole stored value is skipped. A stored X with a
                // new X is dropped, but a stored X;Y with a new Y becomes X;Y;Y.
                if(oldValue.equals(valueBase64)){
                    return;//相同则不储存啦
                }else{
                    sb.append(oldValue);
                    sb.append(";").append(valueBase64);//多组map数据
                }
            }else{
                sb.append(valueBase64);
            }
            cache.put("map_set_cache", sb.toString());
            cache.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getMapSetString(String params) {
        try {
            // Blank input, unparseable JSON or a missing params object all return null, which
            // makes doSaveMap skip the save.
            if (StringUtils.isBlank(params)) {
                return null;
            }
            JSONObject jo = new JSONObject(params);//输入的参数
            JSONObject webViewJo = jo.optJSONObject("params");
            if (webViewJo != null) {
                String value = webViewJo.toString();
                // Encodes the params object's JSON text with the platform default charset; for
                // example {"params":{"a":1}} stores the Base64 of {"a":1}.
                String valueBase64 = new String(Base64Util2.encode(value.getBytes()));
                return valueBase64;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
