/*
 * Sets up mother-mode module state in two phases. init immediately submits a TaskManager task that
 * installs two baby-info request interceptors, then defers the rest through UiTaskScheduler. The
 * deferred step registers with EventBus, so ToggleValue events reset the selected baby to 0 only
 * after it runs. It also starts a background check that, for identify model value 3 with no local
 * babies, clears the user's baby sync timestamp and reports an exception.
 */
package com.velmefen.seeyou.ui.application.usopp;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.http_interceptor.mother_interceptors.MotherModeBabyInfoInterceptor;
import com.velmefen.seeyou.ui.application.http_interceptor.mother_interceptors.MotherModeBabyInfoMountainInterceptor2;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.exception.BuglyReportCreateBabyException;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.ExceptionReporter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.UiTaskScheduler;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.mountain.RequestExecutorManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.yunyu.controller.MultiBabyHomeController;

import app.AppContextHolder;
import app.event2.ToggleValue;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LamaModuleInitializer {
    private static final String TAG = "LamaModuleInit";

    public void init() {
        TaskManager.getInstance().submitRunnable("frame-opt-lama-module-init-home", new Runnable() {
            @Override
            public void run() {
                // Both interceptors are added inside the same task: one through HttpHelper and one
                // as a RequestExecutorManager executor.
                HttpHelper.addInterceptor(new MotherModeBabyInfoInterceptor());
                RequestExecutorManager.getInstance().addExecutor(new MotherModeBabyInfoMountainInterceptor2());
            }
        });

        // The deferred step runs whenever UiTaskScheduler picks it up, so the event subscription
        // and the baby check are not active yet when init returns.
        UiTaskScheduler.getInstance().schedule(false, true, false, this::initDeferred);
    }

    private void initDeferred() {
        initAll();
    }

    private void initAll() {

        // Register for event notifications
        registerEventBus();

        // Check baby information
        checkBabyInfo();
    }

    private void registerEventBus() {
        // Calling init twice would register this object twice, which EventBus rejects with an
        // exception.
        EventBus.getDefault().register(this);
    }


    /**
     * 身份切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifyEvent(ToggleValue event) {
        // 身份切换，重置为0
        Logger2.debug(">>>>M* 业务：Switch，日志点：初始化流程", "身份切换");
        // Runs on the main thread for every ToggleValue event, so no baby id chosen under the
        // previous identity stays selected.
        MultiBabyHomeController.setSelectedBabyId(0L);
    }

    private void checkBabyInfo() {
        TaskManager.getInstance().submitRunnable("lama_module_init_check_baby_info", new Runnable() {
            @Override
            public void run() {
                try {
                    // Only identity value 3 goes on to the baby check; any other value ends the
                    // task.
                    int identityValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
                    if (identityValue == 3) {
                        //验证用户的宝宝是否已经在本地创建
                        List<BabyModel> babyModels = BabyInfoController.getInstance().getBabyList();
                        // A null or empty list clears the baby_sync_timestamp stamp for the
                        // current user ID and reports a BuglyReportCreateBabyException with a
                        // localized message.
                        if (babyModels == null || babyModels.size() < 1) {
                            long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
                            CalendarPrefs.getInstance().clearSyncStamp("baby_sync_timestamp", userId);
                            ExceptionReporter.reportCreateBabyException("【baby--MotherModeNoBabyData】", new BuglyReportCreateBabyException(DynamicLangController.getPluginString(R.string.app_LamaModuleInit_string_1)));
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including one from the protocol lookup, is printed, and the
                    // task ends without a retry.
                    e.printStackTrace();
                }

            }
        });
    }
}
