/*
 * Registers route interceptors on the Dilutions Router and defines what each one does when a route
 * is matched. The two address paths are sent to an H5 page built from the entry's "uri-call-param"
 * extra. The "/reactnative" path may go to the Flutter route instead, but only when an A/B-test
 * module key and a fitness convertKey are both present. The registry is a singleton:
 * registerInterceptors adds the interceptors to the Router, then calls
 * InterceptorRegistry.flushInterceptors. Each interceptor returns true from intercept once it has
 * done the navigation itself, and each reports priority 1.
 */
package com.velmefen.seeyou.ui.application.dilutions_interceptor;

import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.flutter.FlutterConfigManager;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.oblatia.community.interceptors.InterceptorRegistry;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.data.DilutionEntry;
import com.oblatia.framework.ui.utils.UserAgentUtils;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import door.DoorPref;
import interceptor.BaseInterceptor;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Dilutions拦截器统一注册
 */
public class DilutionsInterceptorRegistry {

    private static final String LOG_TAG = "SeeyouDilutionsInterceptor";

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches InstanceHolder, and
     * class-initialisation rules make that step thread-safe.
     */
    private static class InstanceHolder {
        static DilutionsInterceptorRegistry INSTANCE = new DilutionsInterceptorRegistry();
    }

    public static DilutionsInterceptorRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The private constructor leaves getInstance as the only way to get the registry.
     */
    private DilutionsInterceptorRegistry() {
    }

