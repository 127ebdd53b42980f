/*
 * Handles /novel router calls by opening the novel Flutter module when its key xs is in
 * FlutterConfigManager's enabled list. The introduce and chapter handlers read the params object
 * from the JSON call string. They then send the oblatia /quavolix/flutter path a map holding
 * module_route novel, a route name and an object payload. For those two handlers, a bad call
 * string is caught and printed, and no navigation happens.
 */
package com.velmefen.seeyou.protocol.flutter;

import com.google.gson.Gson;
import com.velmefen.seeyou.flutter.FlutterConfigManager;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NovelProtocol {

    @MethodProtocol("/novel/index")
    public void novelIndex(@MethodParam("uri-call-param") String uriCallParamString) {
        try {
            // With xs enabled, the index page opens without parsing the call string.
            if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("xs")) {
                Map<String, Object> map = new HashMap<>();
                map.put("module_route", "novel");
                map.put("route", "novel_index");
                Router.getInstance().navigate("oblatia", "/quavolix/flutter", map);
            } else {
                JSONObject params = null;
                JSONObject rootJson = new JSONObject(uriCallParamString);
                params = rootJson.optJSONObject("params");
                if (params == null) {
                    params = new JSONObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @MethodProtocol("/novel/introduce")
    public void novelIntroduce(@MethodParam("uri-call-param") String uriCallParamString) {
        try {
            JSONObject params = null;
            // A missing params member becomes an empty object, so the payload sent below is then
            // an empty map.
            JSONObject rootJson = new JSONObject(uriCallParamString);
            params = rootJson.optJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
            if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("xs")) {
                Map<String, Object> map = new HashMap<>();
                map.put("module_route", "novel");
                map.put("route", "novel_introduce");
                // Gson converts params into a plain HashMap for the router, and JSON numbers come
                // out as Double. For example, book_id 12 arrives as 12.0.
                map.put("object", new Gson().fromJson(params.toString(), HashMap.class));
                Router.getInstance().navigate("oblatia", "/quavolix/flutter", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/novel/chapter")
    public void novelChapter(@MethodParam("uri-call-param") String uriCallParamString) {
        try {
            JSONObject params = null;
            JSONObject rootJson = new JSONObject(uriCallParamString);
            params = rootJson.optJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
            if (FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("xs")) {
                Map<String, Object> map = new HashMap<>();
                map.put("module_route", "novel");
                map.put("route", "novel_chapter");
                Map<String, Object> map2 = new HashMap<>();
                // book_id is read as text and then parsed. So 12 and the string 12 both give 12,
                // and a missing id gives 0. A fractional or non-numeric value throws
                // NumberFormatException, which is caught below, and no navigation happens.
                map2.put("book_id", Integer.parseInt(params.optString("book_id", "0")));
                map.put("object", map2);
                Router.getInstance().navigate("oblatia", "/quavolix/flutter", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/novel/bookShelfMerge")
    public void bookShelfMerge(@MethodParam("AuthVir") String authVir) {
        // Logs a fixed message under the legacy info level.
        Logger2.infoLegacy("bookShelfMerge....");
    }

    /**
     * Bound to /novel/addBookShelf. It shares the name novelChapter with the chapter handler and
     * is told apart by its two int parameters.
     */
    @MethodProtocol("/novel/addBookShelf")
    public void novelChapter(@MethodParam("book_id") int bookId,
                             @MethodParam("bookshelf_status") int status) {
    }

}
