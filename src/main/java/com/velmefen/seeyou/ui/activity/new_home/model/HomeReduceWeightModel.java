/*
 * Serializable state for a home weight-reduction card. It holds a weight string, kcal intake,
 * sport consumption and recommended intake, BMI, a plan flag with its ReducePlanModel, a display
 * style from the WEIGHT_STYLE_* constants, nutrition text and a food-analysis flag. Only
 * isShowExceedIntake computes anything. It also writes intakeCount, so getIntakeCount reflects the
 * most recent call to it.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import com.quavolix.calendar.reduce.model.ReducePlanModel;

import java.io.Serializable;

public class HomeReduceWeightModel implements Serializable {
	/** 默认为0不显示  */
	public static final int WEIGHT_STYLE_DEFAULT = 0;
	/** 只显示没有计划点击进入计划*/
	public static final int WEIGHT_STYLE_ONE = 1;
	/** 显示没有减重计划,点击进入诊断*/
	public static final int WEIGHT_STYLE_TWO = 2;
	/** 有计划没更新体重*/
	public static final int WEIGHT_STYLE_THREE = 3;
	/** 其他状态*/
	public static final int WEIGHT_STYLE_FOUR = 4;
	/** 只显示体重*/
	public static final int WEIGHT_STYLE_FIVE = 5;
	
	/** 体重*/
	private String weight;
	/** 摄入的kcal*/
	private int foodIntakeCount;
	/** 上次消耗的kcal*/
	private int sportConsumptionCount;
	/** BMI*/
	private double bmi;
	/** 有减重计划*/
	private boolean hasReducePlan;
	/** 显示样式，取值见WEIGHT_STYLE_* */
	private int style = 0;
	/** 营养分析文字提示*/
	private String nutritionNnalysisTxt;
	/** 显示今日饮食分析*/
	private boolean showTodayFoodAnalysis;
	/** 上次推荐的摄入kcal*/
	private int baseRecommendedIntakeCount;
	/** 超量摄入*/
	private boolean exceedIntake;
	/** 摄入 差异值*/
	private int intakeCount;
	/** 减重计划*/
	private ReducePlanModel currenPlanModel;
	
	/**
	 * 是否显示超量摄入的提示
	 */
	public boolean isShowExceedIntake(){
		// The balance is the recommended intake minus food eaten plus sport burned. For example,
		// 1500 - 1800 + 200 = -100.
		int dis= baseRecommendedIntakeCount - foodIntakeCount + sportConsumptionCount;
		// The size of the gap is stored whichever way it goes, so the example stores 100.
		intakeCount = Math.abs(dis) ;
		// Only a negative balance counts as exceeding. A balance of exactly 0 returns false.
		return dis < 0;
	}
	public int getBaseRecommendedIntakeCount() {
		return baseRecommendedIntakeCount;
	}
	
	public double getBmi() {
        return bmi;
    }
	
	public ReducePlanModel getCurrenPlanModel() {
		return currenPlanModel;
	}
	
	public int getFoodIntakeCount() {
		return foodIntakeCount;
	}
	
	/**
	 * Stays 0 until isShowExceedIntake has run, and then holds the gap from the last run.
	 */
	public int getIntakeCount() {
		return intakeCount;
	}
	
	public String getNutritionNnalysisTxt() {
        return nutritionNnalysisTxt;
    }
	public int getSportConsumptionCount() {
        return sportConsumptionCount;
    }
	public int getStyle() {
        return style;
    }
	
	public String getWeight() {
        return weight;
    }
	public boolean isHasReducePlan() {
        return hasReducePlan;
    }
	
	public boolean isShowTodayFoodAnalysis() {
        return showTodayFoodAnalysis;
    }
	public void setBaseRecommendedIntakeCount(int baseRecommendedIntakeCount) {
		this.baseRecommendedIntakeCount = baseRecommendedIntakeCount;
	}
	
	public void setBmi(double bmi) {
        this.bmi = bmi;
    }
	
	public void setCurrenPlanModel(ReducePlanModel currenPlanModel) {
		this.currenPlanModel = currenPlanModel;
	}
	
	public void setFoodIntakeCount(int foodIntakeCount) {
		this.foodIntakeCount = foodIntakeCount;
	}
	public void setHasReducePlan(boolean hasReducePlan) {
        this.hasReducePlan = hasReducePlan;
    }
	
	
	public void setNutritionNnalysisTxt(String nutritionNnalysisTxt) {
        this.nutritionNnalysisTxt = nutritionNnalysisTxt;
    }
	public void setShowTodayFoodAnalysis(boolean showTodayFoodAnalysis) {
        this.showTodayFoodAnalysis = showTodayFoodAnalysis;
    }
	public void setSportConsumptionCount(int sportConsumptionCount) {
        this.sportConsumptionCount = sportConsumptionCount;
    }
	public void setStyle(int style) {
        this.style = style;
    }
	public void setWeight(String weight) {
        this.weight = weight;
    }
}
