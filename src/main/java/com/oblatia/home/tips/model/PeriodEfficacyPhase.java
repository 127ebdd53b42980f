/*
 * Lists cycle phases, each with a numeric code and a display label. Each label is fetched through
 * DynamicLangController once, when the enum class is initialized, and stored in the constant.
 */
package com.oblatia.home.tips.model;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.R;

/**
 * 经期效能期阶段
 */
public enum PeriodEfficacyPhase {
	JQ(13, DynamicLangController.getPluginString(R.string.period_base_PeriodEfficacyPhase_string_1)),
	YJLSSQ(14, DynamicLangController.getPluginString(R.string.period_base_PeriodEfficacyPhase_string_2)),
	YYQ(15, DynamicLangController.getPluginString(R.string.period_base_PeriodEfficacyPhase_string_3)),
	YJLXJQ(16, DynamicLangController.getPluginString(R.string.period_base_PeriodEfficacyPhase_string_4)),
	UNKNOWN(-1, DynamicLangController.getPluginString(R.string.period_base_PeriodEfficacyPhase_string_5)),
	/**
	 * NULL has no lookup and an empty label, so getText returns "" for it, while UNKNOWN still has
	 * a label.
	 */
	NULL(-2, "");
	private int value;
	private String text;

	PeriodEfficacyPhase(int value, String text) {
		this.value = value;
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public int getValue() {
		return value;
	}
}
