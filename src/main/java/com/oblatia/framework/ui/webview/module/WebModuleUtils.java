/*
 * Loads H5 web-module templates and serves their config.json text for each module key (reg).
 * loadH5Resource picks a template entry from the stored deployment list, from local settings or
 * from the built-in template controller, and passes its key and src value to
 * handleWebModuleDoorData. handleWebModuleDoorData queues callbacks per key and runs a
 * WebModuleDiskProducer. When the producer finishes, the config file is read off the main thread
 * and may be rewritten into onlyFile mode, where absolute URLs are replaced by paths to files
 * already unpacked in the module directory. The result is cached in mConfigMap and handed to every
 * queued callback, and the getConfig variants read that cache before falling back to a load.
 */
package com.oblatia.framework.ui.webview.module;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.cache.model.StaticResourceModel;
import com.oblatia.framework.ui.producer.Producer;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.framework.ui.utils.DrawableCacheUtils;
import com.oblatia.framework.ui.webview.intl.H5TemplateIntlController;
import com.oblatia.framework.ui.webview.intl.InitTemplateParamsItem;
import com.oblatia.framework.ui.webview.webmodule.WebModuleSetting;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.CacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;

/**
 * Used as a singleton through getInstance, so the config cache and the pending-callback map live
 * on that one instance.
 */
public class WebModuleUtils {
    private static final String TAG = "WebModuleUtils";
    /**
     * Doors already passed to preloadWebModule in this process. A door is added before the lookup,
     * so it is tried at most once even when no template is found.
     */
    private static HashSet<String> mEverPreloadWebModule = new HashSet<>();
    /**
     * Prefix of the rewritten copies of HTML/JS/CSS files. replaceFileStingAndSave and replaceHtml
     * write the same text as literals, so a change here must be made there too.
     */
    public static final String ONLY_FILE_TAG = "wkpath_";
    private static WebModuleUtils mWebModuleUtils;
    /**
     * Config JSON per module key. putConfig fills it and keeps the first value, and only
     * clearConfigMap empties it.
     */
    private Map<String, String> mConfigMap = new ConcurrentHashMap();
    /**
     * Callbacks waiting for a running load, keyed by module key. A key is present only between the
     * first handleWebModuleDoorData call with a callback and the doCallBack* call that removes it.
     */
    private Map<String, List<LoadConfigCallback>> mapCallBack = Collections.synchronizedMap(new HashMap());

    /**
     * Receives the config JSON, or null when the load failed or no template was found.
     */
    public interface LoadConfigCallback {
        void onCallback(String str);
    }

