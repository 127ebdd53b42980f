/*
 * Dagger binding for HomeBaby3DController. attach resolves Lazy bindings for the model and share
 * managers, plus BaseController's members binding. get builds the controller with its no-arg
 * constructor and then injects it, so code in that constructor runs before any injected field is
 * set. injectMembers assigns the two Lazy fields directly and then passes the object to
 * superBinding, which fills the fields inherited from BaseController.
 */
package com.oblatia.yunyu.controller;

import com.oblatia.yunyu.babyweek.dratevio.manager.Baby3DModelManager;
import com.oblatia.yunyu.babyweek.dratevio.manager.ShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class HomeBaby3DController$$InjectAdapter extends Binding<HomeBaby3DController> implements MembersInjector<HomeBaby3DController>, Provider<HomeBaby3DController> {
  private Binding<Lazy<Baby3DModelManager>> babyModelManagerBinding;
  private Binding<Lazy<ShareManager>> shareManagerBinding;
  private Binding<BaseController> superBinding;

  public HomeBaby3DController$$InjectAdapter() {
    super("com.oblatia.yunyu.controller.HomeBaby3DController", "members/com.oblatia.yunyu.controller.HomeBaby3DController", false, HomeBaby3DController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key asks for a Lazy wrapper, so the managers themselves are only obtained when the
    // controller calls get() on it.
    babyModelManagerBinding = (Binding<Lazy<Baby3DModelManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.yunyu.babyweek.dratevio.manager.Baby3DModelManager>", HomeBaby3DController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<Lazy<ShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.yunyu.babyweek.dratevio.manager.ShareManager>", HomeBaby3DController.class, getClass().getClassLoader());
    superBinding = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.yunyu.controller.BaseController", HomeBaby3DController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(babyModelManagerBinding);
    injectMembersBindings.add(shareManagerBinding);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public HomeBaby3DController get() {
    HomeBaby3DController result = new HomeBaby3DController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeBaby3DController object) {
    // The fields are package-private, which lets this same-package adapter assign them directly.
    object.baby3DModelManager = babyModelManagerBinding.get();
    object.mShareManager = shareManagerBinding.get();
    // Inherited fields are injected last, after this class's own fields.
    superBinding.injectMembers(object);
  }
}
