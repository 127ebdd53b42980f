/*
 * Computes a fertility score for one period. Two cycle-length scores are taken and the higher
 * kept; a bleeding-length score is added; the average of the two is then scaled by weights for
 * cleanliness and pain. It uses the current PeriodManager and the period's records from
 * CalendarDataProvider, and returns 0 when there is no data or a period bound is missing. Callers
 * share one instance through a holder class.
 */
package com.quavolix.calendar.controller;

import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.CalendarHelper;

import app.calendar.analysis.PeriodAnalysisHelper;

import java.util.Calendar;
import java.util.List;

public class PregnancyScoreController {
    static class SingletonHolder {
        static PregnancyScoreController instance = new PregnancyScoreController();
    }

    public static PregnancyScoreController getInstance() {
        return PregnancyScoreController.SingletonHolder.instance;
    }

    private PregnancyScoreController() {}

    /**
     * Adds 1 so that both end days are counted. This is used below as the bleeding-day count.
     */
    public int daysBetween(Calendar s, Calendar e) {
        return CalendarHelper.daysBetweenSigned(s, e) + 1;
    }

    /**最佳受孕指数评分算法
     * @param periodStart	经期开始日期
     * @param periodEnd	经期结束日期
     * @param lastPeriodStart	上一月经期开始日期
     * @param lastPeriodEnd	上一月经期结束日期
     * @param isGoodPregnancyPrediction 是否是最佳受孕日预测
     * @return	最后计算出来的分数
     * {@link PeriodAnalysisHelper#calculatePeriodResult(PeriodManager, List)}
     */
    public int calculateScore(Calendar periodStart, Calendar periodEnd, Calendar lastPeriodStart, Calendar lastPeriodEnd, boolean isGoodPregnancyPrediction){
        PeriodManager manager = CalendarDataProvider.getInstance().getCurrentPeriodManager();
        if (!manager.hasData()){
            return 0;
        }
        if (periodStart == null || periodEnd == null){
            return 0;
        }
        //周期是否处于正常范围内：取 A（周期范围正常） 和 B（周期与平均周期的偏差） 中得分高的
        int score1 = 0;//整个周期的得分(是否在正常范围内)
        int gap = manager.getDaysDiff(lastPeriodStart,periodStart,isGoodPregnancyPrediction);
        // A cycle of 24 to 32 days scores 100. Outside that range the offset from 28 is at least
        // 5, so the formula applies with a floor of 65. For example, gap 35 gives offset 7 and
        // 100-9 = 91, while gap 50 gives 46, which is raised to 65.
        if (24<=gap && gap<=32) {
            score1 = 100;
        }else{
            int offset = Math.abs(gap - 28);
            score1 = (offset > 4 ? 100 - (Math.abs(offset)-4) *3 :0) ;
            score1 = Math.max(65,score1);
        }

        // Deviation from the manager's duration costs 2 points per day, with a floor of 65. For
        // example, gap 35 and duration 30 give 90.
        int gap1 = Math.abs(gap - manager.getDuration());
        int score2 = 100 - gap1*2;//与月经周期偏差
        score2 = Math.max(65,score2);

        //出血天数是否处于正常范围内
        int score3 = 100;//出血天数
        // score3 stays 100 unless the end is valid. Days are capped at 14, so 10 days gives 85, 14
        // or more gives 65, and 1 or 2 days gives 65.
        if (manager.isEndValid(periodEnd)){
            int diff = daysBetween(periodStart, periodEnd);
            diff = diff > 14 ? 14 : diff;
            if (3<=diff&&diff<=7) {
                score3 = 100;
            }else if (diff>2){
                score3 = diff > 7 ? 100 -  Math.abs(diff - 7)*5 : 100;
            }else{
                score3 = 65;
            }
        }

        //月经的清洁度
        List<CalendarRecordModel> modelList = CalendarDataProvider.getInstance().getCurrentRecordManager().getRecordsInDateRange(periodStart,periodEnd);
        int cleanLevel = PeriodAnalysisHelper.calculatePeriodResult(manager,modelList);

        //月经痛是否处于正常范围内
        int menalgiaLevel = PeriodAnalysisHelper.calculateMenalgiaResult(manager,modelList);
        float menalgiaLevelWeight = 1;
        // Pain levels 2 to 4 cut the weight by 0.05 each. Any level outside 2 to 4 keeps the
        // weight at 1.
        if (menalgiaLevel == 0 || menalgiaLevel == 1) {
            menalgiaLevelWeight = 1;
        }else if(menalgiaLevel == 2){
            menalgiaLevelWeight = 0.95f;
        }else if(menalgiaLevel == 3){
            menalgiaLevelWeight = 0.9f;
        }else if(menalgiaLevel == 4){
            menalgiaLevelWeight = 0.85f;
        }

        float cleanLevelWeight = 0.85f;
        if (cleanLevel == 2){
            cleanLevelWeight = 1.0f;
        }

        int total1 = Math.max(score1, score2);
        int total2 = score3;

        // Averages the two totals and then the two weights. For example, 100 and 85 with weights
        // 0.85 and 0.95 give 92.5 * 0.9 = 83.25, which rounds to 83.
        return (int) Math.round((((total1+total2)/2.0f)*(cleanLevelWeight+menalgiaLevelWeight)/2.0f));
    }

}
