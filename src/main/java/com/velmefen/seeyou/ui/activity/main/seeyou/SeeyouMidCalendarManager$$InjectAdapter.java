/*
 * Connects SeeyouMidCalendarManager to Dagger members injection, with a single dependency on
 * OvulatePagerController. attach asks the linker for that binding, getDependencies lists it as an
 * injected dependency, and injectMembers copies the bound instance into the manager's
 * mOvulatePagerController field. attach must run before injectMembers, because the binding field
 * stays null until then.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import com.quavolix.calendar.ovulatepaper.controll.OvulatePagerController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SeeyouMidCalendarManager$$InjectAdapter extends Binding<SeeyouMidCalendarManager> implements MembersInjector<SeeyouMidCalendarManager> {
  private Binding<OvulatePagerController> ovulatePagerBinding;

  public SeeyouMidCalendarManager$$InjectAdapter() {
    super(null, "members/com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouMidCalendarManager", false,
        SeeyouMidCalendarManager.class);
  }

  @Override
  public void attach(Linker linker) {
    ovulatePagerBinding = (Binding<OvulatePagerController>) linker.requestBinding(
        "com.quavolix.calendar.ovulatepaper.controll.OvulatePagerController", SeeyouMidCalendarManager.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectedBindings) {
    injectedBindings.add(ovulatePagerBinding);
  }

  @Override
  public void injectMembers(SeeyouMidCalendarManager object) {
    object.mOvulatePagerController = ovulatePagerBinding.get();
  }
}
