/*
 * Turns a response body into T with a Gson TypeAdapter. It first reads the whole body as a string,
 * copies that string to the bridge and rewrites an empty-string data field. An empty body yields
 * null, and the ResponseBody is closed on every path.
 */
package com.oblatia.sdk.common.http.mountain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

/**
 * 服务端数据提供类
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value, IMountainBridge bridge) throws IOException {
        try {
            String strBody = value.string();
            if (bridge != null) {
                bridge.body = strBody;
            }
            if (StringUtils.isEmpty(strBody)) {
                return null;
            }
            // 解决data为空字符串的问题
            try {
                JSONObject jsonObject = JSON.parseObject(strBody);
                Object data = jsonObject.get("data");
                // Example: {"code":0,"data":""} is re-serialized so that data no longer holds a
                // string, which lets an adapter expecting an object for data read it. A body that
                // is not a JSON object fails here, is logged, and the original string is read
                // unchanged.
                if (data != null && data instanceof String) {
                    if (StringUtils.isEmpty((String) data)) {
                        jsonObject.put("data", null);
                        strBody = jsonObject.toJSONString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonReader jsonReader = gson.newJsonReader(new StringReader(strBody));
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
