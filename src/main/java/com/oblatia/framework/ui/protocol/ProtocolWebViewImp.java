package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.AppContextHolder;
import app.FrameworkClient;
import app.statinfo.StatInfoAesManager;
import callback.ResultCallback;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.normal.NormalManager;
import com.oblatia.framework.statistics.apm.controller.SessionCreator;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.utils.DensityUtilsKt;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.NotchUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.UniqueIdUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import androidx.core.app.ActivityCompat;
import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.http.RequestHookManager;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.framework.ui.webview.MediaEvent;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewFloatVideoManager;
import com.oblatia.framework.ui.webview.impl.PhotoChooseController;
import com.oblatia.framework.ui.webview.protocol.Schema;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import java.io.File;
import abtest.AbTestManager;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.appsflyer.AppsFlyerEventUtils;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.configcenter.ConfigCallback;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.configcenter.ConfigResult;
import com.oblatia.framework.ui.keyboard.KeyboardController;
import com.oblatia.framework.ui.statusbar.StatusBarUtils;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.framework.ui.utils.QrCodeUtil;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.impl.PhotoPreviewController;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import java.util.ArrayList;
import analytics.event.AnalyticsEventUtils;
import door.DoorStore;
import com.oblatia.app.common.protocol.IReactProtocol;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.meetyouwatcher.WatcherManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ScreenOrientationHelper;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.webmodule.WebCache;
import com.oblatia.framework.util.Base64Util2;
import java.io.FileOutputStream;
import db.LoginStatusUtil;
import json.JsonUtils;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.share.ui.TranscultShareActivity;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.permission.GpsPermissionActivity;
import com.oblatia.framework.ui.utils.CountryUtils;
import com.oblatia.framework.ui.utils.UserAgentUtils;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import java.lang.ref.SoftReference;
import android.content.DialogInterface;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.graphics.drawable.Drawable;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.image.IImagerLoader;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import event.ShiyongRefreshEvent;
import com.oblatia.framework.ui.webview.WebViewBirthdayEvent;
import com.oblatia.framework.ui.webview.WebViewParamsExtra;
import com.oblatia.framework.ui.webview.WebViewParamsTrans;
import com.oblatia.framework.ui.webview.WebViewToolParams;
import com.oblatia.framework.ui.webview.WebViewTransActivity;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.flutter.IFlutterProtocol;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.utils.SoundPoolUtils;
import com.oblatia.framework.ui.views.LoadingView;

public class ProtocolWebViewImp extends ProtocolWebBaseImp {
    private static final String TAG = "ProtocolWebViewImp";

    public final static String PATH_PAY_GO_BACK = "pay/goback";

    /**
     * Read from AppContextHolder once, when the instance is built, and never reassigned. Handlers
     * that return early on a null mContext therefore stay inert for this instance's whole life if
     * the holder was empty at that moment.
     */
    private Context mContext = AppContextHolder.getContext();

    /**
     * Flag that handleisPaying reports for channel 2. As an int field with an explicit 0 it starts
     * at 0, and the reply carries the value unchanged.
     */
    private int isZfbPaying = 0;

    /**
     * Flag that handleisPaying reports for channel 1. It has no initialiser, so as an int field it
     * starts at 0.
     */
    private int isWechatPaying;

    /**
     * Click toggle shared by every title bar button this instance creates. A click while it is
     * false reports "1" and sets it true. A click while it is true reports "" and clears it. The
     * setup handlers reset it to false, so the first click after a new button setup reports "1",
     * even if another button was clicked before.
     */
    boolean hasSelectd = false;

