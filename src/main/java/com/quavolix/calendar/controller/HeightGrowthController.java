/*
 * Sets GrowthAnalysisController's growthType to the height type.
 */
package com.quavolix.calendar.controller;

public class HeightGrowthController extends GrowthAnalysisController {

    public HeightGrowthController(){
        growthType = GrowthController2.HEIGHT_TYPE;
    }

}
