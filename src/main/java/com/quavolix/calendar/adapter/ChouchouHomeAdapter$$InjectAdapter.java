/*
 * Injects the ChouchouController field of ChouchouHomeAdapter through Dagger's runtime Binding
 * API. The linker first calls attach, which looks up the controller binding and the member binding
 * for RecyclerView.Adapter. getDependencies reports both bindings. injectMembers then assigns the
 * field and passes the same object on to the supertype's member injection.
 */
package com.quavolix.calendar.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.controller.ChouchouController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * ChouchouHomeAdapter内字段注入
 */
public final class ChouchouHomeAdapter$$InjectAdapter extends Binding implements MembersInjector {
    private Binding<ChouchouController> controllerBinding;
    private Binding<RecyclerView.Adapter> adapterBinding;

    @Override
    public void injectMembers(Object object) {
        injectFields((ChouchouHomeAdapter) object);
    }

    public ChouchouHomeAdapter$$InjectAdapter() {
        // No provide key is passed and singleton is false, so this binding only injects members of
        // an instance that already exists.
        super(null, "members/com.quavolix.calendar.adapter.ChouchouHomeAdapter", false, ChouchouHomeAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        // attach has to run before any injection, because injectFields dereferences both bindings
        // and they stay null until this method sets them.
        controllerBinding = (Binding<ChouchouController>) linker.requestBinding("com.quavolix.calendar.controller.ChouchouController", ChouchouHomeAdapter.class, getClass().getClassLoader());
        adapterBinding = (Binding<RecyclerView.Adapter>) linker.requestBinding("members/androidx.recyclerview.widget.RecyclerView$Adapter", ChouchouHomeAdapter.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(adapterBinding);
    }

    public void injectFields(ChouchouHomeAdapter adapter) {
        adapter.mChouchouController = controllerBinding.get();
        adapterBinding.injectMembers(adapter);
    }
}
