/*
 * Dagger binding that builds CalendarThreadController with its no-argument constructor and fills
 * the members it inherits by handing them to the VelmefenController members binding. attach must
 * run before get or injectMembers, because the delegate binding stays null until the linker
 * resolves it.
 */
package com.quavolix.calendar.controller;

import com.oblatia.framework.ui.base.VelmefenController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that builds CalendarThreadController and injects the fields it inherits from
 * VelmefenController.
 */
public final class CalendarThreadController$$InjectAdapter extends Binding<CalendarThreadController> implements MembersInjector<CalendarThreadController>, Provider<CalendarThreadController> {
    /**
     * Resolved in attach; used only to inject members declared in the parent class.
     */
    private Binding<VelmefenController> velmefenControllerBinding;

    public CalendarThreadController$$InjectAdapter() {
        // The false marks the binding as not a singleton, so each get builds a new controller.
        super("com.quavolix.calendar.controller.CalendarThreadController",
                "members/com.quavolix.calendar.controller.CalendarThreadController", false, CalendarThreadController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        velmefenControllerBinding = (Binding<VelmefenController>) linker.requestBinding("members/com.oblatia.framework.ui.base.VelmefenController", CalendarThreadController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed only as a members dependency, because the constructor itself needs no injected
        // arguments.
        injectMembersBindings.add(velmefenControllerBinding);
    }

    @Override
    public CalendarThreadController get() {
        CalendarThreadController result = new CalendarThreadController();
        // Injection runs after construction, so callers of get receive an already injected
        // controller.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CalendarThreadController object) {
        velmefenControllerBinding.injectMembers(object);
    }
}
