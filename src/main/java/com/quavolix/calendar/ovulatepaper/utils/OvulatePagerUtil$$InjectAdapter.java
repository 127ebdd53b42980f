/*
 * Members-only Dagger binding for OvulatePagerUtil: with a null provide key and no Provider
 * interface, it can only fill an existing instance. attach requests a Lazy wrapper, so
 * injectMembers stores the Lazy, and the OvulatePagerManager itself is created on the first
 * Lazy.get().
 */
package com.quavolix.calendar.ovulatepaper.utils;

import com.quavolix.calendar.ovulatepaper.controll.OvulatePagerManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class OvulatePagerUtil$$InjectAdapter extends Binding<OvulatePagerUtil> implements MembersInjector<OvulatePagerUtil> {
    private Binding<Lazy<OvulatePagerManager>> ovulatePagerManager;

    public OvulatePagerUtil$$InjectAdapter() {
        super(null, "members/com.quavolix.calendar.ovulatepaper.utils.OvulatePagerUtil", false, OvulatePagerUtil.class);
    }

    @Override
    public void attach(Linker linker) {
        this.ovulatePagerManager = (Binding<Lazy<OvulatePagerManager>>) linker.requestBinding("dagger.Lazy<com.quavolix.calendar.ovulatepaper.controll.OvulatePagerManager>", OvulatePagerUtil.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.ovulatePagerManager);
    }

    @Override
    public void injectMembers(OvulatePagerUtil object) {
        // attach must have run first; otherwise the binding field is still null here.
        object.ovulatePagerManager = this.ovulatePagerManager.get();
    }
}
