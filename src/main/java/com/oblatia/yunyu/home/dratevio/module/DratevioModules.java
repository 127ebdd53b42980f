/*
 * Declares the Dratevio home module descriptors and resolves a numeric id to one of them. Each
 * descriptor is built once by createModule from an id, a name and a constructor for its data type.
 * DratevioModuleManager routes every id lookup through getModule here.
 */
package com.oblatia.yunyu.home.dratevio.module;

import androidx.annotation.Keep;

import com.oblatia.yunyu.home.fw.module.ModuleData;
import com.oblatia.yunyu.home.fw.module.Modules;

@Keep
public class DratevioModules extends Modules {

    public static final Module<BabyData> BABY_INFO = createModule(54, "BABY_INFO", BabyData::new);
    public static final Module<BornData> BABY_BORN = createModule(58, "BABY_BORN", BornData::new);

    public static final Module<WeightData> WEIGHT = createModule(60, "WEIGHT", WeightData::new);
    public static final Module<TaidongData> TAI_DONG = createModule(61, "WEIGHT", TaidongData::new);

    public static final Module<HeadData> HEADER = createModule(82, "HEADER", HeadData::new);

    public static final Module<TodayBannerData> TODAY_BANNER = createModule(90, "TODAY_BANNER", TodayBannerData::new);
    public static final Module<InviteActivityData> INVITE_ACTIVITY = createModule(91, "INVITE_ACTIVITY", InviteActivityData::new);

    public static final Module<MateClockInBannerData> MATE_CLOCK_IN = createModule(92, "MATE_CLOCK_IN", MateClockInBannerData::new);

    /**
     * Delegates to the inherited lookup, passing this class as the one to search for the id.
     */
    public static Module<? extends ModuleData> getModule(int moduleId) {
        return getModule(DratevioModules.class, moduleId);
    }
}
