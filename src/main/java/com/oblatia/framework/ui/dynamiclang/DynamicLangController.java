/*
 * Coordinates a downloadable language pack from config to displayed text. updateLangPack reads a
 * remote config group, reuses or downloads the archive named after its URL, and stores its path
 * and package name through the manager. A background task then parses the pack's added-language
 * list and reports one of three outcomes to the listener. On a later start, apply reads the stored
 * path and package, builds replacement resources, switches them to the configured locale and
 * installs an inflater factory once. The static getters map an app resource id to the same-named
 * pack entry, and fall back to the app's own resources when no pack is loaded or the entry is
 * missing.
 */
package com.oblatia.framework.ui.dynamiclang;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.core.view.LayoutInflaterCompat;

import app.AppContextHolder;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.sdk.common.cache.CacheKeyBuilder;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 动态语言入口类
 */
public class DynamicLangController {
    private static final String TAG = "DynamicLangController";

    /**
     * Created lazily by getInstance; every static string getter goes through it to reach the
     * manager.
     */
    private static DynamicLangController INSTANCE;
    /**
     * Inflater factory built on first inflation and reused for every LayoutInflater after that.
     */
    private DynamicLangReplaceViewFactoryOld mReplaceViewFactory;
    /**
     * Created lazily by getManager and distinct from DynamicLangManager.getInstance(); only this
     * instance holds the replacement resources that the static getters read.
     */
    private DynamicLangManager manager;
    /**
     * Result of the last apply call: false until apply succeeds, and set back to false by any
     * failing apply.
     */
    private boolean applied = false;
    /**
     * Makes initViewFactory register the inflate callback at most once per controller.
     */
    private boolean viewFactoryInitialized = false;

