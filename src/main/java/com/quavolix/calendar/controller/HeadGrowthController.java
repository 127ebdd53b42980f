/*
 * Sets GrowthAnalysisController's growthType to the head-size type.
 */
package com.quavolix.calendar.controller;

public class HeadGrowthController extends GrowthAnalysisController {

    public HeadGrowthController(){
        growthType = GrowthController2.HEADSIZE_TYPE;
    }
}
