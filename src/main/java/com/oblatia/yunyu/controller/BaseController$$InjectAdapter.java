/*
 * Dagger binding that creates BaseController through its no-arg constructor and fills its fields
 * by delegating to the members binding of VelmefenController. attach must run before get or
 * injectMembers, because it is the only place controllerBinding is set.
 */
package com.oblatia.yunyu.controller;

import com.oblatia.framework.ui.base.VelmefenController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class BaseController$$InjectAdapter extends Binding<BaseController> implements MembersInjector<BaseController>, Provider<BaseController> {
  private Binding<VelmefenController> controllerBinding;

  public BaseController$$InjectAdapter() {
    // Arguments are the provider key, the members-injection key, the non-singleton flag and the
    // class that requires the binding.
    super("com.oblatia.yunyu.controller.BaseController", "members/com.oblatia.yunyu.controller.BaseController", false, BaseController.class);
  }

  @Override
  public void attach(Linker linker) {
    // Only the members of VelmefenController are requested, so this injects inherited fields and
    // never constructs one.
    controllerBinding = (Binding<VelmefenController>) linker.requestBinding("members/com.oblatia.framework.ui.base.VelmefenController", BaseController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members-injection dependency, because this adapter calls injectMembers on
    // it and never get.
    injectMembersBindings.add(controllerBinding);
  }

  @Override
  public BaseController get() {
    BaseController result = new BaseController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseController object) {
    controllerBinding.injectMembers(object);
  }
}
