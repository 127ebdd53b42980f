/*
 * Dagger binding for PregnancyToolApp. attach asks the linker for the ConfigManager binding, and
 * getDependencies reports it as a members dependency. get builds a new instance and fills its
 * configManager field through injectMembers. attach must run before get or injectMembers, because
 * configManager is null until then.
 */
package com.quavolix.calendar.ovulatepaper;

import com.oblatia.framework.config.ConfigManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyToolApp$$InjectAdapter extends Binding<PregnancyToolApp> implements MembersInjector<PregnancyToolApp>, Provider<PregnancyToolApp> {
    private Binding<ConfigManager> configManager;

    public PregnancyToolApp$$InjectAdapter() {
        // The two keys let the linker use this binding both to provide instances and to inject
        // existing ones; the true flag matches the class's @Singleton scope.
        super("com.quavolix.calendar.ovulatepaper.PregnancyToolApp", "members/com.quavolix.calendar.ovulatepaper.PregnancyToolApp", true, PregnancyToolApp.class);
    }

    @Override
    public void attach(Linker linker) {
        this.configManager = (Binding<ConfigManager>) linker.requestBinding("com.oblatia.framework.config.ConfigManager", PregnancyToolApp.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.configManager);
    }

    @Override
    public PregnancyToolApp get() {
        PregnancyToolApp result = new PregnancyToolApp();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PregnancyToolApp object) {
        object.configManager = this.configManager.get();
    }
}
