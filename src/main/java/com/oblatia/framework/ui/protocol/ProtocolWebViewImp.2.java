package com.oblatia.framework.ui.protocol;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.http.RequestHookManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.framework.ui.webview.MediaEvent;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewFloatVideoManager;
import com.oblatia.framework.ui.webview.impl.PhotoChooseController;
import com.oblatia.framework.ui.webview.protocol.Schema;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;

import abtest.AbTestManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;
import app.FrameworkClient;

/**
 * Protocol的webview bridge动作注册实现类
 */
public class ProtocolWebViewImp extends ProtocolWebBaseImp {

    private Context mContext = AppContextHolder.getContext();

    // 相册保存
    private void handleAlbumSaveImp(final String images, final Object callback, final CustomWebView protocolWebView) {
        try {
            JSONArray json = new JSONArray(images);
            Logger2.debug("ProtocolWebViewImp", "handleAlbumSave:");
            for (int i = 0; i < json.length(); i++) {
                String url = json.optString(i);
                saveImage(url);
            }
            final Map<String, Object> map = new HashMap<>();
            map.put("success", 1);
            map.put("error", 0);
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

    static void invokeHandleClickTitleBarView(ProtocolWebViewImp imp, boolean isSelected, String changedValue, String originValue, String activeValue, TextView protocolView, CustomWebView protocolWebView, Object callback) {
        imp.handleClickTitleBarView(isSelected, changedValue, originValue, activeValue, protocolView, protocolWebView, callback);
    }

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
        File pictureDir = CacheDirs.getPicturesDir(AppContextHolder.getContext());
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        DownloadManager.getInstance(mContext).download(url, null, pictureDir.getAbsolutePath(), true, new DownloadListener2() {
            @Override
            public void onFinish(File file) {
                com.oblatia.framework.ui.photo.controller.PhotoController.saveImageFile(ProtocolWebViewImp.getImpContext(ProtocolWebViewImp.this), file);
            }
        });
    }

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

    static void invokePermissionDeny(ProtocolWebViewImp imp, Object callback, CustomWebView webView) {
        imp.permissionDeny(callback, webView);
    }

    static void invokePermissionOk(ProtocolWebViewImp imp, Object callback, CustomWebView webView) {
        imp.permissionOk(callback, webView);
    }

    static void invokePermissionOkAfterAllow(ProtocolWebViewImp imp, Object callback, CustomWebView webView) {
        imp.permissionOkAfterAllow(callback, webView);
    }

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
                                ProtocolWebViewImp.invokeHandleAlbumSave(ProtocolWebViewImp.this, images, callback, protocolWebView);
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
                apmRecord.body = obj.toString();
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
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                ProtocolWebViewImp.invokeDoAppInfoGet(ProtocolWebViewImp.this, keys, callback, protocolWebView);
            }
        });
    }

    @MethodProtocol(value = "/app/setting")
    public void handleAppSetting() {
        try {
            //打开系统设置
            Logger2.debug("ProtocolWebViewImp", "handleAppSetting.");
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
        List<CustomWebView> webViews = ProtocolUIManager.getInstance().getCacheWebView();
        CustomWebView protocolWebView = ProtocolUIManager.getInstance().getSendProtocolWebView();
        if (webViews != null && webViews.size() > 0 && protocolWebView != null) {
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
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:create()");

        WebViewFloatVideoManager.getInstance().createFloatVideo(getWebView(), url, location, size);

        WebViewFloatVideoManager.getInstance().setFloatVideoListener(new WebViewFloatVideoManager.OnFloatVideoListener() {
            @Override
            public void onPlayStateChange(int oldState, final int newState) {
                if (oldState != newState) {
                    Logger2.debug("ProtocolWebViewImp", "FloatVideo:onPlayStateChange()" + "  oldState=" + oldState + " newState=" + newState);
                    try {
                        final JSONObject josn = new JSONObject();
                        josn.put("oldstate", oldState);
                        josn.put("newstate", newState);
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
        String info = WebViewFloatVideoManager.getInstance().getFloatVideoInfo(getWebView());
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "/FloatVideo/getInfo", info);
        Logger2.debug("ProtocolWebViewImp", "FloatVideo:getFloatVideoInfo()" + " info=" + info);
    }

    public JSONObject getUserInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
            BizHelper inst = BizHelper.getInstance11();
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

            int userType = FrameworkClient.getInstance().getMode();
            obj.put("userMode", userType);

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
            obj = RequestHookManager.getInstance().filterResponse(obj, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


}
