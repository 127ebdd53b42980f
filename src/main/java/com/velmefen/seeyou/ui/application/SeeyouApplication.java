/*
 * Application entry point. It applies the saved language to the base context, builds the framework
 * feature switches, and on the main process runs module initializers in a fixed sequence, tracing
 * each step's elapsed time. onCreate disables two framework features before super.onCreate, then
 * returns early in any process whose name contains a colon. initModules runs framework,
 * application, launch, statistics, calendar, pregnancy-tools, LamaModuleInitializer and HomeFlow
 * setup in that order, and hands part of the statistics work to a background task. On low memory
 * it pauses image loading and requests garbage collection.
 */
package com.velmefen.seeyou.ui.application;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.velmefen.seeyou.ui.application.usopp.ApplicationInit;
import com.velmefen.seeyou.ui.application.usopp.AppLaunchController;
import com.velmefen.seeyou.ui.application.usopp.CalendarInit;
import com.velmefen.seeyou.ui.application.usopp.LamaModuleInitializer;
import com.velmefen.seeyou.ui.application.usopp.StartupTimer;
import com.oblatia.ApmInit;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.config.FeatureSwitch;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.ui.FrameworkUiConfig;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.framework.ui.init.FrameworkInit;
import com.oblatia.framework.util.TraceLog;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.plugin.app.PregnancyToolsAppContextHolder;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.quavolix.intl.IntlManager;
import app.AppContextHolder;
import app.home.flow.HomeFlow;
import language.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

public class SeeyouApplication extends VelmefenApplication {

    public static final String TAG = "SeeyouApplication";

    @Override
    protected void attachBaseContext(Context base) {
        // Called first, so the recorded start time comes before everything else in the launch.
        StartupTimer.markStartTime();

        long star = System.currentTimeMillis();
        TraceLog.log(TAG, "attachBaseContext start1");

        String language = IntlManager.Companion.getSavedLanguage(base);
        Logger2.info(TAG, "attachBaseContext getCurrentLang:" + language);
        TraceLog.log(TAG, "===>attachBaseContext start2");
        // The saved language is read from the unwrapped base and applied by wrapping before
        // super.attachBaseContext. The application's base context therefore already carries that
        // language.
        Context context = LanguageHelper.wrapContext(base, language);
        TraceLog.log(TAG, "===>attachBaseContext start3");
        super.attachBaseContext(context);
        ViewFactory.setCheckEnabled(false);
        TraceLog.log(TAG, "attachBaseContext end 耗时:" + (System.currentTimeMillis() - star));
    }

    @Override
    protected List<String> getAllowedProcesses() {
        ArrayList<String> list = new ArrayList<>();
        list.add("ApplicationInit");
        return list;
    }

    @Override
    protected void createConfig() {
        // Four switches, indexed 0 to 3. Index 3 is the inverse of quickStart(), so a quick start
        // turns it off. Indices 0 and 2 are always off and index 1 is always on.
        config = new FeatureSwitch(4);
        config.set(0, false);
        config.set(1, true);
        config.set(2, false);
        if (quickStart()) {
            config.set(3, false);
        } else {
            config.set(3, true);
        }
    }