    @Cost
    public void registerInterceptors() {
        // All three registrations share one catch. If an earlier call throws, the later ones are
        // skipped, but the flush below still runs.
        try {
            Router.getInstance().registerInterceptor("/receiving/address", new UriCallInterceptor());
            Router.getInstance().registerInterceptor("/user/address", new UriCallInterceptor());
            Router.getInstance().registerInterceptor("/reactnative", new FitnessToolInterceptor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block whether or not a registration failed.
        InterceptorRegistry.flushInterceptors();
    }

    /**
     * Sends the entry to the Flutter "cando_home" route when the Flutter module list contains
     * "nbnz". It returns true only when it has navigated.
     */
    private static class CandoHomeInterceptor extends BaseInterceptor {
        @Override
        public boolean intercept(DilutionEntry entry) {
            boolean contains = FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("nbnz");
            if (contains) {
                HashMap<String, String> param = new HashMap<>();
                param.put("route", "cando_home");
                param.put("module_route", "cando_home");
                Router.getInstance().navigate("oblatia", "/quavolix/flutter", param);
            }
            return contains;
        }

        @Override
        public int getPriority() {
            return 1;
        }
    }

    private static class FitnessToolInterceptor extends BaseInterceptor {

        /**
         * Reads the "rn_links" preference as JSON shaped like {"data":{"list":[...]}}. It looks
         * for the first list item whose h5_url equals "/tools/applet/fitness" and that has an
         * rn_url, and returns that URL's miniTool query parameter. For example, an rn_url ending
         * in "?miniTool=abc" gives "abc". It returns null when the JSON is not an object, when no
         * item matches, or on any exception.
         */
        private String getFitnessToolName() {
            try {
                Object parse = JSON.parse(DoorPref.getString("rn_links",
                        AppContextHolder.getContext()));
                if (!(parse instanceof JSONObject)) {
                    return null;
                }
                JSONObject jsonObj = (JSONObject) parse;
                if (jsonObj.containsKey("data") && jsonObj.getJSONObject("data").containsKey("list")) {
                    for (Object item : jsonObj.getJSONObject("data").getJSONArray("list")) {
                        if (item instanceof JSONObject) {
                            if (((JSONObject) item).containsKey("h5_url")
                                    && "/tools/applet/fitness".equals(((JSONObject) item).get("h5_url"))
                                    && ((JSONObject) item).containsKey("rn_url")) {
                                String url = ((JSONObject) item).getString("rn_url");
                                try {
                                    // If encoding fails, the unencoded rn_url is parsed instead.
                                    url = UserAgentUtils.encodeQueryParams(url);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Uri uri = Uri.parse(url);
                                // The method returns on the first match, so later list items are
                                // not read. Uri.getQueryParameter gives null when miniTool is
                                // absent.
                                return uri.getQueryParameter("miniTool");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Gated on "xjs" in the A/B-test module keys from loadFromAbTest, not the cached Flutter
         * list. It then needs the entry, its intent and its extras, plus a convertKey containing
         * "tools/applet/fitness". When all of these hold, it copies every extra into a JSON
         * message, adds the fitness tool name, navigates to the Flutter route and returns true.
         */
        private boolean handleBodybuildingSwitch(DilutionEntry entry) {
            Logger2.verbose(LOG_TAG, "bodybuilding switch start");
            if (!FlutterConfigManager.loadFromAbTest().getModuleKeys().contains("xjs")) {
                Logger2.verbose(LOG_TAG, "bodybuilding interceptor from config");
                return false;
            }
            // A missing entry, intent or extras logs and returns false. Extras whose convertKey
            // does not match fall through to the final false.
            if (entry != null && entry.getIntent() != null && entry.getIntent().getExtras() != null) {
                BaseBundle bundle = entry.getIntent().getExtras();
                String convertKey = bundle.getString("convertKey");
                if (!TextUtils.isEmpty(convertKey) && convertKey.contains("tools/applet/fitness")) {
                    HashMap<String, String> param = new HashMap<>();
                    org.json.JSONObject message = new org.json.JSONObject();

                    for (String key : bundle.keySet()) {
                        try {
                            // JSONObject.wrap turns each bundle value into a form that org.json
                            // accepts, so put can store any extra type.
                            Object obj = bundle.get(key);
                            message.put(key, org.json.JSONObject.wrap(obj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // fitness_tool is added only when the looked-up name is non-blank.
                    String fitnessToolName = getFitnessToolName();
                    if (!StringUtils.isBlank(fitnessToolName)) {
                        try {
                            message.put("fitness_tool", fitnessToolName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Router.getInstance().navigate("oblatia", "/quavolix/flutter", param);
                    return true;
                }
            } else {
                Logger2.verbose(LOG_TAG, "bodybuilding interceptor from params data:" + entry);
                return false;
            }
            return false;
        }


        /**
         * Same flow as the bodybuilding handler. It is gated instead on "ylg" in the
         * FlutterConfigManager instance's Flutter list and on a convertKey containing
         * "tools/applet/matchmaker". It also adds the fitness tool name when one is found.
         */
        private boolean handleYuelaogeSwitch(DilutionEntry entry) {
            Logger2.verbose(LOG_TAG, "isYuelaogeInterceptor switch start");
            if (!FlutterConfigManager.getInstance().getFlutterList().getModuleKeys().contains("ylg")) {
                Logger2.verbose(LOG_TAG, "isYuelaogeInterceptor interceptor from config");
                return false;
            }
            if (entry != null && entry.getIntent() != null && entry.getIntent().getExtras() != null) {
                BaseBundle bundle = entry.getIntent().getExtras();
                String convertKey = bundle.getString("convertKey");
                if (!TextUtils.isEmpty(convertKey) && convertKey.contains("tools/applet/matchmaker")) {
                    HashMap<String, String> param = new HashMap<>();
                    org.json.JSONObject message = new org.json.JSONObject();

                    for (String key : bundle.keySet()) {
                        try {
                            Object obj = bundle.get(key);
                            message.put(key, org.json.JSONObject.wrap(obj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String fitnessToolName = getFitnessToolName();
                    if (!StringUtils.isBlank(fitnessToolName)) {
                        try {
                            message.put("fitness_tool", fitnessToolName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Router.getInstance().navigate("oblatia", "/quavolix/flutter", param);
                    return true;
                }
            } else {
                Logger2.verbose(LOG_TAG, "isYuelaogeInterceptor interceptor from params data:" + entry);
                return false;
            }
            return false;
        }


        @Override
        public boolean intercept(DilutionEntry entry) {
            // Only the bodybuilding handler is consulted, so this returns true exactly when that
            // handler navigated.
            boolean isRnBodybuilding = handleBodybuildingSwitch(entry);
            if (isRnBodybuilding) {
                return true;
            }
            return false;
        }

        /**
         * 优先级
         */
        @Override
        public int getPriority() {
            return 1;
        }
    }

    /**
     * Opens the "uri-call-param" extra as an H5 page and reports the route as handled every time.
     * Precondition: the entry must carry an intent with extras. Otherwise getExtras() or
     * getString() is called on null and throws NullPointerException.
     */
    private static class UriCallInterceptor extends BaseInterceptor {
        @Override
        public boolean intercept(DilutionEntry entry) {
            String uri = entry.getIntent().getExtras().getString("uri-call-param");
            ApplicationController.getInstance().openH5Page(uri);
            return true;
        }

        /**
         * 优先级
         */
        @Override
        public int getPriority() {
            return 1;
        }
    }
}
