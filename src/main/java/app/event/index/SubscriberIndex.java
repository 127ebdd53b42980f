/*
 * Gives EventBus a prebuilt table of subscriber methods, so it can find handlers without scanning
 * classes at run time. The static block fills one map keyed by subscriber class. Each entry lists
 * method names, the event type each accepts and the thread mode each runs on. getSubscriberInfo
 * reads that map when EventBus registers a subscriber. Six classes are listed, and every method
 * here is delivered on the main thread.
 */
package app.event.index;

import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.ModeDataChangeEvent;
import com.oblatia.framework.ui.webview.MediaEvent;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseActivity;
import com.oblatia.pregnancy.middleware.event.AppStatusEvent;
import com.oblatia.pregnancy.middleware.event.MusicFloatLayerStateEvent;
import com.oblatia.pregnancy.middleware.service.MusicFloatingLayerService;
import com.oblatia.pregnancy.music.MusicService;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * Only register writes to this map, and only the static block calls register, so after class
     * initialization this plain HashMap is only read.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos =
            new HashMap<>();

    static {
        // Method names are matched as strings against the subscriber class, so renaming a handler
        // without updating its entry fails only at run time. The true flag marks that superclasses
        // are checked too.
        register(new SimpleSubscriberInfo(
                PregnancyFragment.class,
                true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onLoginEvent",
                                EventHolder.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onModeChangeEvent",
                                ModeChangeEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onModeDataChangeEvent",
                                ModeDataChangeEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN)
                }
        ));

        // Both methods here take app foreground and background events. The same two event types
        // are also listed below for the floating layer service and the player manager.
        register(new SimpleSubscriberInfo(
                PregnancyHomeStatisticsController.class,
                true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onAppForgroundEvent",
                                AppForegroundEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onAppBackgroundEvent",
                                AppBackgroundEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN)
                }
        ));

        register(new SimpleSubscriberInfo(
                PregnancyBaseActivity.class,
                true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onClearUIEvent",
                                com.oblatia.pregnancy.middleware.event.ClearUIEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN)
                }
        ));

        // One event type can map to several classes. For example, ModeChangeEvent is listed for
        // both PregnancyFragment and MusicService, and EventBus posts it to each registered
        // instance.
        register(new SimpleSubscriberInfo(
                MusicService.class,
                true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onModeChangeEvent",
                                ModeChangeEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLoginEvent",
                                EventHolder.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMediaEvent",
                                MediaEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN)
                }
        ));

        // This is the largest entry, with five handlers. Each name must pair with its listed event
        // class, because EventBus resolves the method by both name and parameter type.
        register(new SimpleSubscriberInfo(
                MusicFloatingLayerService.class,
                true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onAppStatusChangeEvent",
                                AppStatusEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onAppBackgroundEvent",
                                AppBackgroundEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onAppForgroundEvent",
                                AppForegroundEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onMusicFloatLayerStateEvent",
                                MusicFloatLayerStateEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLoginEvent",
                                EventHolder.class, org.greenrobot.eventbus.ThreadMode.MAIN)
                }
        ));

        register(new SimpleSubscriberInfo(
                MusicPlayerManager.class,
                true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onAppBackgroundEvent",
                                AppBackgroundEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                        new SubscriberMethodInfo("onAppForgroundEvent",
                                AppForegroundEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN)
                }
        ));
    }

    /**
     * Entries are keyed by getSubscriberClass, so registering the same class twice keeps only the
     * later info.
     */
    private static void register(SubscriberInfo info) {
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class, so a subclass of a listed class finds no entry here. Any class
        // that is not listed yields null, which tells EventBus this index has nothing for it.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
