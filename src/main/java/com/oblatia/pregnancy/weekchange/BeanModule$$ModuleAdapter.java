package com.oblatia.pregnancy.weekchange;

import dagger.internal.ModuleAdapter;

/**
 * Dagger 1 adapter for the pregnancy BeanModule: its injects list; it provides nothing itself.
 */
public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {

    private static final String[] INJECTS = {
            "members/com.oblatia.pregnancy.plugin.manager.ReaderManager",
    };

    private static final Class<?>[] STATIC_INJECTIONS = {};

    private static final Class<?>[] INCLUDES = {};

    public BeanModule$$ModuleAdapter() {
        super(BeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }
}
