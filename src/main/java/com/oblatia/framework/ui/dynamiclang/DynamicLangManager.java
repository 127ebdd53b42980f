/*
 * Holds language-pack state: the replacement resources built from an archive, an in-memory
 * added-language list, and persisted values. The pack path and package name live in a store whose
 * name includes the app version code. The applied language and tag live in plain
 * SharedPreferences. Archives are opened by adding their path to a new AssetManager through
 * reflection and wrapping it in DynamicLangReplaceResources together with the app's own Resources.
 * loadResources keeps what it builds, while createPluginResources returns a separate instance for
 * one-off parsing.
 */
package com.oblatia.framework.ui.dynamiclang;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DynamicLangManager {

    /** 同 DynamicLangController.getPluginString */
    public static String getPluginString(int resID) {
        return DynamicLangController.getPluginString(resID);
    }

    /** 同 DynamicLangController.getPluginFormattedString */
    public static String getPluginFormattedString(int resID, Object... formatArgs) {
        return DynamicLangController.getPluginFormattedString(resID, formatArgs);
    }

    /**
     * Double-checked singleton; volatile ensures other threads see a fully constructed instance.
     * The controller creates its own manager with new, so the two objects hold separate state.
     */
    private static volatile DynamicLangManager instance;

    public static DynamicLangManager getInstance() {
        if (instance == null) {
            synchronized (DynamicLangManager.class) {
                if (instance == null) {
                    instance = new DynamicLangManager();
                }
            }
        }
        return instance;
    }

    /** The store of the applied language and language pack: this manager. */
    public DynamicLangManager getManager() {
        return this;
    }

    /** Switches the application's resources to the config's locale. */
    public void apply(DynamicLangConfig config) {
        // Does nothing when the config, its application or its locale is null.
        if (config == null || config.getApplication() == null || config.getLocale() == null) {
            return;
        }
        // Unlike the controller's apply, this changes the application's own Resources and loads no
        // pack.
        updateResourceLanguage(config.getLocale(), config.getApplication().getResources());
    }

    private static final String TAG = "DynamicLangManager";
    /**
     * Base key for the serialized list. The version code is appended, so each app version reads
     * its own entry.
     */
    private static final String ADD_LANG_LIST_KEY = "file_addlanglist_new";
    /**
     * Pack-only Resources from the last loadResources call, kept alongside replaceResources.
     */
    private Resources resources;
    /**
     * Set only by loadResources and null until then. The controller's static getters treat null as
     * "no pack loaded".
     */
    private DynamicLangReplaceResources replaceResources;
    private MmkvStore spStore; //保存动态语言包路径、包名等信息
    /**
     * AssetManager from the last loadResources call, replaced by each call.
     */
    private AssetManager assetManager;
    /**
     * Never null. saveAddLangList replaces its contents, and getAddLangList fills it from the
     * cached file when it is empty.
     */
    private List<DynamicLangItem> addLangList = new ArrayList<>();


    /**
     * The store name includes the version code. After an app update, the saved path and package
     * read as empty and apply returns false until a pack is saved again.
     */
    private MmkvStore getSpStore(Context context) {
        if (spStore == null) {
            spStore = new MmkvStore(context, "dynamiclang_sp_" + PackageUtil.getVersionCode(context));
        }
        return spStore;
    }

    /**
     * Returns the in-memory list when it is non-empty. Otherwise it reads the cached object,
     * copies a non-empty result in, and returns the cached list, which may be null or empty.
     * Returns null on error.
     */
    public List<DynamicLangItem> getAddLangList(Context context) {
        try {
            Logger2.info(TAG, "getAddLangList");
            if (addLangList != null && addLangList.size() > 0) {
                Logger2.info(TAG, "getAddLangList cache size:" + addLangList.size());
                return addLangList;
            }
            // For example, version code 42 reads key file_addlanglist_new_42.
            List<DynamicLangItem> dynamicLangItems = (List<DynamicLangItem>) CacheUtils.readObject(context, ADD_LANG_LIST_KEY + "_" + PackageUtil.getVersionCode(context));
            if (dynamicLangItems != null && dynamicLangItems.size() > 0) {
                addLangList.clear();
                addLangList.addAll(dynamicLangItems);
                Logger2.info(TAG, "getAddLangList  size:" + addLangList.size());
            } else {
                Logger2.info(TAG, "getAddLangList  null");
            }
            return dynamicLangItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stored in preferences file "dynamicLangSp", outside the version-keyed store, so these values
     * survive app updates. Empty string when unset.
     */
    public String getApplyDynamicLang(Context context){
        return context.getSharedPreferences("dynamicLangSp", Context.MODE_PRIVATE).getString("applyDynamicLang","");
    }

    public String getApplyDynamicLangTag(Context context){
        return context.getSharedPreferences("dynamicLangSp", Context.MODE_PRIVATE).getString("applyDynamicLangTag","");
    }

    /**
     * 获取字符串数组
     *
     * @param pluginResources
     * @return
     */
    public List parseAddLangList(DynamicLangReplaceResources pluginResources) {
        // Reads four parallel arrays through app ids mapped into the pack: language codes, tags,
        // titles and subtitles. Returns null for a null pack or when the pack has no language
        // codes.
        if (pluginResources == null) {
            return null;
        }
        try {
            String[] addLangStrs = null;
            int addLangIDs = pluginResources.getPluginResId(R.array.Add_Lang);
            // A pack id of 0 means the array is absent, so that array stays null.
            if (addLangIDs > 0) {
                addLangStrs = pluginResources.getPluginStringArray(addLangIDs);
            }

            String[] addLangTags = null;
            int addLangTagsIds = pluginResources.getPluginResId(R.array.Add_Lang_Tag);
            if (addLangTagsIds > 0) {
                addLangTags = pluginResources.getPluginStringArray(addLangTagsIds);
            }
            String[] addLangTitles = null;
            int addLangTitlesIds = pluginResources.getPluginResId(R.array.Add_Lang_Title);
            if (addLangTitlesIds > 0) {
                addLangTitles = pluginResources.getPluginStringArray(addLangTitlesIds);
            }

            String[] addLangContents = null;
            int addLangContentsIds = pluginResources.getPluginResId(R.array.Add_Lang_Title_Sub);
            if (addLangContentsIds > 0) {
                addLangContents = pluginResources.getPluginStringArray(addLangContentsIds);
            }
            // The language-code array sets the count, and the other arrays are read at the same
            // positions. For example, codes [fr, de] read tags, titles and subtitles at indexes 0
            // and 1.
            if (addLangStrs == null || addLangStrs.length == 0) {
                return null;
            }
            List<DynamicLangItem> langItems = new ArrayList<>();
            for (int i = 0; i < addLangStrs.length; i++) {
                DynamicLangItem langItem = new DynamicLangItem();
                langItem.lang = addLangStrs[i];
                // The tag has its own catch, so a missing or shorter tag array leaves langTag
                // unset. A missing title or subtitle throws to the outer catch, and the whole
                // result becomes null.
                try {
                    langItem.langTag = addLangTags[i];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                langItem.langTitle = addLangTitles[i];
                langItem.langContent = addLangContents[i];
                langItems.add(langItem);
            }
            Logger2.info(TAG, "getDyanmicAddLangList :" + langItems.toArray().toString());
            return langItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public DynamicLangReplaceResources getReplaceResources() {
        return replaceResources;
    }

    public String getFilePath(Context context) {
        String filePath = getSpStore(context).getString("path", "");
        return filePath;
    }

    public String getLangPackageName(Context context) {
        String packageName = getSpStore(context).getString("langPackageName", "");
        return packageName;
    }

    /**
     * Builds a fresh AssetManager without touching this manager's fields, so only the caller holds
     * the result. Returns null when the path is not added or any reflective step throws.
     */
    public DynamicLangReplaceResources createPluginResources(String apk, String packageName, Resources srcResource) {
        try {
            Logger2.info(TAG, "getPluginResource apkPath:" + apk+" apkPackageName:"+packageName);
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            // addAssetPath returns a cookie, and 0 or less means the path was not added.
            int assetCookie = (int) addAssetPath.invoke(assetManager,
                    apk);
            if (assetCookie <= 0) {
                Logger2.error(TAG, "===>invoke addAssetPath fail!!!!");
                return null;
            }
            // Both objects use the same AssetManager and the app's display metrics and
            // configuration. init links the wrapper to the app's Resources for name lookups.
            Resources pluginResources = new Resources(assetManager, srcResource.getDisplayMetrics(), srcResource.getConfiguration());
            DynamicLangReplaceResources replaceResources = new DynamicLangReplaceResources(assetManager, srcResource.getDisplayMetrics(), srcResource.getConfiguration());
            replaceResources.init(srcResource, pluginResources, packageName);
            return replaceResources;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加载插件Resource
     *
     * @param apk               动态语言包路径
     * @param pluginPackageName 动能语言包名
     * @param aboriginal        原Resources
     * @return
     */
    public DynamicLangReplaceResources loadResources(String apk, String pluginPackageName, Resources aboriginal) {
        // Same steps as createPluginResources, but stores assetManager, resources and
        // replaceResources in this manager. If addAssetPath fails, only assetManager has already
        // been replaced and the previous replaceResources remains.
        try {
            Logger2.info(TAG, "loadResources apk:" + apk);
            //1.创建AssetManager,并将apk路径添加到AssetManager
            assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            int assetCookie = (int) addAssetPath.invoke(assetManager,
                    apk);
            Logger2.info(TAG, "invoke addAssetPath");
            if (assetCookie <= 0) {
                Logger2.error(TAG, "===>invoke addAssetPath fail!!!!");
                return null;
            }
            //2.由AssetManager创建Resource
            resources = new Resources(assetManager, aboriginal.getDisplayMetrics(), aboriginal.getConfiguration());
            Logger2.info(TAG, "get dynamicLangResources");
            //3.DynamicLangReplaceResources：该类保存共用的Resource和dynamicLangResources
            replaceResources = new DynamicLangReplaceResources(assetManager, aboriginal.getDisplayMetrics(), aboriginal.getConfiguration());
            replaceResources.init(aboriginal, resources, pluginPackageName);
            Logger2.info(TAG, "get DynamicLangReplaceResources");
            Logger2.info(TAG, "hookResources");
            return replaceResources;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty becomes an empty list, so both the in-memory copy and the cached object are
     * cleared. The caller's list is copied into the field, not kept as the field.
     */
    public void saveAddLangList(Context context, List<DynamicLangItem> addLangList) {
        try {
            if (addLangList == null || addLangList.size() == 0) {
                addLangList = new ArrayList<>();
            }
            Logger2.info(TAG, "saveAddLangList size:" + addLangList.size());
            this.addLangList.clear();
            this.addLangList.addAll(addLangList);
            CacheUtils.writeObject(context, addLangList, ADD_LANG_LIST_KEY + "_" + PackageUtil.getVersionCode(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SharedPreferences apply() writes to disk in the background; reads right after already see
     * the new value.
     */
    public void saveApplyDynamicLang(Context context, String value) {
        context.getSharedPreferences("dynamicLangSp", Context.MODE_PRIVATE).edit().putString("applyDynamicLang", value).apply();
    }

    public void saveApplyDynamicLangTag(Context context, String value) {
        context.getSharedPreferences("dynamicLangSp", Context.MODE_PRIVATE).edit().putString("applyDynamicLangTag", value).apply();
    }

    /**
     * An empty value makes apply treat the pack as absent.
     */
    public void saveLangPackageName(Context context, String value) {
        getSpStore(context).putString("langPackageName", value);
    }

    /**
     * An empty path makes apply treat the pack as absent.
     */
    public void saveFilePath(Context context, String filePath) {
        getSpStore(context).putString("path", filePath);
    }


    /**
     * Changes the Configuration returned by getConfiguration and pushes it back with
     * updateConfiguration. On API 24 and above, the locale list is also set to this single locale
     * so both agree. Null resources are ignored.
     */
    public void updateResourceLanguage(Locale locale, Resources resources) {
        Logger2.info(TAG, "==> updateResourceLanguage ");
        if (resources != null) {
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocales(new LocaleList(locale));
            }
            // 更新配置
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }


}
