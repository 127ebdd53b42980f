package com.oblatia.framework.ui.protocol;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.share.ui.TranscultShareActivity;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.permission.GpsPermissionActivity;
import com.oblatia.framework.ui.utils.CountryUtils;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.utils.UserAgentUtils;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;

import app.AppContextHolder;

public class ProtocolWebViewImp extends ProtocolWebBaseImp {
    private Context mContext = AppContextHolder.getContext();

    @MethodProtocol("/removeself")
    public void handleRemoveSelf(@MethodParam("activity") Object activity,
                                 @MethodParam("view") Object view) {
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
            List<SoftReference<Activity>> activities = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
            int i;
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
        TaskManager.getInstance().submitTask("request", new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    String url = orgin_url;
                    url = HostConfig.applyEnvironmentHost(url);
                    Uri uri = null;
                    try {
                        uri = Uri.parse(url);
                    } catch (Exception e1) {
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
                        requestMethod = "GET";
                    }
                    // 如果为GET请求，将参数放到PATH后边
                    if (requestMethod.equalsIgnoreCase("GET") || requestMethod.equalsIgnoreCase("HEAD")) {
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
                                    return;
                                }
                            }
                        }
                    } else {
                        String periodJson = JSON.toJSONString(periods);
                        builder.body(periodJson);
                        // 如果是GET和HEAD不需要放body
                        if (requestMethod.equalsIgnoreCase("GET") || requestMethod.equalsIgnoreCase("HEAD")) {
                            builder.body(null);
                        }

                        if (requestMethod.equalsIgnoreCase("GET") || requestMethod.equalsIgnoreCase("HEAD")) {
                            builder.body(null);
                        }
                    }

                    HttpResult result = builder.build().execute();
                    String resultString = "";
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
                    for (ProtocolInteceptor.ProtocolShareInteceptor inteceptor : ProtocolInteceptor.getShareInterceptorList()) {
                        WebViewDO wvdoItem = inteceptor.beforeShare(wvdo);
                        if (wvdoItem != null) {
                            wvdo = wvdoItem;
                        }
                    }
                }
                if (getWebView() != null) {
                    wvdo.setCurrentWebViewUrl(getWebView().getUrl());
                }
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
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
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
}
