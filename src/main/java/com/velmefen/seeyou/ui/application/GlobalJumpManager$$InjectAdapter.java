/*
 * Dagger binding that builds GlobalJumpManager objects and fills in their lazy
 * BabySymptomController field. The linker must call attach first, because it resolves the field's
 * binding; get and injectMembers rely on it afterwards. get creates an object with the no-argument
 * constructor and then injects its members.
 */
package com.velmefen.seeyou.ui.application;

import com.quavolix.calendar.controller.BabySymptomController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GlobalJumpManager$$InjectAdapter extends Binding <GlobalJumpManager> implements MembersInjector<GlobalJumpManager>, Provider<GlobalJumpManager> {
    private Binding<Lazy<BabySymptomController>> babySymptomControllerBinding;

    @Override
    public void attach(Linker linker) {
        // The dependency is looked up by the string key of the Lazy type, with GlobalJumpManager
        // named as the requesting class.
        babySymptomControllerBinding = (Binding<Lazy<BabySymptomController>>) linker.requestBinding("dagger.Lazy<com.quavolix.calendar.controller.BabySymptomController>", GlobalJumpManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The binding goes only into the member-injection set, because the constructor takes no
        // arguments.
        injectMembersBindings.add(babySymptomControllerBinding);
    }

    @Override
    public GlobalJumpManager get() {
        GlobalJumpManager result = new GlobalJumpManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GlobalJumpManager object) {
        // The field receives the Lazy wrapper rather than the controller itself.
        object.babySymptomControllerLazy = babySymptomControllerBinding.get();
    }

    public GlobalJumpManager$$InjectAdapter() {
        // The false singleton flag means every get call builds a new GlobalJumpManager.
        super("com.velmefen.seeyou.ui.application.GlobalJumpManager", "members/com.velmefen.seeyou.ui.application.GlobalJumpManager", false, GlobalJumpManager.class);
    }
}
