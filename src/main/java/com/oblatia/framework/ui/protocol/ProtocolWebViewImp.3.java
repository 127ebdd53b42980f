package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.appsflyer.AppsFlyerEventUtils;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.configcenter.ConfigCallback;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.configcenter.ConfigResult;
import com.oblatia.framework.ui.keyboard.KeyboardController;
import com.oblatia.framework.ui.statusbar.StatusBarUtils;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.framework.ui.utils.QrCodeUtil;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.impl.PhotoPreviewController;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;

import analytics.event.AnalyticsEventUtils;
import door.DoorStore;

public class ProtocolWebViewImp extends ProtocolWebBaseImp {
    /**
     * Application context captured when the instance is created. Several handlers return early
     * when it is null.
     */
    private Context mContext = AppContextHolder.getContext();

    @MethodProtocol("/topBar/setBackButtonHidden")
    public void handleBackButtonHidden(@MethodParam("activity") Object obj, @MethodParam("hidden") boolean z) {
        // Only WebViewActivity supports this. Any other activity object is ignored.
        if (obj != null && obj instanceof WebViewActivity) {
            ((WebViewActivity) obj).setBackButtonHidden(z);
        }
    }

    /**
     * 是否能打开App
     *
     * @param url     h5连接
     * @param webview webview对象
     */
    @MethodProtocol("/canOpen")
    public void handleCanOpen(@MethodParam("url") String url, @MethodParam("webview") final CustomWebView webview) {
        // Replies "1" when some activity can handle a VIEW intent for the URL and "0" otherwise.
        // Any exception also yields "0". An empty URL or missing context returns with no reply at
        // all.
        try {
            Logger2.debug("ProtocolWebViewImp", "handleCanOpen:" + url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (mContext == null) {
                return;
            }
            Uri parse = Uri.parse(url);
            // Only resolvability is checked. Nothing is launched.
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            boolean canOpenIntent = canOpenIntent(AppContextHolder.getContext(), intent);
            String str = canOpenIntent ? "1" : "0";
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webview), "/canOpen", str);
        } catch (Exception e) {
            e.printStackTrace();
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webview), "/canOpen", "0");
        }
    }


    @MethodProtocol("/change/statusbar")
    public void handleChangeStatusBar(@MethodParam("statusBarColor") String str, @MethodParam("statusBarAlpha") int i) {
        Activity currentActivity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (currentActivity == null) {
            return;
        }
        // 0 doubles as "nothing to apply". An empty colour and a colour that parses to 0 (e.g.
        // "#00000000") both leave the status bar unchanged.
        int parseColor = 0;
        if (!StringUtils.isEmpty(str)) {
            parseColor = Color.parseColor(str);
        }
        if (parseColor != 0) {
            StatusBarUtils.setStatusBarColor3(currentActivity, parseColor, i);
        }
    }

    @MethodProtocol("/circles/find")
    public void handleCirclesFind() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleCirclesFind:");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("community_category_tab", "1");
            // Looked up by name, so this module has no compile-time dependency on the target
            // activity. A missing class ends in the catch block.
            Class<?> cls = Class.forName("com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
            Intent intent = new Intent(this.mContext, cls);
            intent.putExtra("uri-call-path", "/circles");
            intent.putExtra("uri-call-param", jSONObject.toString());
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is required because the start comes
            // from the application context rather than an activity.
            intent.setFlags(268435456);
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/tips/setCollectStatus")
    public void handleCollectStatusUpdate(@MethodParam("collectTip") int collectTip, @MethodParam("collectTipStatus") int collectTipStatus, @MethodParam("reportError") int reportError, @MethodParam("reportErrorTitle") String reportErrorTitle) {
        Logger2.debug("ProtocolWebViewImp", "handleCollectStatusUpdate: collectTip=" + collectTip + " collectTipStatus=" + collectTipStatus + " , reportError : " + reportError + " , reportErrorTitle : " + reportErrorTitle);
        WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
    }

    @MethodProtocol("/newconfigs/get")
    public void handleConfigsGet(@MethodParam("uri-call-param") String str, @MethodParam("webview") final CustomWebView customWebView, @MethodParam("callback") final Object obj, @MethodParam("project_key") final String projectKey, @MethodParam("group_key") final String groupKey) {
        try {
            Logger2.info("ProtocolWebViewImp", "handleConfigsGet project_key:" + projectKey + " group_key:" + groupKey);
            // The group is read back from the config center after the fetch, whatever configResult
            // says. A null group is sent as "{}".
            ConfigCenterImpl.getInstance().fetchGroup(AppContextHolder.getContext(), projectKey, groupKey, new ConfigCallback() {
                @Override
                public void onResult(@Nullable ConfigResult configResult) {
                    JSONObject groupJson = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), projectKey, groupKey);
                    String str2 = (groupJson == null ? new JSONObject() : groupJson).toString();
                    // A native ResultCallback takes precedence. Without one, the reply goes to the
                    // page over the JS bridge.
                    if (obj != null && obj instanceof ResultCallback) {
                        ((ResultCallback) obj).onResult(str2);
                    } else {
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolWebViewImp.callGetWebView(ProtocolWebViewImp.this, customWebView), "/newconfigs/get", str2);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a QR code for the text off the main thread, uploads it, and replies to the page with
     * {"url": ...} on success or {"error": ...} on failure. An empty or failed result skips the
     * upload and replies with a fixed error message.
     */
    @MethodProtocol("/qrcode/create")
    public void handleCreateQrcode(@MethodParam("text") final String str, @MethodParam("width") final int i, @MethodParam("height") final int i2, @MethodParam("webview") final CustomWebView customWebView) {
        Logger2.debug("ProtocolWebViewImp", "handleCreateQrcode:" + str + ",width:" + i + ",height:" + i2);
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    // A null return from this block means creation or saving failed, and onFinish
                    // treats that as the error case. 2147483647L is Long-typed Integer.MAX_VALUE.
                    Bitmap bitmap = QrCodeUtil.createQrCode(str, i, i2);
                    String fileName = Utils.base64(str);
                    if (BitmapUtils.saveBitmap(AppContextHolder.getContext(), bitmap, fileName, 0, 2147483647L)) {
                        return fileName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object obj) {
                try {
                    if (obj == null) {
                        Logger2.debug("ProtocolWebViewImp", "二维码路径：null");
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("error", "Create QrCode error in client.");
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolWebViewImp.this.getWebView(), "qrcode/create", jSONObject.toString());
                    } else {
                        Logger2.debug("ProtocolWebViewImp", "二维码路径：" + obj);
                        // This directory must be the one saveBitmap wrote into, or the upload
                        // reads a missing file.
                        File file = new File(ImageCache2.getSizedCacheDir(AppContextHolder.getContext()), (String) obj);
                        UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
                        unUploadPicModel.setStrFilePathName(file.getAbsolutePath());
                        unUploadPicModel.setStrFileName((String) obj);
                        OssImageUploader.getInstance().uploadPic(unUploadPicModel, null, null, new UploadCallback() {
                            @Override
                            public void onFail(ImageUploaderResult imageUploaderResult) {
                                try {
                                    JSONObject jSONObject = new JSONObject();
                                    jSONObject.put("error", imageUploaderResult.getDownloadUrl());
                                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolWebViewImp.callGetWebView(ProtocolWebViewImp.this, customWebView), "qrcode/create", jSONObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onProcess(String path, int progress) {
                            }

                            @Override
                            public void onSuccess(ImageUploaderResult imageUploaderResult) {
                                try {
                                    // The page receives the tag of the upload result as its "url"
                                    // value.
                                    String url = imageUploaderResult.getTag();
                                    JSONObject jSONObject = new JSONObject();
                                    jSONObject.put("url", url);
                                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolWebViewImp.callGetWebView(ProtocolWebViewImp.this, customWebView), "qrcode/create", jSONObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @MethodProtocol("/device/network")
    public void handleDeviceNetwork(@MethodParam("webview") CustomWebView customWebView, @MethodParam("callback") final Object callback) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleDeviceNetwork:");
            final HashMap hashMap = new HashMap();
            int statusByNet = getStatusByNet(this.mContext);
            int enableByNet = getEnableByNet(this.mContext);
            hashMap.put("state", Integer.valueOf(statusByNet));
            hashMap.put("enable", Integer.valueOf(enableByNet));
            // Both keys are computed up front, so either reply path sends the same {"state",
            // "enable"} pair.
            if (callback == null || !(callback instanceof ResultCallback)) {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(customWebView), "/device/network", JSON.toJSONString(hashMap));
            } else {
                // Native callers receive the result on the main thread, posted after this method
                // returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        ((ResultCallback) callback).onResult(JSON.toJSONString(hashMap));
                    }
                });
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @MethodProtocol("/actionBackPress")
    public void handleDisalbeBackPress(@MethodParam("enable") int i) {
        try {
            Logger2.info("ProtocolWebViewImp", "handleDisalbeBackPress enable:" + i);
            Activity currentActivity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            if (currentActivity instanceof VelmefenActivity) {
                // 0 disables back press. Any other value enables it. Only VelmefenActivity instances
                // are affected.
                if (i == 0) {
                    ((VelmefenActivity) currentActivity).enableBackPress = false;
                } else {
                    ((VelmefenActivity) currentActivity).enableBackPress = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/door")
    public void handleDoor(@MethodParam("key") final String str, @MethodParam("callback") final Object callback) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleDoor:");
            // A missing or empty value is normalised to "{}", so callers always receive a JSON
            // object string.
            String string = DoorStore.getString(this.mContext, str);
            if (StringUtils.isEmpty(string)) {
                string = "{}";
            }
            final String str2 = string;
            if (callback == null || !(callback instanceof ResultCallback)) {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/door", str2);
            } else {
                // As with /device/network, the native callback runs later on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        ((ResultCallback) callback).onResult(str2);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one event to two sinks. AppsFlyer gets the raw map, and the analytics call gets a
     * Bundle copy.
     */
    @MethodProtocol("/firebase/event")
    public void handleFirebaseEvent(@MethodParam("name") String str, @MethodParam("params") HashMap<String, Object> hashMap) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleFirebaseEvent name:" + str + " params:" + (hashMap != null ? hashMap.toString() : ""));
            AppsFlyerEventUtils.logEvent(str, (HashMap<String, Object>) hashMap);
            Bundle bundle = new Bundle();
            if (hashMap != null) {
                try {
                    // Only String, Integer, Long, Double, Float and Boolean values reach the
                    // Bundle. Any other type, including null, is logged and dropped. A null map
                    // produces an empty Bundle.
                    for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value instanceof String) {
                            bundle.putString(key, String.valueOf(value));
                        } else if (value instanceof Integer) {
                            bundle.putInt(key, ((Integer) value).intValue());
                        } else if (value instanceof Long) {
                            bundle.putLong(key, ((Long) value).longValue());
                        } else if (value instanceof Double) {
                            bundle.putDouble(key, ((Double) value).doubleValue());
                        } else if (value instanceof Float) {
                            bundle.putFloat(key, ((Float) value).floatValue());
                        } else if (value instanceof Boolean) {
                            bundle.putBoolean(key, ((Boolean) value).booleanValue());
                        } else {
                            Logger2.error("ProtocolWebViewImp", "未知数据类型");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AnalyticsEventUtils.logEventWithBundle(AppContextHolder.getContext(), str, bundle);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @MethodProtocol("/followStatus/changed")
    public void handleFollowStatusChanged(@MethodParam("userId") long j, @MethodParam("isFollow") int i, @MethodParam("userData") com.alibaba.fastjson.JSONObject jSONObject) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleFollowStatusChanged:");
            String userData = jSONObject != null ? jSONObject.toString() : null;
            // isFollow 1 or 4 builds the event with first argument 0. Every other value, including
            // 0, uses 1. userData is passed as its JSON text, or null.
            if (i == 1 || i == 4) {
                EventBus.getDefault().s(new MyhFollowEvent(0, j, true, userData, false));
            } else {
                EventBus.getDefault().s(new MyhFollowEvent(1, j, true, userData, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/fullPopGesture")
    public void handleFullPopGesture(@MethodParam("enable") int i) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleFullPopGesture:");
            if (getCurrentActivity() instanceof FrameworkActivity) {
                FrameworkActivity frameworkActivity = (FrameworkActivity) getCurrentActivity();
                // 1 sets the swipe edge size to 0, and 0 forces the swipe edge. Other values
                // change nothing.
                if (i == 1) {
                    frameworkActivity.setSwipeEdgeSize(0);
                } else if (i == 0) {
                    frameworkActivity.forceSwipeEdge();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/ga")
    public void handleGA(@MethodParam("path") String str, @MethodParam("params") HashMap<String, Object> hashMap) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleGA.");
            GaIntlController.INSTANCE.onEvent(str, (HashMap<String, Object>) hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/gallery")
    public void handleGallery(@MethodParam("index") int i, @MethodParam("images") String str) {
        try {
            // images must be a JSON array string. Invalid JSON ends in the catch block and no
            // preview opens.
            JSONArray jSONArray = new JSONArray(str);
            Logger2.debug("ProtocolWebViewImp", "handleGallery:");
            ArrayList<String> arrayList = new ArrayList<>();
            int length = jSONArray.length();
            for (int i2 = 0; i2 < length; i2++) {
                // Each entry is taken as a string, so non-string elements are converted rather
                // than rejected.
                arrayList.add(jSONArray.optString(i2));
            }
            PhotoPreviewController.getInstance().handlePreview(this.mContext, i, arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/common/config")
    public void handleGetConfig(@MethodParam("key") final String str, @MethodParam("callback") final Object obj, @MethodParam("webview") final CustomWebView customWebView) {
        Logger2.debug("ProtocolWebViewImp", "handleGetConfig:" + str);
        // The lookup runs on the "opt" task pool, so the reply always arrives asynchronously.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            public void run() {
                ProtocolWebViewImp.callDoGetConfig(ProtocolWebViewImp.this, str, obj, customWebView);
            }
        });
    }

    @MethodProtocol("/keyboard/getStatus")
    public void handleGetKeyboardStatus(@MethodParam("callback") Object obj, @MethodParam("webview") CustomWebView customWebView) {
        boolean z;
        Logger2.debug("ProtocolWebViewImp", "handleGetKeyboardStatus");
        try {
            Activity currentActivity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            JSONObject jSONObject = new JSONObject();
            // isShow is 1 while the keyboard is showing and 0 otherwise. Height is reported either
            // way.
            int i = 0;
            if (KeyboardController.getInstance().isKeyboardShowing(currentActivity)) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                i = 1;
            }
            jSONObject.put("isShow", i);
            jSONObject.put("height", KeyboardController.getInstance().getKeyboardHeight(currentActivity));
            if (obj == null || !(obj instanceof ResultCallback)) {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(customWebView), "keyboard/getStatus", jSONObject.toString());
            } else {
                ((ResultCallback) obj).onResult(jSONObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/goback")
    public void handleGoback(@MethodParam("count") int i) {
        Logger2.debug("ProtocolWebViewImp", "handleGoback:");
        if (this.mContext == null) {
            return;
        }
        // A count of 0 is treated as 1, so "/goback" with no count pops a single page.
        ProtocolUIManager.getInstance().handleGoBack(i == 0 ? 1 : i);
    }

    @MethodProtocol("/goback/dismiss")
    public void handleGobackDismiss() {
        Logger2.debug("ProtocolWebViewImp", "handleGobackDismiss:");
        if (this.mContext == null) {
            return;
        }
        ProtocolUIManager.getInstance().handleGoBackDismiss();
    }

    @MethodProtocol("/goback/top")
    public void handleGobackTop() {
        Logger2.debug("ProtocolWebViewImp", "handleGobackTop:");
        if (this.mContext == null) {
            return;
        }
        ProtocolUIManager.getInstance().handleGoBackTop();
    }

    @MethodProtocol("/gps/authorized")
    public void handleGpsAuthorized(@MethodParam("callback") Object obj, @MethodParam("webview") CustomWebView customWebView) {
        try {
            boolean locationEnabled = LocationUtil.isLocationEnabled();
            boolean hasPermission = LocationUtil.hasLocationPermission(AppContextHolder.getContext());
            boolean gpsEnabled = LocationUtil.isGpsEnabled();
            // status is 2 only when location is on, permission is granted and GPS is enabled. Any
            // one missing gives 1.
            int i = locationEnabled && hasPermission && gpsEnabled ? 1 : 0;
            JSONObject jSONObject = new JSONObject();
            if (i == 0) {
                jSONObject.put("status", 1);
            } else {
                jSONObject.put("status", 2);
            }
            if (obj == null || !(obj instanceof ResultCallback)) {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(customWebView), "gps/authorized", jSONObject.toString());
            } else {
                ((ResultCallback) obj).onResult(jSONObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/topbar/hiderighttopLayer")
    public void handleHideRightTopLayer() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleHideRightTopLayer:");
            WebViewController.getInstance().handleHideRightTopLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/keepScreenOn")
    public void handleKeepScreenOn() {
        try {
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON. It is only added here, so it
            // stays for the life of that window. A null top activity throws and is caught.
            activity.getWindow().addFlags(128);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/local/web")
    public void handleLocalWeb(@MethodParam("uri-call-param") String str, @MethodParam("webview") CustomWebView customWebView, @MethodParam("callback") Object obj, @MethodParam("keyPath") String str2) {
        try {
            Logger2.info("ProtocolWebViewImp", "handleLocalWeb keyPath:" + str2);
            // Only keyPath is used. The page parameter, webview and callback are not read.
            WebViewActivity.enterActivity(this.mContext, str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/map/get")
    public void handleMapGet(@MethodParam("uri-call-param") String str, @MethodParam("callback") final Object callback, @MethodParam("webview") final CustomWebView customWebView, @MethodParam("isSync") boolean z) {
        try {
            // isSync is passed through unchanged. The reply goes to the native callback when one
            // is given, otherwise to the page.
            new MapGetSetManager(this.mContext).handleMapGet(str, z, new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    String str2 = (String) obj;
                    if (callback == null || !(callback instanceof ResultCallback)) {
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolWebViewImp.callGetWebView(ProtocolWebViewImp.this, customWebView), "/map/get", str2);
                    } else {
                        ((ResultCallback) callback).onResult(str2);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/map/set")
    public void handleMapSet(@MethodParam("uri-call-param") String str) {
        Logger2.debug("ProtocolWebViewImp", "handleMapSet:" + str);
        new MapGetSetManager(this.mContext).handleMapSet(str);
    }

    @MethodProtocol("/maskView/alpha")
    public void handleMaskViewAlpha(@MethodParam("value") double d, @MethodParam("webview") CustomWebView customWebView) {
        Logger2.debug("ProtocolWebViewImp", "handleMaskViewAlpha:");
        // value is expected in 0..1 and is scaled to a 0..255 alpha, e.g. 0.5 -> 127 after
        // truncation.
        int i = (int) (d * 255.0d);
        View webView = getWebView(customWebView);
        if (webView != null) {
            // Installs a transparent colour background so that getBackground() is non-null before
            // its alpha is set.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(i);
        }
    }

    @MethodProtocol("/oblatia/pay")
    public void handleOblatiaPay(@MethodParam("channel") int i, @MethodParam("sign") String str, @MethodParam("webview") CustomWebView customWebView, @MethodParam("callback") Object obj) {
    }

    @MethodProtocol("/mine/hospital")
    public void handleMineHospital() {
        try {
            ProtocolInterpreter.getDefault().create(IUI.class).jumpToSetHospital();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
