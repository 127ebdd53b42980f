/*
 * Maps subscriber classes to the EventBus subscriber methods they declare, so EventBus can find
 * handlers from this table instead of scanning classes by reflection. The static block fills one
 * shared map once, when the class loads, and getSubscriberInfo afterwards only reads it. Each
 * entry names a method by string together with its event type. Renaming a handler or changing its
 * parameter type without updating the matching entry here breaks that lookup.
 */
package com.oblatia.premium;

import com.velmefen.seeyou.ui.activity.main.intl_subscribe.SubscribeDetailActivity;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.SubscribeListActivity;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SkuResult;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayActivity;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayController;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayDataManager;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.event.MapMessage;

import java.util.HashMap;
import java.util.Map;

import app.event2.ToggleValue;

import app.billing.PurchaseInfo;
import app.locale.PayResultEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Index of the EventBus subscriber methods, keyed by subscriber class.
 */
public class PremiumSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; written only from the static block below, then read-only.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap();

    /**
     * Keyed on the subscriber class, so adding a second info for the same class replaces the
     * first.
     */
    private static void addSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    static {
        // The true flag tells EventBus to also look up indexed info for superclasses;
        // ThreadMode.MAIN delivers each listed event on the Android main thread.
        addSubscriberInfo(new SimpleSubscriberInfo(SubscribeListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPremiumUpdateEventEvent", PurchaseInfo.class, ThreadMode.MAIN)}));
        // A class with several handlers lists them all in one array, here two methods taking
        // different event types.
        addSubscriberInfo(new SimpleSubscriberInfo(PremiumController.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onIdentityEvent", ToggleValue.class, ThreadMode.MAIN), new SubscriberMethodInfo("onVirtualLoginEvent", MapMessage.class, ThreadMode.MAIN)}));
        addSubscriberInfo(new SimpleSubscriberInfo(SubscribeDetailActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPremiumUpdateEventEvent", PurchaseInfo.class, ThreadMode.MAIN)}));
        addSubscriberInfo(new SimpleSubscriberInfo(SubscribePayDataManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onIdentifyEvent", ToggleValue.class, ThreadMode.MAIN), new SubscriberMethodInfo("onIntlPremiumUpdateEvent", PurchaseInfo.class, ThreadMode.MAIN)}));
        addSubscriberInfo(new SimpleSubscriberInfo(PremiumSkuListDialog.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPayResultEvent", PayResultEvent.class, ThreadMode.MAIN)}));
        addSubscriberInfo(new SimpleSubscriberInfo(PremiumHelper.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSubscribePayEvent", SkuResult.class, ThreadMode.MAIN)}));
        addSubscriberInfo(new SimpleSubscriberInfo(SubscribePayActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPayResultEvent", PayResultEvent.class, ThreadMode.MAIN)}));
        addSubscriberInfo(new SimpleSubscriberInfo(SubscribePayController.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLoginEvent", EventHolder.class, ThreadMode.MAIN)}));
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> cls) {
        // Returns null for any class not added above, which EventBus treats as having no indexed
        // info.
        SubscriberInfo subscriberInfo = subscriberInfoMap.get(cls);
        if (subscriberInfo != null) {
            return subscriberInfo;
        }
        return null;
    }
}