    /**
     * After a producer error, delivers null to every callback queued for reg and then drops the
     * key, so the next request starts a fresh load. Each callback runs in its own try, so one that
     * throws does not stop the rest.
     */
    private void doCallBackException(String reg) {
        try {
            List<LoadConfigCallback> list = this.mapCallBack.get(reg);
            if (list == null || list.size() == 0) {
                Logger2.info(TAG, "当前reg:" + reg + "doCallBackException callback size 为0 ，不执行");
                return;
            }
            for (LoadConfigCallback callback : list) {
                try {
                    Logger2.info(TAG, "当前reg:" + reg + "doCallBackException");
                    callback.onCallback(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.mapCallBack.remove(reg);
            Logger2.info(TAG, "当前reg:" + reg + "doCallBackException end and remove reg");
            // The key is read again only to log whether a putCallBack call added it back after the
            // removal.
            List<LoadConfigCallback> list2 = this.mapCallBack.get(reg);
            if (list2 == null || list2.size() == 0) {
                Logger2.info(TAG, "reg:" + reg + "callback清除完毕");
            } else {
                Logger2.error(TAG, "reg:" + reg + "callback未清除完毕");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same delivery as doCallBackException, but with the loaded config text, which is itself null
     * if reading or caching failed.
     */
    private void doCallBackNormal(String reg, String cache) {
        try {
            List<LoadConfigCallback> list = this.mapCallBack.get(reg);
            if (list == null || list.size() == 0) {
                Logger2.info(TAG, "当前reg:" + reg + "doCallBackNormal callback size 为0 ，不执行");
                return;
            }
            for (LoadConfigCallback callback : list) {
                try {
                    Logger2.info(TAG, "当前reg:" + reg + "doCallBackNormal");
                    callback.onCallback(cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.mapCallBack.remove(reg);
            Logger2.info(TAG, "当前reg:" + reg + "doCallBackNormal end and remove reg");
            List<LoadConfigCallback> list2 = this.mapCallBack.get(reg);
            if (list2 == null || list2.size() == 0) {
                Logger2.info(TAG, "reg:" + reg + "callback清除完毕");
            } else {
                Logger2.error(TAG, "reg:" + reg + "callback未清除完毕");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds a small status JSON; for example (true, 0) gives an object with isCache true and
     * errorCode 0. It returns an empty string only if JSONObject.put throws.
     */
    public static String gernateWebInfoData(boolean isCache, int errorCode) {
        JSONObject errJson = new JSONObject();
        try {
            errJson.put("isCache", isCache);
            errJson.put("errorCode", errorCode);
            return errJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private WebModuleUtils() {
    }

    /**
     * Reads the whole file at filePath as UTF-8 and passes it through handleBetterTemplate, so the
     * result may be the onlyFile rewrite instead of the raw file. An IOException, such as from a
     * missing file, propagates to the caller.
     */
    private String getConfigData(String filePath, String reg) throws IOException {
        BufferedSource bs = Okio.buffer(Okio.source(new File(filePath)));
        String json = bs.readUtf8();
        bs.close();
        return handleBetterTemplate(json, reg);
    }

    /**
     * Creates the shared instance on the first call.
     */
    public static WebModuleUtils getInstance() {
        if (mWebModuleUtils == null) {
            mWebModuleUtils = new WebModuleUtils();
        }
        return mWebModuleUtils;
    }

    /**
     * Empties the config cache, so the next getTemplateConfigJson call rereads config.json and the
     * next getConfig call with a callback loads again.
     */
    public void clearConfigMap() {
        if (this.mConfigMap != null) {
            this.mConfigMap.clear();
        }
    }

    /**
     * Lookup in the cache only; this never starts a load.
     */
    public String getConfig(String reg) {
        try {
            if (this.mConfigMap.containsKey(reg)) {
                return this.mConfigMap.get(reg);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getReplaceString(String path, String orignalUrl, String replaceStr2) {
        try {
            String fileName = Uri.parse(orignalUrl).getPath();
            if (StringUtils.isEmpty(fileName)) {
                return null;
            }
            // split drops trailing empty parts, so a path ending in / yields the name of its last
            // directory.
            String[] names = fileName.split("/");
            if (names != null && names.length > 0) {
                fileName = names[names.length - 1];
            }
            if (fileName.startsWith("/")) {
                fileName = fileName.substring(1, fileName.length());
            }
            File currentFile = new File(path);
            if (!currentFile.exists()) {
                return null;
            }
            File[] lists = currentFile.listFiles();
            if (lists == null) {
                return null;
            }
            for (File file2 : lists) {
                if (!file2.isFile() || !file2.getName().equals(fileName)) {
                    if (file2.isDirectory()) {
                        // Builds the prefix for the next level: ./dir at the top and prefix/dir
                        // deeper down, so a nested match reads like ./a/b/app.js.
                        String cStr = "./" + file2.getName();
                        if (!StringUtils.isEmpty(replaceStr2)) {
                            cStr = replaceStr2 + "/" + file2.getName();
                        }
                        return getReplaceString(file2.getAbsolutePath(), orignalUrl, cStr);
                    }
                } else if (StringUtils.isEmpty(replaceStr2)) {
                    return "./" + file2.getName();
                } else {
                    return replaceStr2 + "/" + file2.getName();
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For every top-level entry whose onlyFile flag is true, rewrites the index HTML through
     * replaceHtml and sets onlyFilePath (absolute) and index (the wkpath_ file name) on that
     * entry. The raw json is returned unchanged on the main thread, when no entry sets onlyFile,
     * or on any exception. One such exception is a value that is not an object; another is an
     * entry without onlyFile, whose null Boolean fails to unbox. The method is synchronized on the
     * instance, so rewrites of different modules run one at a time.
     */
    private synchronized String handleBetterTemplate(String json, String reg) {
        boolean canReplace = false;
        try {
            // File scanning and rewriting are skipped on the UI thread. handleWebModuleDoorData
            // moves the read to a background task first when the producer reports on the main
            // thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Logger2.error(TAG, "当前在主线程，不进行操作");
                return json;
            }
            com.alibaba.fastjson.JSONObject mainData = JSON.parseObject(json);
            Iterator<Map.Entry<String, Object>> it = mainData.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<String, Object> e = it.next();
                String webdir = e.getKey();
                com.alibaba.fastjson.JSONObject webobj = (com.alibaba.fastjson.JSONObject) e.getValue();
                if (webobj != null) {
                    String index = webobj.getString("index");
                    boolean onlyFile = webobj.getBoolean("onlyFile").booleanValue();
                    if (onlyFile) {
                        File indexFile = replaceHtml(reg, index);
                        if (indexFile != null && indexFile.exists()) {
                            webobj.put("onlyFilePath", indexFile.getAbsolutePath());
                            webobj.remove("index");
                            webobj.put("index", indexFile.getName());
                        }
                        // This is set even when the rewrite failed, so the re-serialized JSON is
                        // returned whenever any entry asks for onlyFile.
                        canReplace = true;
                    }
                }
            }
            if (!canReplace) {
                Logger2.info(TAG, "不使用onlyFile模式：" + json);
                return json;
            }
            Logger2.info(TAG, "最终使用onlyFile模式！：" + mainData.toString());
            return mainData.toString();
        } catch (Exception e3) {
            e3.printStackTrace();
            return json;
        }
    }

    /**
     * Returns true only when a non-null callback is appended to an existing list, which means a
     * load for reg is already running and must not start again. A null callback or a first
     * callback returns false, so the caller starts the load; a first callback is stored in a new
     * list.
     */
    private boolean putCallBack(String reg, LoadConfigCallback callback) {
        if (callback != null) {
            try {
                if (this.mapCallBack.containsKey(reg)) {
                    List<LoadConfigCallback> list = this.mapCallBack.get(reg);
                    list.add(callback);
                    Logger2.info(TAG, "当前reg:" + reg + "already add callback,size:" + list.size());
                    return true;
                }
                List<LoadConfigCallback> list2 = Collections.synchronizedList(new ArrayList());
                list2.add(callback);
                this.mapCallBack.put(reg, list2);
                Logger2.info(TAG, "当前reg:" + reg + "add callback,size:" + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Replaces each absolute http/https URL in the file with a relative path to a file of the same
     * name under the file's folder, then writes the result beside the file as wkpath_<name>. When
     * hasFindMap is given, it caches URL-to-path lookups and stays filled for the caller. Returns
     * the saved path, or null when the file is missing, no URL could be mapped or the write fails.
     */
    private String replaceFileStingAndSave(String filePath, Map<String, String> hasFindMap) {
        try {
            File currentFile = new File(filePath);
            if (!currentFile.exists()) {
                Logger2.info(TAG, "不使用onlyFile模式,filePath文件不存在：" + filePath);
                return null;
            }
            String content = CacheUtils.readFileToString(currentFile);
            String result = null;
            // Matches an http: or https: URL up to the last character that can end one, so
            // trailing punctuation such as a period or comma is left out.
            Matcher m = Pattern.compile("(https:|http:)//[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]").matcher(content);
            int i = 0;
            String replaceStr = "";
            Map<String, String> hasFindMap2 = hasFindMap;
            if (hasFindMap2 == null) {
                hasFindMap2 = Collections.synchronizedMap(new HashMap());
            }
            String folder = currentFile.getParent();
            Logger2.info(TAG, "遍历：" + currentFile.getAbsolutePath() + " 扫描目录为：" + folder);
            while (m.find()) {
                String originalUrl = m.group();
                if (hasFindMap2.containsKey(originalUrl)) {
                    replaceStr = (String) hasFindMap2.get(originalUrl);
                } else {
                    // A result starting with http is discarded, so a URL is only ever replaced by
                    // a local path.
                    replaceStr = getReplaceString(folder, originalUrl, null);
                    if (replaceStr != null && replaceStr.startsWith("http")) {
                        replaceStr = null;
                    }
                }
                if (!StringUtils.isEmpty(replaceStr)) {
                    hasFindMap2.put(originalUrl, replaceStr);
                    Logger2.info(TAG, "=>找到url:" + originalUrl + " 替换为：" + replaceStr);
                    // The first replacement starts from content and later ones build on result, so
                    // result is set before it is used. Each String.replace swaps every occurrence
                    // of that URL at once.
                    if (i > 0) {
                        result = result.replace(originalUrl, replaceStr);
                    } else {
                        result = content.replace(originalUrl, replaceStr);
                    }
                    i++;
                }
            }
            // i counts replacements, so zero means no URL had a matching local file and no copy is
            // written.
            if (i == 0) {
                Logger2.info(TAG, "=>文件中无匹配正则，跳过");
                return null;
            }
            String savePath = currentFile.getParent() + File.separator + "wkpath_" + currentFile.getName();
            if (CacheUtils.writeStringToFile(savePath, result, "utf-8")) {
                Logger2.info(TAG, "遍历并替换后，保存为新的文件：" + savePath);
                return savePath;
            }
            Logger2.error(TAG, "遍历并替换后，保存为新的文件失败！！");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the onlyFile copy of a module's index HTML and creates it when no non-empty wkpath_
     * copy exists yet. After the URLs in the HTML are rewritten, each mapped local .js or .css
     * file is rewritten the same way, and the HTML's references to those files are switched to
     * their wkpath_ names. Returns null when the index has no mappable URL or its copy cannot be
     * saved.
     */
    private File replaceHtml(String reg, String index) {
        try {
            String webModuleDir = getInstance().getWebModuleDir(AppContextHolder.getContext(), reg);
            String separator = File.separator;
            String indexPath = webModuleDir + separator + index;
            Logger2.info(TAG, "index路径为：" + index);
            String onlyFilePath = webModuleDir + separator + "wkpath_" + new File(indexPath).getName();
            File onlyFile = new File(onlyFilePath);
            Logger2.info(TAG, "检测路径是否已经存在：" + onlyFilePath + " ->" + onlyFile.exists());
            // An existing non-empty copy is reused as it is, so later changes to files in the
            // module directory are not picked up while that copy exists.
            if (onlyFile.exists() && onlyFile.length() > 0L) {
                Logger2.info(TAG, "之前已经装换过onlyFile模式，直接用");
                return onlyFile;
            }
            Map<String, String> hasFindMap = Collections.synchronizedMap(new HashMap<>());
            String savePath = replaceFileStingAndSave(indexPath, hasFindMap);
            if (StringUtils.isEmpty(savePath)) {
                return null;
            }
            File htmlFile = new File(savePath);
            if (!htmlFile.exists()) {
                Logger2.error(TAG, "替换后文件不存在，不执行onlyFile模式:" + savePath);
                return null;
            }
            // local JS/CSS files referenced by the HTML are rewritten too; maps old file name to rewritten one
            Map<String, String> renameMap = Collections.synchronizedMap(new HashMap<>());
            // Only values such as ./app.js or ./js/app.js that mention .js or .css are followed.
            // The leading dot is dropped, so ./js/app.js maps to <moduleDir>/js/app.js.
            for (Map.Entry<String, String> entry : hasFindMap.entrySet()) {
                String value = entry.getValue();
                if (!value.contains(".css") && !value.contains(".js") || !value.startsWith("./")) {
                    continue;
                }
                String resPath = webModuleDir + value.substring(1, value.length());
                File resFile = new File(resPath);
                if (!resFile.exists()) {
                    continue;
                }
                // Each resource gets a fresh lookup map, and its copy is saved as wkpath_<name> in
                // the resource's own folder.
                String newPath = replaceFileStingAndSave(resFile.getAbsolutePath(), null);
                if (!StringUtils.isEmpty(newPath) && !newPath.equals(resFile.getAbsolutePath()) && newPath.contains("wkpath_")) {
                    File newFile = new File(newPath);
                    if (newFile.exists()) {
                        renameMap.put(resFile.getName(), newFile.getName());
                    }
                }
            }
            if (renameMap.size() > 0) {
                Logger2.info(TAG, "重新替换HTML中 JS CSS的路径");
                String content = CacheUtils.readFileToString(htmlFile);
                // Plain text replacement of each old file name: app.js becomes wkpath_app.js
                // wherever that text appears in the HTML, including inside ./js/app.js.
                for (Map.Entry<String, String> entry : renameMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    Logger2.info(TAG, "key:" + key + "<=> value:" + value);
                    content = content.replace(key, value);
                }
                // If this write fails, the HTML copy keeps its URL replacements and the old JS/CSS
                // names, and it is still returned.
                if (CacheUtils.writeStringToFile(htmlFile.getAbsolutePath(), content, "utf-8")) {
                    Logger2.info(TAG, "重新替换HTML中 JS CSS 成功：" + htmlFile + "内容为：" + content);
                } else {
                    Logger2.error(TAG, "重新替换HTML中 JS CSS 失败！！");
                }
            }
            return htmlFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Directory for key under the given root name inside the app's root cache dir, created if
     * missing.
     */
    public String getModuleDir(Context context, String moduleRootName, String key) throws Exception {
        return getRootDir(moduleRootName, CacheDirs.getRootCacheDir(context), key);
    }

    /**
     * Delegates to the deprecated hasContainURL.
     */
    public String getPathFromModule(Context context, String reg, Uri invoker) {
        return hasContainURL(context, reg, invoker);
    }

    /**
     * Builds rootPath[/moduleRootName]/hashKey(key), creates both levels as needed and returns the
     * absolute path. A blank moduleRootName puts the hashed folder directly under rootPath.
     */
    public String getRootDir(String moduleRootName, String rootPath, String key) throws Exception {
        if (!StringUtils.isBlank(moduleRootName)) {
            rootPath = StringUtils.join(rootPath, File.separator, moduleRootName);
            File moduleDir = new File(rootPath);
            if (!moduleDir.exists()) {
                moduleDir.mkdirs();
            }
        }
        File hashDir = new File(StringUtils.join(rootPath, File.separator, DrawableCacheUtils.hashKey(key)));
        if (!hashDir.exists()) {
            hashDir.mkdirs();
        }
        return hashDir.getAbsolutePath();
    }

    /**
     * Returns the cached config for reg. If there is none or it is empty, it reads config.json
     * from the module directory through handleBetterTemplate, caches the text and returns it; if
     * the file cannot be read, it returns null.
     */
    public String getTemplateConfigJson(Context context, String reg) {
        try {
            String json = null;
            if (this.mConfigMap.containsKey(reg)) {
                json = (String) this.mConfigMap.get(reg);
            }
            if (!StringUtils.isEmpty(json)) {
                return json;
            }
            String json2 = getConfigData(StringUtils.join(getInstance().getWebModuleDir(context, reg), File.separator, "config.json"), reg);
            putConfig(reg, json2);
            return json2;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every web module sits under <root cache>/_web_module_cache/<hashKey(key)>, and config.json
     * reads and onlyFile rewrites both use this folder.
     */
    public String getWebModuleDir(Context context, String key) throws Exception {
        return getRootDir("_web_module_cache", CacheDirs.getRootCacheDir(context), key);
    }

    /**
     * Loads without a callback. Because putCallBack returns false for null, the producer runs even
     * if a load for this key is already running.
     */
    public void handleWebModuleDoorData(String wkModuleDoor, String md5, Context context) {
        handleWebModuleDoorData(wkModuleDoor, md5, context, null);
    }

    /**
     * Maps a request URI to a file in a module that already has a config. The module name comes
     * from the mywtb_name query parameter of reg, and the invoker path segments are joined from
     * the end. For segments a, b, c.js it tries <dir>/c.js, then <dir>/b/c.js, then <dir>/a/b/c.js
     * and returns the first that exists. It returns null when the name is blank, no config is
     * cached or no candidate exists.
     */
    @Deprecated
    public String hasContainURL(Context context, String reg, Uri invoker) {
        try {
            String wktbName = Uri.parse(reg).getQueryParameter("mywtb_name");
            if (StringUtils.isBlank(wktbName)) {
                return null;
            }
            String key = StringUtils.join("mywtb_name=", wktbName);
            // Only modules whose config is already in the cache are searched; this never starts a
            // download.
            if (StringUtils.isBlank(getConfigWithoutDownload(context, key))) {
                return null;
            }
            String parentPath = getWebModuleDir(context, key);
            String start = null;
            List<String> segment = invoker.getPathSegments();
            int count = segment.size();
            for (int i = 0; i < count; i++) {
                if (start == null) {
                    start = (String) segment.get((count - i) + -1);
                } else {
                    start = ((String) segment.get((count - i) + -1)) + File.separator + start;
                }
                String targetPath = parentPath + File.separator + start;
                if (new File(targetPath).exists()) {
                    return targetPath;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when config.json exists in reg's module directory; any error counts as false.
     */
    public boolean isReleasedTemplateConfigZip(Context context, String reg) {
        try {
            return new File(new StringBuilder(getInstance().getWebModuleDir(context, reg)).append("/config.json").toString()).exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when a src value is stored for reg, which handleWebModuleDoorData writes when the
     * producer finishes.
     */
    @Deprecated
    public boolean isReleasedTemplateZip(Context context, String reg) {
        try {
            if (!StringUtils.isEmpty(FileStorage.getString("web_module_" + DrawableCacheUtils.hashKey(reg), context))) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads without a callback; like the three-argument form it calls, this is synchronized on the
     * instance.
     */
    public synchronized void loadH5Resource(Context context, String wkModuleDoor) {
        loadH5Resource(context, wkModuleDoor, null);
    }

    /**
     * Loads the matching template from the stored deployment list at most once per door per
     * process, and adds the mywtb_name= prefix when it is missing. Only the first case-insensitive
     * template match is loaded, with no callback, and any exception is dropped silently.
     */
    public void preloadWebModule(String wkModuleDoor) {
        try {
            if (!StringUtils.isEmpty(wkModuleDoor)) {
                if (!mEverPreloadWebModule.contains(wkModuleDoor)) {
                    mEverPreloadWebModule.add(wkModuleDoor);
                    String reg = wkModuleDoor;
                    if (!wkModuleDoor.contains("mywtb_name=")) {
                        reg = "mywtb_name=" + reg;
                    }
                    // H5SourceModule holds the deployment list as a JSON array of
                    // StaticResourceModel.
                    Iterator it = JSON.parseArray(FileStorage.getString("H5SourceModule", AppContextHolder.getContext()), StaticResourceModel.class).iterator();
                    while (it.hasNext()) {
                        StaticResourceModel deployObj = (StaticResourceModel) it.next();
                        String src = deployObj.src;
                        String version = deployObj.version;
                        String moduleKey = deployObj.reg;
                        if (StringUtils.equalsIgnoreCase(version, "template") && deployObj.reg.equalsIgnoreCase(reg)) {
                            Logger2.debug(TAG, "找到预加载模板 : [reg : " + moduleKey + " , src : " + src + "]");
                            getInstance().handleWebModuleDoorData(moduleKey, src, AppContextHolder.getContext());
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores json only if reg has no entry yet, so a later load of the same key does not replace
     * the cached config until clearConfigMap runs. A null json is not stored because
     * ConcurrentHashMap rejects null values, and the catch absorbs the exception.
     */
    public void putConfig(String reg, String json) {
        try {
            if (!this.mConfigMap.containsKey(reg)) {
                this.mConfigMap.put(reg, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or joins the load of one module. If a callback is already queued for this key,
     * callback is appended and the method returns. Otherwise the stored src for the key is
     * compared with md5; a difference makes the producer ignore its cache check, and the new value
     * is stored only in onFinish. On finish, the config file at path cache is read, rewritten and
     * cached, and every queued callback receives it; on error they all receive null.
     */
    public void handleWebModuleDoorData(String wkModuleDoor, String md5, Context context, LoadConfigCallback callback) {
        try {
            if (!putCallBack(wkModuleDoor, callback)) {
                final String reg = wkModuleDoor;
                final String reg_base64 = DrawableCacheUtils.hashKey(wkModuleDoor);
                final String source = FileStorage.getString("web_module_" + reg_base64, context);
                boolean z = false;
                if (!StringUtils.equals(source, md5)) {
                    Logger2.info(TAG, "handleWebModuleDoorData src包不一样，下载新的模板 old source:" + source + " ==>now source:" + md5);
                    z = true;
                }
                WebModuleDiskProducer producer = new WebModuleDiskProducer(context, reg, md5, new Producer.ProducerListener() {
                    @Override
                    public void onException(String erroInfo, Exception e) {
                        WebModuleUtils.this.doCallBackException(reg);
                    }

                    @Override
                    public void onFinish(final String cache) {
                        String cache2 = null;
                        if (!StringUtils.equals(source, md5)) {
                            FileStorage.putString("web_module_" + reg_base64, md5, AppContextHolder.getContext());
                        }
                        // handleBetterTemplate returns the raw json on the main thread. So when
                        // the producer reports there, the read moves to a TaskGroupHelper task,
                        // and the callbacks run from that task's onFinish.
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                                @Override
                                public Object onExcute() {
                                    try {
                                        return WebModuleUtils.this.getConfigData(cache, reg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                }

                                @Override
                                public void onFinish(Object data) {
                                    String config = null;
                                    try {
                                        config = (String) data;
                                        WebModuleUtils.this.putConfig(reg, config);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // This runs in finally, so queued callbacks are released
                                        // even if caching throws.
                                        WebModuleUtils.this.doCallBackNormal(reg, config);
                                    }
                                }
                            });
                            return;
                        }
                        try {
                            cache2 = WebModuleUtils.this.getConfigData(cache, reg);
                            WebModuleUtils.this.putConfig(reg, cache2);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        } finally {
                            WebModuleUtils.this.doCallBackNormal(reg, cache2);
                        }
                    }
                });
                producer.setIgnoreCheckCache(z);
                producer.produce(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If setup throws before the producer runs, the caller's callback receives null
            // directly.
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }

    /**
     * Chooses which template source to load for wkModuleDoor. Local settings from WebModuleSetting
     * override src and codepush of server entries with an exactly equal reg. A load starts only
     * for entries whose version is template and whose reg matches the door ignoring case. If no
     * server entry matched, a finished built-in template is tried, and then the local-only
     * settings are checked. When no server or local entry started a load, the callback receives
     * null.
     */
    public synchronized void loadH5Resource(Context context, String wkModuleDoor, LoadConfigCallback callback) {
        try {
            String h5json = FileStorage.getString("H5SourceModule", context);
            List<StaticResourceModel> list = new ArrayList<>();
            // Anything that is not a JSON array, whether null or other text, leaves the list
            // empty.
            if (!(h5json == null || !h5json.startsWith("["))) {
                list = JSON.parseArray(h5json, StaticResourceModel.class);
            }
            List<WebModuleSetting.WebModuleLocalSettingData> localSettingModules = WebModuleSetting.getWebModuleLocalSettingData(context);
            Map<String, StaticResourceModel> map = new HashMap<>();
            // Each local setting becomes a template model keyed by its reg, and a later setting
            // with the same reg replaces an earlier one.
            for (WebModuleSetting.WebModuleLocalSettingData settingData : localSettingModules) {
                String reg = settingData.reg;
                StaticResourceModel resourceModel = new StaticResourceModel();
                resourceModel.version = "template";
                resourceModel.reg = settingData.reg;
                resourceModel.src = settingData.src;
                resourceModel.codepush = settingData.appKey;
                map.put(reg, resourceModel);
            }
            boolean hasLoad = false;
            if (list != null) {
                for (StaticResourceModel deployObj : list) {
                    String src = deployObj.src;
                    String version = deployObj.version;
                    String moduleKey = deployObj.reg;
                    if (!TextUtils.isEmpty(moduleKey)) {
                        // The local src and codepush win over the deployed values. The matched
                        // setting is removed, so the local-only pass below does not load it a
                        // second time.
                        if (map.containsKey(moduleKey)) {
                            StaticResourceModel localModel = map.get(moduleKey);
                            deployObj.src = localModel.src;
                            src = localModel.src;
                            deployObj.codepush = localModel.codepush;
                            map.remove(moduleKey);
                        }
                    }
                    if (StringUtils.equalsIgnoreCase(version, "template") && deployObj.reg.equalsIgnoreCase(wkModuleDoor)) {
                        hasLoad = true;
                        handleWebModuleDoorData(moduleKey, src, context, callback);
                    }
                }
            }
            // Built-in fallback, used only when the controller has init params and reports the
            // inner template for this door as finished.
            if (!hasLoad) {
                H5TemplateIntlController controller = H5TemplateIntlController.INSTANCE;
                if (controller.getInitTemplateParams() != null) {
                    InitTemplateParamsItem initItem = controller.isInnerTemplateFinished(context, wkModuleDoor);
                    if (initItem != null) {
                        Logger2.info(TAG, "命中内置模板缓存，尝试进行加载");
                        handleWebModuleDoorData(wkModuleDoor, initItem.getInner_src(), context, callback);
                    }
                }
            }
            // The entries left in map are local settings with no server counterpart.
            Iterator it = map.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                StaticResourceModel deployObj2 = (StaticResourceModel) map.get((String) it.next());
                String src2 = deployObj2.src;
                String version2 = deployObj2.version;
                String moduleKey2 = deployObj2.reg;
                if (StringUtils.equalsIgnoreCase(version2, "template") && deployObj2.reg.equalsIgnoreCase(wkModuleDoor)) {
                    hasLoad = true;
                    getInstance().handleWebModuleDoorData(moduleKey2, src2, context, callback);
                }
            }
            // Clears the local-settings change flag after each pass.
            WebModuleSetting.setHasChange(false);
            if (!hasLoad && callback != null) {
                callback.onCallback(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }

    /**
     * Starts a load without a callback and returns whatever the cache holds when loadH5Resource
     * returns. That is null unless the config was already cached or the load stored it before
     * returning.
     */
    @Deprecated
    public String getConfig(Context context, String reg) {
        try {
            loadH5Resource(context, reg);
            return (String) this.mConfigMap.get(reg);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lookup in the cache only, the same as getConfig(reg).
     */
    public String getConfigWithoutDownload(Context context, String reg) {
        try {
            return (String) this.mConfigMap.get(reg);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A cached config goes to callback at once on the calling thread; otherwise a load starts and
     * callback waits in the queue. The config is cached under the matched model's reg, which
     * equals the door only when case is ignored, so a door written in different case is not found
     * here and loads again.
     */
    public void getConfig(Context context, String reg, LoadConfigCallback callback) {
        String cache = (String) this.mConfigMap.get(reg);
        if (cache == null) {
            loadH5Resource(context, reg, callback);
        } else if (callback != null) {
            callback.onCallback(cache);
        }
    }
}
