package com.quavolix.android.react.ui;

import com.quavolix.android.react.view.ReactView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The React views now attached to a window, in the order they were attached.
 */
public class ReactViewRegistry {

    private static final ReactViewRegistry instance = new ReactViewRegistry();

    private final Set<ReactView> views = new LinkedHashSet<>();

    public static ReactViewRegistry getInstance() {
        return instance;
    }

    public synchronized void register(ReactView view) {
        if (view != null) {
            views.add(view);
        }
    }

    public synchronized void unregister(ReactView view) {
        views.remove(view);
    }
}
