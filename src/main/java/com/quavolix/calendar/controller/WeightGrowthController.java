/*
 * Sets GrowthAnalysisController's growthType to the weight type.
 */
package com.quavolix.calendar.controller;

public class WeightGrowthController extends GrowthAnalysisController {

    public WeightGrowthController(){
        growthType = GrowthController2.WEIGHT_TYPE;
    }

}
