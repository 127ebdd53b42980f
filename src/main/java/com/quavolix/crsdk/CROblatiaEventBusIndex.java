/*
 * Precomputed EventBus subscriber index that maps each listed subscriber class to its handler
 * methods, so EventBus can find them without scanning the class by reflection. The static block
 * registers nine classes through putIndex. Each entry gives the handler names, the event type each
 * accepts, and ThreadMode.MAIN, which delivers on the Android main thread. getSubscriberInfo is
 * the per-class lookup EventBus calls, and it returns null for any class not listed.
 */
package com.quavolix.crsdk;

import app.state.IntValueHolder;

import com.quavolix.crsdk.event.ChangeAnimEvent;
import com.quavolix.crsdk.event.CommunityBannerVisibleEvent;
import tab.TabChangedEvent;
import com.quavolix.crsdk.intl.event.InsertAggregateCallBackEvent;
import com.quavolix.crsdk.intl.wallet.base.InsertAggregateFragmentWallet;
import com.quavolix.crsdk.manager.CommunityBannerCRManager;
import com.quavolix.crsdk.manager.InsertCRManager;
import com.quavolix.crsdk.manager.TraceRouteManager;
import com.quavolix.crsdk.view.BlockSignCRView;
import com.quavolix.crsdk.view.CRRNView;
import com.oblatia.app.common.event.EmptyNotice;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import appstate.AppBackgroundEvent;
import event.FragmentVisibleEvent;

public class CROblatiaEventBusIndex implements SubscriberInfoIndex {
    /**
     * Filled once in the static initializer, keyed by subscriber class, and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus go on to the superclass's index entry. Entries are matched
        // to methods by name and parameter type, so renaming a handler or changing its parameter
        // needs the same change here. An Integer event type means any Integer posted on the bus
        // reaches onInteger.
        putIndex(new SimpleSubscriberInfo(InsertCRManager.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onInteger", Integer.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BlockSignCRView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onAppBackgroundEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CRSkipActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUIUpdateEvent", EmptyNotice.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TraceRouteManager.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
        }));

        // A class with several handlers lists one SubscriberMethodInfo per method, and each fires
        // only for its own event type.
        putIndex(new SimpleSubscriberInfo(TranscultInsertCRActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onAppBackgroundEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTabChangedEvent", TabChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CommunityBannerCRManager.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCommunityBannerVisibleEvent", CommunityBannerVisibleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppBackgroundEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFragmentVisibleEvent", FragmentVisibleEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(InsertAggregateFragmentWallet.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onInsertAggregateCallBackEvent", InsertAggregateCallBackEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AnimWvActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onChangeAnimEvent", ChangeAnimEvent.class, ThreadMode.MAIN),
        }));

        // With String as the event type, every String posted on the bus this view is registered
        // with reaches onString.
        putIndex(new SimpleSubscriberInfo(CRRNView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onString", String.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put replaces an earlier entry for the same class, so a duplicate registration keeps
     * only the last one.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A missing entry yields null, and EventBus then falls back to finding that class's
        // handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
