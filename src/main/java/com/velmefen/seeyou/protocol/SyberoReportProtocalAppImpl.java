/*
 * Serves the "SeeyouRouterToSyberoReport" key by returning the period-efficacy phase model that
 * PeriodEfficacyCalculator computes for a start calendar. @Keep stops code shrinking from removing
 * the class.
 */
package com.velmefen.seeyou.protocol;

import androidx.annotation.Keep;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.home.tips.controller.PeriodEfficacyCalculator;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;

import java.util.Calendar;

/**
 * App 的协议
 */
@Keep
@Protocol("SeeyouRouterToSyberoReport")
public class SyberoReportProtocalAppImpl {

	public PeriodEfficacyPhaseModel loadPeriodEfficacyPhaseModel(Calendar start){
		PeriodEfficacyPhaseModel phaseModel = PeriodEfficacyCalculator.getInstance().getPhaseModel(start);
		return phaseModel;
	}
}
