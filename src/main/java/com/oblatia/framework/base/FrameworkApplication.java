/*
 * Base Application that hands startup to the AppBootstrap singleton: attachBaseContext stores
 * itself in the static field, then runs setApplicationContext and initBase. onCreate builds config
 * only when shouldInitMainProcess returns true, so secondary processes skip it. Static getters
 * expose the stored Application to code that has no context. The marker-file helpers read the same
 * "DexSha1" entry as AppBootstrap, so the file installFinish creates is the one
 * AppBootstrap.startActivityAndWait polls for.
 */
package com.oblatia.framework.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.util.AnonymityUtil;
import com.oblatia.framework.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class FrameworkApplication extends Application {
    private static final String TAG = "FrameworkApplication";
    private boolean enableUsopp = false;
    private List<String> allowedProcesses = new ArrayList<>();
    protected static Application application;
    protected com.oblatia.framework.config.FrameworkConfig config;
    private static String dexSha1Cache;

    @Deprecated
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

    @Deprecated
    private static File getDexCacheFile(Context context) {
        String fileName = Uri.encode(getDexSha1(context));
        return new File(context.getFilesDir() + "/" + fileName);
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Throws NullPointerException if called before attachBaseContext has set the field.
     */
    public static Context getContext() {
        return application.getApplicationContext();
    }

    @Deprecated
    public static void installFinish(Context context) {
        File file = getDexCacheFile(context);
        if (!file.exists()) {
            try {
                // A failed create is ignored, so a waiting caller then runs until its 30-second
                // timeout.
                file.createNewFile();
            } catch (IOException e) {
            }
        }

    }

    public static void setApplication(Application app) {
        application = app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Set before super so getApplication already works during the bootstrap steps below.
        application = this;
        super.attachBaseContext(base);
        long startTime = System.currentTimeMillis();
        // Order matters: initBase reads the application that setApplicationContext stores.
        AppBootstrap.getInstance().setApplicationContext(application);
        AppBootstrap.getInstance().initBase(base, null);
        LogUtils.log("FrameworkApplication", "attachBaseContext  耗时：" + (System.currentTimeMillis() - startTime));
    }

    protected List<String> getAllowedProcesses() {
        return this.allowedProcesses;
    }

    @Deprecated
    protected abstract Intent getStartIntent();

    @Deprecated
    protected void initConfig() {
        this.createConfig();
    }

    @Deprecated
    protected void createConfig() {
        this.config = new com.oblatia.framework.config.FrameworkConfig(6);
    }

    @Deprecated
    public String getCurProcessName(Context context) {
        return AppBootstrap.getInstance().getProcessName(context);
    }

    @Deprecated
    public boolean isProduct() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long startTime = System.currentTimeMillis();
        // Only the main process gets here with true, so initConfig never runs in ':' processes.
        if (AppBootstrap.getInstance().shouldInitMainProcess(this.enableUsopp, this.getAllowedProcesses())) {
            this.initConfig();
        }

        LogUtils.log("FrameworkApplication", "onCreate  耗时：" + (System.currentTimeMillis() - startTime));
    }

    @Deprecated
    public boolean quickStart() {
        return AppBootstrap.getInstance().isQuickStart();
    }

    public void setEnableUsopp(boolean enableUsopp) {
        this.enableUsopp = enableUsopp;
    }
}
