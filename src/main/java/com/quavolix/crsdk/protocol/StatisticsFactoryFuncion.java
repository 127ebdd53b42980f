/*
 * Reads page-load statistics settings from an ad's scheme URI, downloads the configured embed
 * script into the app files directory, and later hands it to a WebView. It does so either by
 * injecting a script tag or by answering the script's request from the cached file. downLoadJs
 * registers a completion listener keyed by the URL hash before starting the download. That
 * listener stores the file's absolute path and the script URL in the "statistics" MMKV store, and
 * shouldInterceptRequest and onLoadResource read those keys back, so a cached script is found only
 * after a download has completed. The class also adds a bottom download bar to a landing page and
 * pings an app-open tracking URL.
 */
package com.quavolix.crsdk.protocol;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.listener.CRDownLoadListener;
import com.quavolix.crsdk.manager.CRDownLoadReceiver;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.manager.DownloadStatisticsManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.FileUtil;
import com.quavolix.crsdk.view.LandingPageDownloadView;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.StatisticsFactory;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.UniqueIdUtils;

import json.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;
import app.FrameworkClient;

@Protocol("IStatisticsFunction")
public class StatisticsFactoryFuncion {

    private final String LOG = StatisticsFactoryFuncion.class.getSimpleName();
    /**
     * MMKV key for the absolute path of the last downloaded script; each completed download
     * overwrites it, so one script is cached at a time.
     */
    private final String STATIS_FILE_PATH = "staitis_key";//缓存文件路径key
    /**
     * MMKV key for the script URL as passed to downLoadJs, read back for ad type 1 when no embed
     * URL is given.
     */
    private final String STATIS_FILE_URL_PATH = "staitis_url_key";//缓存js地址key
    private final String FILE_PATH = AppContextHolder.getApplication().getFilesDir().getPath();
    /**
     * When true, downLoadJs, onLoadResource and shouldInterceptRequest return at once.
     */
    private boolean isUnEneable = false;
    private final MmkvStore mSharedPreferencesUtilEx;

    public StatisticsFactoryFuncion(){
        mSharedPreferencesUtilEx = new MmkvStore(AppContextHolder.getApplication(), "statistics");
    }

    /**
     * Walks the models in order and starts a download through ProtocolInterpreter's
     * StatisticsFactory for the first one whose statistics carry a non-empty jsEmbedUrl, then
     * stops; null models yield null statistics and are skipped.
     */
    public static void checkStatisticsUrl(List<CRModel> data) {
        if (data==null) {
            return;
        }
        for (CRModel model1 : data) {
            AdPageLoadStatistics stat = getAdPageLoadStatistics(model1);
            if (stat!=null && !TextUtils.isEmpty(stat.jsEmbedUrl)) {
                //下载js
                ProtocolInterpreter.getDefault().create(StatisticsFactory.class).downLoadJs(stat.jsEmbedUrl);
                return;//默认只缓存一个数据
            }
        }
    }