    /**
     * Runs on the "opt" task queue and blanks the stored path, package name, added-language list,
     * applied language and tag. A later apply then finds an empty path and returns false.
     */
    private void clearCache(final Context context) {
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "清空存储 动态语言信息");
                getManager().saveFilePath(context, "");
                getManager().saveLangPackageName(context, "");
                getManager().saveAddLangList(context,new ArrayList<DynamicLangItem>());
                DynamicLangController.getInstance().getManager().saveApplyDynamicLang(context,"");
                DynamicLangController.getInstance().getManager().saveApplyDynamicLangTag(context,"");
                Logger2.info(TAG,"clearCache setApplyDynamicLang为空");
            }
        });

    }

    /**
     * The same factory is returned every time, but hookConstructorArgs is invoked on each call, so
     * it runs once per inflater handed over by the layout callback; the context argument is not
     * used.
     */
    private DynamicLangReplaceViewFactoryOld getViewFactory(Context context) {
        if (mReplaceViewFactory == null) {
            mReplaceViewFactory = new DynamicLangReplaceViewFactoryOld();
        }
        mReplaceViewFactory.hookConstructorArgs();
        return mReplaceViewFactory;
    }

    /**
     * Synchronized, so concurrent first calls still create only one controller.
     */
    public synchronized static DynamicLangController getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new DynamicLangController();
        }
        return INSTANCE;
    }

    /**
     * 获取插件里面的字符串
     *
     * @param resID :R文件的id
     * @return
     */
    public static String getPluginString(int resID) {
        try {
            // Non-null only after apply has loaded a pack through the manager's loadResources.
            // Before that, every lookup returns the app's own string.
            DynamicLangReplaceResources pluginResources = DynamicLangController.getInstance().getManager().getReplaceResources();
            if (pluginResources == null) {
                return AppContextHolder.getApplication().getResources().getString(resID);
            }
            // Maps the app id to the pack id by entry name and type. For example, an app string
            // named title with no string named title in the pack yields 0.
            int pluginResID = pluginResources.getPluginResId(resID);
            if (pluginResID == 0) {
                String appString = AppContextHolder.getApplication().getResources().getString(resID);
                if (DynamicLangUtils.DEBUG) {
                    Logger2.error(TAG, "==> 获取不到插件文案 resName:" + AppContextHolder.getApplication().getResources().getResourceEntryName(resID) + " resType:" + AppContextHolder.getApplication().getResources().getResourceTypeName(resID) + " 需要查一下资源包！！");
                }
                return appString;
            }
            String pluginString = pluginResources.getPluginString(pluginResID);
            if (DynamicLangUtils.DEBUG) {
                Logger2.info(TAG, "==> 获取到插件文案 pluginText:" + pluginString);
            }
            return pluginString;
        } catch (Exception e) {
            // Reached when a step above throws. The pack reader itself does not throw; it returns
            // an empty string, and that string is passed back as-is.
            e.printStackTrace();
            return AppContextHolder.getApplication().getResources().getString(resID);
        }
    }

    /**
     * 获取插件里面的字符串
     *
     * @param resID :R文件的id
     * @param formatArgs The format arguments that will be used for substitution.
     * @return
     */
    public static String getPluginFormattedString(int resID, Object... formatArgs) {
        try {
            // Same lookup as getPluginString. No loaded pack or no matching entry gives the app's
            // formatted string, and the pack reader formats with the same arguments.
            DynamicLangReplaceResources pluginResources = DynamicLangController.getInstance().getManager().getReplaceResources();
            if (pluginResources == null) {
                return AppContextHolder.getApplication().getResources().getString(resID, formatArgs);
            }
            int pluginResID = pluginResources.getPluginResId(resID);
            if (pluginResID == 0) {
                return AppContextHolder.getApplication().getResources().getString(resID, formatArgs);
            }
            String pluginString = pluginResources.getPluginFormattedString(pluginResID, formatArgs);
            return pluginString;
        } catch (Exception e) {
            e.printStackTrace();
            return AppContextHolder.getApplication().getResources().getString(resID);
        }
    }

    /** 同 getPluginString */
    public static String getString(int resID) {
        return getPluginString(resID);
    }

    /** 同 getPluginFormattedString */
    public static String getFormattedString(int resID, Object... formatArgs) {
        return getPluginFormattedString(resID, formatArgs);
    }

    /** 同 getPluginFormattedString */
    public static String getFormatString(int resID, Object... formatArgs) {
        return getPluginFormattedString(resID, formatArgs);
    }

    /** 同 getPluginFormattedString */
    public static String formatString(int resID, Object... formatArgs) {
        return getPluginFormattedString(resID, formatArgs);
    }

    /** 同 getPluginStringArray */
    public static String[] getStringArray(int resID) {
        return getPluginStringArray(resID);
    }

    /**
     * 获取插件里面的字符串数组
     *
     * @param resID :R文件的id
     * @return
     */
    public static String[] getPluginStringArray(int resID) {
        try {
            // A missing pack or missing array falls back to the app's array. A pack array that
            // cannot be read comes back empty from the pack reader and is not replaced by the
            // app's array.
            DynamicLangReplaceResources pluginResources = DynamicLangController.getInstance().getManager().getReplaceResources();
            if (pluginResources == null) {
                return AppContextHolder.getApplication().getResources().getStringArray(resID);
            }
            int pluginResID = pluginResources.getPluginResId(resID);
            if (pluginResID == 0) {
                return AppContextHolder.getApplication().getResources().getStringArray(resID);
            }
            String[] strings = pluginResources.getPluginStringArray(pluginResID);
            return strings;
        } catch (Exception e) {
            e.printStackTrace();
            return AppContextHolder.getApplication().getResources().getStringArray(resID);
        }
    }


    /**
     * 获取系统语言
     *
     * @return
     */
    private String getSystemLanguage() {
        // Language code only, for example "en" for en_US, so matching against pack items ignores
        // the region.
        return DynamicLangUtils.getSystemLocale().getLanguage();
    }


    /**
     * 处理动态语言包
     *
     * @param file
     * @param packageName
     */
    private void handleDynamicLangFile(final Context context, final File file, final String packageName, final DynamicLangCallbackHolder callback) {
        // Work runs in onExcute and its return value (a list or null) reaches onFinish, which
        // picks which DynamicLangInfo to send. The listener is notified only when both the holder
        // and its callback are non-null.
        Logger2.info(TAG, "handleDynamicLangFile");
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // createPluginResources builds a separate resources object that the manager does
                // not keep. A new pack therefore only changes displayed text after a later apply
                // loads it.
                DynamicLangReplaceResources pluginResources = getManager().createPluginResources(file.getAbsolutePath(), packageName, context.getResources());
                List<DynamicLangItem> addLangList = getManager().parseAddLangList(pluginResources);
                // Saved even when null or empty, so a patch pack clears any added-language list
                // left by an earlier pack.
                getManager().saveAddLangList(context, addLangList);
                return addLangList;
            }

            @Override
            public void onFinish(Object o) {
                List<DynamicLangItem> addLangList = null;
                if (o != null) {
                    // onExcute returns only the parsed list or null, so this cast matches what it
                    // produced.
                    addLangList = (List<DynamicLangItem>) o;
                }
                // Null or empty means the pack adds no languages and only overrides existing
                // strings. The listener receives version 1 with the archive path.
                if (addLangList == null || addLangList.size() == 0) { //补丁包 无需任何操作
                    Logger2.info(TAG, "这是补丁语言包，目前无需任何操作，下次启动会生效和应用");
                    if (callback != null && callback.getCallback() != null) {
                        DynamicLangInfo dynamicLangInfo = new DynamicLangInfo();
                        dynamicLangInfo.setVersion(1);
                        dynamicLangInfo.setLang(file.getAbsolutePath());
                        dynamicLangInfo.setLangItems(addLangList);
                        callback.getCallback().onLangLoaded(dynamicLangInfo);
                    }
                    return;
                }
                Logger2.info(TAG, "这是新增语言包");
                //新增语言包
                DynamicLangItem dynamicLangItem = matchSystemLang(addLangList);
                if (dynamicLangItem != null) {//有对应新增
                    Logger2.info(TAG, "新增的含有系统语言包");
                    if (callback != null && callback.getCallback() != null) {
                        DynamicLangInfo dynamicLangInfo = new DynamicLangInfo();
                        dynamicLangInfo.setVersion(2);
                        dynamicLangInfo.setLang(file.getAbsolutePath());
                        dynamicLangInfo.setLangItems(addLangList);
                        dynamicLangInfo.setCurrentItem(dynamicLangItem);
                        callback.getCallback().onLangLoaded(dynamicLangInfo);
                    }

                } else {
                    Logger2.info(TAG, "新增不含有系统语言包");
                    if (callback != null && callback.getCallback() != null) {
                        DynamicLangInfo dynamicLangInfo = new DynamicLangInfo();
                        dynamicLangInfo.setVersion(3);
                        dynamicLangInfo.setLang(file.getAbsolutePath());
                        dynamicLangInfo.setLangItems(addLangList);
                        callback.getCallback().onLangLoaded(dynamicLangInfo);
                    }
                }
            }
        });

    }

    /**
     * 是否有和系统语言一样的语言
     */
    private DynamicLangItem matchSystemLang(List<DynamicLangItem> addLangList) {
        // Returns the first item whose lang equals the system language ignoring case, or null.
        // Items with a null lang never match.
        if (addLangList == null || addLangList.size() <= 0) {
            return null;
        }
        String sysLang = getSystemLanguage();
        Logger2.info(TAG, "==>sysLang:" + sysLang);
        DynamicLangItem sysLangItem = null;
        for (DynamicLangItem item : addLangList) {
            Logger2.info(TAG, " haveSysLang item lang:" + item.lang);
            // For example, system "en" matches an item lang "EN" but not "en-US".
            if (sysLang.equalsIgnoreCase(item.lang)) {
                sysLangItem = item;
                break;
            }
        }
        return sysLangItem;
    }

    /**
     * 加载本地保存的动态语言包，将其切换为配置中的语言，并初始化 ViewFactory
     */
    public boolean apply(DynamicLangConfig dynamicLangConfig) {
        // Depends on values saved by an earlier updateLangPack, so it succeeds only when a stored
        // archive still exists on disk.
        try {
            if (null == dynamicLangConfig || null == dynamicLangConfig.getApplication() || null == dynamicLangConfig.getLocale()) {
                Logger2.error(TAG, "apply参数不合法");
                applied = false;
                return false;
            }
            String path = getManager().getFilePath(dynamicLangConfig.getApplication().getApplicationContext());//下载路径
            String filePackageName = getManager().getLangPackageName(dynamicLangConfig.getApplication().getApplicationContext());//动态语言包名
            Logger2.info(TAG, "==>init filePath:" + path + " filePackageName:" + filePackageName);
            // Empty values come from clearCache or a store never written. An archive deleted from
            // disk is treated the same way.
            if (StringUtils.isEmpty(filePackageName) || StringUtils.isEmpty(path) || !new File(path).exists()) {//如果为空 或者 文件不存在
                Logger2.error(TAG, "==>init 参数为空或者文件不存在,return");
                applied = false;
                return false;
            }
            Context context = dynamicLangConfig.getApplication();
            Logger2.info(TAG, "==>init loadResources");
            // loadResources also keeps the result inside the manager, and that is what makes the
            // static getters start returning pack text.
            DynamicLangReplaceResources resources = getManager().loadResources(path, filePackageName, context.getResources());
            Logger2.info(TAG, "==>init loadResources end ");
            if (resources == null) {
                Logger2.error(TAG, "loadResources异常");
                applied = false;
                return false;
            }
            Locale locale = dynamicLangConfig.getLocale();
            // The locale is applied to the replacement resources only; the application's own
            // Resources keep their configuration.
            getManager().updateResourceLanguage(locale, resources);
            Logger2.info(TAG, "===>切换DynamicLangReplaceResources语言为：" + locale.getLanguage());
            Logger2.info(TAG, "===>registerActivityLifecycleCallbacks");
            // Reached only after resources loaded, so the inflater factory is never installed when
            // no pack applies. Repeat calls do nothing.
            initViewFactory(dynamicLangConfig.getApplication());
            applied = true;
        } catch (Exception e) {
            // An exception here leaves applied false, even if loadResources had already stored
            // replacement resources in the manager.
            e.printStackTrace();
            applied = false;
        }
        return applied;
    }

    /**
     * Lazy and unsynchronized. Every controller path, including the static getters, shares this
     * one manager.
     */
    public DynamicLangManager getManager() {
        if (null == manager) {
            manager = new DynamicLangManager();
        }
        return manager;
    }

    @SuppressLint("registerActivityLifecycleCallbacksError")
    public void initViewFactory(Application application) {
        // The flag is set before registering, so any second call, including one from a later
        // apply, returns at once.
        if (viewFactoryInitialized) {
            return;
        }
        viewFactoryInitialized = true;
        Logger2.info(TAG, "==>initViewFactory");
        ViewFactory.setEnabled(false);
        ViewFactory.getInstance(AppContextHolder.getContext()).setLayoutCallback(new ViewFactory.LayoutCallback() {
            @Override
            public LayoutInflater onInflate(Context context, LayoutInflater layoutInflater) {
                // Installs the shared factory on each inflater handed to the layout callback and
                // returns that same inflater unchanged.
                LayoutInflaterCompat.setFactory(layoutInflater, getViewFactory(context));
                return layoutInflater;
            }
        });
    }

    public boolean isApplied() {
        return applied;
    }

    /**
     * 读取配置，下载并处理动态语言包
     *
     * @param context
     */
    public void updateLangPack(final Context context, final DynamicLangCallbackHolder callback) {
        try {
            Logger2.info(TAG, "==>start");
            // A null group means no pack is published. The listener gets onLangSwitched with a
            // message, and stored pack data is cleared.
            JSONObject info = ConfigCenterImpl.getInstance().getGroupJson(context, "apptech", "hot_update");
            if (null == info) {
                Logger2.error(TAG, "==>getConfig info null");
                if (callback != null && callback.getCallback() != null) {
                    callback.getCallback().onLangSwitched("服务端没有进行配置");
                }
                clearCache(context);//未下发需要对缓存进行清理
                return;
            }

            // onReset fires as soon as a config exists, before the URL is checked, so it also
            // precedes the empty-URL message.
            if (callback != null && callback.getCallback() != null) {
                callback.getCallback().onReset();
            }
            String langUrl = info.optString("android_local_strings_zip");
            String langPackageName = info.optString("langPackageName");
            // A missing or empty package name in the config falls back to a fixed default package
            // name.
            if (StringUtils.isEmpty(langPackageName)) {
                langPackageName = "com.oblatia.lang";
            }
            if (!StringUtils.isEmpty(langUrl)) {
                Logger2.info(TAG, "开始下载语言包langUrl:"+langUrl);
                final String finalLangPackageName = langPackageName;
                String downloadPath = CacheDirs.getDiscCacheDir(context);
                Logger2.info(TAG, "下载目录：" + downloadPath);
                // The file name is a cache key of the URL plus ".zip". The same URL reuses the
                // same local file, and a changed URL downloads a new one.
                String downLoadFileName = new CacheKeyBuilder().build(langUrl) + ".zip";
                Logger2.info(TAG, "下载文件名：" + downLoadFileName);
                String filePath = downloadPath + "/" + downLoadFileName;
                File file = new File(filePath);
                // An existing file skips the download and follows the same save-then-parse steps
                // as a finished download.
                if (file.exists()) {
                    Logger2.info(TAG, "本地已存在：" + file.getAbsolutePath());
                    getManager().saveFilePath(context, file.getAbsolutePath());
                    getManager().saveLangPackageName(context, finalLangPackageName + "");
                    Logger2.info(TAG, "保存文件路径和包名到本地：" + finalLangPackageName);
                    handleDynamicLangFile(context, file, finalLangPackageName, callback);
                } else {
                    // Completion arrives through the listener. Success saves path and package
                    // before parsing, so apply can find the pack even if parsing fails. Failure
                    // only notifies and keeps any previously stored path.
                    DownloadManager.getInstance(context).startTask(langUrl,
                            null,
                            downloadPath,
                            downLoadFileName,
                            false,
                            new DownloadListener2() {
                                @Override
                                public void onFinish(File file) {
                                    super.onFinish(file);
                                    Logger2.info(TAG, "下载成功：" + file.getAbsolutePath());
                                    //1.下载成功 保存文件路径 以及 文件包 的包名
                                    getManager().saveFilePath(context, file.getAbsolutePath());
                                    getManager().saveLangPackageName(context, finalLangPackageName + "");
                                    Logger2.info(TAG, "保存文件路径和包名到本地：" + finalLangPackageName);
                                    //2.判断是哪一种语言包
                                    //3.处理包文件
                                    handleDynamicLangFile(context, file, finalLangPackageName, callback);

                                }

                                @Override
                                public void onError(String errorMsg) {
                                    super.onError(errorMsg);
                                    Logger2.error(TAG, "下载失败：" + errorMsg);
                                    // Unlike a missing config or URL, a failed download leaves
                                    // stored pack data untouched.
                                    if (callback != null && callback.getCallback() != null) {
                                        callback.getCallback().onLangSwitched("下载失败：" + errorMsg);
                                    }
                                }
                            });
                }
            } else {
                // An empty URL is handled like a missing config: notify first, then clear stored
                // pack data.
                if (callback != null && callback.getCallback() != null) {
                    callback.getCallback().onLangSwitched("下载url为空");
                }
                clearCache(context);//未下发需要对缓存进行清理
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Setup exceptions are only reported to the listener; stored data is not cleared.
            if (callback != null && callback.getCallback() != null) {
                callback.getCallback().onLangSwitched("发生了异常：" + e.getMessage());
            }
        }
    }


}
