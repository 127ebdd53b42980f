/*
 * Dagger binding that provides CalendarColorHelper from a Context dependency. attach must run
 * before get, since it fills contextBinding. After that, each get or createInstance call builds a
 * helper from the Context that binding returns.
 */
package com.quavolix.calendar.view.help;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CalendarViewColorManager$$InjectAdapter extends Binding<CalendarColorHelper>
        implements Provider<CalendarColorHelper>
{
    private Binding<Context> contextBinding;

    @Override
    public CalendarColorHelper get()
    {
        return createInstance();
    }

    public CalendarViewColorManager$$InjectAdapter()
    {
        // Provide key, members-injection key, the singleton flag and the class requiring the
        // binding.
        super("com.quavolix.calendar.view.help.CalendarColorHelper",
                "members/com.quavolix.calendar.view.help.CalendarColorHelper", true,
                CalendarColorHelper.class);
    }

    @Override
    public void attach(Linker linker)
    {
        // Resolves the Context binding through the linker using this class's class loader.
        contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context",
                CalendarColorHelper.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // Context is the only dependency reported, and nothing is added for members injection.
        getBindings.add(contextBinding);
    }

    public CalendarColorHelper createInstance()
    {
        return new CalendarColorHelper(contextBinding.get());
    }
}