    /**
     * Returns null for a null model, an empty or JsonUtils-invalid scheme_uri, or an empty decoded
     * payload. Otherwise it returns an object whose fields are set only for keys present under
     * "newStatistics", and left unset if that object is absent or the JSON fails to parse.
     */
    public static AdPageLoadStatistics getAdPageLoadStatistics(CRModel model) {//解析广告中的新的统计属性字段
        AdPageLoadStatistics adPageLoadStatistics = new AdPageLoadStatistics();
        try {
            if(model==null || TextUtils.isEmpty(model.scheme_uri)){
                return null;
            }
            String scheme_uri = model.scheme_uri;

            if (JsonUtils.isInvalid(scheme_uri)) {
                return null;
            }
            String url = null;
            int key_pos = scheme_uri.indexOf("=") + 1;
            try {
                url = URLDecoder.decode(scheme_uri.substring(key_pos, scheme_uri.length()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String uriInfo = JsonUtils.decodeString(url);
            if(TextUtils.isEmpty(uriInfo)){
                return null;
            }
            try {
                JSONObject json = new JSONObject(uriInfo);
                if(json.has("newStatistics"))
                {
                    JSONObject stateObject = json.getJSONObject("newStatistics");
                    if(stateObject!=null){
                        if(stateObject.has("jsEmbedUrl")){
                            adPageLoadStatistics.jsEmbedUrl = stateObject.getString("jsEmbedUrl");
                        }
                        if(stateObject.has("openBridge")){
                            adPageLoadStatistics.openBridge = stateObject.getInt("openBridge");
                        }
                        if(stateObject.has("myJsAdid")){
                            adPageLoadStatistics.myJsAdid = stateObject.getString("myJsAdid");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adPageLoadStatistics;
        }catch (Exception e){}

        return adPageLoadStatistics;

    }




    /**
     * Builds a JSON blob of channel, user id, IMEI, MAC, ad id and original URL, then evaluates a
     * snippet in the page that adds a script element for jsUrl. The element gets the id
     * native_stat_script, and the snippet returns early when that id already exists, so repeated
     * calls insert the script once per document.
     */
    private void injectScripteFileByFile(WebView webView, String jsUrl, String myAdId, String originalUrl, int adType, String embedUrl) {
        Map map = new HashMap();
        String nativeJsonData = "";
        try
        {
            map.put("myclient", ChannelUtil.getChannel(AppContextHolder.getContext()));

            map.put("-uid", String.valueOf(FrameworkClient.getInstance().getUserId()));

            map.put("-imei", UniqueIdUtils.getDeviceInfo(AppContextHolder.getContext(), UniqueIdUtils.DEVICES_INFO.IMEI));

            map.put("-mac", UniqueIdUtils.getDeviceInfo(AppContextHolder.getContext(), UniqueIdUtils.DEVICES_INFO.MAC));

            map.put("my_js_adid",myAdId);

            map.put("original_url", originalUrl);

            nativeJsonData = JSON.toJSONString(map);
        }
        catch (Exception e) {
        }

        if((adType == 1 && !TextUtils.isEmpty(embedUrl))||DomainManager.getInstance().isTrustedUrl(webView.getUrl())){
            //不处理
        }else{
            String host = getHost(webView.getUrl());
            if(!TextUtils.isEmpty(host)){
                jsUrl = jsUrl.replace("//", "//"+host+"/");
            }
        }

        // jsUrl goes through JSON.toJSONString so it lands as a quoted string literal, while
        // nativeJsonData is spliced in as a raw object literal. The script is placed before the
        // first head style, script or link so it loads ahead of them.
        String script_tmp = "(function () {\n" +
                             "  window.stat_activity_id = 6;\n" +
                             "  window.nativeJsonData =" + nativeJsonData + ";\n" +
                             "  var id = 'native_stat_script';\n" +
                             "  var script = document.createElement('script');\n" +
                             "  var headItems = document.querySelectorAll('head style, head script, head link');\n" +
                             "  var inserted = document.querySelector('#' + id);\n" +
                             "\n" +
                             "  if (inserted) {\n" +
                             "    return;\n" +
                             "  }\n" +
                             "\n" +
                             "  script.src=" + JSON.toJSONString(String.valueOf(jsUrl)) + ";\n" +
                             "  script.id = id;\n" +
                             "  script.type = 'text/javascript';\n" +
                             "  if (headItems.length) {\n" +
                             "    document.head.insertBefore(script, headItems[0]);\n" +
                             "  } else {\n" +
                             "    document.head.appendChild(script);\n" +
                             "  }\n" +
                             "})()\n";
        webView.loadUrl("javascript:"+script_tmp);

    }

    /**
     * When WRITE_EXTERNAL_STORAGE is not granted, prepares a Looper on the calling thread and runs
     * Looper.loop(), which does not return until that looper quits, so the thread stays in this
     * method while the request is handled. In that case the download starts only from onGranted;
     * with the permission already held, it starts directly.
     */
    public void checkPermiossLoadJs(final String url) {
        if (!PermissionManager.getInstance().checkPermissions(AppContextHolder.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            Looper.prepare();
            PermissionManager.getInstance()
                    .requestPermissions(AppContextHolder.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            finalDownLoadJs(url);
                        }

                        @Override
                        public void onDenied(String dialogString) {
                        }

                    });
            Looper.loop();
        } else {
            finalDownLoadJs(url);
        }
    }

    //下载js
    public void downLoadJs(String url) {
        if(isUnEneable){//不启用
            return;
        }
        if(TextUtils.isEmpty(url) || url.length()<=0){
            return;
        }
        String loadUrl = url;
        if(!url.contains("http:")){
            loadUrl = "http:"+url;
        }
        try {
            final MmkvStore sharedPreferencesUtilEx = new MmkvStore(AppContextHolder.getApplication(), "statistics");
            String path = sharedPreferencesUtilEx.getString(STATIS_FILE_PATH,"");
            String firPath = FILE_PATH + "/" +FileUtil.getFileName(loadUrl);
            //有缓存数据，当对比一下是否相等，如果相等，不需要在从新加载一次，如果不相等，从新加载js
            File f = new File(path);
            // Skips the download when the stored path equals the path this URL's file name would
            // have under the files directory and that file still exists; a different file name or
            // a missing file forces a new download.
            if(!TextUtils.isEmpty(path) && path.equals(firPath) && f.exists()){
                return;
            }


            // Registered before checkPermiossLoadJs starts the download and keyed by loadUrl's
            // hashCode. Only a DOWNLOAD_COMPLETE status whose config is tagged "js_load_tag" and
            // whose file exists updates the two MMKV keys.
            CRDownLoadReceiver.getInstance().putMap(loadUrl.hashCode(), new CRDownLoadListener() {
                @Override
                public void onReceive(DownloadStatus status, DownloadConfig config) {
                    if (status != null && config!= null && status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) { // 下载完成过滤
                        if (config.object!=null && config.object.equals("js_load_tag")) {
                            File file = config.file;
                            if (file!=null && file.exists()) {
                                sharedPreferencesUtilEx.putString(STATIS_FILE_PATH, file.getAbsolutePath());
                                sharedPreferencesUtilEx.putString(STATIS_FILE_URL_PATH, url);
                            }
                        }
                    }
                }
                @Override
                public void install(String id) {

                }
            });

            checkPermiossLoadJs(loadUrl);
        } catch (Exception e) {
            CRLogUtils.e(LOG,""+e.getMessage());
        }
    }

    /**
     * Deletes any existing file of the same name, then starts a download without notification
     * progress into the files directory. The download is tagged "js_load_tag" so the listener from
     * downLoadJs accepts it. An empty file name aborts, and exceptions are swallowed.
     */
    public void finalDownLoadJs(String url) {
        try {
            String fileName = FileUtil.getFileName(url);
            if (TextUtils.isEmpty(fileName)) {
                return;
            }

            String filePath = FILE_PATH + "/" +fileName;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            DownloadConfig config = new DownloadConfig();
            config.isShowNotificationProgress = false;
            config.isBrocastProgress = true;
            config.url = url;
            config.object = "js_load_tag";
            config.dirPath = FILE_PATH;
            DownloadManager.getInstance().download( AppContextHolder.getApplication(), config);
        }catch (Exception e){

        }
    }


    /**
     * Posts to the main thread because it changes views. It stops without effect if the reference,
     * the model for guiId, the activity or its base_layout RelativeLayout is missing; otherwise it
     * appends a LandingPageDownloadView bound to the model.
     */
    public void floatApkInfo(final WeakReference<Activity> container, final String guiId){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CRModel crModel;
                if (container == null) {
                    return;
                }
                crModel = DownloadStatisticsManager.INSTANCE.getCRModel(guiId);;
                if(crModel!=null){

                    Activity activity = container.get();
                    if(activity == null){
                        return;
                    }

                    RelativeLayout base_view = (RelativeLayout) activity.findViewById(R.id.base_layout); //直接获取根View
                    if (base_view == null) {
                        return;
                    }
                    //下载按钮放在底部
                    LandingPageDownloadView landingPageDownloadView = new LandingPageDownloadView(activity);
                    base_view.addView(landingPageDownloadView);
                    // Layout params exist only after addView, so the bottom rule is applied
                    // afterwards; -1 is RelativeLayout.TRUE.
                    ViewGroup.LayoutParams params = landingPageDownloadView.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    }
                    landingPageDownloadView.setData(crModel);
                }
            }
        });

    }

    public String getHost(String originalUrl) {
        if(!TextUtils.isEmpty(originalUrl) && originalUrl.split("/").length>2){
            return  originalUrl.split("/")[2];
        }else{
            return "";
        }
    }

    /**
     * For ad type 1 the script URL is the embed URL, or the cached one when that is empty, and no
     * ad id is sent. For other types both values come from stat, and a null stat or empty
     * jsEmbedUrl means nothing is injected.
     */
    public void onLoadResource(WebView webView, AdPageLoadStatistics stat, int adType, String originalUrl, String embedUrl) {
        if(isUnEneable){//不启用
            return;
        }
        String jsEmbedUrl = null;
        String myJsAdid = null;
        if(adType == 1){
            jsEmbedUrl = TextUtils.isEmpty(embedUrl)?mSharedPreferencesUtilEx.getString(STATIS_FILE_URL_PATH,""):embedUrl;
        }else{
            if(stat==null){
                return;
            }
            jsEmbedUrl = stat.jsEmbedUrl;
            if(TextUtils.isEmpty(jsEmbedUrl)){
                return;
            }
            myJsAdid = stat.myJsAdid;
        }
        injectScripteFileByFile(webView,jsEmbedUrl,myJsAdid,originalUrl, adType,embedUrl);
    }

    /**
     * Handles only DownloadExtra objects: it finds the model by the download's origin URL and
     * pings its app_open_tracking value through CommonManager.
     */
    public void openApp(Object object) {
        if (object instanceof DownloadExtra) {
            DownloadExtra downloadExtra= (DownloadExtra) object;
            CRModel model = CRBottomDownLoadManager.getInstance().getDownLoadCRModelOfApkUrl(downloadExtra.originUrl);
            if (model == null) {
                return;
            }
            CommonManager.handlePingCRUrl(model, model.app_open_tracking);

        }
    }

    /**
     * Answers the page's request for the statistics script from the cached file. It returns null,
     * so the WebView loads normally, for empty or about:blank URLs, when disabled, for ad type 1
     * with an embed URL, or when no script URL is known.
     */
    public WebResourceResponse shouldInterceptRequest(String url, AdPageLoadStatistics stat, int adType, String embedUrl) {
        if(TextUtils.isEmpty(url) || url.contains("about:blank")){
            return null;
        }
        if(isUnEneable){//不启用
            return null;
        }

        String jsUrl = null;
        if(adType == 1){

            if(!TextUtils.isEmpty(embedUrl)){
                return null;
            }
            jsUrl = mSharedPreferencesUtilEx.getString("staitis_url_key","");
            if(TextUtils.isEmpty(jsUrl)){
                return null;
            }
            jsUrl = jsUrl.replace("//","");

        }else{
            if(stat==null){
                return null;
            }
            jsUrl = stat.jsEmbedUrl;
            if(TextUtils.isEmpty(jsUrl)){
                return null;
            }
            jsUrl = jsUrl.replace("//","");
        }

        if(TextUtils.isEmpty(jsUrl)){
            return null;
        }

        // Only requests whose URL contains the stripped script URL are served from the cache.
        if (!url.contains(jsUrl)) {
            return null;
        }
        //从sp中取出文件的路径
        try {
            String path = mSharedPreferencesUtilEx.getString(STATIS_FILE_PATH,"");
            if(TextUtils.isEmpty(path)){
                return null;
            }
            File f = new File(path);
            if(f.exists()){
               // The open stream is handed to the WebResourceResponse for the WebView to read; a
               // missing file or any exception falls through to null.
               FileInputStream  is = new FileInputStream(path);
               return new WebResourceResponse("application/javascript", "UTF-8", is);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
