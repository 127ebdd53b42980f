/*
 * Runs process-wide startup through a lazily created singleton. setApplicationContext must run
 * before initBase and shouldInitMainProcess, because both read the stored Application; initBase
 * publishes it to AppContextHolder and starts MMKV. A SHA-1 of classes2.dex is cached in a static
 * field and persisted in FileStorage under "DexSha1". That hash names a marker file in the app's
 * files directory, and startActivityAndWait polls for that file. shouldInitMainProcess treats a
 * process whose name contains ':' as secondary and skips watcher registration there.
 */
package com.oblatia.framework.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.AppContextHolder;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.util.AnonymityUtil;
import com.oblatia.framework.util.ProcessUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.usopp.UsoppManager;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppBootstrap {

    private int processFlag = -1;
    private String processName = "";
    public static AppBootstrap instance;
    private static String dexSha1Cache;
    protected com.oblatia.framework.config.FrameworkConfig config;
    private Application application;
    private boolean enableUsopp = false;

    /**
     * The hash is resolved at most once per process while it is non-null: the stored value wins,
     * and only a missing or empty one triggers hashing classes2.dex and saving the result. If
     * hashing yields null, the cache stays null, so the next call reads storage again.
     */
    private static String getDexSha1(Context context) {
        if (dexSha1Cache == null) {
            String stored = FileStorage.getString("DexSha1", context);
            dexSha1Cache = stored;
            if (stored == null || stored.equals("")) {
                dexSha1Cache = AnonymityUtil.getFileSha1(context, "classes2.dex");
                FileStorage.saveString("DexSha1", dexSha1Cache, context);
            }
        }

        return dexSha1Cache;
    }

    /**
     * Uri.encode escapes characters such as '/' in the hash, so the name stays a single path
     * segment under getFilesDir().
     */
    private static File getDexCacheFile(Context context) {
        return new File(context.getFilesDir() + "/" + Uri.encode(getDexSha1(context)));
    }

    /**
     * synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized AppBootstrap getInstance() {
        if (instance == null) {
            instance = new AppBootstrap();
        }
        return instance;
    }

    @Cost
    private void initMMKV() {
        MMKV.disableProcessModeChecker();
        // initialize returns MMKV's root directory, which is only logged here.
        String rootDir = MMKV.initialize(application);
        Logger2.info(("MMKV Cost"),("Cost initMMKV rootDir:" + rootDir));
    }

    private void initUsopp(List<String> processes) {
        UsoppManager.getInstance().setProcessList(processes);
        UsoppManager.getInstance().init();
    }

    public String getProcessName(Context context) {
        return ProcessUtil.getProcessName(context);
    }

    protected boolean hasValidDexCache(Context context) {
        return StringUtils.isNotEmpty(getDexSha1(context));
    }

    /**
     * Subclasses must override this; the base version always throws.
     */
    public boolean isAppSupported() {
        throw new RuntimeException("need  override!");
    }

    /**
     * Accepts only "major.minor" or "major.minor.patch" and reports support for 2.1 and above.
     * "2.1.0" gives true, "2.0.5" and "1.9" give false, and null or "abc" give false. The result
     * is logged either way.
     */
    boolean isVmMultiDexSupported(String version) {
        boolean supported = false;
        if (version != null) {
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(version);
            if (matcher.matches()) {
                // This provisional true is always replaced by the version comparison below.
                supported = true;

                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    if (major > 2 || major == 2 && minor >= 1) {
                        supported = true;
                    } else {
                        supported = false;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    supported = false;
                }
            }
        }

        StringBuilder message = new StringBuilder();
        message.append("VM with version ").append(version);
        if (supported) {
            message.append(" has multidex support");
        } else {
            message.append(" does not have multidex support");
        }

        Logger2.info(("MultiDex"),(message.toString()));
        return supported;
    }

    /**
     * Pending means the marker file named by the dex hash does not exist yet.
     */
    protected boolean isDexCachePending(Context context) {
        return !getDexCacheFile(context).exists();
    }

    /**
     * Publishes the stored application and starts MMKV, so setApplicationContext must have run
     * first or a null application is used.
     */
    public void initBase(Context context, Intent intent) {
        AppContextHolder.setApplication(application);
        initMMKV();
    }

    public boolean isQuickStart() {
        return false;
    }

    /**
     * Android names secondary processes "package:suffix", so a ':' returns false with no side
     * effects. The main process, or a null name, registers the watcher and returns true.
     */
    public boolean shouldInitMainProcess(boolean enableUsopp, List<String> processes) {
        String currentProcess = getProcessName(application);
        if (currentProcess != null && currentProcess.contains(":")) {
            return false;
        } else {
            AppContextHolder.setApplication(application);
            WatcherManager2.getInstance().register(application);
            return true;
        }
    }

    public void setApplicationContext(Application app) {
        application = app;
        AppContextHolder.setApplication(application);
    }

    /**
     * Blocks the calling thread after starting the activity until the marker file exists, checking
     * every 200 ms. A null intent returns at once.
     */
    public void startActivityAndWait(Context context, Intent intent) {
        if (intent != null) {
            context.startActivity(intent);
            long startTime = System.currentTimeMillis();

            // wait up to 30 seconds for the dex cache file to appear
            while(true) {
                boolean pending = isDexCachePending(context);
                if (!pending) {
                    break;
                }

                long now = System.currentTimeMillis();
                // 1000 * 30 = 30000 ms, so a file that never appears ends the loop after about 30
                // seconds.
                if (1000L * 30L <= now - startTime) {
                    break;
                }

                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
