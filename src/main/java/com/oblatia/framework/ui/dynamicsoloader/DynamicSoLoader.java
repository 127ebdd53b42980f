/*
 * Keeps native .so libraries that are downloaded at run time in an ABI-specific folder under the
 * app's files directory, and makes the app class loader search that folder first. The singleton's
 * init injects the folder into the class loader's native library path by reflection, choosing an
 * installer by SDK level. download fetches a module through a DynamicSoDiskProducer, falls back
 * once to a backup address, and then copies the produced folder into the ABI folder and, if
 * enabled, into the lib-main directory. Requests for the same address are merged: downloadingUrls
 * marks an address as in flight, and callbacks holds every waiter until one notification clears
 * them.
 */
package com.oblatia.framework.ui.dynamicsoloader;

import android.content.Context;
import android.os.Build;

import app.AppContextHolder;

import callback.ResultCallback;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.producer.Producer.ProducerListener;
import com.oblatia.framework.util.DeviceAbiUtil;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 动态so库加载
 */
public class DynamicSoLoader {

    private static final String TAG = "DynamicSoLoader";

    /**
     * Subfolder of getFilesDir() that holds the ABI folders, for example
     * files/dynamicsolibs/arm64-v8a.
     */
    private static final String SO_DIR_NAME = "dynamicsolibs";

    private static DynamicSoLoader instance;

    /**
     * Lazy singleton: the synchronized method ensures concurrent first callers share one instance,
     * so the in-flight set and waiter map below are shared by all downloads.
     */
    public static synchronized DynamicSoLoader getInstance() {
        if (instance == null) {
            instance = new DynamicSoLoader();
        }
        return instance;
    }

    /**
     * 正在下载中的url集合
     */
    private List<String> downloadingUrls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Maps a download address to the callbacks waiting on it. Entries are added by addCallback and
     * dropped as a whole, either notified by notifyAndRemoveCallbacks or silently by
     * removeCallbackAndRemove.
     */
    private Map<String, List<ResultCallback>> callbacks = Collections.synchronizedMap(new HashMap<String, List<ResultCallback>>());

    /**
     * 项目是否支持64位
     */
    private boolean adapter64 = false;
    /**
     * 是否已执行过初始化（注入so路径）
     */
    private boolean initialized = false;

