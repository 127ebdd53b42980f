/*
 * Turns a list of calendar records into coded results for the analysis page. calculatePeriodResult
 * grades the recorded period values as 0 to 3. calculateMenalgiaResult grades the strongest
 * recorded menalgia. Both return 0 when the manager or the list is null or the list is empty.
 */
package app.calendar.analysis;

import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.mananger.analysis.PeriodAnalysisCalculator;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.util.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 分析页面的计算逻辑
 */
public class PeriodAnalysisHelper {

    public static int calculatePeriodResult(PeriodManager mPeriodManager, List<CalendarRecordModel> mRecordList) {
        if (mPeriodManager == null || mRecordList == null || mRecordList.size() == 0) {
            return 0;
        }
        List<Integer> periods = new ArrayList<>();//周期期数据
        int maxPeriod = -1;
        int longCount = 0;
        Calendar latestLong = null;
        for (CalendarRecordModel m : mRecordList) {
            // -1 marks a record with no period value. Every other value is raised by one before
            // use, so a raw 2 is tested as 3 in all thresholds below.
            int period = m.getmPeriod();
            if (period != -1) {
                period++;
                periods.add(period);
                maxPeriod = maxPeriod < period ? period : maxPeriod;
                // A value of 4 or more counts as long; latestLong keeps the date of the last such
                // record in list order.
                if (period >= 4) {
                    longCount++;
                    latestLong = (Calendar) m.getmCalendar().clone();
                }
            }
        }
        int periodSize = periods.size();
        if (periodSize == 0) {//没数据
            return 0;
        } else if (periodSize == 1) {
            // A single value maps directly: 2 or less gives 1, exactly 3 gives 2, more than 3
            // gives 3.
            int resultCode = 0;
            int lengthCompute = periods.get(0);
            if (lengthCompute <= 2) {
                resultCode = 1;
            }
            if (lengthCompute == 3) {
                resultCode = 2;
            }
            if (lengthCompute > 3) {
                resultCode = 3;
            }
            return resultCode;
        } else if (periodSize < 2) {
            return 0;
        } else if (longCount == 0) {//正常、短集合中计算
            int sum = 0;
            for (Integer len : periods) {
                sum += len;
            }
            // Every value here is below 4, so the rounded average is at most 3. Example: values 2,
            // 3 and 3 average 2.67 and round to 3, giving 2; values 2, 2 and 3 round to 2, giving
            // 1.
            int avg = Math.round(sum / (periods.size() * 1f));
            int result = (avg == 3 ? 2 : 1);
            return result;
        } else if (longCount == 1) {//只有一次偏长
            // Steps from the first period model's start by half the period length minus one (a
            // length of 5 gives 5/2 - 1 = 1 day). Returns 3 when daysBetween from that day to the
            // long record's date is positive, otherwise 2.
            Calendar periodSD = (Calendar) mPeriodManager.getFirstModel().getStartCalendar().clone();
            int use = mPeriodManager.getPeriodLength() / 2;
            use -= 1;
            periodSD.add(Calendar.DAY_OF_YEAR, use);
            return CalendarHelper.daysBetween(periodSD, latestLong) > 0 ? 3 : 2;
        } else {
            // Two or more long values give 3.
            return 3;
        }
    }


    public static int calculateMenalgiaResult(PeriodManager mPeriodManager, List<CalendarRecordModel> mRecordList) {
        if (mPeriodManager == null || mRecordList == null || mRecordList.size() == 0) {
            return 0;
        }
        int menalgiaLevel = 0;
        CalendarRecordModel menalgiaRecord = null;
        int count = 0;
        for (CalendarRecordModel m : mRecordList) {
            int menalgia = m.getMenalgia();
            if (menalgia > 0) {
                count++;
                // The strict comparison keeps the earliest record on a tie, so menalgiaRecord is
                // set whenever count is above zero.
                if (menalgia > menalgiaLevel) {
                    menalgiaLevel = menalgia;
                    menalgiaRecord = m;
                }
            }
        }
        if (count == 0) {
            return 0;
        } else {
            int result;
            // Level 1 becomes 2 when that record's symptom model has hasRecordTongjing set; higher
            // levels go through PeriodAnalysisCalculator.
            if (menalgiaLevel == 1) {
                result = 1;
                SymptomModel symptomModel = menalgiaRecord.getmSymptom();
                if (symptomModel != null) {
                    if (symptomModel.hasRecordTongjing()) {
                        result = 2;
                    }
                }
            } else {
                result = PeriodAnalysisCalculator.toMenalgiaLevel(menalgiaLevel);
            }
            return result;
        }
    }


}
