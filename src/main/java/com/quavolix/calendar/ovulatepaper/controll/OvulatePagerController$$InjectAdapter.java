/*
 * Dagger binding adapter that builds OvulatePagerController and fills its injected fields. attach
 * resolves a lazy binding for OvulatePagerManager and a members-only binding for the
 * ToolBaseController superclass, and getDependencies reports both as member dependencies. get
 * builds the controller with its no-arg constructor and then calls injectMembers, which assigns
 * the lazy manager and then hands the superclass fields to the second binding.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePagerController$$InjectAdapter extends Binding<OvulatePagerController> implements MembersInjector<OvulatePagerController>, Provider<OvulatePagerController> {
    private Binding<Lazy<OvulatePagerManager>> managerBinding;
    private Binding<ToolBaseController> controllerBinding;

    public OvulatePagerController$$InjectAdapter() {
        // The first key provides instances and the members/ key covers field injection only; false
        // marks the binding as not singleton.
        super("com.quavolix.calendar.ovulatepaper.controll.OvulatePagerController", "members/com.quavolix.calendar.ovulatepaper.controll.OvulatePagerController", false, OvulatePagerController.class);
    }

    @Override
    public void attach(Linker linker) {
        managerBinding = (Binding<Lazy<OvulatePagerManager>>) linker.requestBinding("dagger.Lazy<com.quavolix.calendar.ovulatepaper.controll.OvulatePagerManager>", OvulatePagerController.class, getClass().getClassLoader());
        // The members/ key asks only for the superclass's field injection, not a provider; the
        // trailing flags let the superclass have no injectable members and treat it as a library
        // binding.
        controllerBinding = (Binding<ToolBaseController>) linker.requestBinding("members/com.quavolix.calendar.ovulatepaper.controll.ToolBaseController", OvulatePagerController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(managerBinding);
        injectMembersBindings.add(controllerBinding);
    }

    @Override
    public OvulatePagerController get() {
        OvulatePagerController result = new OvulatePagerController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OvulatePagerController object) {
        object.ovulatePagerManager = managerBinding.get();
        // The subclass field is set first, then the superclass binding injects the inherited
        // fields into the same object.
        controllerBinding.injectMembers(object);
    }
}
