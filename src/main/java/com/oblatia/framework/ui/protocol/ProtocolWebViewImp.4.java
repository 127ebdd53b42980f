package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.protocol.IReactProtocol;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.meetyouwatcher.WatcherManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ScreenOrientationHelper;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.webmodule.WebCache;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;
import push.LoginStatusUtil;
import util.JsonUtils;

public class ProtocolWebViewImp extends ProtocolWebBaseImp {
    private Context mContext = AppContextHolder.getContext();

    /**
     * h5通知原生更新更多菜单
     */
    @MethodProtocol("/change/miniTool/more")
    public void handleMiniToolMore(@MethodParam("activity") Object activity, @MethodParam("more") String more) {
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
            JSONArray jsonArray = new JSONArray(ranges);
            int max = jsonArray.length();
            if (max > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                int top = jsonObject.optInt("top");
                int bottom = jsonObject.optInt("bottom");
                if (top > 0 || bottom > 0) {
                    Logger2.info("ProtocolWebViewImp", "top:" + top + " bottom:" + bottom);
                    //H5传过来的是dp，要转换为px
                    int topPx = DeviceUtils2.dpToPx(AppContextHolder.getContext(), top);
                    int heightPx = DeviceUtils2.dpToPx(AppContextHolder.getContext(), bottom - top);
                    Logger2.info("ProtocolWebViewImp", "转换为px后：top:" + topPx + " bottom:" + bottom);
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
        ScreenOrientationHelper.getInstance().setOrientation(activity, orientation);
    }

    @MethodProtocol("/oss/upload")
    public void handleOssUpload(@MethodParam("name") String name, @MethodParam("base64") String base64, @MethodParam("identify") String identify, @MethodParam("uploadType") int uploadType, @MethodParam("contentType") String contentType, @MethodParam("webview")CustomWebView webViewParams) {
        TaskGroupHelper.execute(mContext, true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    String path = identify;
                    File file = null;
                    if (StringUtils.isEmpty(path)) {//当路径为空的时候，图片base64
                        file = ImageUploadHelper.getUploadFile(mContext, name);
                        if (file != null) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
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
                    UploadOptions options = UploadOptions.newBuilder().withUploaderType(ImageupLoaderType.OSS.value()).withUploadType(uploadType).withFlag(true).build();
                    final CustomWebView webView = getWebView(webViewParams);
                    OssImageUploader.getInstance().uploadPic(mode, options, null, new UploadCallback() {
                        @Override
                        public void onFail(ImageUploaderResult imageUploaderResult) {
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
}
