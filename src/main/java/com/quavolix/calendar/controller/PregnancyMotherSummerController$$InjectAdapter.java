/*
 * Dagger members binding that fills the babyInfoManagerLazy field of an existing
 * PregnancyMotherSummerController: attach asks the linker for the Lazy binding, getDependencies
 * reports it as a members-injection dependency, and injectMembers copies its value into the field.
 */
package com.quavolix.calendar.controller;

import com.quavolix.calendar.mananger.BabyInfoManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection only: the controller is a singleton with a private constructor, which injects
 * itself, so the graph never constructs it.
 */
public final class PregnancyMotherSummerController$$InjectAdapter extends Binding<PregnancyMotherSummerController> implements MembersInjector<PregnancyMotherSummerController> {
    private Binding<Lazy<BabyInfoManager>> babyInfoManagerLazy;

    public PregnancyMotherSummerController$$InjectAdapter() {
        // The null provide key means the graph can inject this class's members but never provide
        // an instance of it.
        super(null, "members/com.quavolix.calendar.controller.PregnancyMotherSummerController", false, PregnancyMotherSummerController.class);
    }

    @Override
    public void attach(Linker linker) {
        this.babyInfoManagerLazy = (Binding<Lazy<BabyInfoManager>>) linker.requestBinding("dagger.Lazy<com.quavolix.calendar.mananger.BabyInfoManager>", PregnancyMotherSummerController.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.babyInfoManagerLazy);
    }

    @Override
    public void injectMembers(PregnancyMotherSummerController object) {
        // Runs only after attach, since the binding field is null until then.
        object.babyInfoManagerLazy = this.babyInfoManagerLazy.get();
    }
}