    /**
     * 将回调添加进回调集合
     *
     * @param url
     * @param callBack
     */
    private void addCallback(String url, ResultCallback callBack) {
        try {
            // An empty address or a null callback is ignored, so callers can pass a null callback
            // without a check.
            if (StringUtils.isEmpty(url) || callBack == null) {
                return;
            }
            // Check-then-put on the synchronized map is not atomic as a whole, but the same
            // callback object is never listed twice for one address, so it is notified at most
            // once per round.
            if (this.callbacks.containsKey(url)) {
                List<ResultCallback> list = this.callbacks.get(url);
                if (!list.contains(callBack)) {
                    list.add(callBack);
                }
                Logger2.info(TAG, "addSoDownLoadCallBack contains, size is:" + list.size() + " url:" + url + " listMapCallBack.size:" + this.callbacks.size());
            } else {
                ArrayList<ResultCallback> list = new ArrayList<ResultCallback>();
                list.add(callBack);
                this.callbacks.put(url, list);
                Logger2.info(TAG, "addSoDownLoadCallBack no contains, size is:" + list.size() + " url:" + url + " listMapCallBack.size:" + this.callbacks.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否正在下载，默认false
     *
     * @param downloading 下载完成设置成false,其它都是true
     */
    private void setSoDownloading(String url, boolean downloading) {
        // Called with true when a download starts and false on every terminal path, including the
        // already-copied early return, so an address never stays marked after a result is
        // delivered.
        try {
            Logger2.error(TAG, "setSoDownLoading flag :" + downloading + " url:" + url);
            if (StringUtils.isEmpty(url)) {
                return;
            }
            // The contains checks keep at most one entry per address, so a single false always
            // clears the mark however many requests merged into it.
            if (downloading) {
                if (!downloadingUrls.contains(url)) {
                    downloadingUrls.add(url);
                    Logger2.error(TAG, "setSoDownLoading add url:" + url);
                }
            } else {
                if (downloadingUrls.contains(url)) {
                    downloadingUrls.remove(url);
                    Logger2.error(TAG, "setSoDownLoading remove url:" + url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 是否正在下载中
     *
     * @return true 正在下载不要再重复进行执行
     */
    private boolean isDownloading(String url) {
        // Returns true only when the address is currently marked; empty addresses and any
        // exception count as not downloading.
        try {
            if (StringUtils.isEmpty(url)) {
                return false;
            }
            if (downloadingUrls.contains(url)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * 获取so存放的绝对路径
     *
     * @return
     */

    public  String getSoPath(Context context) {
        // Picks the arm64-v8a folder only when isHit64 says so, otherwise armeabi-v7a; for a files
        // dir of /data/x/files this gives /data/x/files/dynamicsolibs/arm64-v8a or
        // .../armeabi-v7a. Errors fall back to the 32-bit path.
        try {
            if (isHit64(context)) {
                return getArm64V8aPath(context);
            }
            return getArmeabiV7aPath(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getArmeabiV7aPath(context);
    }

    private  String getArmeabiV7aPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/" + SO_DIR_NAME + "/armeabi-v7a";
    }

    private  String getArm64V8aPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/" + SO_DIR_NAME + "/arm64-v8a";
    }

    /***
     * SoLoader 使用的so路径
     */
    public String getSoLoaderPath(Context context) {
        // Second copy target, the app data directory plus /lib-main, used when DynamicSoInfo is
        // enabled and checked by checkSoExists when checkLibMain is true.
        String path = context.getApplicationInfo().dataDir + "/lib-main";
        Logger2.info(TAG, "getSoLoaderPath:" + path);
        return path;
    }

    /**
     * Creates the ABI folder and registers it with the class loader; call it before loading any
     * library from that folder, because the folder choice depends on adapter64 at the time of the
     * call.
     */
    public void init(Context context) {
        try {
            // The flag is set in finally, so init runs its body at most once per process even when
            // injection fails; calling setAdapter64 after init does not move the registered
            // folder.
            if (!initialized) {
                String path = getSoPath(context);
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                try {
                    // Reflection failures are caught here and reported as a /dynamicsofail event
                    // with key error, so init itself does not throw; the outer handler reports
                    // under error1 instead.
                    installNativeLibraryPath(context.getClassLoader(), file);
                } catch (Throwable e) {
                    Logger2.error(TAG, e.getMessage());
                    Map<String, String> params = new HashMap<>();
                    params.put("error", e.getMessage() + "");
                    GaController.getInstance(AppContextHolder.getContext()).onEvent("/dynamicsofail", params);
                }
                Logger2.info(TAG, "DynamicSoLoader 初始化完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<>();
            params.put("error1", e.getMessage() + "");
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/dynamicsofail", params);
            Logger2.error(TAG, "DynamicSoLoader 初始化失败！！");
        } finally {
            initialized = true;
        }
    }

    /**
     * 通知所有的callback结果
     */
    private void notifyAndRemoveCallbacks(String url, boolean result) {
        // Calls every waiter for the address with the same result, then removes the whole list, so
        // a later request for the same address starts a fresh round.
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            if (!callbacks.containsKey(url)) {
                return;
            }
            List<ResultCallback> list = this.callbacks.get(url);
            if (list != null) {
                for (ResultCallback callBack : list) {
                    try {
                        Logger2.info(TAG, "notifySoDownloadCallBackAndRemove url:" + url);
                        // Each callback runs in its own try block, so one throwing callback does
                        // not stop the others from being told.
                        callBack.onResult(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Removal happens after the loop; a callback added to this list while it is being
            // iterated would make the for-each fail, and the outer catch would then skip this
            // removal.
            callbacks.remove(url);
            Logger2.info(TAG, "notifySoDownloadCallBackAndRemove remove url:" + url + " listMapCallBack size:" + this.callbacks.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除url对应的callback集合（不通知结果）
     */
    private void removeCallbackAndRemove(String url) {
        // Drops the waiters without telling them; download uses this before retrying with the
        // backup address, where the retry passes its own callback again.
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            if (!callbacks.containsKey(url)) {
                return;
            }
            callbacks.remove(url);
            Logger2.info(TAG, "removeDownloadCallBackAndRemove remove url:" + url + " listMapCallBack size:" + this.callbacks.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses an installer by SDK level: level 25 preview builds and anything above 25 use the V25
     * installer with the V23 one as fallback, levels 23 and 24 use V23 with V14 as fallback, and
     * older levels use V14 only. A missing folder just logs and returns.
     */
    private void installNativeLibraryPath(ClassLoader classLoader, File folder) throws Throwable {
        // 此处对应folder，比如：/data/user/0/com.xxx.xxx/files/dynamicsolibs/armeabi-v7a
        if (folder == null || !folder.exists()) {
            Logger2.error(TAG, "installNativeLibraryPath, folder %s is illegal", folder);
            return;
        }

        // BaseDexClassLoader: pathList
        // DexPathList : nativeLibraryPathElements
        if (Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT != 0 || Build.VERSION.SDK_INT > 25) {
            try {
                PathListV25Installer.install(classLoader, folder);
            } catch (Throwable throwable) {
                Logger2.error(TAG, "installNativeLibraryPath, v25 fail, sdk: %d, error: %s, try to fallback to V23", Build.VERSION.SDK_INT, throwable.getMessage());
                PathListV23Installer.install(classLoader, folder);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            try {
                PathListV23Installer.install(classLoader, folder);
            } catch (Throwable throwable) {
                Logger2.error(TAG, "installNativeLibraryPath, v23 fail, sdk: %d, error: %s, try to fallback to V14", Build.VERSION.SDK_INT, throwable.getMessage());
                PathListV14Installer.install(classLoader, folder);
            }
        } else {
            PathListV14Installer.install(classLoader, folder);
        }
    }

    /**
     * 不声明受检异常地抛出throwable
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Casting to the type variable erases at run time, so any Throwable, checked or not,
        // leaves the caller without a throws clause; the RuntimeException return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) throwable;
    }

    private static final class LibPathInstaller {

        static void install(ClassLoader classLoader, File folder) {
            try {
                addLibPath(classLoader, folder);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private static void addLibPath(ClassLoader classLoader, File folder) throws Throwable {
            final String folderPath = folder.getPath();

            // prepend to classLoader: libPath
            Field libPathField = ReflectUtil.getField(classLoader, "libPath");
            final String[] paths = ((String) libPathField.get(classLoader)).split(":");
            StringBuilder libPath = new StringBuilder(folderPath);
            for (String path : paths) {
                if (path == null || folderPath.equals(path)) {
                    continue;
                }
                libPath.append(':');
                libPath.append(path);
            }
            libPathField.set(classLoader, libPath.toString());

            // prepend to classLoader: libraryPathElements
            Field libraryPathElementsField = ReflectUtil.getField(classLoader, "libraryPathElements");
            List<String> libraryPathElements = (List<String>) libraryPathElementsField.get(classLoader);
            for (String element : libraryPathElements) {
                if (folderPath.equals(element)) {
                    libraryPathElements.remove(element);
                    break;
                }
            }
            libraryPathElements.add(0, folderPath);
            libraryPathElementsField.set(classLoader, libraryPathElements);
        }
    }

    private static final class PathListV14Installer {

        static void install(ClassLoader classLoader, File folder) {
            try {
                addNativeLibraryDir(classLoader, folder);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Reads the class loader's pathList object and replaces its File[]
         * nativeLibraryDirectories with a new array that has the folder first.
         */
        private static void addNativeLibraryDir(ClassLoader classLoader, File folder) throws Throwable {
            Object dexPathList = ReflectUtil.getField(classLoader, "pathList").get(classLoader);
            Field nativeLibraryDirectoriesField = ReflectUtil.getField(dexPathList, "nativeLibraryDirectories");
            File[] nativeLibraryDirectories = (File[]) nativeLibraryDirectoriesField.get(dexPathList);

            // Folder first, then the old entries minus any equal to the folder: for [A, F, B] and
            // folder F the result is [F, A, B], so repeated calls never duplicate it.
            List<File> result = new ArrayList<>(nativeLibraryDirectories.length + 1);
            result.add(folder);
            for (File directory : nativeLibraryDirectories) {
                if (!folder.equals(directory)) {
                    result.add(directory);
                }
            }
            nativeLibraryDirectoriesField.set(dexPathList, result.toArray(new File[]{}));
        }
    }

    private static final class PathListV23Installer {

        static void install(ClassLoader classLoader, File folder) {
            try {
                addNativeLibraryDir(classLoader, folder);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Moves the folder to the front of nativeLibraryDirectories, then rebuilds
         * nativeLibraryPathElements from it and the system directories, because the native search
         * walks those elements rather than the plain directory list.
         */
        private static void addNativeLibraryDir(ClassLoader classLoader, File folder) throws Throwable {
            // DexPathList
            Object dexPathList = ReflectUtil.getField(classLoader, "pathList").get(classLoader);
            Field field = ReflectUtil.getField(dexPathList, "nativeLibraryDirectories");
            List<File> nativeLibraryDirectories = (List<File>) field.get(dexPathList);
            // A null list is replaced by a new local list; the field itself is not written back,
            // only the rebuilt elements are.
            if (null == nativeLibraryDirectories) {
                nativeLibraryDirectories = new ArrayList<>(2);
            }
            // Removes an existing entry for the folder before inserting it at index 0, so the list
            // keeps one copy and the folder always ends up first.
            for (Iterator<File> it = nativeLibraryDirectories.iterator(); it.hasNext(); ) {
                File directory = it.next();
                if (folder.equals(directory)) {
                    it.remove();
                    break;
                }
            }
            nativeLibraryDirectories.add(0, folder);

            field = ReflectUtil.getField(dexPathList, "systemNativeLibraryDirectories");
            List<File> systemNativeLibraryDirectories = (List<File>) field.get(dexPathList);
            if (null == systemNativeLibraryDirectories) {
                systemNativeLibraryDirectories = new ArrayList<>(2);
            }

            // App directories come before system ones, so a library present in both is found in
            // the app folder first.
            List<File> result = new ArrayList<>(nativeLibraryDirectories.size() + systemNativeLibraryDirectories.size() + 1);
            result.addAll(nativeLibraryDirectories);
            result.addAll(systemNativeLibraryDirectories);
            // This makePathElements overload takes the directory list, a File argument passed as
            // null, and a list that collects IOExceptions; a new list is passed and not read
            // afterwards.
            Method makeElements = ReflectUtil.getMethod(dexPathList, "makePathElements", List.class, File.class, List.class);
            Object[] elements = (Object[]) makeElements.invoke(dexPathList, result, null, new ArrayList<IOException>());

            // nativeLibraryPathElements
            field = ReflectUtil.getField(dexPathList, "nativeLibraryPathElements");
            // Only nativeLibraryPathElements is replaced; if makePathElements throws, the list
            // edits above are the only change made.
            field.set(dexPathList, elements);
        }
    }

    private static final class PathListV25Installer {

        static void install(ClassLoader classLoader, File folder) {
            try {
                addNativeLibraryDir(classLoader, folder);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Same steps as the V23 installer, except that the element array is built with the
         * single-argument makePathElements, which is the overload this path expects at SDK level
         * 25 and later.
         */
        private static void addNativeLibraryDir(ClassLoader classLoader, File folder) throws Throwable {
            // DexPathList
            Object dexPathList = ReflectUtil.getField(classLoader, "pathList").get(classLoader);
            Field field = ReflectUtil.getField(dexPathList, "nativeLibraryDirectories");
            List<File> nativeLibraryDirectories = (List<File>) field.get(dexPathList);

            if (null == nativeLibraryDirectories) {
                nativeLibraryDirectories = new ArrayList<File>(2);
            }
            for (Iterator<File> it = nativeLibraryDirectories.iterator(); it.hasNext(); ) {
                File directory = it.next();
                if (folder.equals(directory)) {
                    it.remove();
                    break;
                }
            }
            nativeLibraryDirectories.add(0, folder);

            field = ReflectUtil.getField(dexPathList, "systemNativeLibraryDirectories");
            List<File> systemNativeLibraryDirectories = (List<File>) field.get(dexPathList);
            if (null == systemNativeLibraryDirectories) {
                systemNativeLibraryDirectories = new ArrayList<File>(2);
            }

            List<File> allNativeLibraryDirectories = new ArrayList<>(nativeLibraryDirectories.size() + systemNativeLibraryDirectories.size() + 1);
            allNativeLibraryDirectories.addAll(nativeLibraryDirectories);
            allNativeLibraryDirectories.addAll(systemNativeLibraryDirectories);

            Method makeElements = ReflectUtil.getMethod(dexPathList, "makePathElements", List.class);
            Object[] elements = (Object[]) makeElements.invoke(dexPathList, allNativeLibraryDirectories);

            field = ReflectUtil.getField(dexPathList, "nativeLibraryPathElements");
            field.set(dexPathList, elements);
        }
    }

    /**
     * 判断是否是使用64so库
     */
    public boolean isHit64(Context context) {
        // Decision table: 64-bit device returns adapter64, armeabi-v7a device returns false, any
        // other device returns true. So a 64-bit device with adapter64 false still uses the
        // armeabi-v7a folder.
        try {
            if (DeviceAbiUtil.is64Bit()) {
                if (isAdapter64()) {
                    Logger2.error(TAG, "isHit64：64设备+isAdapter64=true,return true");
                    return true;
                } else {
                    Logger2.error(TAG, "isHit64：64设备+isAdapter64=false,return false");
                    return false;
                }
            } else if (DeviceAbiUtil.isArmeabiV7a()) {
                Logger2.info(TAG, "此设备CPU类型是：armeabi-v7a");
                Logger2.error(TAG, "isHit64：32设备 return false");
                return false;
            } else {
                // Devices that are neither 64-bit nor armeabi-v7a are treated as 64-bit and get
                // the arm64-v8a folder.
                Logger2.error(TAG, "isHit64：未知设备 return true：" + android.os.Build.SUPPORTED_ABIS.toString());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, "isHit64：发生异常！！！！" + e.getMessage());
        }
        // Reached only when the ABI checks throw; the 64-bit folder is then chosen.
        return true;
    }

    public boolean isAdapter64() {
        return adapter64;
    }

    /**
     * Affects getSoPath, so set it before init and before any download or existence check;
     * changing it later points checks and copies at the other ABI folder.
     */
    public void setAdapter64(boolean adapter64) {
        this.adapter64 = adapter64;
    }

    /**
     * 某个文件夹下的so库是否已经拷贝完成
     *
     * @param context
     * @param soName  支持单个（callLibs）、多个（callLibs,callLibs）
     * @return true：拷贝完毕，false 没有拷贝完毕
     */
    @Deprecated
    public boolean isSoDownloaded(Context context, String soName) {
        // Always checks lib-main as well, so it returns true only when the libraries are in both
        // the ABI folder and the lib-main folder.
        return checkSoExists(context, soName, true);
    }

    /**
     * 某个文件夹下的so库是否已经拷贝完成 ——建议使用此方法检测（防止拷贝so未成功）
     *
     * @param soName        支持单个（callLibs）、多个（callLibs,callLibs）
     * @param checkLibMain  是否检测soload 加载so库目录下的存在情况
     * @return true：拷贝完毕，false 没有拷贝完毕
     */
    public boolean checkSoExists(Context context, String soName, boolean checkLibMain) {
        // soName is either one file name or a comma-separated list; every listed file must be
        // present for true.
        try {
            String soPath = getSoPath(context);
            String libMain = getSoLoaderPath(context);
            File file1;
            File file;
            // For "a.so,b.so" the ABI folder must hold non-empty a.so and b.so, then, if
            // checkLibMain, lib-main must hold non-empty copies too; the first miss returns false.
            if (soName.contains(",")) {
                String[] soNames = soName.split(",");
                for (String name : soNames) {
                    file = new File(soPath + "/" + name);
                    if (!file.exists() || (file.exists() && file.length() == 0)) {
                        Logger2.error(TAG, soPath + "文件夹下不存在此so库：" + name);
                        return false;
                    }
                }
                if(checkLibMain){
                    for (String name : soNames) {
                        file1 = new File(libMain + "/" + name);
                        if (!file1.exists() || (file1.exists() && file1.length() == 0)) {
                            Logger2.error(TAG, "Soloader lib-main文件夹下不存在此so库：" + name);
                            return false;
                        }
                    }
                }
                return true;
            } else {
                // A single name only needs to exist in the ABI folder, with no size check there,
                // while the lib-main copy, if checked, must exist and be non-empty.
                file = new File(soPath + "/" + soName);
                if(file.exists()){
                    if(checkLibMain){
                        file1 = new File(libMain + "/" + soName);
                        if (!file1.exists() || (file1.exists() && file1.length() == 0)) {
                            Logger2.error(TAG, "1 Soloader lib-main文件夹下不存在此so库：" + soName);
                            return false;
                        }
                        return true;
                    }
                    return true;
                }else{
                    Logger2.error(TAG, "1" + soPath + "文件夹下不存在此so库：" + soName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the single file is missing or when any exception occurs, so errors read as
        // not copied.
        return false;
    }

    /**
     * so库下载没有兼容
     *
     * @param url
     * @param callBack
     */
    @Deprecated
    public void downloadByUrl(Context context, String moduleName, String url, final ResultCallback callBack) {
        // Wraps the arguments in a DynamicSoInfo and runs the no-backup path; exceptions are
        // swallowed and the callback is then never called.
        try {
            DynamicSoInfo soInfo = new DynamicSoInfo();
            soInfo.setName(moduleName);
            soInfo.setUrl(url);
            downloadWithoutBackup(context, soInfo, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不带兼容的下载 ：同一个url正在下载时不会重复执行
     */
    public void downloadWithoutBackup(Context context, DynamicSoInfo info, final ResultCallback callBack) {
        // Starts the primary attempt only; download itself switches to the backup address if that
        // attempt fails.
        download(context, info, false, callBack);
    }

    /**
     * @param context
     * @param info
     * @param useBackup  是否使用备份url进行下载
     * @param callBack
     */
    private void download(Context context, DynamicSoInfo info, boolean useBackup, final ResultCallback callBack) {
        // A null context or info returns without calling the callback, so the caller gets no
        // result at all.
        if (context == null || info == null) {
            return;
        }
        try {
            // The value passed as the file name to checks and to the producer comes from getUrl,
            // while the address comes from getName on the first attempt and from getPath on the
            // backup attempt.
            String soName = info.getUrl();
            final String downloadUrl = useBackup ? info.getPath() : info.getName();
            final boolean enabled = info.isEnabled();

            // An empty address fails at once with false, before any waiter is registered or
            // address marked.
            if (StringUtils.isEmpty(downloadUrl)) {
                Logger2.error(TAG, "url为空，useBackupUrl：" + useBackup);
                if (callBack != null) {
                    callBack.onResult(false);
                }
                return;
            }

            // Captured once for the copy step, so both the primary and the backup attempt use the
            // same enabled flag read here.
            final boolean copytoSoLoaderDirectory = enabled;
            // Skips the whole download when the files are already in both folders, and still
            // clears any mark for this address before reporting true.
            if (isSoDownloaded(context, soName)) {
                Logger2.info(TAG, "文件之前已拷贝完毕，无需进行下载和拷贝：" + soName);
                setSoDownloading(downloadUrl, false);
                if (callBack != null) {
                    callBack.onResult(true);
                }
                return;
            }

            // A request for an address already in flight only joins the waiter list; it is
            // answered by whichever notification ends the running attempt.
            if (isDownloading(downloadUrl)) {
                Logger2.error(TAG, "已经在下载中，无需重复执行下载，等待即可");
                addCallback(downloadUrl, callBack);
                return;
            }

            // Register the callback before marking the address, so a second caller that sees the
            // mark is queued on a list that already holds this one.
            addCallback(downloadUrl, callBack);
            setSoDownloading(downloadUrl, true);

            DynamicSoDiskProducer producer = new DynamicSoDiskProducer(context, downloadUrl, soName, new ProducerListener() {
                @Override
                public void onException(String s, Exception e) {
                    // Failure handling: a backup attempt, a missing backup address, or a backup
                    // equal to the primary ends the round with false for all waiters; otherwise
                    // the primary round is cleared and the backup is tried.
                    try {
                        Logger2.error(TAG, "onException url:" + downloadUrl + " useBackupUrl:" + useBackup);
                        if (useBackup) {
                            setSoDownloading(downloadUrl, false);
                            notifyAndRemoveCallbacks(downloadUrl, false);
                        } else {
                            String backupUrl = info.getPath();
                            if (StringUtils.isEmpty(backupUrl)) {
                                setSoDownloading(downloadUrl, false);
                                notifyAndRemoveCallbacks(downloadUrl, false);
                            } else {
                                if (downloadUrl.equals(backupUrl)) {
                                    setSoDownloading(downloadUrl, false);
                                    notifyAndRemoveCallbacks(downloadUrl, false);
                                } else {
                                    Logger2.error(TAG, "原地址下载失败，现在采用备用地址下载：" + backupUrl);
                                    // The mark and the waiter list are cleared before retrying, so
                                    // the retry registers its callback again. Callbacks that
                                    // joined the primary round are dropped here and receive no
                                    // result from the retry.
                                    setSoDownloading(downloadUrl, false);
                                    removeCallbackAndRemove(downloadUrl);
                                    // Recursion depth is bounded: the retry runs with useBackup
                                    // true, and its failure path never retries again.
                                    download(context, info, true, callBack);
                                }
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onFinish(final String sourcePath) {

                    // The copying runs inside a TaskGroupHelper task; the boolean from onExcute
                    // becomes the result handed to this task's onFinish.
                    TaskGroupHelper.addTask(context, new TaskCallback() {

                        @Override
                        public Object onExcute() {
                            try {
                                // Resolves the ABI folder at copy time, so a change to adapter64
                                // during the download changes where files land.
                                String targetPath = getSoPath(context);
                                Logger2.info(TAG, "回调成功，开始拷贝 source:" + sourcePath + " targetPath:" + targetPath + " copyToSoLoaderDirectory:" + copytoSoLoaderDirectory);
                                // A copy failure throws out of copyFolder and turns into a false
                                // result; with copytoSoLoaderDirectory set, a failure in the
                                // second copy also reports false even though the first copy
                                // succeeded.
                                copyFolder(sourcePath, targetPath);
                                if (copytoSoLoaderDirectory) {
                                    String soLoaderPath = getSoLoaderPath(context);
                                    Logger2.info(TAG, "开始拷贝到SoLoader加载路径 source:" + targetPath + " targetPath:" + soLoaderPath);
                                    // Copies from the producer's source folder again rather than
                                    // from the ABI folder, so both targets receive the same file
                                    // set.
                                    copyFolder(sourcePath, soLoaderPath);
                                }
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger2.error(TAG, "拷贝异常：" + e.getMessage());
                                return false;
                            }
                        }

                        @Override
                        public void onFinish(Object result) {
                            // Clears the mark before notifying, so a callback that immediately
                            // starts the same download begins a new round instead of joining the
                            // finished one.
                            setSoDownloading(downloadUrl, false);
                            boolean result1 = (Boolean) result;
                            if (result1) {
                                Logger2.info(TAG, "拷贝成功");
                            } else {
                                Logger2.error(TAG, "拷贝失败！！！");
                            }
                            // Every waiter for the address, including ones that joined while this
                            // attempt ran, gets the copy result.
                            notifyAndRemoveCallbacks(downloadUrl, result1);
                        }
                    });


                }
            });
            // Only kicks off the producer; the listener above, not this method, ends the round by
            // notifying waiters.
            producer.produce(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * so文件下载完毕后拷贝到指定文件夹
     *
     * @param source 源文件路径
     * @param target 目标文件夹
     */
    private void copyFolder(String source, String target) throws Exception {
        // Flattens the tree: files from nested directories are written straight into target, so
        // two files with the same name in different subfolders overwrite each other, last one
        // wins.
        try {
            File sourcef = new File(source);
            File targetf = new File(target);
            if (!sourcef.exists()) {
                throw new Exception("文件夹不存在");
            }
            if (!sourcef.isDirectory()) {
                throw new Exception("源文件夹不是目录");
            }
            if (!targetf.exists()) {
                targetf.mkdirs();
            }
            if (!targetf.isDirectory()) {
                throw new Exception("目标文件夹不是目录");
            }

            // listFiles can return null on an I/O error, which is treated like an empty folder and
            // thrown as an exception.
            File[] files = sourcef.listFiles();

            if (files == null || files.length == 0) {
                throw new Exception("文件夹为空");
            }

            for (File file : files) {
                // .zip files are skipped at every depth, so only unpacked files are copied.
                if (file.getName().endsWith(".zip")) {
                    Logger2.error(TAG, "zip文件不拷贝：" + file.getAbsolutePath());
                    continue;
                } else {
                    String targetDetail = targetf + File.separator + file.getName();
                    if (file.isDirectory()) {
                        // Passes the original target, not a matching subfolder, which is what
                        // makes the copy flat.
                        copyFolder(file.getAbsolutePath(), target);
                    } else {
                        File targetFile = new File(targetDetail);
                        // An existing target file is deleted first, so a shorter new library never
                        // keeps bytes from an older, longer one.
                        if (targetFile.exists()) {
                            Logger2.info(TAG, "文件已存在，删除，重新拷贝：" + targetDetail);
                            targetFile.delete();
                        }
                        BufferedInputStream in = null;
                        BufferedOutputStream out = null;
                        try {
                            in = new BufferedInputStream(new FileInputStream(file));
                            out = new BufferedOutputStream(new FileOutputStream(targetDetail));
                            // Copies in 1 KB chunks through buffered streams; read returns -1 at
                            // end of file, and only the bytes actually read are written.
                            byte[] buffer = new byte[1024];
                            int length = 0;
                            while ((length = in.read(buffer)) != -1) {
                                out.write(buffer, 0, length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                out.close();
                            }
                            if (in != null) {
                                in.close();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Rethrows unchanged, so callers see the checked Exception raised by the checks above,
            // such as a missing or empty source folder.
            throw e;
        }
    }

}
