/*
 * Integer codes for each kind of summary, from period start through single symptoms, which go into
 * SummaryModel.type and become its list item type. The codes run from 1 to 16 and then jump to 18;
 * 17 is not defined here. Codes 4 and 5 match the flow and tongjing data types in
 * PeriodFlowTongjingSummaryModel.
 */
package com.quavolix.calendar.summary.model;

public class SummaryType {

    public static final int PERIOD_START_TYPE = 1;
    public static final int PERIOD_CYCLE_TYPE = 2;
    public static final int PERIOD_DURATION_TYPE = 3;
    public static final int PERIOD_FLOW_TYPE = 4;
    public static final int PERIOD_MENALGIA_TYPE = 5;
    public static final int LOVE_TYPE = 6; //同房
    public static final int WEIGHT_TYPE = 7; //体重
    public static final int YAO_SUAN_TYPE = 8; //腰酸
    public static final int RU_FANG_ZHANG_TONG_TYPE = 9; //乳房胀痛
    public static final int XIAO_FU_ZHUI_ZHANG_TYPE = 10; //小腹坠胀
    public static final int TOU_YUN_YAN_HUA_TYPE = 11; //头晕眼花
    public static final int XUAN_YUN_TYPE = 12; //眩晕
    public static final int TOU_TONG_TYPE = 13; //头痛
    public static final int SHI_MIAN_TYPE = 14; //失眠
    public static final int BIAN_MI_TYPE = 15; //便秘
    public static final int FU_ZHONG_TYPE = 16; //腹肿
    public static final int SYBERO_PERIOD_LATER_TYPE = 18;//备孕
}
