/*
 * Builds ShareTask controllers by reflection from the class that ShareConfig maps to a ShareType,
 * calling its (Activity, BaseShareInfo) constructor. getOrCreateController reuses a controller
 * while it is still reachable, keyed by type name plus the share info's hash code.
 * createController builds a new controller with null share info on every call.
 */
package com.oblatia.framework.share;

import android.app.Activity;

import com.oblatia.framework.share.controller.ShareTask;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.sdk.core.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShareControllerFactory {

    /**
     * Holds weak references, so a cached controller can be collected once no one else holds it;
     * entries are only overwritten, never removed.
     */
    private static Map<String, WeakReference<ShareTask>> controllerCache = new HashMap<>();

    public static ShareTask getOrCreateController(ShareType type, Activity activity, BaseShareInfo shareInfo) {
        String cacheKey = buildCacheKey(type, shareInfo);
        ShareTask controller = getCachedController(cacheKey);

        // Reached both for a key never seen and for one whose controller has been collected.
        if (controller == null) {
            Class<?> controllerClass = SocialService.getInstance().getConfig().getControllerClass(type);
            try {
                controller = ((Class<ShareTask>)controllerClass).getConstructor(Activity.class, BaseShareInfo.class)
                        .newInstance(activity, shareInfo);
            } catch (Exception e) {
                Logger2.errorLegacy(e.getLocalizedMessage());
            }
            // If construction threw, this stores a reference to null and returns null; the next
            // call with the same key tries again.
            controllerCache.put(cacheKey, new WeakReference<>(controller));
        }

        return controller;
    }

    public static ShareTask getCachedController(String cacheKey) {
        WeakReference<ShareTask> ref = controllerCache.get(cacheKey);
        if (ref == null){
            return null;
        }
        return ref.get();
    }

    public static ShareTask createController(ShareType type, Activity activity) {
        ShareTask controller = null;
        Class<?> controllerClass = SocialService.getInstance().getConfig().getControllerClass(type);
        try {
            controller = ((Class<ShareTask>)controllerClass).getConstructor(Activity.class, BaseShareInfo.class)
                    .newInstance(activity, null);
        } catch (Exception e) {
            Logger2.errorLegacy(e.getLocalizedMessage());
        }
        return controller;
    }

    public static String buildCacheKey(ShareType type, BaseShareInfo shareInfo){
        // Example: SINA with null info gives "SINA", and with info whose hashCode is 42 gives
        // "SINA42"; infos with equal hash codes share one controller.
        return type.name() + (shareInfo == null ? "" : shareInfo.hashCode());
    }

}
