/*
 * Builds the EventBus subscriber index for this module from class names, once when the class
 * loads, so a subscriber or event class absent from the build is simply left out. Each put
 * resolves both classes and appends a main-thread method entry to that subscriber's list in
 * METHODS. It then replaces the subscriber's SUBSCRIBER_INDEX entry with one holding every method
 * collected so far. getSubscriberInfo only reads SUBSCRIBER_INDEX.
 */
package com.oblatia.framework.ui;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EventBus 订阅索引：本模块各订阅者的 @Subscribe 方法（均在主线程）。类按名字查找，
 * 不在包里的订阅者跳过，由 EventBus 退回反射查找。
 */
public class UiSubscriberIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();
    /**
     * These are the working lists per subscriber; after each put, SUBSCRIBER_INDEX gets a fresh
     * array copy of them.
     */
    private static final Map<Class<?>, List<SubscriberMethodInfo>> METHODS = new HashMap<>();

    static {
        put("com.oblatia.framework.ui.codepush.CodePushZipProducer", "onZipEvent", "com.oblatia.framework.ui.zip.ZipEvent");
        put("com.oblatia.framework.ui.audio.BaseAudioView", "onNetChangeEvent", "app.state.IntValueHolder");
        put("com.oblatia.framework.ui.audio.SeekAudioView", "onNetChangeEvent", "app.state.IntValueHolder");
        put("com.oblatia.framework.ui.video2.VideoScreenManager", "onVideoSreenEvent", "com.oblatia.framework.ui.video2.VideoScreenEvent");
        put("com.oblatia.framework.ui.video2.BaseVideoView", "onNetChangeEvent", "event.NetChangeEvent");
        put("com.oblatia.framework.ui.photo.BucketOverviewActivity", "onFinishPicking",
                "com.oblatia.framework.ui.photo.controller.PhotoController$PickingFinishedEvent");
        put("com.oblatia.framework.ui.base.VelmefenActivity", "onSkinUpdateEvent", "com.oblatia.framework.skin.SkinUpdateEvent");
        put("com.oblatia.framework.ui.webview.WebViewFragment", "onSkinUpdateEvent", "com.oblatia.framework.skin.SkinUpdateEvent");
        // When all classes load, WebViewFragment's entry after this put lists onSkinUpdateEvent,
        // onWebViewEvent and onLoginEvent.
        put("com.oblatia.framework.ui.webview.WebViewFragment", "onWebViewEvent", "com.oblatia.framework.ui.webview.WebViewEvent");
        put("com.oblatia.framework.ui.webview.WebViewFragment", "onLoginEvent", "com.oblatia.app.common.event.EventHolder");
    }

    private static void put(String subscriber, String method, String event) {
        try {
            ClassLoader loader = UiSubscriberIndex.class.getClassLoader();
            // false keeps the subscriber's static initializer from running here. Both classes are
            // resolved before anything is stored, so a missing event class leaves no partial
            // entry.
            Class<?> subscriberClass = Class.forName(subscriber, false, loader);
            Class<?> eventClass = Class.forName(event, false, loader);
            List<SubscriberMethodInfo> methods = METHODS.get(subscriberClass);
            if (methods == null) {
                methods = new ArrayList<>();
                METHODS.put(subscriberClass, methods);
            }
            methods.add(new SubscriberMethodInfo(method, eventClass, ThreadMode.MAIN));
            // true lets EventBus also look in the superclass for subscriber methods.
            SUBSCRIBER_INDEX.put(subscriberClass, new SimpleSubscriberInfo(subscriberClass, true,
                    methods.toArray(new SubscriberMethodInfo[0])));
        } catch (ClassNotFoundException | LinkageError e) {
            // 订阅者或事件类不在包里
        }
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // This gives null for classes that are not listed, or that were skipped above.
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
