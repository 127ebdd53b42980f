/*
 * Describes BeanModule to the Dagger 1 runtime without reflection. It repeats the annotation's
 * injects list and its library and incomplete flags, and adds one provider binding per @Provides
 * method, each calling through to the module instance.
 */
package com.oblatia.yunyu.babyweek;

import com.oblatia.yunyu.babyweek.dratevio.manager.Baby3DModelManager;
import com.oblatia.yunyu.babyweek.dratevio.manager.ShareManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Dagger 1 adapter for the baby week BeanModule: its injects list and its two provider bindings.
 */
public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
    private static final String MODULE = "com.oblatia.yunyu.babyweek.BeanModule";

    /**
     * The "members/" prefix names a class injected through its members; the string must follow
     * that controller's full class name.
     */
    private static final String[] INJECTS = {
            "members/com.oblatia.yunyu.controller.HomeBaby3DController",
    };

    private static final Class<?>[] STATIC_INJECTIONS = {};

    private static final Class<?>[] INCLUDES = {};

    public BeanModule$$ModuleAdapter() {
        // The arguments in order are the module class, injects, static injections, overrides
        // false, includes, complete false and library true.
        super(BeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public void getBindings(BindingsGroup bindings, final BeanModule module) {
        // The key is the provided type's full name and must equal the key an injection site asks
        // for, or the binding is not found.
        bindings.contributeProvidesBinding("com.oblatia.yunyu.babyweek.dratevio.manager.Baby3DModelManager",
                new ModuleBinding<Baby3DModelManager>("com.oblatia.yunyu.babyweek.dratevio.manager.Baby3DModelManager", "provideBaby3DModelManager") {
                    @Override
                    public Baby3DModelManager get() {
                        // Nothing is cached here, so each get returns whatever the module method
                        // returns.
                        return module.provideBaby3DModelManager();
                    }
                });
        bindings.contributeProvidesBinding("com.oblatia.yunyu.babyweek.dratevio.manager.ShareManager",
                new ModuleBinding<ShareManager>("com.oblatia.yunyu.babyweek.dratevio.manager.ShareManager", "provideShareManager") {
                    @Override
                    public ShareManager get() {
                        return module.provideShareManager();
                    }
                });
    }

    /**
     * A provider binding of this module: not a singleton, exempt from the unused-binding check.
     */
    private abstract static class ModuleBinding<T> extends ProvidesBinding<T> implements Provider<T> {
        ModuleBinding(String key, String method) {
            // false marks the binding as not a singleton.
            super(key, false, MODULE, method);
            setLibrary(true);
        }
    }
}
