package com.velmefen.seeyou.ui.application.controller;

import com.velmefen.seeyou.manager.pregnancy.YbbAppConfigurationManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This class is a generated class to help perform field and method injection for class com.velmefen.seeyou.ui.application.controller.DoorController.
 * It stores "links" to inject dependencies into fields and methods tagged with javax.inject annotations.  This is basically
 * a Dagger MemberInjector.  Each Binding field in this class is a link to a dependency.  When {@link #injectMembers(com.velmefen.seeyou.ui.application.controller.DoorController) injectMembers}
 * is invoked, those links will retrieve the actual object from the injector.
 */
public final class DoorController$$InjectAdapter extends Binding<DoorController> implements MembersInjector<DoorController> {
  private Binding<Lazy<YbbAppConfigurationManager>> ybbLazyBinding;

  public DoorController$$InjectAdapter() {
    super(null, "members/com.velmefen.seeyou.ui.application.controller.DoorController", false, DoorController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requests the Lazy binding by its key string. A missing binding is reported when the graph is
    // linked.
    ybbLazyBinding = (Binding<Lazy<YbbAppConfigurationManager>>) linker.requestBinding("dagger.Lazy<com.velmefen.seeyou.manager.pregnancy.YbbAppConfigurationManager>", DoorController.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed for member injection to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Lists this binding as a member-injection dependency so the graph links it before
    // injectMembers runs.
    injectMembersBindings.add(ybbLazyBinding);
  }

  /**
   * Injects any {@code @javax.inject.Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(DoorController object) {
    // Until this runs, the field is null and handleDoorJson skips the ybb manager.
    object.ybbAppConfigurationManagerLazy = ybbLazyBinding.get();
  }
}
