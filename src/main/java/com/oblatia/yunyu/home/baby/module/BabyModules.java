/*
 * Declares the baby home page's card modules, each with a numeric type, a name and a factory for
 * its data object, and resolves a type number back to its module.
 */
package com.oblatia.yunyu.home.baby.module;

import androidx.annotation.Keep;

import com.oblatia.yunyu.home.fw.module.ModuleData;
import com.oblatia.yunyu.home.fw.module.Modules;

@Keep
public class BabyModules extends Modules {
    public static final Module<BabyData> BABY_INFO = createModule(500, "HEADER", BabyData::new);
    public static final Module<ToolsData> TOOLS = createModule(501, "TOOLS", ToolsData::new);
    public static final Module<HeadData> HEAD = createModule(550,"HEAD", HeadData::new);
    public static final Module<HeadData> HEAD_MORE_THAN_1AGE = createModule(551,"HEAD_MORE_THAN_1AGE", HeadData::new);

    /**
     * Searches the modules declared on BabyModules, through the lookup provided by Modules.
     */
    public static Module<? extends ModuleData> getModule(int type) {
        return getModule(BabyModules.class, type);
    }
}