    @Override
    public boolean isProduct() {
        return ConfigManager.getInstance(getContext()).isProduct();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only below API level 24 is the current language re-applied to the application context
        // after a configuration change. On 24 and later this method does nothing beyond super.
        if (Build.VERSION.SDK_INT < 24) {
            String language = IntlManager.Companion.getInstance().getCurrentLanguage();
            Logger2.debug("zzzz", "onConfigurationChanged language: " + language);
            LanguageHelper.updateLanguage(AppContextHolder.getContext(), language);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Cost
    public void onCreate() {
        long star = System.currentTimeMillis();
        TraceLog.log(TAG, "onCreate start1");
        // Both flags are set before super.onCreate, so the parent's startup code already sees them
        // as disabled.
        setEnableUsopp(false);
        FrameworkUiConfig.setEnabled(false);

        super.onCreate();
        TraceLog.log(TAG, "===>onCreate start2");

        String processName = getCurProcessName(FrameworkApplication.getContext());
        Logger2.info(TAG,"当前进程名："+processName);
        // A name such as pkg:remote marks a secondary process, and all module setup is skipped. A
        // null name counts as the main process and goes on to initialize.
        if (processName != null && processName.contains(":")) {
            //非主进程不执行初始化
            Logger2.info(TAG,"非主进程，不执行");
            return;
        }

        initModules();
        TraceLog.log(TAG, "onCreate end 耗时:" + (System.currentTimeMillis() - star));

    }

    /**
     * Runs synchronously on the calling thread. Each block takes its own start time and traces the
     * elapsed milliseconds when it finishes.
     */
    private void initModules() {
        long frameworkStar = System.currentTimeMillis();
        TraceLog.log(TAG, "===>FrameworkInit start1");
        FrameworkInit frameworkInit = new FrameworkInit();
        frameworkInit.init();
        TraceLog.log(TAG, "===>FrameworkInit end:" + (System.currentTimeMillis() - frameworkStar));

        long applicationInitStar = System.currentTimeMillis();
        TraceLog.log(TAG, "===>ApplicationInit start1");
        ApplicationInit applicationInit = new ApplicationInit();
        applicationInit.init();
        TraceLog.log(TAG, "===>ApplicationInit end:" + (System.currentTimeMillis() - applicationInitStar));

        long accountInitStar = System.currentTimeMillis();
        TraceLog.log(TAG, "===>AccountInit start1");
        new AppLaunchController().onAppStart();
        TraceLog.log(TAG, "===>AccountInit end:" + (System.currentTimeMillis() - accountInitStar));


        initStatisticsAndTasks();


        long calendarInit = System.currentTimeMillis();
        TraceLog.log(TAG, "===>CalendarInit start1");
        CalendarInit calendarInitController = new CalendarInit();
        calendarInitController.init();
        TraceLog.log(TAG, "===>CalendarInit end:" + (System.currentTimeMillis() - calendarInit));

        long pregnancyInitStar = System.currentTimeMillis();
        TraceLog.log(TAG, "===>pregnancyToolApp.initModule start1");
        new PregnancyToolsAppContextHolder();
        PregnancyToolsAppContextHolder.initModule(this);
        TraceLog.log(TAG, "===>pregnancyToolApp.initModule end:" + (System.currentTimeMillis() - pregnancyInitStar));
        LamaModuleInitializer initializer = new LamaModuleInitializer();
        initializer.init();
        HomeFlow.init(FrameworkApplication.getApplication());
    }

    /**
     * 初始化ApmInit并登记统计路径，其余任务放到子线程执行
     */
    private void initStatisticsAndTasks() {
        // The same ApmInit object is used twice. onActivityCreate runs now on the startup thread,
        // and init runs later inside the background task, so both calls act on one instance.
        final ApmInit apmInit = new ApmInit();
        apmInit.onActivityCreate();
        // Four statistics paths are marked as ignored in every build. A fifth, the batch path, is
        // added only when the configuration reports a test build.
        GaConfig.addIgnoredPath("/page");
        GaConfig.addIgnoredPath("/bi_adevent");
        GaConfig.addIgnoredPath("/event");
        GaConfig.addIgnoredPath("/bi_launchad");
        if (ConfigManager.getInstance(getContext()).isTest()) {
            GaConfig.addIgnoredPath("/bi_adevent_batch");
        }
        // Submitted under the name opt. The batched events are sent before apmInit.init, and both
        // run off the startup thread, so onCreate does not wait for them.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                ApplicationController.getInstance().sendGaBatchEvents();
                apmInit.init();
            }
        });
    }

    @Override
    @Cost
    public void onLowMemory() {
        super.onLowMemory();
        try {
            Logger2.info(TAG, "--->onLowMemory");
            // Any exception from pausing images or requesting collection is printed and swallowed,
            // so this cleanup never throws out of the callback.
            ImageLoader.getInstance().pauseAll();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static shortcut to the AppContextHolder context. isProduct and initStatisticsAndTasks read
     * their context through it.
     */
    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
