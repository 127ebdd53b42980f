/*
 * Keeps a list of module objects and, on each app or activity event, calls every module's public
 * methods that carry the matching annotation, timing each call. register adds a module and at once
 * runs its ModuleApplication methods. The fire methods walk a snapshot of the modules. Timings
 * collect in a shared list that getTimers copies out and may clear. enabled stops event dispatch
 * but not registration.
 */
package com.oblatia.usopp;

import com.oblatia.usopp.annotations.Activity;
import com.oblatia.usopp.annotations.AppBackground;
import com.oblatia.usopp.annotations.AppForground;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.data.TimerData;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the registered modules' annotated methods on the app's events, timing each.
 */
public class Usopp {
    private static final Usopp INSTANCE = new Usopp();

    private final List<Object> modules = new ArrayList<>();
    private final List<TimerData> timers = new ArrayList<>();
    volatile boolean enabled = true;

    public static Usopp getInstance() {
        return INSTANCE;
    }

    /** Adds the module and runs its {@link ModuleApplication} methods. */
    public void register(Object module) {
        synchronized (modules) {
            modules.add(module);
        }
        // Runs outside the lock, so a slow init method does not block other threads that register
        // or fire.
        invoke(module, ModuleApplication.class, null);
    }

    static boolean handlesEvents(Class<?> clazz) {
        // getMethods covers public methods, inherited ones included, which is the same set that
        // invoke searches later.
        for (Method m : clazz.getMethods()) {
            if (m.isAnnotationPresent(ModuleApplication.class) || m.isAnnotationPresent(AppForground.class)
                    || m.isAnnotationPresent(AppBackground.class) || m.isAnnotationPresent(Activity.class)) {
                return true;
            }
        }
        return false;
    }

    public void fireAppForeground() {
        fire(AppForground.class, null);
    }

    public void fireAppBackground() {
        fire(AppBackground.class, null);
    }

    public void fireActivityCreate(String activityName) {
        fire(Activity.class, activityName);
    }

    // Modules take no resume, pause or destroy events.
    public void fireActivityResume(String activityName) {
    }

    public void fireActivityPause(String activityName) {
    }

    public void fireActivityDestroy(String activityName) {
    }

    private void fire(Class<? extends Annotation> event, String activityName) {
        if (!enabled) {
            return;
        }
        List<Object> copy;
        // Copying under the lock lets module methods run without holding it, and a module
        // registered meanwhile cannot disturb this loop.
        synchronized (modules) {
            copy = new ArrayList<>(modules);
        }
        for (Object module : copy) {
            invoke(module, event, activityName);
        }
    }

    private void invoke(Object module, Class<? extends Annotation> event, String activityName) {
        for (Method m : module.getClass().getMethods()) {
            Annotation a = m.getAnnotation(event);
            // Activity methods run only when their value equals the given activity name; for other
            // events the name is null and unused.
            if (a == null || (a instanceof Activity && !((Activity) a).value().equals(activityName))) {
                continue;
            }
            long start = System.currentTimeMillis();
            try {
                // Called with no arguments, so annotated methods must take none.
                m.invoke(module);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
            // Recorded whether or not the call succeeded; a call from 1000 ms to 1012 ms stores
            // "SimpleName.method" with 12.
            synchronized (timers) {
                timers.add(new TimerData(module.getClass().getSimpleName() + "." + m.getName(),
                        System.currentTimeMillis() - start));
            }
        }
    }

    List<TimerData> getTimers(boolean clear) {
        synchronized (timers) {
            // The copy is taken before clearing, so the returned list keeps the entries.
            List<TimerData> list = new ArrayList<>(timers);
            if (clear) {
                timers.clear();
            }
            return list;
        }
    }
}
