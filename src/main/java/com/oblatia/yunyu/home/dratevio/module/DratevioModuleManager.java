package com.oblatia.yunyu.home.dratevio.module;

import com.oblatia.yunyu.home.fw.module.ModuleData;
import com.oblatia.yunyu.home.fw.module.ModuleManager;
import com.oblatia.yunyu.home.fw.module.Modules;
import com.oblatia.yunyu.home.dratevio.DratevioHost;

import org.jetbrains.annotations.NotNull;

public class DratevioModuleManager extends ModuleManager<DratevioHost> {

    public DratevioModuleManager(@NotNull DratevioHost context) {
        super(context);
    }

    /**
     * Ids resolve only through DratevioModules, so a module must be declared there to be found.
     */
    @NotNull
    @Override
    public Modules.Module<? extends ModuleData> getModule2(int module) {
        return DratevioModules.getModule(module);
    }
}
