/*
 * Describes one sexual activity record by a method code and a per-day index. It maps method codes
 * to localized labels and to RecordLoveType. Codes are powers of two from 1 to 64, with -1 meaning
 * no choice. Two pairs of parallel arrays list codes and labels: a full set, and a pregnancy set
 * without the two pill methods. getPosition finds a record's index in the chosen label list.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.quavolix.crsdk.model.RecordLoveType;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;

public class LoveModel implements Serializable, Comparable<Object> {

	// ========================================
	// 性行为
	// ========================================
	/** 性行为-没有选择 */
	public static final int SEX_NO_SELECT = -1;
	/** 性行为-无措施 */
	public static final int SEX_NONE = 1;
	/** 性行为-避孕套 */
	public static final int SEX_CONDOM = 2;
	/** 性行为-避孕药 */
	public static final int SEX_ACYETERION = 4;
	/** 性行为-避孕药(长效) */
	public static final int SEX_ACYETERION_LONG = 32;
	/** 避孕方式-IUD，宫内节育器 */
	public static final int SEX_IUD = 64;
	/** 性行为-体外射精 */
	public static final int SEX_VITRO = 8;
	/** 性行为-未射精 */
	public static final int SEX_NO_EJACULATED = 16;

	/**
	 * One of the SEX_ codes. The default of 0 matches no constant.
	 */
	public int loveMethod;
	/**
	 * Stays -1 until setTime is called, and compareTo sorts by this value.
	 */
	public int time = -1;

	/**
	 * Codes and the labels below share the same order, so index i in one matches index i in the
	 * other. Both arrays must change together.
	 */
	private static int[] LOVE_METHOD = new int[] { SEX_NONE, SEX_CONDOM,
			SEX_ACYETERION, SEX_ACYETERION_LONG, SEX_IUD, SEX_VITRO, SEX_NO_EJACULATED };
	private static String[] LOVE_METHOD_CNNAME = {
			DynamicLangController.getPluginString(R.string.calendar_LoveModel_string_1),
			DynamicLangController.getPluginString(R.string.calendar_LoveModel_string_2),
			DynamicLangController.getPluginString(R.string.calendar_LoveModel_string_3),
			DynamicLangController.getPluginString(R.string.sexing_dialog_acyeterion_long),
			DynamicLangController.getPluginString(R.string.sexing_dialog_iud),
			DynamicLangController.getPluginString(R.string.calendar_LoveModel_string_4),
			DynamicLangController.getPluginString(R.string.sexing_dialog_no_ejaculated)};

	/**
	 * Pregnancy subset with both pill codes left out: five entries, in the same order as the full
	 * list.
	 */
	private static int[] PREGNANCY_LOVE_METHOD = new int[] { SEX_NONE, SEX_CONDOM,
		 	SEX_IUD, SEX_VITRO, SEX_NO_EJACULATED };
	private static String[] PREGNANCY_LOVE_METHOD_CNNAME = {
			DynamicLangController.getPluginString(R.string.calendar_LoveModel_string_1),
			DynamicLangController.getPluginString(R.string.calendar_LoveModel_string_2),
			DynamicLangController.getPluginString(R.string.sexing_dialog_iud),
			DynamicLangController.getPluginString(R.string.calendar_LoveModel_string_4),
			DynamicLangController.getPluginString(R.string.sexing_dialog_no_ejaculated)};

	/**
	 * Returns the static arrays themselves, so a caller that writes into one changes it for every
	 * later caller.
	 */
	public static int[] getLoveMethod(boolean isPregnancy) {
		return isPregnancy ? PREGNANCY_LOVE_METHOD : LOVE_METHOD;
	}

	public static String[] getLoveMethodCnName(boolean isPregnancy) {
		return isPregnancy ? PREGNANCY_LOVE_METHOD_CNNAME : LOVE_METHOD_CNNAME;
	}

	public static String getCnName(int value) {
		// Any code not listed, including the default 0, keeps this fallback label.
		int resId = R.string.sexing_dialog_none;
		switch (value) {
			case 1:
				resId = R.string.sexing_dialog_none;
				break;
			case 2:
				resId = R.string.sexing_dialog_condom;
				break;
			case 4:
				resId = R.string.sexing_dialog_acyeterion;
				break;
			case 8:
				resId = R.string.sexing_dialog_vitro;
				break;
			case 16:
				resId = R.string.sexing_dialog_no_ejaculated;
				break;
			case 32:
				resId = R.string.sexing_dialog_acyeterion_long;
				break;
			case 64:
				resId = R.string.sexing_dialog_iud;
				break;
			case SEX_NO_SELECT:
				resId = R.string.sexing_dialog_no_method;
				break;
		}
		// getPosition compares this text with the array labels, so both must resolve to the same
		// wording for a match.
		return	DynamicLangController.getPluginString(resId);
	}

	/**
	 * Only codes 1, 2, 4 and 8 map to a RecordLoveType. The long-acting pill, IUD, no ejaculation,
	 * no choice and 0 all return null.
	 */
	public RecordLoveType getCnType() {
		switch (loveMethod) {
			case 1:
				return RecordLoveType.UNPROTECTED_SEX;
			case 2:
				return RecordLoveType.CONDOM;
			case 4:
				return RecordLoveType.CONTRACEPTIVES;
			case 8:
				return RecordLoveType.IN_VITRO_EJACULATION;
		}
		return null;
	}

	public String getMCnname() {
		return getCnName(loveMethod);
	}

	public boolean isSEXNoSelect() {
		return loveMethod == SEX_NO_SELECT;
	}

	public boolean isSexNone() {
		return loveMethod == SEX_NONE;
	}

	public boolean isSexCondom() {
		return loveMethod == SEX_CONDOM;
	}

	public boolean isSexAcyeterion() {
		return loveMethod == SEX_ACYETERION;
	}

	public boolean isSexAcyeterionLong() {
		return loveMethod == SEX_ACYETERION_LONG;
	}

	public boolean isSexIUD() {
		return loveMethod == SEX_IUD;
	}

	public boolean isSexVitro() {
		return loveMethod == SEX_VITRO;
	}

	public boolean isSexNoEjaculated() {
		return loveMethod == SEX_NO_EJACULATED;
	}

	/**
	 * Compares the record's label text with each entry of the chosen list and returns the first
	 * matching index. With no match, for example a pill code looked up in the pregnancy list, it
	 * falls back to 0, the first entry.
	 */
	public int getPosition(boolean isPregnancy) {
		for (int i = 0; i < getLoveMethodCnName(isPregnancy).length; i++) {
			if (getLoveMethodCnName(isPregnancy)[i].equals(getMCnname())) {
				return i;
			}
		}
		return 0;
	}

	public void setLoveMethod(int loveMethod) {
		this.loveMethod = loveMethod;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Orders by time, ascending, and equal times compare as 0. Any argument that is not a
	 * LoveModel, null included, returns -1, so this record sorts first.
	 */
	@Override
	public int compareTo(Object another) {
		if (this == another) {
			return 0;
		}
		if (another instanceof LoveModel) {
			LoveModel loveModel = (LoveModel) another;
			if (time < loveModel.time) {
				return -1;
			}
			if (time == loveModel.time) {
				return 0;
			} else {
				return 1;
			}
		}
		return -1;
	}
	
	private static String[] AD_LOVE_METHOD_CNNAME = {
			"wcs_gg",
			"byt_gg",
			"byy_gg",
			"tysj_gg"};

	private static String[] AD_PREGNANCY_LOVE_METHOD_CNNAME = {
			"wcs_gg",
			"byt_gg",
			"tysj_gg"};
}
