package com.quavolix.calendar.ovulatepaper.controll;

import com.oblatia.framework.ui.base.VelmefenController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for ToolBaseController. It has no fields of its own to set and delegates to the
 * VelmefenController members binding.
 */
public final class ToolBaseController$$InjectAdapter extends Binding<ToolBaseController> implements MembersInjector<ToolBaseController>, Provider<ToolBaseController> {
    private Binding<VelmefenController> controller;

    public ToolBaseController$$InjectAdapter() {
        // false: the binding is not a singleton, so every get() builds a new controller.
        super("com.quavolix.calendar.ovulatepaper.controll.ToolBaseController", "members/com.quavolix.calendar.ovulatepaper.controll.ToolBaseController", false, ToolBaseController.class);
    }

    @Override
    public void attach(Linker linker) {
        // Requests the members-injection key of the superclass, so the fields declared in
        // VelmefenController get filled on this object.
        this.controller = (Binding<VelmefenController>) linker.requestBinding("members/com.oblatia.framework.ui.base.VelmefenController", ToolBaseController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.controller);
    }

    @Override
    public ToolBaseController get() {
        ToolBaseController result = new ToolBaseController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ToolBaseController object) {
        // Injection goes through the superclass binding rather than setting fields here.
        this.controller.injectMembers(object);
    }
}
