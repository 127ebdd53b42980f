/*
 * Converts JSON with Gson into one object, a list of objects or a map, creating a new Gson
 * instance for each conversion.
 */
package com.quavolix.calendar.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblatia.sdk.core.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Json 工具类 */
public class JsonUtil {

  public static <T> T fromJson3(String json, Class<T> classOfT) {
    return new Gson().fromJson(json, classOfT);
  }

  /**
   * Each array element must be a JSON object. It is read as a JsonObject and then converted to
   * classOfT, and errors propagate to the caller.
   */
  public static <T> ArrayList<T> fromJsonElementList(JsonElement response, Class<T> classOfT) {
    Type type = new TypeToken<List<JsonObject>>() {}.getType();
    ArrayList<JsonObject> list = new Gson().fromJson(response, type);
    ArrayList<T> list2 = new ArrayList<>();
    for (JsonObject array : list) {
      T obj = new Gson().fromJson(array, classOfT);
      list2.add(obj);
    }
    return list2;
  }

  public static <T> ArrayList<T> fromJsonList(String json, Class<T> classOfT) {
    ArrayList<T> list2 = new ArrayList<>();
    // Empty input gives an empty list. On a failure, the items converted before it are kept and
    // returned.
    if (StringUtils.isEmpty(json)) {
      return list2;
    }
    try {
      Type type = new TypeToken<List<JsonObject>>() {}.getType();
      ArrayList<JsonObject> list = new Gson().fromJson(json, type);
      for (JsonObject array : list) {
        T obj = new Gson().fromJson(array, classOfT);
        list2.add(obj);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list2;
  }

  public static <T> Map<String, T> fromJsonMap(String json) {
    // T is erased at runtime, so the TypeToken carries no concrete value class for Gson to convert
    // to.
    Type type = new TypeToken<Map<String, T>>() {}.getType();
    return new Gson().fromJson(json, type);
  }

  public static Map<String, JsonElement> fromJsonElementMap(String json) {
    // Values stay as JsonElement trees for the caller to convert one by one.
    Type type = new TypeToken<Map<String, JsonElement>>() {}.getType();
    return new Gson().fromJson(json, type);
  }
}