    /**
     * Runs on the "opt" worker when reached through handleAppInfoGet. With no keys it replies with
     * the full getAllParams set. Otherwise params is a JSON array of key names, and only
     * recognised names add values. Unknown names are skipped without notice. The IUI app info map
     * is merged afterwards, so its entries appear even when not requested and replace a requested
     * key of the same name. Example: ["ua","themeid"] gives {"ua":...,"themeid":0} plus the map
     * entries.
     */
    private void doAppInfoGet(String params, Object reqContent, CustomWebView webView) {
        try {
            // A keys string that StringUtils.isNotEmpty rejects is answered with every field
            // rather than with an empty object.
            if (!StringUtils.isNotEmpty(params)) {
                if (reqContent instanceof ResultCallback) {
                    ((ResultCallback) reqContent).onResult(getAllParams().toString());
                    // The return keeps a native caller from also triggering the bridge dispatch
                    // below, so each request produces exactly one reply.
                    return;
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "/appInfo/get", getAllParams().toString());
                return;
            }
            // Input that is not a JSON array, such as a bare "ua", makes the constructor throw.
            // The outer catch then replies with the full getAllParams set, so the caller still
            // gets an answer.
            JSONArray array = new JSONArray(params);
            int length = array.length();
            JSONObject params_obj = new JSONObject();
            // Each name is compared with every known key in turn. Names are case-sensitive, so
            // "UA" matches nothing, and a repeated name writes the same key again.
            for (int i = 0; i < length; i++) {
                String key = array.optString(i);
                if (key.equals("device_id")) {
                    params_obj.put("device_id", DeviceUtils2.getImeiFromMap(mContext));
                }
                if (key.equals("openudid")) {
                    params_obj.put("openudid", DeviceUtils2.getIdentity(mContext));
                }
                if (key.equals("mac_real")) {
                    params_obj.put("mac_real", UniqueIdUtils.getDeviceInfo(mContext, UniqueIdUtils.DEVICES_INFO.MAC));
                }
                // A requested statinfo is left out entirely when StatInfoAesManager marks the host
                // as ignored, so the page sees no statinfo key rather than an empty one.
                if (key.equals("statinfo") && !StatInfoAesManager.INSTANCE.isIgnoredHost("data.analytics.example")) {
                    params_obj.put("statinfo", ChannelUtil.getStatisticInfo(mContext, "data.analytics.example"));
                }
                if (key.equals("myclient")) {
                    params_obj.put("myclient", ChannelUtil.getChannel(mContext));
                }
                if (key.equals("ua")) {
                    params_obj.put("ua", DeviceUtils2.getUserAgent(mContext));
                }
                if (key.equals("sdkversion")) {
                    // The platform API level goes into the JSON as a number, not as text.
                    params_obj.put("sdkversion", Build.VERSION.SDK_INT);
                }
                if (key.equals("resolution")) {
                    // Width and height are joined into one string with a comma, for example
                    // "1080,2340", not sent as two numbers.
                    params_obj.put("resolution", DeviceUtils2.getDisplayWidth(mContext) + "," + DeviceUtils2.getDisplayHeight(mContext));
                }
                if (key.equals("themeid")) {
                    // themeid is the constant 0 and reflects no setting.
                    params_obj.put("themeid", 0);
                }
                if (key.equals("auth")) {
                    params_obj.put("auth", FrameworkClient.getInstance().getRealToken());
                }
                if (key.equals("v_auth")) {
                    params_obj.put("v_auth", FrameworkClient.getInstance().getVirtualToken());
                }
                if (key.equals("source")) {
                    params_obj.put("source", ChannelUtil.getSource());
                }
                if (key.equals("platform")) {
                    params_obj.put("platform", DeviceUtils2.getDeviceModel());
                }
                if (key.equals("isnotch")) {
                    // Notch detection prefers the activity at index 0 of the watcher's list. It
                    // falls back to the stored context when that slot is empty.
                    Activity activity = WatcherManager2.getInstance().getActivityWatcher().getActivity(0);
                    if (activity != null) {
                        params_obj.put("isnotch", NotchUtils.hasNotch(activity));
                    } else {
                        params_obj.put("isnotch", NotchUtils.hasNotch(mContext));
                    }
                }
                if (key.equals("session_id")) {
                    params_obj.put("session_id", SessionCreator.getInstance().getId());
                }
                if (key.equals("is-em")) {
                    // is-em is added only when the holder exists and reports isSelected. Otherwise
                    // the key is missing from the reply even though it was requested.
                    TaggedValueHolder<String> taggedValueHolder = NormalManager.getInstance().fetchVersionInfo(mContext);
                    if (taggedValueHolder != null && taggedValueHolder.isSelected()) {
                        params_obj.put("is-em", taggedValueHolder.getValue());
                    }
                }
                if (key.equals("lang")) {
                    // Concatenating with "" turns a null language into the text "null" instead of
                    // dropping the key.
                    params_obj.put("lang", "" + ProtocolInterpreter.getDefault().create(IUI.class).getLang());
                }
            }

            // This lookup has its own try, so a failing IUI lookup loses only these extra entries
            // and the requested keys are still sent.
            Map<String, Object> maps = null;
            try {
                maps = ProtocolInterpreter.getDefault().create(IUI.class).getAppInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maps != null) {
                for (Map.Entry<String, Object> entry : maps.entrySet()) {
                    String mapKey = entry.getKey();
                    Object value = entry.getValue();
                    try {
                        // A put that throws, for example for a non-finite double, skips only that
                        // entry and keeps the rest.
                        params_obj.put(mapKey, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The native callback runs directly on the current thread, which is the "opt" worker
            // when reached through handleAppInfoGet, not the main thread.
            if (reqContent instanceof ResultCallback) {
                ((ResultCallback) reqContent).onResult(params_obj.toString());
                return;
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "/appInfo/get", params_obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (reqContent instanceof ResultCallback) {
                ((ResultCallback) reqContent).onResult(getAllParams().toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "/appInfo/get", getAllParams().toString());
            }
        }
    }

    /**
     * Looks up the config named by params and replies with its "list" object as JSON text. When
     * the config or its list is missing, the reply is "{}". A null mContext or an empty key
     * returns with no reply at all, and an exception is only printed, so in those cases the caller
     * waits for nothing.
     */
    private void doGetConfig(String params, Object reqContent, CustomWebView webView) {
        if (mContext == null) {
            return;
        }
        try {
            if (StringUtils.isEmpty(params)) {
                return;
            }
            // The default reply is the text of an empty JSON object, so the page gets valid JSON
            // even when nothing is configured.
            String result = new JSONObject().toString();
            JSONObject config = ConfigHelper.INSTANCE.getConfig(AppContextHolder.getContext(), params);
            if (config != null) {
                // Only the "list" member is returned. Other members of the config object never
                // reach the caller.
                JSONObject list = config.optJSONObject("list");
                if (list != null) {
                    result = list.toString();
                }
            }
            if (reqContent instanceof ResultCallback) {
                ((ResultCallback) reqContent).onResult(result);
            } else {
                // The bridge reply uses "common/config", written without the leading slash of the
                // registered "/common/config" path.
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "common/config", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the user JSON from getUserInfo, overlays the IUI user map, and then may narrow the
     * result to the requested keys. Runs on the "opt" worker when called from handleUserInfoGet. A
     * null mContext returns with no reply.
     */
    private void doGetUserInfo(String params, Object reqContent, CustomWebView webView) {
        Context context = mContext;
        if (context == null) {
            return;
        }
        try {
            // This object is changed in place by the merge below, so map entries replace any
            // same-named field that getUserInfo produced.
            JSONObject userInfo = getUserInfo(context);
            JSONObject filtered = null;
            Map<String, Object> maps = null;
            try {
                maps = ProtocolInterpreter.getDefault().create(IUI.class).getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maps != null) {
                for (Map.Entry<String, Object> entry : maps.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    try {
                        userInfo.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 只返回请求的字段
            if (params != null) {
                // Example: keys ["userid","nosuch"] gives {"userid":...}. Keys ["nosuch"] selects
                // nothing, so filtered stays null and the full object is sent. Invalid JSON also
                // falls back to the full object, because the inner catch leaves filtered null.
                try {
                    JSONArray array = new JSONArray(params);
                    int length = array.length();
                    JSONObject selected = new JSONObject();
                    for (int i = 0; i < length; i++) {
                        String key = array.optString(i);
                        // Empty names and keys with no value are skipped, so a selection holds
                        // only fields that exist in the merged object.
                        if (!StringUtils.isEmpty(key) && userInfo.opt(key) != null) {
                            selected.put(key, userInfo.opt(key));
                        }
                    }
                    if (selected.length() > 0) {
                        filtered = selected;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (filtered != null) {
                userInfo = filtered;
            }
            // The native callback runs directly on the current thread, without a post to the main
            // looper.
            if (reqContent instanceof ResultCallback) {
                ((ResultCallback) reqContent).onResult(userInfo.toString());
            } else {
                // The bridge reply uses "userInfo/get" without a leading slash, while the
                // registered path is "/userInfo/get".
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "userInfo/get", userInfo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a result in the {"code","data","message"} envelope used by /request replies. Null data
     * and a null message become "", so (-1, null, null) gives {"code":-1,"data":"","message":""}.
     * A JSON failure returns an empty string, not an envelope, so callers can receive "".
     */
    private String formatResult(int type, Object data, String message) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", type);
            if (data == null)
                data = "";
            object.put("data", data);
            if (message == null)
                message = "";
            object.put("message", message);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the complete app info object. It is used when no keys are requested and whenever
     * doAppInfoGet fails. themeid, auth, v_auth and source are not part of it. They are only
     * available when requested by name. Any exception stops the filling at that step and returns
     * what was gathered so far.
     */
    private JSONObject getAllParams() {
        JSONObject params_obj = new JSONObject();
        try {
            params_obj.put("device_id", DeviceUtils2.getImeiFromMap(mContext));
            if (!StatInfoAesManager.INSTANCE.isIgnoredHost("data.analytics.example")) {
                params_obj.put("statinfo", ChannelUtil.getStatisticInfo(mContext, "data.analytics.example"));
            }
            params_obj.put("myclient", ChannelUtil.getChannel(mContext));
            params_obj.put("ua", DeviceUtils2.getUserAgent(mContext));
            params_obj.put("sdkversion", Build.VERSION.SDK_INT);
            params_obj.put("platform", DeviceUtils2.getDeviceModel());
            params_obj.put("session_id", SessionCreator.getInstance().getId());
            params_obj.put("resolution", DeviceUtils2.getDisplayWidth(mContext) + "," + DeviceUtils2.getDisplayHeight(mContext));

            // 刘海屏
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getActivity(0);
            if (activity != null) {
                params_obj.put("isnotch", NotchUtils.hasNotch(activity));
            } else {
                params_obj.put("isnotch", NotchUtils.hasNotch(mContext));
            }


            // The IUI map is merged here, before is-em, lang, openudid and mac_real. Those four
            // keys therefore overwrite same-named map entries, whereas in doAppInfoGet the map is
            // merged last and wins.
            Map<String, Object> maps = null;
            try {
                maps = ProtocolInterpreter.getDefault().create(IUI.class).getAppInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maps != null) {
                Iterator<Map.Entry<String, Object>> iterator = maps.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    try {
                        params_obj.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            TaggedValueHolder<String> taggedValueHolder = NormalManager.getInstance().fetchVersionInfo(mContext);
            if(taggedValueHolder != null && taggedValueHolder.isSelected()) {
                params_obj.put("is-em", taggedValueHolder.getValue());
            }

            // 语言相关
            params_obj.put("lang", "" + ProtocolInterpreter.getDefault().create(IUI.class).getLang());

            //openudid
            params_obj.put("openudid", DeviceUtils2.getIdentity(mContext));

            //mac地址
            params_obj.put("mac_real", UniqueIdUtils.getDeviceInfo(mContext, UniqueIdUtils.DEVICES_INFO.MAC));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params_obj;
    }

    /**
     * Returns true when at least one activity matches the intent. Only the query is made and
     * nothing is started.
     */
    private boolean canOpenIntent(Context context, Intent intentOfSinaShare) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intentOfSinaShare,
                0);
        return resolveInfo.size() > 0;
    }


    /**
     * Converts network availability to the integer form used in bridge replies: 1 when
     * NetworkUtils reports a usable network and 0 otherwise.
     */
    public static int getEnableByNet(Context context) {
        boolean isEnable = NetworkUtils.isNetworkAvailable(context);
        return isEnable ? 1 : 0;

    }

    /**
     * Maps NetworkUtils type codes to the state numbers sent to pages: 1 to 2, 2 to 3, 3 to 4, 4
     * to 1, and anything else to 0. For example, a type of 4 is reported as state 1.
     * /device/network and /register/networkchange both read this table, so a change here alters
     * both replies.
     */
    public static int getStatusByNet(Context context) {
        int netType = NetworkUtils.getNetworkType(context);
        int state = 0;
        // 将网络类型转换为状态值
        switch (netType) {
            case 1:
                state = 2;
                break;
            case 2:
                state = 3;
                break;
            case 3:
                state = 4;
                break;
            case 4:
                state = 1;
                break;
            default:
                state = 0;
                break;
        }

        return state;
    }

    /**
     * Each of these lookups accepts a null title bar and returns null, so callers need only one
     * null check on the result.
     */
    private ViewGroup getLayoutTitle(RelativeLayout topView) {
        if (topView == null)
            return null;
        return topView.findViewById(R.id.web_title_layout);
    }

    /**
     * The web_ id is tried first, then the baselayout_ id, so the same handlers work with
     * whichever id the title bar layout defines.
     */
    private TextView getTvTitle(RelativeLayout topView) {
        if (topView == null)
            return null;
        TextView textview = topView.findViewById(R.id.web_tv_title);
        if (textview == null)
            textview = topView.findViewById(R.id.baselayout_tv_title);
        return textview;
    }

    private LoaderImageView getIvTitle(RelativeLayout topView) {
        if (topView == null)
            return null;
        LoaderImageView imageView = topView.findViewById(R.id.web_img_title);
        return imageView;
    }

    private TextView getTvRight(RelativeLayout topView) {
        if (topView == null)
            return null;
        TextView textview = topView.findViewById(R.id.web_tv_right);
        if (textview == null) {
            textview = topView.findViewById(R.id.baselayout_tv_right_dratevio);
        }
        return textview;
    }

    private ImageView getIvRight(RelativeLayout topView) {
        if (topView == null)
            return null;
        ImageView imageView = topView.findViewById(R.id.web_iv_right);
        if (imageView == null) {
            imageView = topView.findViewById(R.id.baselayout_iv_right);
        }
        return imageView;
    }

    private ImageView getIvLeft(RelativeLayout topView) {
        if (topView == null)
            return null;
        ImageView imageView = topView.findViewById(R.id.web_iv_left);
        return imageView;
    }

    private View getTopbarTvCloseButton(RelativeLayout topView) {
        if (topView == null)
            return null;

        return topView.findViewById(R.id.web_tv_close);
    }


    private LinearLayout getTopbarLeftButtonLayout(RelativeLayout topView) {
        if (topView == null)
            return null;

        LinearLayout layout = topView.findViewById(R.id.web_leftbutton_layout);
        return layout;
    }


    private LinearLayout getTopbarRightButtonLayout(RelativeLayout topView) {
        if (topView == null)
            return null;
        LinearLayout layout = topView.findViewById(R.id.web_rightbutton_layout);
        return layout;
    }

    /**
     * The divider also has two possible ids, and the first one that exists is returned.
     */
    private View getLineView(RelativeLayout topView) {
        if (topView == null)
            return null;

        View imageView = topView.findViewById(R.id.line);
        if (imageView == null) {
            imageView = topView.findViewById(R.id.baselayout_bottom_line);
        }
        return imageView;
    }


    /**
     * Appends a text button at the end of the layout, with text size 16 and the black_at colour. A
     * 45-pixel left margin is added unless the current last child is an ImageView. For an empty
     * layout getChildAt(-1) returns null, so the first text button also gets the margin. The
     * margin is in raw pixels, not dp.
     */
    private TextView addTopbarTvButton(ViewGroup viewGroup) {
        if (viewGroup == null)
            return null;

        TextView textView = new TextView(viewGroup.getContext());
        textView.setTextSize(16);
        textView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.black_at));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View rightView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        if (!(rightView instanceof ImageView)) {
            layoutParams.setMargins(45, 0, 0, 0);
        }
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        viewGroup.addView(textView);
        return textView;
    }

    /**
     * Appends a tappable image view whose height is the title_height dimension. A non-zero size is
     * a width in dp, so size 30 gives dp2px(30) pixels. Size 0 makes the button as wide as it is
     * tall. Both sizes come from mContext resources, not from the layout's own context.
     */
    private ImageView addTopbarIvButton(ViewGroup viewGroup, int size) {
        if (viewGroup == null)
            return null;

        ImageView imageView = new ImageView(viewGroup.getContext());
        int topbarHegiht = (int) mContext.getResources().getDimension(R.dimen.title_height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        if (size != 0) {
            layoutParams.height = topbarHegiht;
            layoutParams.width = DensityUtilsKt.dp2px(size);
        } else {
            layoutParams.height = topbarHegiht;
            layoutParams.width = topbarHegiht;
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.selector_trans_grey_bg);
        viewGroup.addView(imageView);
        return imageView;
    }


    /**
     * Parses param as a JSON object and copies the entries of its "params" member into a map. A
     * param that StringUtils.isNull flags returns an empty map. A missing "params" member makes
     * keys() fail on null, and the catch also returns the empty map. A failure partway keeps the
     * entries already copied.
     */
    private HashMap<String, Object> getMap(String param) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        JSONObject json = null;
        JSONObject paramObject = null;
        Iterator ite = null;
        Object obj = null;
        try {
            if (StringUtils.isNull(param)) {
                return hashMap;
            }
            json = new JSONObject(param);
            paramObject = json.optJSONObject("params");
            ite = paramObject.keys();
            while (ite.hasNext()) {
                String key = (String) ite.next();
                obj = paramObject.get(key);
                hashMap.put(key, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Picks the web view that a reply goes to: the one sent with the call, unless it is null or
     * the "disableWebViewProtocolOpt" config is set. In those cases, and when reading the config
     * throws, the base class getWebView() is used instead.
     */
    private CustomWebView getWebView(CustomWebView webViewByFunId) {
        try {
            if (ConfigHelper.INSTANCE.getBoolean(AppContextHolder.getContext(), "disableWebViewProtocolOpt")) {
                // always use getWebView()
                return getWebView();
            }

            if (webViewByFunId == null) {
                return getWebView();
            } else {
                return webViewByFunId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getWebView();
        }
    }

    /**
     * Makes the same choice as getWebView(CustomWebView), but its fallback is
     * getReallyWebView(reqContent), which takes the web view out of a WebViewActivity passed as
     * reqContent.
     */
    private CustomWebView getReallyWebView(Object reqContent, CustomWebView webViewByFunId) {
        try {
            if (ConfigHelper.INSTANCE.getBoolean(AppContextHolder.getContext(), "disableWebViewProtocolOpt")) {
                // always use getReallyWebView(reqContent)
                return getReallyWebView(reqContent);
            }

            if (webViewByFunId == null) {
                return getReallyWebView(reqContent);
            } else {
                return webViewByFunId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getReallyWebView(reqContent);
        }
    }

    // 相册保存
    private void handleAlbumSaveImp(final String images, final Object callback, final CustomWebView protocolWebView) {
        try {
            JSONArray json = new JSONArray(images);
            Logger2.debug("ProtocolWebViewImp", "handleAlbumSave:");
            for (int i = 0; i < json.length(); i++) {
                String url = json.optString(i);
                // An exception from saveImage partway through also reaches the catch. Downloads
                // already started keep running while the page is told that the save failed.
                saveImage(url);
            }
            final Map<String, Object> map = new HashMap<>();
            map.put("success", 1);
            map.put("error", 0);
            if (callback != null && callback instanceof ResultCallback) {
                // Native callbacks are posted to the main looper, so the reply arrives after this
                // method has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultCallback) callback).onResult(JSON.toJSONString(map));
                    }
                });
            } else {
                // Without a native callback, the reply goes to the resolved web view at once, on
                // the calling thread.
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(protocolWebView), "album/save", JSON.toJSONString(map));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showToastSafe(
                    mContext,
                    DynamicLangController.getPluginString(R.string.UIKit_ProtocolWebViewImp_string_2));
            final Map<String, Object> map = new HashMap<>();
            map.put("success", 0);
            map.put("error", 3);
            if (callback != null && callback instanceof ResultCallback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultCallback) callback).onResult(JSON.toJSONString(map));
                    }
                });
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(protocolWebView), "album/save", JSON.toJSONString(map));
            }
        }
    }

    /**
     * 点击后变文字的头导view点击后调用
     *
     * @param isSelected   是否已经点过了
     * @param protocolView 用于显示不同文本
     */
    private void handleClickTitleBarView(final boolean isSelected, String changedValue, String originValue, String activeValue, TextView protocolView, final CustomWebView protocolWebView, final Object callback) {
        try {
            final JSONObject sendValue = new JSONObject();
            if (isSelected) {
                if (!StringUtils.isEmpty(changedValue)) {
                    protocolView.setText(changedValue);
                }
                sendValue.put("selected", 0);
            } else {
                if (!StringUtils.isEmpty(originValue)) {
                    protocolView.setText(originValue + "");
                }
                sendValue.put("selected", 1);
            }
            if (callback != null && callback instanceof ResultCallback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultCallback) callback).onResult(sendValue.toString());
                    }
                });
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(protocolWebView), activeValue, sendValue.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a click as the empty object "{}". A native callback receives it on the main looper.
     * Otherwise it goes to the page listener named by value.
     */
    private void handleClickTitleBarRightView(final String value, final CustomWebView protocolWebView, final Object callback) {
        try {

            final JSONObject sendValue = new JSONObject();
            if (callback != null && callback instanceof ResultCallback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultCallback) callback).onResult(sendValue.toString());
                    }
                });
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(protocolWebView), value, sendValue.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-level static forwarder to the private handleClickTitleBarView, for code that cannot
     * call the private method directly.
     */
    static void invokeHandleClickTitleBarView(ProtocolWebViewImp imp, boolean isSelected, String changedValue, String originValue, String activeValue, TextView protocolView, CustomWebView protocolWebView, Object callback) {
        imp.handleClickTitleBarView(isSelected, changedValue, originValue, activeValue, protocolView, protocolWebView, callback);
    }

    /**
     * Package-level static access to the private getWebView(CustomWebView) choice.
     */
    static CustomWebView resolveWebView(ProtocolWebViewImp imp, CustomWebView webViewByFunId) {
        return imp.getWebView(webViewByFunId);
    }

    /**
     * The larger share dialog is chosen when any one of copy link, collect tip, refresh URL or
     * report error is enabled. A null object gives false.
     */
    private boolean isShowShareMoreDialog(WebViewDO webViewDO) {
        if (webViewDO == null) {
            return false;
        }

        return webViewDO.isShowCopylinks() ||
                webViewDO.isShowCollectTip() ||
                webViewDO.isShowRefreshUrl() ||
                webViewDO.isShowReportError();
    }

    private boolean isDilutionUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http")) {
            return false;
        }
        if (url.startsWith("oblatia:///")) {
            return true;
        }
        if (Schema.isQuavolixAppSchema(url)) {
            return true;
        }
        return false;
    }

    //保存网络图片
    private void saveImage(String url) {
        // Creates the pictures directory first so the download has somewhere to go. The download
        // manager reports completion through the listener, which hands the finished file to
        // PhotoController.notifyGallery.
        File pictureDir = CacheDirs.getPicturesDir(AppContextHolder.getContext());
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        DownloadManager.getInstance(mContext).download(url, null, pictureDir.getAbsolutePath(), true, new DownloadListener2() {
            @Override
            public void onFinish(File file) {
                com.oblatia.framework.ui.photo.controller.PhotoController.notifyGallery(mContext, file);
            }
        });
    }

    /**
     * Reports status 1 on the "request/locationpermission" channel. A native callback runs
     * directly on the current thread.
     */
    private void permissionDeny(Object callback, CustomWebView webView) {
        try {
            JSONObject callJson = new JSONObject();
            callJson.put("status", 1);
            CustomWebView newWebView = getWebView(webView);
            if (callback != null && callback instanceof ResultCallback) {
                ((ResultCallback) callback).onResult(callJson.toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(newWebView, "request/locationpermission", callJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports status 2 on the same channel as permissionDeny and routes the reply the same way.
     */
    private void permissionOk(Object callback, CustomWebView webView) {
        try {
            JSONObject callJson = new JSONObject();
            callJson.put("status", 2);
            CustomWebView newWebView = getWebView(webView);
            if (callback != null && callback instanceof ResultCallback) {
                ((ResultCallback) callback).onResult(callJson.toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(newWebView, "request/locationpermission", callJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a location request through IUI and reports success once it answers. The location
     * result object is passed in the callback position, so the reply goes over the JS bridge
     * unless that result is itself a ResultCallback. If starting the location request throws,
     * success is reported at once with the original callback.
     */
    private void permissionOkAfterAllow(final Object callback, final CustomWebView webView) {
        try {
            ProtocolInterpreter.getDefault().create(IUI.class).startLocation(new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    ProtocolWebViewImp.invokePermissionOk(ProtocolWebViewImp.this, o, webView);
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
                permissionOk(callback, webView);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Static forwarders to the private permission replies, used from the anonymous callbacks in
     * handleRequestPermission and permissionOkAfterAllow.
     */
    static void invokePermissionDeny(ProtocolWebViewImp imp, Object callback, CustomWebView webView) {
        imp.permissionDeny(callback, webView);
    }

    static void invokePermissionOk(ProtocolWebViewImp imp, Object callback, CustomWebView webView) {
        imp.permissionOk(callback, webView);
    }

    static void invokePermissionOkAfterAllow(ProtocolWebViewImp imp, Object callback, CustomWebView webView) {
        imp.permissionOkAfterAllow(callback, webView);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. Nothing is dialled, so no call
     * permission is involved. NEW_TASK is set because the start comes from the holder's context
     * rather than an activity. A null number produces "tel:null".
     */
    @MethodProtocol(value = "/cosmetology/callPhone")
    public void callPhone(@MethodParam(value = "phoneNumber") String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data = Uri.parse("tel:" + number);
            intent.setData(data);
            AppContextHolder.getContext().startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with the A/B alias for key, serialised by fastjson. The reply is "{}" when the alias
     * is null. A native callback receives it on the main looper. Otherwise it goes to the web view
     * chosen from the activity and webview arguments, under "/abtest".
     */
    @MethodProtocol(value = "/abtest")
    public void handleAbtest(@MethodParam(value = "key") final String key, @MethodParam(value = "activity") Object activity, @MethodParam(value = "webview") CustomWebView webView, @MethodParam(value = "callback") final Object callback) {
        try {
            final CustomWebView protocolWebView = getReallyWebView(activity, webView);
            String result = "{}";
            String jsonResult = result;
            ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(AppContextHolder.getContext(), key);
            if (alias != null) {
                jsonResult = JSON.toJSONString(alias);
            }
            Logger2.info("ProtocolWebViewImp", "handleAbtest key:" + key);

            if (callback != null && callback instanceof ResultCallback) {
                final String writeResult = jsonResult;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultCallback) callback).onResult(writeResult);
                    }
                });
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(protocolWebView, "/abtest", jsonResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册授权检查
     */
    @MethodProtocol(value = "/album/authorized")
    public void handleAlbumAuthorized(@MethodParam(value = "webview") final CustomWebView protocolWebView, @MethodParam(value = "callback") final Object callback) {
        try {
            // Reports storage write permission as status 2 when granted and 1 when not. The bridge
            // dispatch is not in an else branch, so it runs even when a native callback was given,
            // and such a call produces two replies.
            Logger2.debug("ProtocolWebViewImp", "handleAlbumAuthorized.");
            boolean isPermission = PermissionManager.getInstance().hasPermission(AppContextHolder.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            final JSONObject jsonObject = new JSONObject();
            if (isPermission) {
                jsonObject.put("status", 2);
            } else {
                jsonObject.put("status", 1);
            }
            if (callback != null && callback instanceof ResultCallback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultCallback) callback).onResult(jsonObject.toString());
                    }
                });
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(protocolWebView), "album/authorized", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册保存
     */
    @MethodProtocol(value = "/album/save")
    public void handleAlbumSave(@MethodParam(value = "images") final String images, @MethodParam("webview") final CustomWebView protocolWebView, @MethodParam("callback") final Object callback) {
        try {
            // From API 33 the save runs without a permission request. Below that,
            // WRITE_EXTERNAL_STORAGE is requested and the save runs only when it is granted. A
            // denial reports success 0 with error 1 when no rationale should be shown, which is
            // also what Android returns after a permanent denial. It reports error 2 when a
            // rationale should be shown.
            if (Build.VERSION.SDK_INT >= 33) {
                // Android 13 及以上不需要申请存储权限
                handleAlbumSaveImp(images, callback, protocolWebView);
            } else {
                String[] mPermissionStorage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionManager.getInstance().requestPermissions(
                        mContext,
                        mPermissionStorage,
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                handleAlbumSaveImp(images, callback, protocolWebView);
                            }

                            @Override
                            public void onDenied(String permission) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("success", 0);
                                boolean isJustRefuse = ActivityCompat.shouldShowRequestPermissionRationale(WatcherManager2.getInstance().getActivityWatcher().getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (!isJustRefuse) {
                                    map.put("error", 1);
                                } else {
                                    map.put("error", 2);
                                }
                                if (callback != null && callback instanceof ResultCallback) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((ResultCallback) callback).onResult(JSON.toJSONString(map));
                                        }
                                    });
                                } else {
                                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolWebViewImp.callGetWebView(ProtocolWebViewImp.this, protocolWebView), "album/save", JSON.toJSONString(map));
                                }
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes an album or camera pick to PhotoChooseController, set up with the page's limit,
     * upload type, style, choose text, callback number, identifiers and babyInfo.
     * handleChooseImage then starts the flow with the origin, base64 flag, crop flag, ids and the
     * two permission explanation texts.
     */
    @MethodProtocol(value = "/album/selector")
    public void handleAlbumSelector(@MethodParam(value = "limit") int limit, @MethodParam(value = "phototitle") String phototitle, @MethodParam(value = "cameratitle") String cameratitle, @MethodParam(value = "photocontent") String photocontent, @MethodParam(value = "cameracontent") String cameracontent, @MethodParam(value = "babyId") int babyid, @MethodParam(value = "category") int category, @MethodParam(value = "comefrom") String comefrom, @MethodParam(value = "base64") boolean base64, @MethodParam(value = "chooseText") String chooseText, @MethodParam(value = "uploadType") int uploadType, @MethodParam(value = "style") int style, @MethodParam(value = "identifys") String indentifys, @MethodParam(value = "babyInfo") String babyInfo, @MethodParam(value = "callback") int callbackInt, @MethodParam(value = "crop") int crop, @MethodParam(value = "webview") CustomWebView webView) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleAlbumSelector:");
            PhotoChooseController chooseController = new PhotoChooseController(getCurrentActivity()
                    , getWebView(webView), "/album/selector"
                    , limit, uploadType);
            chooseController.setStyle(style);
            chooseController.setChooseText(chooseText);
            chooseController.setCallbackInt(callbackInt);
            chooseController.setIdentifys(indentifys);
            chooseController.setBabyInfo(babyInfo);

            String appName = DynamicLangController.getPluginString(R.string.app_name);
            // Defaults are filled in only for empty texts and are built from the localised app
            // name. Texts supplied by the caller pass through unchanged.
            if (StringUtils.isEmpty(photocontent)) {
                photocontent = appName + "请求存储权限，用于上传相册相片";
            }
            chooseController.setBabyInfo(babyInfo);
            if (StringUtils.isEmpty(cameracontent)) {
                cameracontent = appName + "请求拍摄权限，用于拍摄照片";
            }
            chooseController.handleChooseImage(comefrom, base64, crop, babyid, category, photocontent, cameracontent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //封装H5端性能数据上报的APM，提供统计接口给前端使用
    @MethodProtocol(value = "/apm")
    public void handleApm(@MethodParam(value = "type") String type, @MethodParam(value = "body") String body) {
        try {
            Logger2.error("ApmTag", "handleApm type：" + type + " body:" + body);
            // Sends a performance record from the page to ApmManager. body should be a JSON
            // object, and the watcher's current page name is added under "page". If body does not
            // parse, the record is still sent, with its content left unset.
            ApmRecord apmRecord = new ApmRecord();
            apmRecord.type = type;
            JSONObject obj = null;
            try {
                obj = new JSONObject(body);
                obj.put("page", "" + WatcherManager2.getInstance().getActivityWatcher().getPageName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (obj != null) {
                apmRecord.content = obj.toString();
            }
            ApmManager.getInstance().onEvent(apmRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取app版本号等信息
     */
    @MethodProtocol(value = "/appInfo/get")
    public void handleAppInfoGet(@MethodParam(value = "keys") final String keys, @MethodParam(value = "callback") final Object callback, @MethodParam(value = "webview") final CustomWebView protocolWebView) {
        Logger2.debug("ProtocolWebViewImp", "handleAppInfoGet:");
        // Moves doAppInfoGet onto the "opt" task pool, so the device and channel lookups run off
        // the calling thread and the reply arrives later.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                doAppInfoGet(keys, callback, protocolWebView);
            }
        });
    }

    @MethodProtocol(value = "/app/setting")
    public void handleAppSetting() {
        try {
            //打开系统设置
            Logger2.debug("ProtocolWebViewImp", "handleAppSetting.");
            // Opens the system settings screen as a new task from the holder's context. A failure
            // to start is only printed.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 暂停当前页面以外的audio标签事件
    @MethodProtocol(value = "/audio/pause")
    public void handleAudioPause() {
        // Pages are notified only when the cache is non-empty and the sending view is known. The
        // MediaEvent below is posted even when these conditions fail.
        List<CustomWebView> webViews = ProtocolUIManager.getInstance().getCacheWebView();
        CustomWebView protocolWebView = ProtocolUIManager.getInstance().getSendProtocolWebView();
        if (webViews != null && webViews.size() > 0 && protocolWebView != null) {
            // The comparison is by identity, so only the exact sending instance is skipped.
            for (CustomWebView webView : webViews) {
                if (webView != protocolWebView) {
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView, "/audio/pause/listen", "");
                }
            }
        }
        EventBus.getDefault().post(new MediaEvent(1));
    }

    // 恢复当前页面以外的audio标签事件
    @MethodProtocol(value = "/audio/resume")
    public void handleAudioResume() {
        // Mirrors handleAudioPause with the "/audio/resume/listen" listener, but posts no
        // MediaEvent.
        List<CustomWebView> webViews = ProtocolUIManager.getInstance().getCacheWebView();
        CustomWebView protocolWebView = ProtocolUIManager.getInstance().getSendProtocolWebView();
        if (webViews != null && webViews.size() > 0 && protocolWebView != null) {
            for (CustomWebView webView : webViews) {
                if (webView != protocolWebView) {
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView, "/audio/resume/listen", "");
                }
            }
        }
    }

    // 创建悬浮视频窗口
    @MethodProtocol(value = "/FloatVideo/new")
    public void creatFloatVideo(@MethodParam(value = "url") String url, @MethodParam(value = "location") String location, @MethodParam(value = "size") String size, @MethodParam(value = "webview") final CustomWebView webView, @MethodParam(value = "callback") Object callback) {
        // The float video is created on the base getWebView(), while listener events go to the
        // view chosen from the webView argument. The location and size strings are passed to the
        // manager unparsed.
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:create()");

        WebViewFloatVideoManager.getInstance().createFloatVideo(getWebView(), url, location, size);

        // The listener outlives this call and forwards play state, seek and action changes as
        // listener events. webView is captured here, so later events go to the page that created
        // the video.
        WebViewFloatVideoManager.getInstance().setFloatVideoListener(new WebViewFloatVideoManager.OnFloatVideoListener() {
            @Override
            public void onPlayStateChange(int oldState, final int newState) {
                // Equal old and new states are only logged, so the page hears about real
                // transitions only.
                if (oldState != newState) {
                    Logger2.debug("ProtocolWebViewImp", "FloatVideo:onPlayStateChange()" + "  oldState=" + oldState + " newState=" + newState);
                    try {
                        final JSONObject josn = new JSONObject();
                        josn.put("oldstate", oldState);
                        josn.put("newstate", newState);
                        // The event carries the current float video info, parsed as a JSON object.
                        // Info that does not parse drops this event in the catch.
                        JSONObject video = new JSONObject(WebViewFloatVideoManager.getInstance().getFloatVideoInfo(ProtocolWebViewImp.this.getWebView()));
                        josn.put("info", video);

                        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolWebViewImp.callGetWebView(ProtocolWebViewImp.this, webView), "/FloatVideo/playStateChange", josn.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger2.debug("ProtocolWebViewImp", "FloatVideo:onPlayStateChange() state never changed");
                }
            }

            @Override
            public void onStopSeek(float startSec, float endSec) {
                Logger2.debug("ProtocolWebViewImp", "FloatVideo:seekTimeChange()" + "  oldTime=" + startSec + " newTime=" + endSec);

                try {
                    final JSONObject josn = new JSONObject();
                    josn.put("oldTime", startSec);
                    josn.put("newTime", endSec);
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolWebViewImp.callGetWebView(ProtocolWebViewImp.this, webView), "/FloatVideo/seekTimeChange", josn.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActionChange(String info) {
                Logger2.debug("ProtocolWebViewImp", "FloatVideo:onActionChange()" + info);

                try {
                    final JSONObject josn = new JSONObject();
                    josn.put("action", info);
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolWebViewImp.callGetWebView(ProtocolWebViewImp.this, webView), "/FloatVideo/actionChange", josn.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 悬浮视频窗口信息
    @MethodProtocol(value = "/FloatVideo/getInfo")
    public void getFloatVideoInfo(@MethodParam(value = "webview") CustomWebView webView) {
        // Info is read for the base getWebView() and sent to the view chosen from the argument.
        // The reply is dispatched first and logged afterwards.
        String info = WebViewFloatVideoManager.getInstance().getFloatVideoInfo(getWebView());
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "/FloatVideo/getInfo", info);
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:getFloatVideoInfo()" + " info=" + info);
    }

    /**
     * Builds the user object sent to pages. Optional fields appear only when they have a value:
     * userToken and virtualToken when non-empty, channelID when non-empty, app_id when non-zero,
     * and tbuid, exp and isol when non-empty. recomm is "0" only when personal recommendation is
     * off, young is "1" only in young mode, and open-person-ad is "2" when ad recommendation is
     * off and "1" otherwise.
     */
    public JSONObject getUserInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
            BizHelper inst = BizHelper.getInstance11();
            // userid is cast to int. hasLogin comes from the real user id being positive, not from
            // userid.
            obj.put("userid", (int) FrameworkClient.getInstance().getUserId());
            obj.put("hasLogin", FrameworkClient.getInstance().getRealUserId() > 0);
            String cc = FrameworkClient.getInstance().getToken();
            if (!StringUtils.isEmpty(cc)) {
                obj.put("userToken", cc);
            }
            String virtualToken = inst.getVirtualToken();
            if (!StringUtils.isEmpty(virtualToken)) {
                obj.put("virtualToken", virtualToken);
            }
            String newChannel = ChannelUtil.getChannel(AppContextHolder.getContext());
            obj.put("myclient", newChannel);

            // userMode is the raw int from getMode and is sent without any mapping.
            int userType = FrameworkClient.getInstance().getMode();
            obj.put("userMode", userType);

            // babyBirthday is put without an emptiness check. A null value leaves the key absent,
            // because org.json's put with a null value removes the mapping.
            String babyBirthday = FrameworkClient.getInstance().getBabyBirthday();
            obj.put("babyBirthday", babyBirthday);

            String channelId = ChannelUtil.getChannelId(context);
            if (!StringUtils.isEmpty(channelId)) {
                obj.put("channelID", channelId);//渠道id
            }

            int appId = inst.getVersionCode();
            if (appId != 0) {
                obj.put("app_id", appId);
            }

            String tbuid = inst.getTbUserId2();//tbuid字符串
            if (!StringUtils.isEmpty(tbuid)) {
                obj.put("tbuid", tbuid);
            }
            //参入Abtest返回参数
            String exp = AbTestManager.getInstance().getExp();
            String isol = AbTestManager.getInstance().getIsol();
            if (!TextUtils.isEmpty(exp)) {
                obj.put("exp", exp);
            }
            if (!TextUtils.isEmpty(isol)) {
                obj.put("isol", isol);
            }
            //是否参与推荐池（默认参与）
            if (!FrameworkClient.getInstance().isOpenPersonalRecommand()) {
                obj.put("recomm", "0");//recomm
            }
            //是否青少年模式
            if (FrameworkClient.getInstance().isYoungMode()) {
                obj.put("young", "1");//young
            }
            //是否允许个性化推荐广告
            if (!FrameworkClient.getInstance().isOpenAdRecommand()) {
                obj.put("open-person-ad", "2");
            } else {
                obj.put("open-person-ad", "1");
            }
            // The hook's return value replaces the object, so callers receive whatever
            // filterResponse returns. An exception before this point returns the unfiltered
            // partial object.
            obj = RequestHookManager.getInstance().filterResponse(obj, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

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
            // Color.parseColor throws IllegalArgumentException for text it does not recognise.
            // This method has no try, so that exception reaches the caller.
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
                    // A null result replies through the base getWebView(), not through the
                    // customWebView sent with the call.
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
                                    // On failure, the error text sent to the page is the uploader
                                    // result's download URL field.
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
            // Example: a network type of 1 with a usable network gives {"state":2,"enable":1}.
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
                EventBus.getDefault().post(new MyhFollowEvent(0, j, true, userData, false));
            } else {
                EventBus.getDefault().post(new MyhFollowEvent(1, j, true, userData, false));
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
            // Path and params are passed unchanged to GaIntlController, so a null map arrives
            // there as null.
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
                doGetConfig(str, obj, customWebView);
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
            // Queried on the top activity. A null top activity is passed as is to
            // KeyboardController.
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
            // The native callback runs synchronously on the calling thread, with no post to the
            // main looper.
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
        // Only the null-context guard is applied here. ProtocolUIManager decides what is
        // dismissed. /goback/top below has the same shape.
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
            // As in handleGetKeyboardStatus, a native callback is called synchronously. Otherwise
            // the bridge reply uses "gps/authorized" without a leading slash.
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
            // Delegates to WebViewController. Any exception is only printed, so the page gets no
            // signal of failure.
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
        // A new MapGetSetManager is built on mContext for each call, and the raw parameter string
        // is passed on unparsed.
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
            // Delegates to the IUI implementation found by ProtocolInterpreter. If it is missing
            // or fails, the catch ends the call.
            ProtocolInterpreter.getDefault().create(IUI.class).jumpToSetHospital();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * h5通知原生更新更多菜单
     */
    @MethodProtocol("/change/miniTool/more")
    public void handleMiniToolMore(@MethodParam("activity") Object activity, @MethodParam("more") String more) {
        // Only a WebViewActivity passed as activity is updated. more is a JSON array of objects.
        // Non-object elements are skipped, and a missing "name" becomes "". Example:
        // [{"name":"a"},3,{}] gives ["a",""]. Invalid JSON leaves the menu unchanged.
        if (activity != null && activity instanceof WebViewActivity) {
            ArrayList<String> iconList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(more);
                int max = jsonArray.length();
                for (int i = 0; i < max; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    iconList.add(jsonObject.optString("name"));
                }
                ((WebViewActivity) activity).updateMiniToolMore(iconList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * h5通知原生更新标题
     */
    @MethodProtocol("/change/miniTool/title")
    public void handleMiniToolTopBar(@MethodParam("activity") Object activity, @MethodParam("topBar") HashMap<String, String> topBar) {
        // The map goes to WebViewActivity unchanged. Other activity types, and null, are ignored.
        if (activity != null && activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).updateMiniToolTopbar(topBar);
        }
    }

    /**
     * h5统计
     */
    @MethodProtocol("/mobclick")
    public void handleMobClick(@MethodParam("event") String event, @MethodParam("attributes") String attributes) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleMobClick:" + event + "==>attributes:" + attributes);
            // Empty attributes send a plain event. Otherwise the text is parsed with fastjson and
            // cast to Map, so a JSON array or bad JSON ends in the catch and no event is sent.
            if (TextUtils.isEmpty(attributes)) {
                StatisticsManager.onEvent(mContext, event);
            } else {
                Map map = (Map) JSON.parse(attributes);
                StatisticsManager.onEventWithAttributes(mContext, event, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的收藏
     *
     * @param url h5收藏页地址
     */
    @MethodProtocol("/my/favor")
    public void handleMyFavor(@MethodParam("url") String url) {
        Logger2.debug("ProtocolWebViewImp", "handleMyFavor:");
        // Opens the favourites page with a fixed localised title instead of the page's own title,
        // with the title bar shown and refresh off, started from the application context.
        if (!StringUtils.isNull(url)) {
            WebViewParams params = WebViewParams.newBuilder().withUrl(url).withTitle(DynamicLangController.getPluginString(R.string.UIKit_ProtocolWebViewImp_string_1)).withUseWebTitle(false).withIgnoreNight(true).withRefresh(false).withShowTitleBar(true).build();
            WebViewActivity.enterActivity(mContext.getApplicationContext(), params);
        }
    }

    /**
     * 打开某篇文章的评价页面
     *
     * @param news_id 文章id
     */
    @MethodProtocol("/news/comment/open")
    public void handleNewsCommentOpen(@MethodParam("news_id") int news_id) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleNewsCommentOpen:");
            // Only a positive id posts the event. The id goes into a WebViewEvent with code 18, as
            // a string.
            if (news_id > 0) {
                EventBus.getDefault().post(new WebViewEvent(18, news_id + "", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不响应滑动的区域列表。在该区域内可以上下滑动，但是不响应左右滑动返回上一页（应用于界面存在左右滑动时）。
     */
    @MethodProtocol("/h5/disablePop/size")
    public void handleNoSwipeRange(@MethodParam("ranges") String ranges, @MethodParam("noTitleBar") boolean noTitleBar, @MethodParam("noStatusBar") boolean noStatusBar) {
        try {
            Logger2.info("ProtocolWebViewImp", "/h5/disablePop/size SwipeLayout handleNoSwipeRange\uFF1A" + ranges);
            if (StringUtils.isEmpty(ranges)) {
                return;
            }
            // Only the first range in the array is used, and later ranges are ignored. A first
            // element that is not an object makes optJSONObject return null, and the catch ends
            // the call.
            JSONArray jsonArray = new JSONArray(ranges);
            int max = jsonArray.length();
            if (max > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                int top = jsonObject.optInt("top");
                int bottom = jsonObject.optInt("bottom");
                // A range whose top and bottom are both 0 or less changes nothing.
                if (top > 0 || bottom > 0) {
                    Logger2.info("ProtocolWebViewImp", "top:" + top + " bottom:" + bottom);
                    //H5传过来的是dp，要转换为px
                    int topPx = DeviceUtils2.dpToPx(AppContextHolder.getContext(), top);
                    // Example with a title bar and a status bar, for top 100 and bottom 300: topPx
                    // = dp(100), heightPx = dp(200), and fromY = dp(100) + dp(44) + status bar
                    // height. The blocked band runs from fromY to fromY + dp(200). The 44 dp title
                    // bar height is fixed, not measured.
                    int heightPx = DeviceUtils2.dpToPx(AppContextHolder.getContext(), bottom - top);
                    Logger2.info("ProtocolWebViewImp", "转换为px后：top:" + topPx + " bottom:" + bottom);
                    // Only a FrameworkActivity on top receives the range. This lookup uses
                    // WatcherManager, not WatcherManager2.
                    Activity activity = WatcherManager.getInstance().getActivityWatcher().getTopActivity();
                    if (activity instanceof FrameworkActivity) {
                        Logger2.info("ProtocolWebViewImp", "SwipeLayout ActivityName：" + activity.getClass().getSimpleName());
                        if (!noTitleBar) {//有标题栏
                            int titleBarHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 44f);
                            int fromY = topPx + titleBarHeight;
                            if (!noStatusBar) {//有标题栏和状态栏
                                int statusBar = DeviceUtils2.getStatusBarHeight(WatcherManager.getInstance().getActivityWatcher().getTopActivity());
                                fromY += statusBar;
                                Logger2.info("ProtocolWebViewImp", "有标题栏和状态栏 SwipeLayout设置FromY:" + fromY + " toY:" + (fromY + heightPx) + " titlebarHeight:" + titleBarHeight + " statusBar:" + statusBar);
                            } else {//有标题栏,无状态栏
                                Logger2.info("ProtocolWebViewImp", "有标题栏,无状态栏，SwipeLayout设置FromY:" + fromY + " toY:" + (fromY + heightPx) + " titlebarHeight:" + titleBarHeight);
                            }
                            ((FrameworkActivity) activity).setNoSwipeRange(fromY, heightPx + fromY);
                        } else {//无标题栏
                            if (!noStatusBar) {//无标题栏，有状态栏
                                int statusBar = DeviceUtils2.getStatusBarHeight(WatcherManager.getInstance().getActivityWatcher().getTopActivity());
                                topPx += statusBar;
                                Logger2.info("ProtocolWebViewImp", "无标题栏，有状态栏 SwipeLayout设置FromY:" + topPx + " toY:" + (topPx + heightPx) + " statusBar:" + statusBar);
                            } else {//无标题栏，无状态栏
                                Logger2.info("ProtocolWebViewImp", "无标题栏，无状态栏，SwipeLayout设置FromY:" + topPx + " toY:" + (topPx + heightPx));
                            }
                            ((FrameworkActivity) activity).setNoSwipeRange(topPx, heightPx + topPx);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前是否开启远程推送
     */
    @MethodProtocol("/device/remotePush")
    public void handleNotificationEnabled(@MethodParam("webview") CustomWebView webView,@MethodParam("callback") Object callback) {
        Logger2.debug("ProtocolWebViewImp", "handleNotificationEnabled:");
        try {
            // enable is 1 when LoginStatusUtil reports notifications as enabled and 0 otherwise. A
            // native callback receives the reply on the main looper.
            boolean enable = LoginStatusUtil.isNotificationEnabled(AppContextHolder.getContext());
            JSONObject jo = new JSONObject();
            jo.put("enable", enable ? 1 : 0);
            if(callback!=null&&callback instanceof ResultCallback){
                final JSONObject jsonObject = jo;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultCallback) callback).onResult(jsonObject.toString());
                    }
                });
            }else{
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "device/remotePush", jo.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享成功后重新回来回调
     */
    @MethodProtocol("/onshared")
    public void handleOnShared() {
        // Posts a WebViewEvent with code 17 and no other data.
        EventBus.getDefault().post(new WebViewEvent(17));
    }

    /**
     * 打开外部页面
     */
    @MethodProtocol("/open")
    public void handleOpen( @MethodParam("url") String url,@MethodParam("webview") CustomWebView webViewParams) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleOpen:" + url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (this.mContext == null) {
                return;
            }
            // The page opens first, and "1" is sent only after enterActivityOutside returns
            // without throwing. An exception sends "0" to the base getWebView() rather than to the
            // chosen view.
            WebViewActivity.enterActivityOutside(this.mContext, url);
            CustomWebView webView = getWebView(webViewParams);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "/open", "1");
        } catch (Exception e) {
            e.printStackTrace();
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/open", "0");
        }
    }

    /**
     * 设置横屏/竖屏屏幕方向
     */
    @MethodProtocol("/orientation/set")
    public void handleOrientation(@MethodParam("orientation") int orientation) {
        Activity activity = getCurrentActivity();
        // The raw orientation int and the current activity go straight to ScreenOrientationHelper.
        ScreenOrientationHelper.getInstance().setOrientation(activity, orientation);
    }

    @MethodProtocol("/oss/upload")
    public void handleOssUpload(@MethodParam("name") String name, @MethodParam("base64") String base64, @MethodParam("identify") String identify, @MethodParam("uploadType") int uploadType, @MethodParam("contentType") String contentType, @MethodParam("webview")CustomWebView webViewParams) {
        // Runs as a TaskGroupHelper IO task. onFinish is empty, so every reply comes from the
        // uploader callbacks. When identify is empty, base64 is decoded into the upload file named
        // by name. Otherwise identify is a local file path, and a missing file ends the task with
        // no reply.
        TaskGroupHelper.addTaskWithIoMsg(mContext, true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    String path = identify;
                    File file = null;
                    if (StringUtils.isEmpty(path)) {//当路径为空的时候，图片base64
                        file = ImageUploadHelper.getUploadFile(mContext, name);
                        if (file != null) {
                            if (file.exists()) {
                                // Any earlier file with this name is removed, and a fresh one is
                                // created before the decoded bytes are written.
                                file.delete();
                            }
                        }
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // try-with-resources closes the stream even when the write throws. A
                        // decode or write failure is logged by the outer catch, and no reply is
                        // sent.
                        byte[] data = Base64Util2.decode(base64);
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            fos.write(data);
                        }
                    } else {
                        file = new File(identify);
                        if (!file.exists()) {
                            Logger2.info("ProtocolWebViewImp", "handleOssUpload 文件不存在：" + path);
                            return null;
                        }
                    }
                    UnUploadPicModel mode = new UnUploadPicModel();
                    mode.strFileName = file.getName();
                    mode.strFilePathName = file.getAbsolutePath();
                    // Uploads with the OSS uploader type, the caller's uploadType, and a flag that
                    // is fixed to true.
                    UploadOptions options = UploadOptions.newBuilder().withUploaderType(ImageupLoaderType.OSS.value()).withUploadType(uploadType).withFlag(true).build();
                    // The web view is chosen on the worker thread before the upload starts, so
                    // both callbacks reply to the same view.
                    final CustomWebView webView = getWebView(webViewParams);
                    OssImageUploader.getInstance().uploadPic(mode, options, null, new UploadCallback() {
                        @Override
                        public void onFail(ImageUploaderResult imageUploaderResult) {
                            // The failure reply holds "success" (1 or 0 from the result), "url"
                            // (the result tag, if present) and "error" (the download URL field, if
                            // present). A null result sends "{}".
                            HashMap<String, Object> data = new HashMap<>();
                            if (imageUploaderResult != null) {
                                try {
                                    data.put("success", imageUploaderResult.isSuccess() ? 1 : 0);
                                    String error = imageUploaderResult.getDownloadUrl();
                                    String url = imageUploaderResult.getTag();
                                    if (!TextUtils.isEmpty(url)) {
                                        data.put("url", url);
                                    }
                                    if (!TextUtils.isEmpty(error)) {
                                        data.put("error", error);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "/oss/upload", JSON.toJSONString(data));
                        }

                        @Override
                        public void onProcess(String key, int percent) {

                        }

                        @Override
                        public void onSuccess(ImageUploaderResult imageUploaderResult) {
                            // The success reply has the same shape without the error key, for
                            // example {"success":1,"url":"..."}.
                            HashMap<String, Object> data = new HashMap<>();
                            if (imageUploaderResult != null) {
                                try {
                                    data.put("success", imageUploaderResult.isSuccess() ? 1 : 0);
                                    String url = imageUploaderResult.getTag();
                                    if (!TextUtils.isEmpty(url)) {
                                        data.put("url", url);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "/oss/upload", JSON.toJSONString(data));
                        }
                    });


                } catch (Exception e) {
                    Logger2.debug("ProtocolWebViewImp", "handleOssUpload failed, occurs exception:" + e);
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });

    }

    /**
     * 支付
     */
    @MethodProtocol("/pay")
    public void handlePay( @MethodParam("paymode") int payMode, @MethodParam("payinfo") String payInfo, @MethodParam("html") String html, @MethodParam("data") String data,@MethodParam("webview") CustomWebView webViewParams) {
    }

    /**
     * 查询当前是否安装了支付宝
     */
    @MethodProtocol("/pay/install/alipay")
    public void handlePayInstallAlipay(@MethodParam("webview") CustomWebView webViewParams,@MethodParam("callback") Object callback) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handlePayInstallAlipay:");
            // Checks a fixed package name and replies "1" when it is installed and "0" otherwise.
            // The work is queued on the base web view, and a native callback is then posted once
            // more to the main looper. With no base web view, no reply is sent.
            if (DeviceUtils2.isPackageInstalled(mContext, "com.eg.android.AlipayGphone")) {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback!=null&&callback instanceof ResultCallback){
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ResultCallback) callback).onResult("1");
                                    }
                                });
                            }else{
                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webViewParams), "/pay/install/alipay", "1");
                            }

                        }
                    });
                }
            } else {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback!=null&&callback instanceof ResultCallback){
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ResultCallback) callback).onResult("0");
                                    }
                                });
                            }else{
                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webViewParams), "/pay/install/alipay", "0");
                            }

                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询当前是否安装了微信
     */
    @MethodProtocol("/pay/install/wechat")
    public void handlePayInstallWechat(@MethodParam("webview") CustomWebView webViewParams,@MethodParam("callback") Object callback) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handlePayInstallWechat:");
            // Same structure as handlePayInstallAlipay, for a different fixed package name.
            if (DeviceUtils2.isPackageInstalled(mContext, "com.tencent.mm")) {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback!=null&&callback instanceof ResultCallback){
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ResultCallback) callback).onResult("1");
                                    }
                                });
                            }else{
                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webViewParams), "/pay/install/wechat", "1");
                            }
                        }
                    });
                }
            } else {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback!=null&&callback instanceof ResultCallback){
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ResultCallback) callback).onResult("0");
                                    }
                                });
                            }else{
                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webViewParams), "/pay/install/wechat", "0");
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置页面是否拦截滑动返回事件
     *
     * @param enable 开启关闭侧滑
     * @param edgeEnable  是否全面屏下放开全屏侧滑
     * @param edgeSize    设置侧滑边缘距离
     */
    @MethodProtocol("/popGesture")
    public void handlePopGesture(@MethodParam("enable") int enable,@MethodParam("edgeEnable") int edgeEnable, @MethodParam("edgeSize")  int edgeSize) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handlePopGesture:");
            // Unlike handleFullPopGesture, this also switches swipe-back itself. enable 0 turns it
            // off. enable 1 turns it on and then sets the edge: edgeEnable 1 gives edge size 0,
            // edgeSize 0 calls forceSwipeEdge, and any other edgeSize is used as given. Other
            // enable values change nothing.
            if (getCurrentActivity() instanceof FrameworkActivity) {
                FrameworkActivity activity = (FrameworkActivity) getCurrentActivity();
                if (enable == 0) {//禁止滑动返回
                    activity.setSwipeBackEnable(false);
                } else if (enable == 1) {//开启滑动返回
                    activity.setSwipeBackEnable(true);
                    if (edgeEnable == 1) {// 设置全面屏下放开全屏侧滑
                        activity.setSwipeEdgeSize(0);
                    } else {
                        if (edgeSize == 0) {
                            activity.forceSwipeEdge();
                        } else {
                            activity.setSwipeEdgeSize(edgeSize);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调启预加载接口
     */
    @MethodProtocol("/mywtb/prefetch")
    public void handlePrefetch(@MethodParam("url") String url, @MethodParam("redirect_url") String redirect_url) {
        try {
            if (!StringUtils.isEmpty(url)) {
                WebCache.getInstance().handlePreloadApiData(AppContextHolder.getContext(), url);
            } else if (!StringUtils.isEmpty(redirect_url)) {

                String jsonData = JsonUtils.decode(Uri.parse(redirect_url).getQueryParameter("params"));
                JSONObject joParams = new JSONObject(jsonData);
                String dataUrl = joParams.optString("url");

                if (!StringUtils.isEmpty(dataUrl)) {
                    WebCache.getInstance().handlePreloadApiData(AppContextHolder.getContext(), dataUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止下拉刷新
     */
    @MethodProtocol("/pullRefresh/close")
    public void handlePullRefreshClose() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handlePullRefreshClose:");
            // Acts only on the top pull-to-refresh view. When there is none, nothing happens.
            // /pullRefresh/open below mirrors this with true.
            if (ProtocolUIManager.getInstance().getTopPullToRefreshView() != null) {
                ProtocolUIManager.getInstance().getTopPullToRefreshView().setPullToRefreshEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开下拉刷新
     */
    @MethodProtocol("/pullRefresh/open")
    public void handlePullRefreshOpen() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handlePullRefreshOpen:");
            if (ProtocolUIManager.getInstance().getTopPullToRefreshView() != null) {
                ProtocolUIManager.getInstance().getTopPullToRefreshView().setPullToRefreshEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 采用系统的推送
     */
    @MethodProtocol("/push/system")
    public void handlePushSystem() {
        Logger2.debug("ProtocolWebViewImp", "handlePushSystem:");
        // Passes the app name string resource along with the application context. Nothing is sent
        // back to the page.
        LoginStatusUtil.openSystemPushSetting(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.app_name));
    }

    /**
     * rn界面预加载
     *
     * @param web_url
     * @param bundle_url react-native界面js
     */
    @MethodProtocol("/rn_preload")
    public void handleRNPreload(@MethodParam("web_url") String web_url, @MethodParam("bundle_url") String bundle_url) {
        try {
            // Preloading runs when at least one of the two URLs is non-empty. It is skipped only
            // when both are empty.
            if (!(StringUtils.isEmpty(web_url) && StringUtils.isEmpty(bundle_url))) {
                ProtocolInterpreter.getDefault().create(IReactProtocol.class).handleRNPreload(web_url, bundle_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听网络变化
     */
    @MethodProtocol("/register/networkchange")
    public void handleRegisterNetworkChange(@MethodParam("webview") CustomWebView webViewParams,@MethodParam("callback") Object callback) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleRegisterNetworkChange:");
            // The state is worked out on a TaskGroupHelper task. A native callback receives it on
            // the main looper, and the page listener receives it in every case because the
            // dispatch is not in an else branch. Each call sends one snapshot, and this method
            // registers nothing for later changes.
            TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    int state = getStatusByNet(mContext);
                    int enable = getEnableByNet(mContext);
                    params.put("state", state);
                    params.put("enable", enable);
                    if(callback!=null&&callback instanceof ResultCallback){
                        final HashMap<String, Object> map = params;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ((ResultCallback) callback).onResult(JSON.toJSONString(map));
                            }
                        });
                    }
                    CustomWebView webView= getWebView(webViewParams);
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView, "/register/networkchange", JSON.toJSONString(params));
                    return null;
                }

                @Override
                public void onFinish(Object o) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/removeself")
    public void handleRemoveSelf(@MethodParam("activity") Object activity,
                                 @MethodParam("view") Object view) {
        // An Activity argument takes precedence. Otherwise a View whose context is an Activity has
        // that activity finished. Anything else is ignored.
        if (activity != null && activity instanceof Activity) {
            ((Activity) activity).finish();
        } else if (view != null && view instanceof View) {
            View velmefenView = (View) view;
            if (velmefenView.getContext() instanceof Activity) {
                ((Activity) velmefenView.getContext()).finish();
            }
        }
    }

    /**
     * 移除webpage页面
     */
    @MethodProtocol("/remove/webpage")
    public void handleRemoveWebPage(@MethodParam("like") String like, @MethodParam("uri") String uri) {
        try {
            Logger2.info("ProtocolWebViewImp", "handleRemoveWebPage like:" + like + " uri:" + uri);
            // The list holds soft references, so entries may already be cleared. Such entries are
            // skipped without ending the walk.
            List<SoftReference<Activity>> activities = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
            int i;
            // Walks the stack from the top down when like is non-null. The top entry is finished
            // unconditionally. Below it, WebViewActivity and ReactActivity entries whose start URL
            // contains like are finished, and the first one that does not match stops the walk.
            // Other activity types are passed over. Example: [Main, Web(a/x), Web(b), Top] with
            // like "b" finishes Top and Web(b), then stops at Web(a/x).
            if (activities != null && activities.size() > 0 && !StringUtils.isNull(like)) {
                i = activities.size() - 1;
                // 获取当前actrivity的position
                int activityPos = i;
                for (; i >= 0; i--) {
                    SoftReference<Activity> item = activities.get(i);
                    if (item != null && item.get() != null) {
                        Activity activity = item.get();
                        if (i == activityPos) {
                            activity.finish();
                        } else if (activity instanceof WebViewActivity) {// 如果是url包含，并且是WebView则移除，否则直接break
                            String startUrl = ((WebViewActivity) activity).getStartUrl();
                            Logger2.info("ProtocolWebViewImp", "遍历url:" + startUrl);
                            if (!StringUtils.isNull(startUrl) && startUrl.contains(like)) {
                                Logger2.info("ProtocolWebViewImp", "handleRemoveWebPage finish activity:" + activity.getClass().getName());
                                activity.finish();
                            } else {
                                Logger2.info("ProtocolWebViewImp", "handleRemoveWebPage 不匹配，结束" + activity.getClass().getName());
                                break;
                            }
                        } else if (activity.getClass().getSimpleName().equalsIgnoreCase("ReactActivity")) {
                            // ReactActivity is recognised by its simple class name, ignoring case.
                            // Its start URL comes from IUI.getRNH5Source, and a failing lookup
                            // leaves it as "".
                            String startUrl = "";
                            try {
                                startUrl = ProtocolInterpreter.getDefault().create(IUI.class).getRNH5Source(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Logger2.info("ProtocolWebViewImp", "遍历React startUrl:" + startUrl);
                            if (!StringUtils.isNull(startUrl) && startUrl.contains(like)) {
                                Logger2.info("ProtocolWebViewImp", "ReactActivity handleRemoveWebPage finish activity:" + activity.getClass().getName());
                                activity.finish();
                            } else {
                                Logger2.info("ProtocolWebViewImp", "ReactActivity  handleRemoveWebPage 不匹配，结束" + activity.getClass().getName());
                                break;
                            }
                        }
                    }
                }
            }
            // Runs after the stack walk whether or not anything was finished, and only for router
            // URLs as isDilutionUrl defines them.
            if (isDilutionUrl(uri)) {
                Router.getInstance().open(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * http协议
     */
    @MethodProtocol("/request")
    public void handleRequest(@MethodParam("url") String url, @MethodParam("method") final String method,
                              @MethodParam("headers") final HashMap<String, String> headers, @MethodParam("params") final HashMap<String, Object> params,
                              @MethodParam("callback") final Object resultCallback, @MethodParam("encodeData") final int encodeData,
                              @MethodParam("nowrap") final int nowrap, @MethodParam("webview") final CustomWebView webView) {
        Logger2.debug("ProtocolWebViewImp", "handleRequest:");
        final String orgin_url = url;
        // Sends the page's HTTP request on the "request" task pool and replies with either the
        // body or a {"code","data","message"} envelope. With nowrap 1, the raw body is returned,
        // or "" when the body is null. Otherwise the raw body is returned when the result has no
        // data but a non-empty body. In all other cases the envelope carries code 0 on success or
        // the result's code on failure.
        TaskManager.getInstance().submitTask("request", new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    String url = orgin_url;
                    // The host is rewritten for the current environment before parsing, so the
                    // split below works on the final host.
                    url = HostConfig.applyEnvironmentHost(url);
                    Uri uri = null;
                    try {
                        uri = Uri.parse(url);
                    } catch (Exception e1) {
                        // If parsing throws, the query is encoded by UserAgentUtils and parsed
                        // again. A second failure reaches the outer catch.
                        uri = Uri.parse(UserAgentUtils.encodeQueryParams(url));
                    }
                    String BASE_URL = uri.getScheme() + "://" + uri.getHost();
                    int port = uri.getPort();
                    if (port != -1) {
                        BASE_URL += ":" + port;
                    }

                    String PATH = null;
                    if (!StringUtils.isEmpty(uri.getPath())) {
                        PATH = uri.getPath();
                    }
                    if (!StringUtils.isEmpty(uri.getEncodedQuery())) {
                        PATH += "?" + uri.getEncodedQuery();
                    }
                    if (StringUtils.startsWith(PATH, "/")) {
                        PATH = PATH.substring(1, PATH.length());
                    }
                    String requestMethod = method;
                    if (TextUtils.isEmpty(requestMethod)) {
                        // An empty method becomes GET. The method is sent upper-cased, so "post"
                        // goes out as "POST".
                        requestMethod = "GET";
                    }
                    // 如果为GET请求，将参数放到PATH后边
                    if (requestMethod.equalsIgnoreCase("GET") || requestMethod.equalsIgnoreCase("HEAD")) {
                        // For GET and HEAD, params are appended to the path as key=value pairs
                        // with no URL encoding, using "?" for the first pair and "&" after it.
                        // Example: PATH "api/list?a=1" with {b:2} becomes "api/list?a=1&b=2".
                        if (params != null && params.size() > 0) {
                            for (String key : params.keySet()) {
                                if (PATH.contains("?")) {
                                    PATH += "&" + key + "=" + params.get(key);
                                } else {
                                    PATH += "?" + key + "=" + params.get(key);
                                }
                            }
                        }
                    }

                    RequestBuilder builder = Mountain.newInstance(BASE_URL, null).newRequest().method(requestMethod.toUpperCase()).path(PATH);
                    builder.setDirect(true);
                    HashMap<String, String> heads = new HashMap<>();
                    HashMap<String, Object> periods = new HashMap<>();
                    if (headers != null) {
                        heads.putAll(headers);
                    }
                    if (params != null) {
                        periods.putAll(params);
                    }
                    // Holds the caller's content-type header, matched by key ignoring case. It
                    // decides below between form fields and a JSON body.
                    String contentType = null;
                    // 放入header
                    if (heads.size() > 0) {
                        for (Map.Entry<String, ?> entry : heads.entrySet()) {
                            Object val = entry.getValue();
                            try {
                                if (val == null) {
                                    builder.addHeader(entry.getKey(), "");
                                } else if (val.getClass() == int.class) {
                                    builder.addIntHeader(entry.getKey(), (int) val);
                                } else if (val.getClass() == long.class) {
                                    builder.addLongHeader(entry.getKey(), (long) val);
                                } else if (val.getClass() == float.class) {
                                    builder.addFloatHeader(entry.getKey(), (float) val);
                                } else if (val.getClass() == boolean.class) {
                                    builder.addBooleanHeader(entry.getKey(), (boolean) val);
                                } else if (val.getClass() == String.class) {
                                    builder.addHeader(entry.getKey(), (String) val);
                                } else if (val.getClass() == double.class) {
                                    builder.addDoubleHeader(entry.getKey(), (double) val);
                                } else {
                                    Logger2.debug("ProtocolWebViewImp", "不识别的参数");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 判断是否传递了content-type
                            if (StringUtils.equalsIgnoreCase(entry.getKey(), "content-type")) {
                                contentType = (String) entry.getValue();
                            }
                        }
                    }
                    // A content type containing "form" sends params as form fields. Anything else,
                    // including no content type, sends params as a fastjson body, which is then
                    // cleared for GET and HEAD because their params are already in the path.
                    if (StringUtils.contains(contentType, "form")) {
                        if (periods.size() > 0) {
                            for (Map.Entry<String, ?> entry : periods.entrySet()) {
                                Object val = entry.getValue();
                                if (val == null) {
                                    builder.addFormField(entry.getKey(), null);
                                } else if (val.getClass() == int.class) {
                                    builder.addIntFormField(entry.getKey(), (int) val);
                                } else if (val.getClass() == long.class) {
                                    builder.addLongFormField(entry.getKey(), (long) val);
                                } else if (val.getClass() == float.class) {
                                    builder.addFloatFormField(entry.getKey(), (float) val);
                                } else if (val.getClass() == boolean.class) {
                                    builder.addBooleanFormField(entry.getKey(), (boolean) val);
                                } else if (val.getClass() == String.class) {
                                    builder.addFormField(entry.getKey(), (String) val);
                                } else if (val.getClass() == double.class) {
                                    builder.addDoubleFormField(entry.getKey(), (double) val);
                                } else {
                                    Logger2.debug("ProtocolWebViewImp", "不识别的参数");
                                    // An unrecognised form value type ends the task here, with no
                                    // reply to the page or the callback.
                                    return;
                                }
                            }
                        }
                    } else {
                        String periodJson = JSON.toJSONString(periods);
                        builder.body(periodJson);
                        // 如果是GET和HEAD不需要放body
                        if (requestMethod.equalsIgnoreCase("GET") || requestMethod.equalsIgnoreCase("HEAD")) {
                            builder.body((String) null);
                        }

                        if (requestMethod.equalsIgnoreCase("GET") || requestMethod.equalsIgnoreCase("HEAD")) {
                            builder.body((String) null);
                        }
                    }

                    HttpResult result = builder.build().execute();
                    String resultString = "";
                    // Success and failure apply the same body rules. They differ only in the
                    // envelope code: 0 on success, result.getCode() on failure.
                    if (result.isSuccessful()) {
                        if (nowrap == 1) {
                            if (!StringUtils.isNull(result.getBody())) {
                                resultString = result.getBody();
                            }
                        } else {
                            if (result.getData() == null && !TextUtils.isEmpty(result.getBody())) {
                                resultString = result.getBody();
                            } else {
                                resultString = callFormatResult(ProtocolWebViewImp.this, 0, result.getData(),
                                        result.getMessage());
                            }
                        }
                    } else {
                        if (nowrap == 1) {
                            if (!StringUtils.isNull(result.getBody())) {
                                resultString = result.getBody();
                            }
                        } else {
                            if (result.getData() == null && !TextUtils.isEmpty(result.getBody())) {
                                resultString = result.getBody();
                            } else {
                                resultString = callFormatResult(ProtocolWebViewImp.this, result.getCode(), result.getData(),
                                        result.getMessage());
                            }
                        }
                    }
                    // 判断，如果有回调，则callback
                    if (resultCallback != null && resultCallback instanceof ResultCallback) {
                        ((ResultCallback) resultCallback).onResult(resultString);
                    } else {
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(callGetWebView(ProtocolWebViewImp.this, webView), "request", resultString);
                    }
                } catch (Exception e) {
                    // Any exception, including one from the URL split, replies with code -1 and
                    // empty data and message. In both this path and the normal path, the native
                    // callback runs on the request worker thread.
                    e.printStackTrace();
                    try {
                        // 判断，如果有回调，则callback
                        String resultString = callFormatResult(ProtocolWebViewImp.this, -1, null, "");
                        if (resultCallback != null && resultCallback instanceof ResultCallback) {
                            ((ResultCallback) resultCallback).onResult(resultString);
                        } else {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(callGetWebView(ProtocolWebViewImp.this, webView), "request", resultString);
                        }
                    } catch (Exception e1) {
                    }
                }
            }
        });
    }

    /**
     * 请求权限
     */
    @MethodProtocol("/request/locationpermission")
    public void handleRequestPermission(@MethodParam("callback") final Object resultCallback, @MethodParam("webview") final CustomWebView webView) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleRequestPermission");
            // Acts only when the top activity is a VelmefenActivity. Otherwise no reply is ever
            // sent. If permission, location services and GPS are all on, location starts at once.
            // Without permission, coarse and fine location are requested, and after a grant
            // location starts, or GpsPermissionActivity opens if location services are off. With
            // permission but location or GPS off, GpsPermissionActivity opens directly.
            boolean isGranted = LocationUtil.hasLocationPermission();
            boolean isGpsAllowed = LocationUtil.isLocationEnabled(AppContextHolder.getContext());
            boolean isGPSAllowed = LocationUtil.isGpsEnabled();
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            if (activity instanceof VelmefenActivity) {
                if (isGranted && isGpsAllowed && isGPSAllowed) {
                    Logger2.info("ProtocolWebViewImp", "已有权限，无需申请");
                    permissionOkAfterAllow(resultCallback, webView);
                } else {
                    if (!isGranted) {
                        ((VelmefenActivity) activity).requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, false, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                try {
                                    if (LocationUtil.isLocationEnabled(AppContextHolder.getContext())) {
                                        invokePermissionOkAfterAllow(ProtocolWebViewImp.this, resultCallback, webView);
                                    } else {
                                        GpsPermissionActivity.enterActivity(AppContextHolder.getContext(), new ResultCallback() {
                                            @Override
                                            public void onResult(Object response) {
                                                // The GPS screen answers with a Boolean, which is
                                                // then passed in the callback position. A Boolean is
                                                // not a ResultCallback, so the outcome reaches the
                                                // page over the JS bridge.
                                                boolean isGpsAllowed = (Boolean) response;
                                                if (isGpsAllowed) {
                                                    invokePermissionOkAfterAllow(ProtocolWebViewImp.this, response, webView);
                                                } else {
                                                    invokePermissionDeny(ProtocolWebViewImp.this, response, webView);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied(String permission) {
                                invokePermissionDeny(ProtocolWebViewImp.this, resultCallback, webView);
                            }
                        });
                    } else if (!isGpsAllowed || !LocationUtil.isGpsEnabled()) {
                        GpsPermissionActivity.enterActivity(AppContextHolder.getContext(), new ResultCallback() {
                            @Override
                            public void onResult(Object response) {
                                boolean isGpsAllowed = (Boolean) response;
                                if (isGpsAllowed) {
                                    invokePermissionOkAfterAllow(ProtocolWebViewImp.this, response, webView);
                                } else {
                                    invokePermissionDeny(ProtocolWebViewImp.this, response, webView);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MT促销频道的国家码设置
     */
    @MethodProtocol("/mtdiscounts/country/save")
    public void handleSaveSaleSelectCountry(@MethodParam("activity") Object activity, @MethodParam("String") String country) {
        Logger2.info("ProtocolWebViewImp", "/mtdiscounts/country/save handleSaveSaleSelectCountry country:" + country);
        // The country is stored only when StringUtils.isNull does not flag it. No reply is sent.
        if (!StringUtils.isNull(country)) {
            CountryUtils.setSaleCountry(AppContextHolder.getContext(), country);
        }
    }

    @MethodProtocol("/share/do")
    public void handleShareDo(@MethodParam("type") int type,
                              @MethodParam("title") String title, @MethodParam("content") String content,
                              @MethodParam("imageURL") String imageURL,
                              @MethodParam("fromURL") String fromURL,
                              @MethodParam("mediaType") int mediaType,
                              @MethodParam("moduleId") String moduleId,
                              @MethodParam("no_status_bar") boolean no_status_bar,
                              @MethodParam("miniTool") int miniTool,
                              @MethodParam("moment") int moment,
                              @MethodParam("momentURI") String momentURI,
                              @MethodParam("showImage") int showImage,
                              @MethodParam("showSaveButton") int showSaveButton,
                              @MethodParam("miniProgramUserName") String miniProgramUserName,
                              @MethodParam("miniProgramPath") String miniProgramPath,
                              @MethodParam("miniProgramType") int miniProgramType,
                              @MethodParam("copylink") int copylink,
                              @MethodParam("collectTip") int collectTip,
                              @MethodParam("collectTipStatus") int collectTipStatus,
                              @MethodParam("click_callback") int click_callback,
                              @MethodParam("reportError") int reportError,
                              @MethodParam("reportErrorTitle") String reportErrorTitle,
                              @MethodParam("reportErrorTypeID") String reportErrorTypeID,
                              @MethodParam("from") int from,
                              @MethodParam("showDingTalk") boolean showDingTalk,
                              @MethodParam("showFeedback") int showFeedback,
                              @MethodParam("showFeedbackName") String showFeedbackName
    ) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleShareDo:");
            // Copies every share option into a WebViewDO. Int flags become booleans by comparison
            // with 1, so copylink 1 gives true and copylink 2 gives false. useMoreShareDialog is
            // derived from four options checked by isShowShareMoreDialog, so it has to be set
            // after them.
            WebViewDO wvdo = new WebViewDO();
            wvdo.setType(type + "");
            wvdo.setTitle(title);
            wvdo.setNoStatusBar(no_status_bar);
            wvdo.setContent(content);
            wvdo.setImage_url(imageURL);
            wvdo.setUrl(fromURL);
            wvdo.setLocation(moduleId);
            wvdo.setMediaType(mediaType);
            wvdo.setShowDynamic(moment == 1);
            wvdo.setUri(momentURI);
            wvdo.setShowImage(showImage);
            wvdo.setShowSaveButton(showSaveButton);
            wvdo.showCopylinks(copylink == 1);
            wvdo.showCollectTip(collectTip == 1);
            wvdo.setShowCollectTipStatus(collectTipStatus == 1);
            wvdo.showReportError(reportError == 1);
            wvdo.setShowReportErrorTitle(reportErrorTitle);
            wvdo.setShowFeedback(showFeedback == 1);
            wvdo.setShowFeedbackName(showFeedbackName);
            wvdo.setClickCallback(click_callback == 1);
            wvdo.setShowReportErrorTypeID(reportErrorTypeID);
            wvdo.setUseMoreShareDialog(isShowShareMoreDialog(wvdo));
            wvdo.setFrom(from);
            wvdo.setShowDingTalk(showDingTalk);
            try {
                if (ProtocolUIManager.getInstance().getTopTitleBar() != null) {
                    View lineView = ProtocolUIManager.getInstance().getTopTitleBar().findViewById(R.id.line);
                    if (lineView != null) {
                        lineView.getVisibility();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            wvdo.setMinProgramPath(miniProgramPath);
            wvdo.setMinProgramUserName(miniProgramUserName);
            wvdo.setMiniProgramType(miniProgramType);

            // With miniTool 1, the data goes to an activity matched by action and limited to this
            // app's package. The interceptors and the type switch below are skipped in that case.
            if (miniTool == 1) {
                //小运营工具分享
                Intent intent = new Intent();
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("share_data", wvdo);
                intent.setAction("com.quavolix.tool.share.MINI_TOOL_SHARE_ACTIVITY");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // 分享逻辑之前添加拦截
                if (ProtocolInteceptor.getShareInterceptorList() != null && ProtocolInteceptor.getShareInterceptorList().size() > 0) {
                    // Interceptors run in list order, and each one sees the previous one's output.
                    // A null return keeps the current object.
                    for (ProtocolInteceptor.ProtocolShareInteceptor inteceptor : ProtocolInteceptor.getShareInterceptorList()) {
                        WebViewDO wvdoItem = inteceptor.beforeShare(wvdo);
                        if (wvdoItem != null) {
                            wvdo = wvdoItem;
                        }
                    }
                }
                if (getWebView() != null) {
                    // Records the base web view's current URL just before the share starts.
                    wvdo.setCurrentWebViewUrl(getWebView().getUrl());
                }
                // Types 0 to 6 open the share screen unless the activity interceptor claims the
                // share. Type 7 copies fromURL. Any other type does nothing.
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        try {
                            if (ProtocolInteceptor.getShareDoActivityInterceptor() != null && ProtocolInteceptor.getShareDoActivityInterceptor().onIntercept(wvdo)) {
                                // 拦截不处理
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(AppContextHolder.getContext(), TranscultShareActivity.class);
                                intent.putExtra("share_data", wvdo);
                                // NEW_TASK is set because the start goes through mContext, which
                                // may not be an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        // Type 7 needs a non-null content and a fromURL that StringUtils.isNull
                        // does not flag. A successful copy sends the user info JSON to the base
                        // web view under "share/do" and shows a toast. A failed copy does neither.
                        if (content != null && !StringUtils.isNull(fromURL)) {
                            boolean flag = StringUtils.copyToClipboard(mContext, fromURL);
                            if (flag) {
                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "share/do", getUserInfo(mContext).toString());
                                ToastUtils2.showToastResSafe(mContext, R.string.copy_already);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class TopbarButton {
        /**
         * title and image choose the button kind in handleTopbarButtonItem. callbackid is the page
         * callback fired on click.
         */
        String title, callbackid, selected, image;
        /**
         * Used as a dp width by addTopbarIvButton. 0 gives a square button.
         */
        int width;

        public TopbarButton() {
        }

        /**
         * Missing keys become empty strings and width becomes 0. Input that is not a JSON object
         * throws JSONException, which ends the whole list loop in the list handlers.
         */
        public TopbarButton(String yiContent) throws JSONException {
            JSONObject jsonObject = new JSONObject(yiContent);
            title = jsonObject.optString("title");
            // The JSON key is "callbackID", with that casing.
            callbackid = jsonObject.optString("callbackID");
            selected = jsonObject.optString("selected");
            image = jsonObject.optString("image");
            width = jsonObject.optInt("width", 0);
        }


    }

    /**
     * 显示宿主顶部右侧按钮
     */
    @MethodProtocol("/share/show/topRightButton")
    public void handleShareShowTopRightButton() {
        Logger2.debug("ProtocolWebViewImp", "handleShareShowTopRightButton:");
        // Shows the right text button of getTitleBar(). The right image button is not touched.
        RelativeLayout titleBar = getTitleBar();
        if (titleBar != null) {
            TextView tvRight = getTvRight(titleBar);
            if (tvRight != null) {
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏宿主顶部右侧按钮
     */
    @MethodProtocol("/share/hidden/topRightButton")
    public void handleShareHideTopRightButton() {
        Logger2.debug("ProtocolWebViewImp", "handleShareHideTopRightButton:");
        RelativeLayout titleBar = getTitleBar();
        if (titleBar != null) {
            TextView tvRight = getTvRight(titleBar);
            if (tvRight != null) {
                // INVISIBLE keeps the button's space in the title bar, so the title layout does
                // not shift when the button is hidden.
                tvRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @MethodProtocol("/userinfo/youbi/shiyong")
    public void handleShiyongRefresh(@MethodParam("aid") int aid) {
        Logger2.debug("ProtocolWebViewImp", "handleShiyongRefresh:" + aid);
        // Posts aid in a ShiyongRefreshEvent. No reply is sent.
        EventBus.getDefault().post(new ShiyongRefreshEvent(aid));
    }

    @MethodProtocol("/topbar/showrighttopLayer")
    public void handleShowRightTopLayer() throws Throwable {
        // Only Exception is caught and dropped here. An Error still leaves through the declared
        // throws.
        try {
            Logger2.debug("ProtocolWebViewImp", "handleShowRightTopLayer:");
            WebViewController.getInstance().handleShowRightTopLayer(getCurrentActivity(), getWebView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 顶部左侧按钮 支持设置图片
     */
    @MethodProtocol("/topbar/leftButton")
    public void handleTopbarLeftBtn(@MethodParam("image") String image,
                                    @MethodParam("title") String title,
                                    @MethodParam("selected") String selected,
                                    @MethodParam("callbackID") String callbackID,
                                    @MethodParam("webview") CustomWebView webView,
                                    @MethodParam("callback") Object callback) {
        Logger2.debug("ProtocolWebViewImp", "handleTopbarLeftBtn:");
        // When StringUtils.isNull judges callbackID null, the page is called back under
        // "topbar/leftButton".
        final String leftCallbackId = StringUtils.isNull(callbackID) ? "topbar/leftButton" : callbackID;
        // Uses ProtocolUIManager's top title bar only. A missing bar ends the call before
        // hasSelectd is reset or the callback id is stored.
        RelativeLayout topTitleBar = (RelativeLayout) ProtocolUIManager.getInstance().getTopTitleBar();
        if(topTitleBar == null){
            return;
        }
        // Reset so the first click on the new left button reports "1".
        hasSelectd = false;
        // The callback id is recorded only when the top activity is a WebViewActivity. Other
        // activities skip this step, and the image button is still set up.
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) activity;
            webViewActivity.setLeftButtonCallbackId(leftCallbackId);
        }
        ImageView ivLeft = getIvLeft(topTitleBar);
        if (ivLeft != null) {
            // Pages on the ignore list keep their existing left button, and no image is loaded.
            if (ProtocolUIManager.getInstance().isInIgnoreTitleBarList(ivLeft.getContext())) return;
            if (!StringUtils.isEmpty(image)) {
                ImageOptions options = new ImageOptions();

                // The load is asynchronous. ivLeft changes only on success, gaining the drawable,
                // visibility and the click handler. Failure and cancel leave it untouched.
                ImageLoader.getInstance().loadImageFile(mContext, image, options, new IImagerLoader() {

                    @Override
                    public void onLoadingFail(Exception e, String path) {
                    }

                    @Override
                    public void onLoadingComplete(Drawable resource, String path, boolean loadedFromCache) {
                        ivLeft.setImageDrawable(resource);
                        ivLeft.setVisibility(View.VISIBLE);
                        ivLeft.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String value = "";
                                if (!hasSelectd) {
                                    value = "1";
                                    hasSelectd = true;
                                } else {
                                    hasSelectd = false;
                                }
                                // The page and the controller are notified before finishActivity
                                // is called. The selected state is toggled after it.
                                OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView), leftCallbackId, value);
                                WebViewController.getInstance().onTopbarLeftButtonClicked(callback,value);
                                finishActivity();
                                if (!ivLeft.isSelected()) {
                                    ivLeft.setSelected(true);
                                } else {
                                    ivLeft.setSelected(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onBitmap(Bitmap bitmap, String path) {
                    }

                    @Override
                    public void onLoadingCancelled(String path) {
                    }
                });
            }
        }
    }

    /**
     * 设置顶部导航栏底部分割线是否隐藏
     */
    @MethodProtocol("/topbar/bottomLine")
    public void handleTopbarBottomLine(@MethodParam("hide") boolean hide) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleTopbarBottomLine:" + hide);
            // Any exception from the title bar or line lookups is caught below, and the call then
            // has no effect.
            View lineView = getLineView(getTitleBar());
            if (lineView != null) {
                lineView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 顶部标题 支持设置文字 图片
     */
    @MethodProtocol("/topbar/title")
    public void handleTopbarTitle( @MethodParam("title") String title,
                                   @MethodParam("image") String image, @MethodParam("animation") boolean animation,@MethodParam("webview") CustomWebView webView) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleTopbarTitle:" + title);
            //宝宝记首页不处理标题
            if(AppPackageChecker.isDratevioVelmefenApp() || AppPackageChecker.isDratevioApp()){
                // Reached only for the two app variants that AppPackageChecker recognises here. A
                // top activity whose simple class name is MainActivity or YunyuHomeActivity keeps
                // its own title, and the call returns.
                Activity current = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                if(current != null){
                    String className = current.getClass().getSimpleName();
                    if(className.equals("MainActivity") || className.equals("YunyuHomeActivity")){
                        Logger2.info("ProtocolWebViewImp", "handleTopbarTitle 命中宝宝记  MainActivity 或  YunyuHomeActivity return");
                        return;
                    }

                }

            }
            // getTitleBar() is called again for each lookup. A null bar returns before any
            // listener is attached.
            if (getTitleBar() == null) return;
            LoaderImageView ivTitle = getIvTitle(getTitleBar());
            TextView tvTitle = getTvTitle(getTitleBar());
            View titleLayout = getLayoutTitle(getTitleBar());

            if (tvTitle == null) return;
            // A tap on the title calls "topbar/title/click" on the page with an empty value. The
            // tap target is the whole title layout when it exists, otherwise only the text.
            OnClickListener l = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView),
                            "topbar/title/click", "");
                }
            };
            if(titleLayout != null){
                titleLayout.setOnClickListener(l);
            }else {
                tvTitle.setOnClickListener(l);
            }

            // Only a text-only title is animated. When an image is given, the text and image are
            // applied at once.
            if (animation && TextUtils.isEmpty(image)) {
                // An empty title fades out, and the text is cleared at the end so the old text
                // stays visible while fading. A non-empty title fades in, and the new text is set
                // at the start. Example: title "" gives alpha 1 to 0 over 100 ms, then the text
                // becomes "".
                final boolean isHide = TextUtils.isEmpty(title);
                AlphaAnimation alphaAnimation = isHide ?
                        new AlphaAnimation(1, 0) : new AlphaAnimation(0, 1);
                alphaAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (!isHide)
                            tvTitle.setText(title);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isHide)
                            tvTitle.setText(title);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                alphaAnimation.setDuration(100);
                // The end alpha stays applied after the run. After a fade-out, tvTitle remains
                // transparent until another animation is started on it.
                alphaAnimation.setFillAfter(true);
                tvTitle.startAnimation(alphaAnimation);
            } else {
                tvTitle.setText(title);
                // When ivTitle is missing, only the text is set. A non-empty image shows and loads
                // the title image, and an empty one removes it from layout.
                if (ivTitle != null) {
                    if (!TextUtils.isEmpty(image)) {
                        ivTitle.setVisibility(View.VISIBLE);
                        ImageOptions options = new ImageOptions();
                        options.isTitleImage = true;
                        ImageLoader.getInstance().loadImageWithUrl(mContext, ivTitle,
                                image, options, null);
                    } else {
                        ivTitle.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 顶部右侧按钮 支持设置文字 图片
     */
    @MethodProtocol("/topbar/rightButton")
    public void handleTopbarRightButton(@MethodParam("image") String image,
                                        @MethodParam("title") String title,
                                        @MethodParam("selected") String selected,
                                        @MethodParam("callbackID") String callbackID,
                                        @MethodParam("activity") Object activity,
                                        @MethodParam("scaletype") int scaletype,
                                        @MethodParam("webview") CustomWebView webView,
                                        @MethodParam("callback") Object callback) {
        Logger2.debug("ProtocolWebViewImp", "handleTopbarRightButton:");
        // A callbackID that StringUtils.isNull flags falls back to "topbar/rightButton".
        if (StringUtils.isNull(callbackID))
            callbackID = "topbar/rightButton";
        RelativeLayout titleBar = null;
        // The title bar of the WebViewActivity that was passed in is preferred, so the button
        // lands on that page. ProtocolUIManager's top bar is only the fallback. The instanceof
        // check also excludes null.
        if (activity != null && activity instanceof WebViewActivity) {
            WebViewFragment fragment = ((WebViewActivity) (activity)).webViewFragment;
            if (fragment != null) {
                titleBar = fragment.rl_custom_title_bar;
            }
        }
        if (titleBar == null) {
            titleBar = (RelativeLayout) ProtocolUIManager.getInstance().getTopTitleBar();
        }
        if(titleBar == null){
            return;
        }

        final String tempCallBackId =  callbackID;
        hasSelectd = false;
        //顶部右侧按钮渲染前置拦截
        try {
            // Interceptors see the raw parameters before anything is rendered. An exception in one
            // skips the remaining interceptors, but rendering still continues.
            List<ProtocolInteceptor.ProtocolRightBtnInterceptor> interceptors = ProtocolInteceptor.getRightBtnInterceptors();
            if(interceptors != null && interceptors.size() > 0){
                TextView tvRightBtn = getTvRight(titleBar);
                ImageView ivRightBtn = getIvRight(titleBar);
                for (ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor : interceptors) {
                    interceptor.before(tvRightBtn, ivRightBtn, image, title, selected, tempCallBackId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        TextView tvRight = getTvRight(titleBar);
        if (tvRight != null) {
            // Hidden first so that each call starts from a clean state. The branch below decides
            // whether it is shown again.
            tvRight.setVisibility(View.GONE);
            // The text button is shown only when image is empty. An empty title then shows tvRight
            // with empty text and no click handler.
            if (StringUtils.isEmpty(image)) {
                tvRight.setText(title);
                tvRight.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(title)) {
                    tvRight.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String value = "";
                            if (!hasSelectd) {
                                value = "1";
                                hasSelectd = true;
                            } else {
                                hasSelectd = false;
                            }
                            // The webView parameter is used exactly as passed. The left button
                            // resolves it through getWebView instead.
                            OblaTiaJSBridgeUtil.getInstance().call(webView, tempCallBackId, value);
                            WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);
                        }
                    });
                    // The aftrer hooks run only when a text button with a non-empty title was set
                    // up.
                    try {
                        List<ProtocolInteceptor.ProtocolRightBtnInterceptor> interceptors = ProtocolInteceptor.getRightBtnInterceptors();
                        if(interceptors != null && interceptors.size() > 0){
                            ImageView ivRightBtn = getIvRight(titleBar);
                            for (ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor : interceptors) {
                                interceptor.aftrer(tvRight, ivRightBtn);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    tvRight.setOnClickListener(null);
                }
            } else {
                tvRight.setVisibility(View.GONE);
            }
        }

        ImageView ivRight = getIvRight(titleBar);
        if (ivRight != null) {
            ivRight.setVisibility(View.GONE);
            // Activities whose simple class name contains "SynchroActivity" get no image button.
            // Returning here ends the method after ivRight has already been hidden.
            if (ivRight.getContext() instanceof Activity && ((Activity) ivRight.getContext()).getClass().getSimpleName().contains("SynchroActivity"))
                return;
            // Pages on the ignore list keep the right image hidden, because it was set to GONE
            // just above.
            if (ProtocolUIManager.getInstance().isInIgnoreTitleBarList(ivRight.getContext())) return;
            if (!StringUtils.isEmpty(image)) {
                ImageOptions options = new ImageOptions();
                // ivRight becomes visible and clickable only when the load succeeds. Failure or
                // cancel keeps it hidden.
                ImageLoader.getInstance().loadImageFile(mContext, image, options, new IImagerLoader() {

                    @Override
                    public void onLoadingFail(Exception e, String path) {
                    }

                    @Override
                    public void onLoadingComplete(Drawable resource, String path, boolean loadedFromCache) {
                        ivRight.setImageDrawable(resource);
                        ivRight.setVisibility(View.VISIBLE);
                        ivRight.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String value = "";
                                if (!hasSelectd) {
                                    value = "1";
                                    hasSelectd = true;
                                } else {
                                    hasSelectd = false;
                                }
                                // Order on click: notify the page, hide both right views, then
                                // tell the controller. After a click the button stays gone until
                                // this protocol is called again.
                                OblaTiaJSBridgeUtil.getInstance().call(webView, tempCallBackId, value);
                                //调用了就隐藏掉
                                ivRight.setVisibility(View.GONE);
                                if (tvRight != null) {
                                    tvRight.setVisibility(View.GONE);
                                }

                                WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);
                            }
                        });
                    }

                    @Override
                    public void onBitmap(Bitmap bitmap, String path) {
                    }

                    @Override
                    public void onLoadingCancelled(String path) {
                    }
                });
            }
        }

    }


    /**
     * 顶部左侧按钮 支持多个按钮的插入
     */
    @MethodProtocol("/topbar/leftButton/list")
    public void handleTopbarLeftButtonList(@MethodParam("items") String items,
                                           @MethodParam("webview") CustomWebView webView,
                                           @MethodParam("callback") Object callback){
        RelativeLayout topTitleBar = (RelativeLayout) ProtocolUIManager.getInstance().getTopTitleBar();
        if(topTitleBar == null){
            return;
        }

        try {
            // A malformed items string, or one malformed item, aborts the loop. Buttons added
            // before it stay in place.
            JSONArray jsonArray = new JSONArray(items);
            int len = jsonArray.length();
            LinearLayout linearLayout = getTopbarLeftButtonLayout(topTitleBar);
            if (linearLayout == null) {
                return;
            }
            // Each call replaces the previous list instead of appending to it.
            linearLayout.removeAllViews();
            for (int i = 0; i < len; i++) {
                String yiContent = jsonArray.optString(i);
                TopbarButton btn = new TopbarButton(yiContent);
                if (StringUtils.isNull(btn.callbackid)) {
                    btn.callbackid = "topbar/leftButton";
                }
                // Reset for every item, so after the list is built the next click on any button
                // reports "1".
                hasSelectd = false;
                //生成btn的UI
                handleTopbarButtonItem(btn, linearLayout, webView,callback);
            }
            // An empty array clears the layout but leaves its visibility and the single left
            // button and close view as they were. A non-empty array shows the list and hides those
            // two views.
            if (len > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                ImageView ivLeft = getIvLeft(topTitleBar);
                if (ivLeft != null) {
                    ivLeft.setVisibility(View.GONE);
                }
                View tvClose = getTopbarTvCloseButton(topTitleBar);
                if(tvClose != null){
                    tvClose.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 顶部右侧按钮 支持多个按钮的插入
     */
    @MethodProtocol("/topbar/rightButton/list")
    public void handleTopbarRightButtonList(@MethodParam("items") String items,
                                            @MethodParam("webview") CustomWebView webView,
                                            @MethodParam("callback") Object callback) {
        RelativeLayout topTitleBar = (RelativeLayout) ProtocolUIManager.getInstance().getTopTitleBar();
        if(topTitleBar == null){
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(items);
            int len = jsonArray.length();
            LinearLayout linearLayout = getTopbarRightButtonLayout(topTitleBar);
            if (linearLayout == null) {
                return;
            }
            linearLayout.removeAllViews();
            // With two or more items, the title's maximum width is narrowed to
            // title_maxwidth_in_two_img. With fewer items, the current maximum width is left as it
            // is. The title is looked up through getTitleBar, not topTitleBar.
            TextView tvTitle = getTvTitle(getTitleBar());
            if (len >= 2 && tvTitle != null) {
                tvTitle.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.title_maxwidth_in_two_img));
            }
            for (int i = 0; i < len; i++) {
                String yiContent = jsonArray.optString(i);
                TopbarButton btn = new TopbarButton(yiContent);
                if (StringUtils.isNull(btn.callbackid)) {
                    btn.callbackid = "topbar/rightButton";
                }
                hasSelectd = false;
                //生成btn的UI
                handleTopbarButtonItem(btn, linearLayout, webView,callback);
            }
            // An empty array clears the layout only. A non-empty one shows the list and hides the
            // single right text and image buttons.
            if (len > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                ImageView ivRight = getIvRight(topTitleBar);
                View tvRight = getTvRight(topTitleBar);
                if (ivRight != null) {
                    ivRight.setVisibility(View.GONE);
                }
                if (tvRight != null) {
                    tvRight.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the view for one list item. An item with only a title becomes a text button, and one
     * with only an image becomes an image button. An item with both or neither adds nothing.
     * Clicks from both the left and right lists report through onTopbarRightButtonClicked.
     */
    public void handleTopbarButtonItem(final TopbarButton btn, final LinearLayout linearLayout, final CustomWebView webView,final Object callback) {
        Logger2.debug("ProtocolWebViewImp", "handleTopbarRightButtonItem");
        if (StringUtils.isEmpty(btn.image) && StringUtils.isNotEmpty(btn.title)) {
            TextView tvButton = addTopbarTvButton(linearLayout);
            tvButton.setText(btn.title);
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = "";
                    if (!hasSelectd) {
                        value = "1";
                        hasSelectd = true;
                    } else {
                        hasSelectd = false;
                    }
                    // The text button hides itself after reporting the click, so each text item
                    // fires once until the list is built again.
                    OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView), btn.callbackid, value);
                    //调用了就隐藏掉
                    tvButton.setVisibility(View.GONE);

                    WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);

                }
            });
        }
        if (StringUtils.isEmpty(btn.title) && StringUtils.isNotEmpty(btn.image)) {
            // Same rules as the single right button: "SynchroActivity" screens and ignore-listed
            // pages get no image item.
            if (linearLayout.getContext() instanceof Activity && ((Activity) linearLayout.getContext()).getClass().getSimpleName().contains("SynchroActivity"))
                return;
            if (ProtocolUIManager.getInstance().isInIgnoreTitleBarList(linearLayout.getContext()))
                return;
            // The view is added before any image is known. Only the success callback below fills
            // it and makes it visible.
            final ImageView ivButton = addTopbarIvButton(linearLayout, btn.width);
            //设置android 返回键默认图片
            if (StringUtils.isEqual(btn.image, "nav_btn_back_black")) {
                // The name "nav_btn_back_black" selects the bundled back drawable instead of
                // loading a file. It is shown at once, centred, with wrap-content width and dp_15
                // horizontal padding. Unlike loaded images, it stays visible after a click.
                ivButton.setImageResource(R.drawable.nav_btn_back_black);
                ivButton.setVisibility(View.VISIBLE);
                ivButton.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams ivButtonParams = (LinearLayout.LayoutParams) ivButton.getLayoutParams();
                ivButtonParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                int padding = (int) mContext.getResources().getDimension(R.dimen.dp_15);
                ivButton.setPadding(padding, 0, padding, 0);
                ivButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = "";
                        if (!hasSelectd) {
                            value = "1";
                            hasSelectd = true;
                        } else {
                            hasSelectd = false;
                        }
                        OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView), btn.callbackid, value);

                        WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);

                    }
                });
                return;
            }
            ivButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageOptions options = new ImageOptions();
            // On failure or cancel the added view gets no drawable and no click handler.
            ImageLoader.getInstance().loadImageFile(mContext,
                    btn.image, options, new IImagerLoader() {
                        public void onLoadingFail(Exception e, String path) {
                        }

                        public void onLoadingComplete(Drawable drawable, String path, boolean loadedFromCache) {

                            ivButton.setImageDrawable(drawable);
                            ivButton.setVisibility(View.VISIBLE);
                            ivButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String value = "";
                                    if (!hasSelectd) {
                                        value = "1";
                                        hasSelectd = true;
                                    } else {
                                        hasSelectd = false;
                                    }
                                    OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView), btn.callbackid, value);
                                    // The selected state is toggled before the view hides itself,
                                    // so a later show starts from the toggled state.
                                    if (!ivButton.isSelected()) {
                                        ivButton.setSelected(true);
                                    } else {
                                        ivButton.setSelected(false);
                                    }
                                    //调用了就隐藏掉
                                    ivButton.setVisibility(View.GONE);

                                    WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);

                                }
                            });
                        }

                        public void onBitmap(Bitmap mBitmap, String path) {}

                        public void onLoadingCancelled(String path) {}
                    });
        }
    }

    @MethodProtocol("/template/cache/html")
    public void handleTemplateCacheHtml(@MethodParam("webview")  CustomWebView webView) {
        // webview可能为空
        Logger2.debug("ProtocolWebViewImp", "handleTemplateCacheHtml:");
        try {
            // The null check covers the resolved view. The view passed to saveHtml is resolved
            // separately by the no-argument getWebView.
            CustomWebView tempWebView = getWebView(webView);
            if (tempWebView != null) {
                tempWebView.getWebModule().saveHtml(getWebView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示原生吐司
     */
    @MethodProtocol("/toast")
    public void handleToast(@MethodParam("message") String msg) {
        Logger2.debug("ProtocolWebViewImp", "handleToast message :" + msg);
        // A null message shows nothing.
        if (StringUtils.isNull(msg)) return;
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg);
    }

    @MethodProtocol("/toast/show")
    public void handleToastShow(@MethodParam("text") String text, @MethodParam("loading") boolean loading) {

        try {
            Logger2.debug("ProtocolWebViewImp", "handleToastShow text :" + text + "==>loading:" + loading);
            // loading true shows a message dialog on the top activity, and null text becomes "".
            // It is closed by /toast/hide, and cancelling it does nothing else. loading false
            // shows a plain toast, or nothing when the text is null.
            if (loading) {
                text = StringUtils.isNull(text) ? "" : text;
                Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                if (activity != null) {
                    DialogManager.showMessageDialogWithListener(activity, text, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                        }
                    });
                }
            } else {
                if (StringUtils.isNull(text)) return;
                Context context = AppContextHolder.getContext();
                ToastUtils2.showToastSafe(context, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/toast/hide")
    public void handleToastHide() {
        // Dismisses on whichever activity is on top now. If the top has changed since /toast/show,
        // that other activity is targeted.
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity != null) {
            DialogManager.dismissDialog(activity);
        }
    }


    @MethodProtocol("/tool/abtest")
    public void handleToolAbtest(@MethodParam("activity") Object activity,
                                           @MethodParam("webview") CustomWebView webView, @MethodParam("callback") final Object callback) {
        try {
            // The real web view is resolved on the calling thread, before the work is posted.
            final CustomWebView finalWebView = getReallyWebView(activity, webView);//获取实际的CustomWebView

            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    try {
                        HashMap<String, Object> returnHashMap = new HashMap<String, Object>();
                        // The tool value must parse as an int. Empty or non-numeric text leaves
                        // "tool" out, and the result is "{}". Example: "2" gives {"tool":2}.
                        String toolString = ProtocolInterpreter.getDefault().create(ToolsProxyUIStub.class).getPeriodToolInnerABString();
                        try {
                            if (!TextUtils.isEmpty(toolString))
                                returnHashMap.put("tool", Integer.parseInt(toolString));
                        }catch (Exception e){
                        }

                        // A ResultCallback gets the JSON through a further post to the main
                        // looper. Any other callback leads to dispatchWait on the resolved web
                        // view under "/tool/abtest".
                        if (callback != null && callback instanceof ResultCallback) {
                           new Handler(Looper.getMainLooper()).post(new Runnable() {
                               @Override
                               public void run() {
                                   ((ResultCallback) callback).onResult(JSON.toJSONString(returnHashMap));
                               }
                           });
                        } else {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(finalWebView, "/tool/abtest", JSON.toJSONString(returnHashMap));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 支持H5调原生方法修改当前页的statusBar 的样式
     *
     * @param hide  非0时隐藏
     * @param style 1:dark, 2:light
     */
    @MethodProtocol("/statusBar/change")
    public void handleStatusBar(@MethodParam("hide") int hide,
                                      @MethodParam("style") int style) {
        Logger2.debug("ProtocolWebViewImp", "handleStatusBar: hide=" + hide + " style=" + style);
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity == null) return;

        // Any non-zero hide turns on low profile and ignores style. A style other than 1 or 2
        // changes nothing. Style 1 asks for dark icons and style 2 for light ones.
        if (hide != 0) {
            StatusBarController.getInstance().setStatusBarLowProfile(activity, true);
            return;
        }

        if (style == 2) {
            StatusBarController.getInstance().applyDarkIconByVendor(activity, false, true);
        } else if (style == 1) {
            StatusBarController.getInstance().applyDarkIconByVendor(activity, true, true);
        }
    }

    @MethodProtocol("/statusbar/info/get")
    public void handleStatusBarInfo(@MethodParam("activity") final Object activity,
                                          @MethodParam("webview") final CustomWebView webview,
                                          @MethodParam("callback") final Object callback){
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext());
        final HashMap<String,Object> map = new HashMap<String,Object>();
        // The reply is {"height": n}, with n exactly as StatusBarUtils returns it for the
        // application context.
        map.put("height",statusBarHeight);
        // A ResultCallback is answered on the main looper. Otherwise the value is dispatched to
        // the resolved web view under "/statusbar/info/get".
        if (callback != null && callback instanceof ResultCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((ResultCallback) callback).onResult(JSON.toJSONString(map));
                }
            });
        } else {
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getReallyWebView(activity, webview), "/statusbar/info/get", JSON.toJSONString(map));
        }
    }

    /**
     * 生日事件
     */
    @MethodProtocol("/user/birthday")
    public void handleUserBirthday(@MethodParam("birthday") String birthday
    ) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleUserBirthday:");
            //生日事件
            if (!StringUtils.isBlank(birthday)) {
                // A blank or null birthday sends no event.
                EventBus.getDefault().post(new WebViewBirthdayEvent(birthday));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 用户信息获取
     */
    @MethodProtocol("/userInfo/get")
    public void handleUserInfoGet(@MethodParam("keys") final String keys,
                                  @MethodParam("callback") final Object callback,
                                  @MethodParam("webview") final CustomWebView webView
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleUserInfoGet:");

        // The lookup runs on a background task rather than the calling thread. The arguments are
        // final so the runnable can capture them.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                ProtocolWebViewImp.this.doGetUserInfo(keys, callback, webView);
            }
        });
    }

    /**
     * 优币刷新
     */
    @MethodProtocol(value = "/userinfo/youbi/refresh"
    )
    public void handleUserInfoYouBiRefresh(
    ) {
        // Posts a WebViewEvent with code 6 and sends no reply.
        Logger2.debug("ProtocolWebViewImp", "handleUserInfoYouBiRefresh:");
        //优币刷新
        EventBus.getDefault().post(new WebViewEvent(6));
    }

    /**
     * 优币签到刷新
     */
    @MethodProtocol(value = "/userinfo/youbi/signed"
    )
    public void handleUserInfoYouBiSigned(
    ) {
        // Posts the same code 6 event as /userinfo/youbi/refresh, so subscribers receive the same
        // event from either path.
        Logger2.debug("ProtocolWebViewImp", "handleUserInfoYouBiSigned:");
        //优币刷新
        EventBus.getDefault().post(new WebViewEvent(6));
    }

    /**
     * 设置当前 WebViewActivity 点击返回时是否直接关闭
     */
    @MethodProtocol(value = "/web/finishIfClick"
    )
    public void handleWeb(@MethodParam("finishIfClick") int finishIfClick) {
        try {
            // Only the current top activity is affected, and only when it is a WebViewActivity.
            // Any other top activity ignores the call.
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            if (activity instanceof WebViewActivity) {
                WebViewActivity a = (WebViewActivity) activity;
                // Only 1 enables closing on back, and every other value disables it.
                a.setFinishIfClickBack(finishIfClick == 1 ? true : false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过url打开web后的下一个页面的url
     */
    @MethodProtocol("/web/cool")
    public void handleWebCool(@MethodParam("url") String url, @MethodParam("sharePageInfo") SharePageInfo sharePageInfo,
                              @MethodParam("navBarStyle") String navBarStyle,
                              @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine,
                              @MethodParam("adStatistics") PageLoadStatistics adStatistics,
                              @MethodParam("noback") int noback,
                              @MethodParam("noAutoPlay") int noAutoPlay,
                              @MethodParam("isdownloadapk") int isdownloadapk,
                              @MethodParam("immersive") int immersive,
                              @MethodParam("uri-call-all") String uriCallAllExtra,
                              @MethodParam("isThirdUrl") int isThirdUrl,
                              @MethodParam("hideShowLeftCool") int hideShowLeftCool,
                              @MethodParam("statusBarColor") String statusBarColor,
                              @MethodParam("statusBarAlpha") int statusBarAlpha,
                              @MethodParam("orientation") int orientation,
                              @MethodParam("hideBottomNavigationBar") int hideBottomNavigationBar,
                              @MethodParam("isGestureFinish") int isGestureFinish,
                              @MethodParam("adNewStatistics") AdPageLoadStatistics adNewStatistics,
                              @MethodParam("search_key") String search_key,
                              @MethodParam("showLoading") int showLoading,
                              @MethodParam("showShimmerLoading") int showShimmerLoading,
                              @MethodParam("isCheckUrl") int isCheckUrl,
                              @MethodParam("x_req_with_report") int x_req_with_report
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleWebCool:" + url);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 协议链接直接交给路由处理
        if (isDilutionUrl(url)) {
            // Router URLs go to handleUri before any other argument is applied, so the page
            // options in this call have no effect for them.
            Router.getInstance().handleUri(url);
            return;
        }
        // fixUrl runs only after the router check, so router URLs reach Router.handleUri
        // unmodified.
        url = fixUrl(url);
        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uriCallAllExtra);
        // The same extra object goes to the shared controller and into the params below, so both
        // carry the same dilution uri.
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
        // Flag mapping. hideShowLeftCool == 1 hides the left button, and noAutoPlay == 1 turns
        // autoplay off. isThirdUrl 1 or 3 sets the third-url flag, 2 selects the old webview
        // style, and the raw value is passed too. showLoading 1 shows loading, 2 shows it with
        // shimmer, and anything else shows neither.
        WebViewParams webViewParams =
                WebViewParams.newBuilder().withIsFromWebPureProtocol(false)
                        .withUrl(url).withDilutionUri(uriCallAllExtra).withSharePageInfo(sharePageInfo).withUseWebTitle(true)
                        .withIgnoreNight(true).withRefresh(false).withShowTitleBar(false).withShowLeftCool(hideShowLeftCool == 1 ? false : true)
                        .withIsImmersive(immersive == 1 ? true : false)
                        .withHideNavBarBottomLine(hideNavBarBottomLine).withFinishIfClickBack(noback == 1 ? true : false).withIsAutoPlay(noAutoPlay == 1 ? false : true)
                        .withIsDownloadApk(isdownloadapk == 1 ? true : false).withNavBarStyle(navBarStyle).withWebViewParamsExtra(webViewParamsExtra)
                        .withPageLoadStatistics(adStatistics).withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3 ? true : false).withIsThirdUrlInt(isThirdUrl)
                        .withOrientation(orientation).withIsNoUseNewWebviewStyle((isThirdUrl == 2)).withGestureFinish(isGestureFinish == 1 ? true : false)
                        .withStatusBarAlpha(statusBarAlpha).withStatusBarColor(statusBarColor).withIsCheckUrl(isCheckUrl == 1).withIsHideBottomNavigationBar(hideBottomNavigationBar == 1)
                        .withAdPageLoadStatistics(adNewStatistics).withSearchKey(search_key).withShowLoading(showLoading == 1 || showLoading == 2).withShowShimmerLoading(showLoading == 2)
                        .withFromType(x_req_with_report).build();
        // Opens from mContext. Orientation, status bar colour and alpha are passed as given, with
        // no checks here.
        WebViewActivity.enterActivity(mContext, webViewParams);
    }

    @MethodProtocol(value = "/web/cool/refresh"
    )
    public void handleWebCoolRefresh(@MethodParam("url") String url, @MethodParam("sharePageInfo") SharePageInfo sharePageInfo,
                                     @MethodParam("noback") int noback,
                                     @MethodParam("navBarStyle") String navBarStyle,
                                     @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine,
                                     @MethodParam("adStatistics") PageLoadStatistics adStatistics
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleWebCoolRefresh:" + url);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = fixUrl(url);
        // Same as /web/cool but opened with refresh on. There is no protocol-link routing, and no
        // extra is set on the controller.
        WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url).withSharePageInfo(sharePageInfo).withUseWebTitle(true)
                .withIgnoreNight(true).withRefresh(true).withShowTitleBar(false).withFinishIfClickBack(noback == 1 ? true : false).withNavBarStyle(navBarStyle)
                .withHideNavBarBottomLine(hideNavBarBottomLine).withPageLoadStatistics(adStatistics).build();
        WebViewActivity.enterActivity(mContext, webViewParams);
    }

    /**
     * 禁止/允许WebView滚动
     */
    @MethodProtocol("/webscroll/enable")
    public void handleWebEnableScroll(@MethodParam("enable") boolean enable,
                                      @MethodParam("webview") CustomWebView webView
    ) {
        try {
            Logger2.info("ProtocolWebViewImp", "handleWebEnableScroll enable:" + enable);
            // Any exception from resolving the webview or setting scroll is printed and ignored.
            getWebView(webView).setEnableScroll(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/web/miniTool")
    public void handleWebMiniTool(@MethodParam("url") String url, @MethodParam("sharePageInfo") SharePageInfo sharePageInfo,
                                  @MethodParam("navBarStyle") String navBarStyle,
                                  @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine,
                                  @MethodParam("adStatistics") PageLoadStatistics adStatistics,
                                  @MethodParam("noback") int noback,
                                  @MethodParam("noAutoPlay") int noAutoPlay,
                                  @MethodParam("isdownloadapk") int isdownloadapk,
                                  @MethodParam("immersive") int immersive,
                                  @MethodParam("hideShowLeftCool") int hideShowLeftCool,
                                  @MethodParam("uri-call-all") String uriCallAllExtra,
                                  @MethodParam("isThirdUrl") int isThirdUrl,
                                  @MethodParam("statusBarColor") String statusBarColor,
                                  @MethodParam("title") String title,
                                  @MethodParam("statusBarAlpha") int statusBarAlpha,
                                  @MethodParam("orientation") int orientation,
                                  @MethodParam("simple") int simple,
                                  @MethodParam("isGestureFinish") int isGestureFinish,
                                  @MethodParam("statusBarInfo") HashMap<String, Integer> statusBarInfo,
                                  @MethodParam("topBar") HashMap<String, String> topBar,
                                  @MethodParam("more") String more,
                                  @MethodParam("search_key") String search_key,
                                  @MethodParam("x_req_with_report") int x_req_with_report
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleWebMiniTool:" + url);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 协议链接直接交给路由处理
        if (isDilutionUrl(url)) {
            // As in /web/cool, a router URL skips all top bar parsing and page options.
            Router.getInstance().handleUri(url);
            return;
        }
        url = fixUrl(url);
        String shortcutIcon = "";//工具栏右侧icon
        String backgroundColor = "";
        String toolTitle = "";
        String style = "";
        String titleColor = "";
        String closeKeyboard = "";
        // Filled from more only when topBar is present. Without topBar, no long-press menu is set
        // even if more is given.
        ArrayList<String> mores = new ArrayList<>();
        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uriCallAllExtra);
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
        WebViewToolParams webViewToolParams = new WebViewToolParams();
        // Full screen follows immersive == 1 even when topBar is absent.
        webViewToolParams.isFullScreen = immersive == 1;

        //top_bar 标题、底色、按钮样式等
        if (null != topBar) {
            // Steps run in order inside one try. A bad style or color skips every step after it.
            // Title, menu, closeKeyboard and shortcutIcon are set first, so they survive such a
            // failure.
            try {
                toolTitle = topBar.get("toolTitle");
                backgroundColor = topBar.get("backgroundColor");
                // Appending "" turns a missing key into the text "null", which the check further
                // down treats as unset.
                style = topBar.get("style") + "";
                titleColor = topBar.get("titleColor");
                closeKeyboard = topBar.get("closeKeyboard");
                shortcutIcon = topBar.get("shortcutIcon");

                // long press menu  ["分享","刷新","复制链接","浏览器打开"]
                if (!TextUtils.isEmpty(more)) {
                    try {
                        // Each element is stored as its string form. For example, [1,"a"] becomes
                        // "1" and "a", and a JSON null becomes "null". Bad JSON is caught here, so
                        // the rest of the top bar still applies.
                        JSONArray jsonArray = new JSONArray(more);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mores.add(jsonArray.opt(i) + "");
                        }
                        webViewToolParams.mores = mores;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                webViewToolParams.toolTitle = toolTitle;
                if (!TextUtils.isEmpty(closeKeyboard)) {
                    webViewToolParams.closeKeyboard = closeKeyboard;
                }
                if (!TextUtils.isEmpty(shortcutIcon)) {
                    webViewToolParams.shortcutIcon = shortcutIcon;
                }
                // 未传 style 时拼接结果为 "null"，视同未设置
                if (!TextUtils.isEmpty(style) && !"null".equals(style)) {
                    // A value that is not an integer throws NumberFormatException and ends the
                    // top-bar setup.
                    webViewToolParams.toolRightButtonStyle = Integer.parseInt(style);
                }
                if (!TextUtils.isEmpty(backgroundColor)) {
                    // Color.parseColor throws IllegalArgumentException for an unknown color. A bad
                    // background color therefore also skips titleColor.
                    webViewToolParams.toolBackgroundColor = Color.parseColor(backgroundColor);
                }
                if (!TextUtils.isEmpty(titleColor)) {
                    webViewToolParams.titleColor = Color.parseColor(titleColor);
                }
            } catch (Exception e) {
                // 顶栏配置异常时忽略其余顶栏设置
            }
        }

        // Unlike /web/cool, this page has a title, status bar info, tool params and the mini-tool
        // flag. Loading-view handling is off.
        WebViewParams webViewParams =
                WebViewParams.newBuilder().withUrl(url).withIsFromWebPureProtocol(false)
                        .withDilutionUri(uriCallAllExtra)
                        .withTitle(title)
                        .withSharePageInfo(sharePageInfo).withUseWebTitle(true)
                        .withIgnoreNight(true).withRefresh(false).withShowTitleBar(false).withShowLeftCool(hideShowLeftCool == 1 ? false : true)
                        .withIsImmersive(immersive == 1)
                        .withHideNavBarBottomLine(hideNavBarBottomLine).withFinishIfClickBack(noback == 1 ? true : false).withIsAutoPlay(noAutoPlay == 1 ? false : true)
                        .withIsDownloadApk(isdownloadapk == 1 ? true : false).withNavBarStyle(navBarStyle).withWebViewParamsExtra(webViewParamsExtra)
                        .withPageLoadStatistics(adStatistics).withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3)
                        .withIsThirdUrlInt(isThirdUrl)
                        .withIsNoUseNewWebviewStyle((isThirdUrl == 2))
                        .withStatusBarAlpha(statusBarAlpha).withStatusBarColor(statusBarColor)
                        .withStatusBarInfo(statusBarInfo)
                        .withOrientation(orientation).withShowLeftCool(false)
                        .withIsHandleLoadingView(false)
                        .withSimple(simple)
                        .withWebViewToolParams(webViewToolParams)
                        .withGestureFinish(isGestureFinish == 1 ? true : false)
                        .withIsFromWebMiniToolProtocol(true)
                        .withSearchKey(search_key)
                        .withFromType(x_req_with_report)
                        .build();

        WebViewActivity.enterActivity(mContext, webViewParams);

    }


    @MethodProtocol("/pagesheet/web")
    public void handleWebPageSheet(@MethodParam("url") String url,
                                   @MethodParam("title") String title,
                                   @MethodParam("topbarHidden") int topbarHidden,
                                   @MethodParam("panClose") int panClose,
                                   @MethodParam("blankClose") int blankClose,
                                   @MethodParam("heightRatio") double heightRatio,
                                   @MethodParam("heightPixel") int heightPixel
    ) {
        Logger2.info("ProtocolWebViewImp", "-->handleWebPageSheet url:" + url);
        // The sheet values are copied unchanged into the trans params. Nothing here checks url,
        // ratio or pixel height.
        WebViewParamsTrans transParams = new WebViewParamsTrans();
        transParams.topbarHidden = topbarHidden;
        transParams.panClose = panClose;
        transParams.blankClose = blankClose;
        transParams.heightPixel = heightPixel;
        transParams.heightRatio = heightRatio;
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url)
                .withShowTitleBar(false)
                .withUseWebTitle(true)
                .withTitle(title)
                .withRefresh(false)
                .withWebViewParamsTrans(transParams)
                .build();
        // Uses the application context directly, so there is no null-context guard as the other
        // openers have.
        WebViewTransActivity.enterActivity(AppContextHolder.getContext(), params);
    }


    @MethodProtocol("/pagesheet/dismiss")
    public void handleWebPageSheetDismiss(@MethodParam("goto_uri") String goto_uri,
                                          @MethodParam("replace_from_web") String replace_from_web
    ) {
        Logger2.info("ProtocolWebViewImp", "handleWebPageSheetDismiss goto_uri:" + goto_uri + " replace_from_web:" + replace_from_web);
        // Both activities are read before the sheet is finished, so the lookup sees the stack as
        // it was when the call arrived.
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        Activity preActivity = WatcherManager2.getInstance().getActivityWatcher().getPreviousActivity(1);
        // Only a live WebViewTransActivity on top is closed. Any other top activity is left open,
        // and the uri handling below still runs.
        if (activity instanceof WebViewTransActivity && !activity.isDestroyed()) {
            activity.finish();
        }
        // goto_uri takes precedence. When it is set, replace_from_web is ignored.
        if (!StringUtils.isBlank(goto_uri)) {
            Router.getInstance().handleUri(goto_uri);
            return;
        }
        if (!StringUtils.isBlank(replace_from_web)) {
            // The reload url is stored only when the page under the sheet is a WebViewActivity.
            // The check compares simple class names, so a subclass with another name does not
            // match.
            if (null != preActivity && preActivity.getClass().getSimpleName().equals(WebViewActivity.class.getSimpleName())) {
                WebViewController.getInstance().setTempReloadUrl(replace_from_web);
            }
        } else {
            return;
        }
    }

    /**
     * 通过url打开web后的下一个页面的url
     */
    @MethodProtocol("/web/pure")
    public void handleWebPure(@MethodParam("url") String url, @MethodParam("sharePageInfo") SharePageInfo sharePageInfo,
                              @MethodParam("navBarStyle") String navBarStyle,
                              @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine,
                              @MethodParam("adStatistics") PageLoadStatistics adStatistics,
                              @MethodParam("noback") int noback,
                              @MethodParam("noAutoPlay") int noAutoPlay,
                              @MethodParam("isdownloadapk") int isdownloadapk,
                              @MethodParam("immersive") int immersive,
                              @MethodParam("hideShowLeftCool") int hideShowLeftCool,
                              @MethodParam("uri-call-all") String uriCallAllExtra,
                              @MethodParam("isThirdUrl") int isThirdUrl,
                              @MethodParam("statusBarColor") String statusBarColor,
                              @MethodParam("statusBarAlpha") int statusBarAlpha,
                              @MethodParam("orientation") int orientation,
                              @MethodParam("simple") int simple,
                              @MethodParam("isGestureFinish") int isGestureFinish,
                              @MethodParam("backStyle") int backStyle,
                              @MethodParam("statusBarInfo") HashMap<String, Integer> statusBarInfo,
                              @MethodParam("isHandleLoadingView") boolean isHandleLoadingView,
                              @MethodParam("search_key") String search_key,
                              @MethodParam("isCheckUrl") int isCheckUrl,
                              @MethodParam("showLoading") int showLoading,
                              @MethodParam("showShimmerLoading") int showShimmerLoading
    ) {
        Logger2.debug("ProtocolWebViewImp", "handleWebPure:" + url);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 协议链接直接交给路由处理
        if (isDilutionUrl(url)) {
            // Router URLs go to handleUri unmodified. The photo-book redirect below applies only
            // to ordinary URLs.
            Router.getInstance().handleUri(url);
            return;
        }
        url = fixUrl(url);

        // A photo-book link does not open a WebViewActivity here. It goes to /picture/book with
        // every parameter under its own key, so the keys must match what that route reads.
        // showLoading and showShimmerLoading are not among them.
        if (!StringUtils.isEmpty(url) && url.contains("/photo-book/")) { // photo-book 链接转交 /picture/book 协议打开
            HashMap<String, Object> routerParam = new HashMap<>();
            routerParam.put("url", url);
            routerParam.put("sharePageInfo", sharePageInfo);
            routerParam.put("navBarStyle", navBarStyle);
            routerParam.put("hideNavBarBottomLine", hideNavBarBottomLine);
            routerParam.put("adStatistics", adStatistics);
            routerParam.put("noback", noback);
            routerParam.put("noAutoPlay", noAutoPlay);
            routerParam.put("isdownloadapk", isdownloadapk);
            routerParam.put("immersive", immersive);
            routerParam.put("hideShowLeftCool", hideShowLeftCool);
            routerParam.put("uri-call-all", uriCallAllExtra);
            routerParam.put("isThirdUrl", isThirdUrl);
            routerParam.put("statusBarColor", statusBarColor);
            routerParam.put("statusBarAlpha", statusBarAlpha);
            routerParam.put("orientation", orientation);
            routerParam.put("simple", simple);
            routerParam.put("isGestureFinish", isGestureFinish);
            routerParam.put("backStyle", backStyle);
            routerParam.put("statusBarInfo", statusBarInfo);
            routerParam.put("isHandleLoadingView", isHandleLoadingView);
            routerParam.put("search_key", search_key);
            routerParam.put("isCheckUrl", isCheckUrl);
            Router.getInstance().open("oblatia://", "/picture/book", routerParam);
        } else {
            // In this branch immersive is set to true whatever the immersive argument is, and
            // showLoading and showShimmerLoading are not applied.
            WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
            webViewParamsExtra.setDilutionUri(uriCallAllExtra);
            WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
            WebViewParams webViewParams =
                    WebViewParams.newBuilder().withUrl(url).withDilutionUri(uriCallAllExtra).withSharePageInfo(sharePageInfo).withUseWebTitle(true)
                            .withIgnoreNight(true).withRefresh(false).withShowTitleBar(false).withShowLeftCool(hideShowLeftCool == 1 ? false : true)
                            .withIsImmersive(true)
                            .withHideNavBarBottomLine(hideNavBarBottomLine).withFinishIfClickBack(noback == 1 ? true : false).withIsAutoPlay(noAutoPlay == 1 ? false : true)
                            .withIsDownloadApk(isdownloadapk == 1 ? true : false).withNavBarStyle(navBarStyle).withWebViewParamsExtra(webViewParamsExtra)
                            .withPageLoadStatistics(adStatistics).withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3).withIsThirdUrlInt(isThirdUrl).withIsNoUseNewWebviewStyle((isThirdUrl == 2))
                            .withStatusBarAlpha(statusBarAlpha).withStatusBarColor(statusBarColor).withStatusBarInfo(statusBarInfo)
                            .withOrientation(orientation).withIsCheckUrl(isCheckUrl == 1).withIsHandleLoadingView(isHandleLoadingView).withSimple(simple)
                            .withBackStyle(backStyle).withGestureFinish(isGestureFinish == 1 ? true : false)
                            .withIsFromWebPureProtocol(true)
                            .withSearchKey(search_key)
                            .build();

            WebViewActivity.enterActivity(mContext, webViewParams);
        }
    }// 是否正在调起支付宝支付

    @MethodProtocol("/web/pure/changeLoadingState")
    public void handleWebPureChangeLoadingState(@MethodParam("state") int state, @MethodParam("webview") CustomWebView mWebView) {
        try {
            Logger2.info("ProtocolWebViewImp", "handleWebPureChangeLoadingState:" + state);
            LoadingView loadingView = ProtocolUIManager.getInstance().getTopLoadingView();
            // When "disalbe_webpure_opt1" is absent, the web view's own top loading view replaces
            // the overall top loading view. When it is present, the overall top view is kept.
            if (!ConfigHelper.INSTANCE.hasConfig(AppContextHolder.getContext(), "disalbe_webpure_opt1")) {
                //如果开关没打开，就重新获取最Top的loadingview
                loadingView = ProtocolUIManager.getInstance().getWebViewTopLoadingView();
            }
            if (loadingView != null) {
                // This check runs only when a loading view was found. With "disalbe_webpure_opt"
                // absent, a view belonging to an activity whose simple name is SeeyouActivity,
                // ignoring case, is swapped for the web view's loading view.
                if (!ConfigHelper.INSTANCE.hasConfig(AppContextHolder.getContext(), "disalbe_webpure_opt")) {
                    if (loadingView.getContext().getClass().getSimpleName().equalsIgnoreCase("SeeyouActivity")) {
                        //如果开关没打开，并且最top上的loadingview所属activity是SeeyouActivity，就重新获取webview的loadingview
                        loadingView = ProtocolUIManager.getInstance().getWebViewTopLoadingView();
                    }
                }
                // Any state outside 0 to 5 is ignored, and state 1 changes nothing.
                if (state == 0) {//加载成功
                    // State 0 is a finished load. The loading view hides, the web view and the
                    // pull-refresh view become visible, and the left close icon is hidden.
                    loadingView.hide();
                    Logger2.error("ProtocolWebViewImp", "/web/pure/changeLoadingState 协议隐藏loadingview，context：" + loadingView.getContext());
                    View webview = getWebView(mWebView);
                    if (webview != null) {
                        Logger2.error("ProtocolWebViewImp", "webview hashcode:" + webview.hashCode());
                        webview.setVisibility(View.VISIBLE);
                    }
                    View pullRefreshView = ProtocolUIManager.getInstance().getPullRefreshView();
                    if (pullRefreshView != null) {
                        Logger2.error("ProtocolWebViewImp", "PullRefreshView hashcode:" + pullRefreshView.hashCode());
                        pullRefreshView.setVisibility(View.VISIBLE);
                    }
                    if (ProtocolUIManager.getInstance().getIvLeftClose() != null) {
                        ProtocolUIManager.getInstance().getIvLeftClose().setVisibility(View.GONE);
                    }
                    // Status bar icons are adjusted only when the current activity's class is
                    // exactly WebViewActivity; subclasses do not match. Day mode gets a dark
                    // status bar and night mode a light one.
                    if (!StatusBarHelper.INSTANCE.isStatusBarOptimizationDisabled()) {
                        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                        if (activity.getClass().equals(WebViewActivity.class)) {
                            if (!NetworkUtils.isNightMode(AppContextHolder.getContext())) {
                                StatusBarHelper.INSTANCE.setDarkStatusBar(activity, true);
                            } else {
                                StatusBarHelper.INSTANCE.setLightStatusBar(activity, true);
                            }
                        }
                    }
                } else if (state == 1) {//加载中
                } else if (state == 2) {//网络错误
                    // States 2 to 5 give the loading view a status code. States 4 and 5 also
                    // switch an activity whose class is exactly WebViewActivity to a dark status
                    // bar.
                    loadingView.setStatus(111101);
                } else if (state == 3) {//无数据
                    loadingView.setStatus(50500001);
                } else if (state == 4) {//服务器异常
                    loadingView.setStatus(20200001);
                    if (!StatusBarHelper.INSTANCE.isStatusBarOptimizationDisabled()) {
                        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                        if (activity.getClass().equals(WebViewActivity.class)) {
                            StatusBarHelper.INSTANCE.setDarkStatusBar(activity, true);
                        }
                    }
                } else if (state == 5) {//未登录
                    loadingView.setStatus(30300001);
                    if (!StatusBarHelper.INSTANCE.isStatusBarOptimizationDisabled()) {
                        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                        if (activity.getClass().equals(WebViewActivity.class)) {
                            StatusBarHelper.INSTANCE.setDarkStatusBar(activity, true);
                        }
                    }
                }
            } else {
                Logger2.error("ProtocolWebViewImp", "loadinngview 为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以刷新方式打开url
     *
     * @param mUrl
     */
    @MethodProtocol("/web/refresh")
    public void handleWebRefresh(@MethodParam("url") String mUrl, @MethodParam("sharePageInfo") SharePageInfo info, @MethodParam("navBarStyle") String navBarStyle, @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine, @MethodParam("adStatistics") PageLoadStatistics pageLoadStatistics, @MethodParam("uri-call-all") String uri_call_all) {
        Logger2.debug("ProtocolWebViewImp", "handleWebRefresh:" + mUrl);

        // mContext is read from AppContextHolder when this object is built, so a null holder at
        // that time disables this handler.
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // fixUrl runs only after the empty check, so it never sees an empty URL.
        mUrl = fixUrl(mUrl);

        // The extra is stored on the shared controller as well as in the params. It is set before
        // the activity starts so both hold the same dilution URI.
        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uri_call_all);
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);

        // The header is shown unless navBarStyle is exactly "hide", compared case-sensitively. A
        // null style shows it.
        boolean isNeedHeaderView = !(navBarStyle != null && navBarStyle.equals("hide"));
        WebViewParams params = WebViewParams.newBuilder()
                .withDilutionUri(uri_call_all)
                .withUrl(mUrl)
                .withSharePageInfo(info)
                .withUseWebTitle(true)
                .withIgnoreNight(true)
                .withRefresh(true)
                .withShowTitleBar(isNeedHeaderView)
                .withNavBarStyle(navBarStyle)
                .withWebViewParamsExtra(webViewParamsExtra)
                .withHideNavBarBottomLine(hideNavBarBottomLine)
                .withPageLoadStatistics(pageLoadStatistics)
                .build();

        WebViewActivity.enterActivity(mContext, params);
    }

    /**
     * 关闭当前页面并打开url
     *
     * @param mUrl
     */
    @MethodProtocol("/web/removeself")
    public void handleWebRemoveSelf(@MethodParam("url") final String mUrl, @MethodParam("sharePageInfo") SharePageInfo info, @MethodParam("navBarStyle") String navBarStyle, @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine, @MethodParam("adStatistics") PageLoadStatistics pageLoadStatistics,
                                           @MethodParam("noback") int noback, @MethodParam("noAutoPlay") int noAutoPlay, @MethodParam("isdownloadapk") int isdownloadapk, @MethodParam("immersive") int isImmersive, @MethodParam("hideShowLeftCool") int noShowLeftCool,
                                           @MethodParam("uri-call-all") String uri_call_all, @MethodParam("isThirdUrl") int isThirdUrl, @MethodParam("statusBarColor") String statusBarColor, @MethodParam("statusBarAlpha") int statusBarAlpha, @MethodParam("orientation") int orientation,
                                           @MethodParam("hideBottomNavigationBar") int hideBottomNavigationBar, @MethodParam("isGestureFinish") int isGestureFinish, @MethodParam("newStatistics") AdPageLoadStatistics newStatistics, @MethodParam("statusBarInfo") HashMap<String, Integer> statusBarInfo, @MethodParam("embedJsCode") int embedJsCode, @MethodParam("specialJsEmbedUrl") String specialJsEmbedUrl, @MethodParam("hideDownloadUi") int hideDownloadUi) {
        Logger2.debug("ProtocolWebViewImp", "handleWebRemoveSelf:" + mUrl);
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        final String finalmUrl = fixUrl(mUrl);
        // Activity to close once the new page is open: the current activity if its simple name is
        // ReactActivity, ignoring case; otherwise the activity that owns the top web view;
        // otherwise none. It is captured now, before the new page becomes current.
        final boolean disaleWebRemoveSelfOpt = ConfigHelper.INSTANCE.hasConfig(AppContextHolder.getContext(), "disaleWebRemoveSelfOpt");
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        if (activity != null && activity.getClass().getSimpleName().equalsIgnoreCase("ReactActivity")) {
            // With disaleWebRemoveSelfOpt present, the old page is finished right away, before the
            // new page is launched.
            if (disaleWebRemoveSelfOpt) {
                activity.finish();
            }
        } else {
            View webview = ProtocolUIManager.getInstance().getTopWebView();
            if (webview != null && webview.getContext() instanceof Activity) {
                activity = (Activity) webview.getContext();
                if (disaleWebRemoveSelfOpt) {
                    activity.finish();
                }
            } else {
                activity = null;
            }
        }

        // As in the other openers, only an exact "hide" navBarStyle removes the header.
        boolean isNeedHeaderView = !(navBarStyle != null && navBarStyle.equals("hide"));

        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uri_call_all);
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);

        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(finalmUrl)
                .withUseWebTitle(true).withDilutionUri(uri_call_all)
                .withShowTitleBar(isNeedHeaderView)
                .withNavBarStyle(navBarStyle)
                .withHideNavBarBottomLine(hideNavBarBottomLine)
                .withPageLoadStatistics(pageLoadStatistics)
                .withIsAutoPlay(noAutoPlay != 1)
                .withIsDownloadApk(isdownloadapk == 1)
                .withShowLeftCool(noShowLeftCool != 1)
                .withFinishIfClickBack(noback == 1)
                .withSharePageInfo(info)
                .withWebViewParamsExtra(webViewParamsExtra)
                .withOrientation(orientation)
                .withIsImmersive(isImmersive == 1)
                .withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3)
                .withIsThirdUrlInt(isThirdUrl)
                .withIsNoUseNewWebviewStyle(isThirdUrl == 2)
                .withStatusBarAlpha(statusBarAlpha)
                .withStatusBarColor(statusBarColor)
                .withStatusBarInfo(statusBarInfo)
                .withIsHideBottomNavigationBar(hideBottomNavigationBar == 1)
                .withGestureFinish(isGestureFinish == 1)
                .withAdPageLoadStatistics(newStatistics)
                .withEmbedJsCode(embedJsCode)
                .withSpecialJsEmbedurl(specialJsEmbedUrl)
                .withHideDownloadUi(hideDownloadUi == 1)
                .build();
        WebViewActivity.enterActivity(mContext, params);
        // Without disaleWebRemoveSelfOpt, the new page is started first and the captured activity
        // is finished 1000 ms later on the main thread, so the old page is still there while the
        // new one opens. A null capture means nothing is closed.
        if (!disaleWebRemoveSelfOpt) {
            final Activity finalActivityFinish = activity;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (finalActivityFinish != null) {
                            finalActivityFinish.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    /**
     * 兑换优币-跳转至优币页面的兑换页
     */
    @MethodProtocol("/youbi/exchange")
    public void handleYoubiExchange() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleYoubiExchange:");
            // The activity is loaded by name, so no compile-time reference is needed. If the class
            // is missing, the exception is caught and nothing opens.
            Class<?> argsTypes = Class.forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent intent = new Intent(mContext, argsTypes);
            // isFromMsgType selects the tab: 2 for exchange, 1 for record and 0 for task.
            intent.putExtra("isFromMsgType", 2);
            // mContext may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优币-跳转至优币页面的兑换记录页
     */
    @MethodProtocol("/youbi/record")
    public void handleYoubiRecord() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleYoubiRecord:");
            Class<?> argsTypes = Class.forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent intent = new Intent(mContext, argsTypes);
            intent.putExtra("isFromMsgType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优币-跳转至优币页面的任务
     */
    @MethodProtocol("/youbi/task")
    public void handleYoubiTask() {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleYoubiTask:");
            Class<?> argsTypes = Class.forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent intent = new Intent(mContext, argsTypes);
            intent.putExtra("isFromMsgType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 告知页面是否正在调起支付
     *
     * @param channel
     * @param mWebView
     */
    @MethodProtocol("oblatia/isPaying")
    public void handleisPaying(@MethodParam("channel") int channel, @MethodParam("webview") CustomWebView mWebView, @MethodParam("callback") final Object callback) {
        try {
            // Channel 1 reports isWechatPaying and channel 2 reports isZfbPaying. Any other
            // channel reports 0, and the reply is always {"isPaying":n}.
            int isPaying = 0;
            if (channel == 1) {
                isPaying = isWechatPaying;
            } else if (channel == 2) {
                isPaying = isZfbPaying;
            }
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("isPaying", isPaying);

            // A native ResultCallback gets the reply posted to the main thread. Any other
            // callback, including null, is answered through the JS bridge under
            // "/oblatia/isPaying".
            if (callback != null && callback instanceof ResultCallback) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultCallback) callback).onResult(jsonObject.toString());
                    }
                });
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(mWebView), "/oblatia/isPaying", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行uri协议
     *
     * @param uristring
     */
    @MethodProtocol("/runURI")
    public void handlerunURI(@MethodParam("uri") String uristring) {
        Logger2.debug("ProtocolWebViewImp", "handlerunURI uri :" + uristring);
        if (TextUtils.isEmpty(uristring)) {
            return;
        }
        // Only dilution URIs are run, and anything else is ignored without a log. callBackProtocol
        // tells the target which protocol started it.
        if (isDilutionUrl(uristring)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("callBackProtocol", "/runURI");
            Router.getInstance().open(uristring, params, null);
        }
    }

    /**
     * Below API 23 this always returns true. From 23 on, it returns true only when the permission
     * is granted. Any exception yields false.
     */
    public boolean hasPermission(String permission) {
        int SDKVersion;
        try {
            if (PermissionManager.getInstance().isGranted(mContext, permission) && Build.VERSION.SDK_INT >= 23) {
                return true;
            }
            SDKVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return SDKVersion < 23;
    }

    /**
     * 销毁WebView正在播放中的悬浮视频
     */
    @MethodProtocol("/FloatVideo/invalid")
    public void invlidFloatVideo(@MethodParam("webview") CustomWebView mWebView) {
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:invlidFloatVideo() ");
        // Destroys the float video tied to the chosen web view. No reply is sent.
        WebViewFloatVideoManager.getInstance().destroyFloatVideo(getWebView(mWebView));
    }

    /**
     * 跳转到推送设置页面
     */
    @MethodProtocol("/push/pushSettings")
    public void pushSettings() {
        // Settings are opened only while push is disabled. Otherwise the call does nothing.
        if (!db.LoginStatusUtil.isPushEnabled(AppContextHolder.getContext())) {
            db.LoginStatusUtil.openPushSettings(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.app_name));
        }
    }

    /**
     * 设置悬浮视频动作
     */
    @MethodProtocol("/FloatVideo/action")
    public void setFloatVideoAction(@MethodParam("action") String action, @MethodParam("webview") CustomWebView mWebView) {
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:setFloatVideoAction() ");
        // The action string is passed unparsed to WebViewFloatVideoManager, keyed to the chosen
        // web view.
        WebViewFloatVideoManager.getInstance().doActionChange(getWebView(mWebView), action);
    }

    /**
     * 设置悬浮视频信息
     */
    @MethodProtocol("/FloatVideo/setInfo")
    public void setInfoToFloatVideo(@MethodParam("seektime") String seektime, @MethodParam("location") String location, @MethodParam("size") String size, @MethodParam("hide") String hide, @MethodParam("url") String url, @MethodParam("webview") CustomWebView mWebView) {
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:setInfoToFloatVideo() seektime=" + seektime + " location=" + location + " size=" + size + " hide=" + hide + "url=" + url);
        // All values go to the manager as unparsed strings, keyed to the chosen web view.
        WebViewFloatVideoManager.getInstance().setFloatVideoInfo(getWebView(mWebView), seektime, location, size, hide, url);
    }

    /**
     * 震动
     */
    @MethodProtocol("/system/vibrate")
    public void vibrateWithStyle(String token, int style, float intensity, boolean isSound) throws Throwable {
        if (isSound) {
            // Style 0 vibrates for 500 ms and every other style for 2000 ms. With isSound, the
            // vibrateaudio clip plays along with the vibration.
            SoundPoolUtils.getInstance(AppContextHolder.getContext()).vibrateWithSound(R.raw.vibrateaudio, style == 0 ? 500L : 2000L);
        } else {
            SoundPoolUtils.getInstance(AppContextHolder.getContext()).vibrate(style == 0 ? 500L : 2000L);
        }
    }

    @MethodProtocol("/web")
    public void handleWeb(@MethodParam("url") String mUrl, @MethodParam("sharePageInfo") SharePageInfo info, @MethodParam("navBarStyle") String navBarStyle, @MethodParam("hideNavBarBottomLine") int hideNavBarBottomLine, @MethodParam("adStatistics") PageLoadStatistics pageLoadStatistics,
                           @MethodParam("noback") int noback, @MethodParam("noAutoPlay") int noAutoPlay, @MethodParam("isdownloadapk") int isdownloadapk, @MethodParam("immersive") int isImmersive, @MethodParam("hideShowLeftCool") int noShowLeftCool,
                           @MethodParam("uri-call-all") String uri_call_all, @MethodParam("isThirdUrl") int isThirdUrl, @MethodParam("statusBarColor") String statusBarColor, @MethodParam("statusBarAlpha") int statusBarAlpha, @MethodParam("orientation") int orientation,
                           @MethodParam("hideBottomNavigationBar") int hideBottomNavigationBar, @MethodParam("isGestureFinish") int isGestureFinish, @MethodParam("newStatistics") AdPageLoadStatistics newStatistics, @MethodParam("statusBarInfo") HashMap<String, Integer> statusBarInfo,
                           @MethodParam("embedJsCode") int embedJsCode, @MethodParam("specialJsEmbedUrl") String specialJsEmbedUrl, @MethodParam("hideDownloadUi") int hideDownloadUi,
                           @MethodParam("verticalAnim") int verticalAnim, @MethodParam("search_key") String searchKey,
                           @MethodParam("ad_local_guid") String adLocalGuid, @MethodParam("showLoading") int showLoading, @MethodParam("showShimmerLoading") int showShimmerLoading,
                           @MethodParam("noUseWebTitle") int noUseWebTitle, @MethodParam("titleBarColor") String titleBarColor, @MethodParam("isCheckUrl") int isCheckUrl,
                           @MethodParam("title") String mTitle, @MethodParam("isNotComplianceApk") int isNotComplianceApk,
                           @MethodParam("rightTopBtnText") String rightTopBtnText, @MethodParam("rightTopBtnUrl") String rightTopBtnUrl, @MethodParam("rightTopBtnImg") String rightTopBtnImg,
                           @MethodParam("x_req_with_report") int x_req_with_report
                           ) {
        Logger2.debug("ProtocolWebViewImp", "handleWeb:" + mUrl);
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // A failure to create or call the interceptor only prints the exception and falls through
        // to normal handling. A true result means the URL was taken over and no web page opens.
        try {
            IFlutterProtocol fluterRouteService = ProtocolInterpreter.getDefault().create(IFlutterProtocol.class);
            if (fluterRouteService.webInterceptor(mUrl)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dilution URLs are handed to the router as they are, before fixUrl, and no web view is
        // opened for them.
        if (isDilutionUrl(mUrl)) {
            // This opener hands router URLs to Router.run, while /web/cool, /web/miniTool and
            // /web/pure use Router.handleUri.
            Router.getInstance().run(mUrl);
            return;
        }
        mUrl = fixUrl(mUrl);
        // Only an exact, case-sensitive "hide" navBarStyle hides the header, and a null style
        // shows it.
        boolean isNeedHeaderView = !(navBarStyle != null && navBarStyle.equals("hide"));

        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(uri_call_all);
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
        // useWebTitle is true only when noUseWebTitle is 0 and no title was given. withTitle
        // appends "", so a null title is stored as the text "null", and with noUseWebTitle 0 that
        // case also selects the page's own title. showLoading 2 turns on both loading and shimmer.
        WebViewParams params = WebViewParams.newBuilder()
                .withIsFromWebPureProtocol(false)
                .withIsAutoPlay(noAutoPlay != 1)
                .withDilutionUri(uri_call_all)
                .withIsDownloadApk(isdownloadapk == 1)
                .withUrl(mUrl)
                .withUseWebTitle((noUseWebTitle == 0 && StringUtils.isEmpty(mTitle)))
                .withTitle(mTitle + "")
                .withShowTitleBar(isNeedHeaderView)
                .withShowLeftCool(noShowLeftCool != 1)
                .withFinishIfClickBack(noback == 1)
                .withSharePageInfo(info)
                .withNavBarStyle(navBarStyle)
                .withHideNavBarBottomLine(hideNavBarBottomLine)
                .withWebViewParamsExtra(webViewParamsExtra)
                .withOrientation(orientation)
                .withIsImmersive(isImmersive == 1)
                .withPageLoadStatistics(pageLoadStatistics)
                .withIsThirdUrl(isThirdUrl == 1 || isThirdUrl == 3)
                .withIsThirdUrlInt(isThirdUrl)
                .withIsNoUseNewWebviewStyle(isThirdUrl == 2)
                .withStatusBarAlpha(statusBarAlpha)
                .withStatusBarColor(statusBarColor)
                .withStatusBarInfo(statusBarInfo)
                .withIsHideBottomNavigationBar(hideBottomNavigationBar == 1)
                .withGestureFinish(isGestureFinish == 1)
                .withAdPageLoadStatistics(newStatistics)
                .withEmbedJsCode(embedJsCode)
                .withSpecialJsEmbedurl(specialJsEmbedUrl)
                .withHideDownloadUi(hideDownloadUi == 1)
                .withVerticalAnim(verticalAnim == 1)
                .withSearchKey(searchKey)
                .withAdKey(adLocalGuid)
                .withIsCheckUrl(isCheckUrl == 1)
                .withShowLoading(showLoading == 1 || showLoading == 2)
                .withShowShimmerLoading(showLoading == 2)
                .withNotComplianceApk(isNotComplianceApk == 1)
                .withRightBtnText(rightTopBtnText)
                .withRightBtnUrl(rightTopBtnUrl)
                .withRightBtnImage(rightTopBtnImg)
                .withFromType(x_req_with_report)
                .withTitleBarColor(titleBarColor)
                .build();
        WebViewActivity.enterActivity(mContext, params, false);
    }

    /**
     * For a WebViewActivity this returns the web view inside its fragment. For anything else, null
     * included, it falls back to the base getWebView().
     */
    private CustomWebView getReallyWebView(Object mWebView) {
        if (mWebView != null && mWebView instanceof WebViewActivity) {
            CustomWebView reallyView = ((WebViewActivity) mWebView).webViewFragment.mWebView;
            return reallyView;
        }
        return getWebView();
    }

    /**
     * Static forwarder to the private formatResult, used by the anonymous request task in
     * handleRequest.
     */
    static String callFormatResult(ProtocolWebViewImp imp, int type, Object data, String message) {
        return imp.formatResult(type, data, message);
    }

    /**
     * Static forwarder to getWebView(CustomWebView), for anonymous callbacks that reply after the
     * handler has returned.
     */
    static CustomWebView callGetWebView(ProtocolWebViewImp imp, CustomWebView webView) {
        return imp.getWebView(webView);
    }

    /**
     * Static forwarder to the private handleClickTitleBarRightView.
     */
    static void callHandleClickTitleBarRightView(ProtocolWebViewImp imp, String value, CustomWebView webView, Object callback) {
        imp.handleClickTitleBarRightView(value, webView, callback);
    }
}
