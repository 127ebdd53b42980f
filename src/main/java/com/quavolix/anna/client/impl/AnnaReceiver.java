/*
 * Hook calls arrive through onMethodEnter, onIntercept and onMethodExit. Each asks receivers for
 * the method's list, which is built on first use by instantiating the class names AnnaInjectMetas
 * lists under the key, then cached. Receivers run in list order, each inside its own try, so one
 * failing receiver does not stop the rest.
 */
package com.quavolix.anna.client.impl;

import com.quavolix.anna.inject.support.AnnaInjectMetas;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the woven hooks: passes each call to the receivers that AnnaInjectMetas lists under
 * "** " + the method name. A receiver's exception goes to AnnaManager and does not stop the call.
 */
public class AnnaReceiver {
    /**
     * Key is "** " + method name, the same form AnnaInjectMetas uses.
     */
    private static final ConcurrentHashMap<String, List<IAnnaReceiver>> sReceivers = new ConcurrentHashMap<>();

    private static List<IAnnaReceiver> receivers(String methodName) {
        String key = "** " + methodName;
        // A cached empty list also counts, so methods without receivers skip the metadata lookup
        // on later calls.
        List<IAnnaReceiver> list = sReceivers.get(key);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        ArrayList<String> names = AnnaInjectMetas.map.get(key);
        if (names != null) {
            for (String name : names) {
                try {
                    // Needs an accessible no-argument constructor; a class that fails to load or
                    // instantiate is reported and left out of the list.
                    list.add((IAnnaReceiver) Class.forName(name).newInstance());
                } catch (Throwable e) {
                    AnnaManager.handleException(e);
                }
            }
        }
        sReceivers.put(key, list);
        return list;
    }

    public static boolean onMethodEnter(String className, Object obj, String methodName, Object[] args, String descriptor) {
        boolean intercept = false;
        for (IAnnaReceiver receiver : receivers(methodName)) {
            try {
                // Every receiver runs even after one returns true; the result is true if any
                // receiver returned true.
                intercept |= receiver.onMethodEnter(className, obj, methodName, args, descriptor);
            } catch (Throwable e) {
                AnnaManager.handleException(e);
            }
        }
        return intercept;
    }

    public static void onIntercept(String className, Object obj, String methodName, Object[] args, String descriptor) {
        for (IAnnaReceiver receiver : receivers(methodName)) {
            try {
                // The values onIntercept returns are not used here.
                receiver.onIntercept(className, obj, methodName, args, descriptor);
            } catch (Throwable e) {
                AnnaManager.handleException(e);
            }
        }
    }

    public static void onMethodExit(String className, Object obj, String methodName, Object[] args, String descriptor) {
        for (IAnnaReceiver receiver : receivers(methodName)) {
            try {
                receiver.onMethodExit(className, obj, methodName, args, descriptor);
            } catch (Throwable e) {
                AnnaManager.handleException(e);
            }
        }
    }
}
