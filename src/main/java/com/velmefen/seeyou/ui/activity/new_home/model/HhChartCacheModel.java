package com.velmefen.seeyou.ui.activity.new_home.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What HomeHeadChartController caches for the home head charts; each cache entry fills one of the
 * three lists.
 */
public class HhChartCacheModel implements Serializable {

    public List<HhPeriodCycleModel> hhPeriodCycleModels = new ArrayList<>();
    public List<HhPregnancyRateModel> hhPregnancyRateModels = new ArrayList<>();
    public List<HhWeightModel> hhWeightModels = new ArrayList<>();
}
