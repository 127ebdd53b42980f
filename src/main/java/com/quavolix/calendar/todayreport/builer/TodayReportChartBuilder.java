/*
 * Builds the pregnancy-preparation report card: a day-by-day line chart, a state line and a
 * date-range note. bindReportViews fills them from the user's period data, or with fixed sample
 * content ten years ahead when the user is not logged in. buildChartPoints chooses a start and
 * next-start date from the current PeriodManager, manual ovulation records and getPeriodRange. It
 * then makes one PointModel per day with a section number, ovulation flag, M/d label and predicted
 * value from the love manager. getPeriodRange, resolveStartCalendar and calculateNextPeriodDate
 * chain together to find the current and next period starts. Chart and note loading run as
 * TaskGroupHelper tasks whose onExcute result is cast and applied in onFinish.
 */
package com.quavolix.calendar.todayreport.builer;

import android.widget.TextView;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.LoveJsModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.todayreport.adapter.v3.delegate.builer.TodayReportV3ChartBuilder;
import com.quavolix.calendar.todayreport.adapter.v3.delegate.builer.TodayReportV3ChartView;
import com.quavolix.calendar.todayreport.sybero_report.SyberoReportCalculator;
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController;
import com.quavolix.calendar.todayreport.model.SyberoPeriodStateModel;
import com.quavolix.calendar.todayreport.model.TodayReportItemType;
import com.quavolix.calendar.util.CalendarDateUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarDayStateHelper;
import com.quavolix.calendar.util.date.DateUtil;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.home.tips.model.PointModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no fields; each call reads the CalendarController2, ManualOvulationController and
 * CalendarController singletons afresh.
 */
public class TodayReportChartBuilder {
    /**
     * 加载备孕的折线图
     */
    private void loadChartView(final Calendar startDate, final TodayReportV3ChartView chartView) {

        // Points are built in onExcute, and the list it returns arrives in onFinish as data, which
        // passes it with startDate to TodayReportV3ChartBuilder for drawing.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return buildChartPoints(startDate);
            }

            @Override
            public void onFinish(Object data) {
                // Unchecked cast of the onExcute result; whatever buildChartPoints produced,
                // including an empty list or null, goes to the renderer as is.
                List<PointModel> mDatas = (List<PointModel>) data;
                //设置数据
                TodayReportV3ChartBuilder builer = new TodayReportV3ChartBuilder(AppContextHolder.getContext(), chartView, mDatas, false, startDate);
                builer.render();
            }
        });
    }

    /**
     * 加载备孕的示例折线图
     */
    private void loadMockChartView(final TodayReportV3ChartView chartView) {
        final Calendar startDate = Calendar.getInstance();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months start at 0, so this is day 9 of month index 4 (May), ten years after the
        // current year; the time of day stays that of now.
        startDate.set(year + 10, 4, 9);

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Sample points come from SyberoReportCalculator's prediction, not from stored
                // period data.
                return SyberoReportCalculator.getInstance().buildPredictPoints(startDate);
            }

            @Override
            public void onFinish(Object data) {
                List<PointModel> mDatas = (List<PointModel>) data;
                //设置数据
                TodayReportV3ChartBuilder builer = new TodayReportV3ChartBuilder(AppContextHolder.getContext(), chartView, mDatas, false, startDate);
                builer.render();
            }
        });
    }

    /**
     * 加载备孕报告图的范围说明
     */
    private void loadPeriodNote(final Calendar startDate, final TextView tvPeriodDate) {

        // The note text is computed by getReportText for startDate and only set on the TextView in
        // onFinish.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return SyberoReportCalculator.getInstance().getReportText(startDate);
            }

            @Override
            public void onFinish(Object data) {
                // Any exception from the cast or setText is swallowed, so the TextView keeps
                // whatever it showed before.
                try {
                    String mDatas = (String) data;
                    tvPeriodDate.setText(mDatas);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fills both TextViews with sample text for logged-out users; no period data is read.
     */
    private void showMockDescription(TextView periodStateTV, TextView ovulationDateTV) {
        // The state line is the plugin string formatted with the number 1.
        String inMenes = String.format(DynamicLangController.getPluginString(R.string.sybero_report_yyqdnt), 1);
        periodStateTV.setText(inMenes);

        Calendar ovulationDateAfter10Year = Calendar.getInstance();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Same base day as loadMockChartView, so the sample text and the sample chart refer to the
        // same dates.
        ovulationDateAfter10Year.set(year + 10, 4, 9);

        Calendar menesDate = (Calendar) ovulationDateAfter10Year.clone();
        Calendar forwardDate = (Calendar) ovulationDateAfter10Year.clone();
        Calendar ovulationDate = (Calendar) ovulationDateAfter10Year.clone();
        Calendar afterDate = (Calendar) ovulationDateAfter10Year.clone();
        Calendar afterAfterDate = (Calendar) ovulationDateAfter10Year.clone();
        Calendar menesStartDate = (Calendar) ovulationDateAfter10Year.clone();
        menesDate.add(Calendar.DAY_OF_YEAR, -9);
        forwardDate.add(Calendar.DAY_OF_YEAR, -5);
        ovulationDate.add(Calendar.DAY_OF_YEAR, 0);
        afterDate.add(Calendar.DAY_OF_YEAR, CalendarHelper.windowDays);
        afterAfterDate.add(Calendar.DAY_OF_YEAR, CalendarHelper.windowDays + CalendarHelper.windowMargin);
        menesStartDate.add(Calendar.DAY_OF_YEAR, 18);

        DateFormatUtil.Helper dateFormat = DateFormatUtil.Helper;

        // The range shown runs from ovulationDate, the base day itself, to afterAfterDate,
        // windowDays + windowMargin days after it, both in short localized month-day form.
        String minDate = dateFormat.formatMonthDayShortLocalized(ovulationDate);
        String maxDate = dateFormat.formatMonthDayShortLocalized(afterAfterDate);
        // The plugin string is followed by a literal "%s-%s", so the result reads as that text and
        // then "start-end".
        String str = String.format(DynamicLangController.getPluginString(R.string.sybero_report_bzqnyyqw) + "%s-%s", minDate, maxDate);
        ovulationDateTV.setText(str);
    }

    /**
     * 设置点模型的区间信息
     *
     * @param point
     * @param startPreparation 准备阶段开始时间
     * @param endPreparation   准备阶段结束时间
     * @param highEndDate      排卵期结束时点
     * @param today            当前时点
     * @param ovulationCycle   当前周期的排卵期
     */
    private void setPointSection(PointModel point, Calendar startPreparation, Calendar endPreparation, Calendar highEndDate, Calendar today, int ovulationCycle) {
        // 区间1
        if (CalendarHelper.isInclusiveRange(startPreparation, highEndDate, today)) {
            // Section 1 spans startPreparation through highEndDate inclusive, which the callers
            // set to the period days; only highEndDate itself gets an x-axis label.
            point.setSection(1);

            boolean isShowXLabel = CalendarHelper.isSameDay(today, highEndDate);
            point.setShowXLabel(isShowXLabel);
        } else {
            // daysBetween(a, b) counts days from a forward to b, so this is how many days remain
            // until endPreparation, the next period start.
            int betweenDays = CalendarHelper.daysBetween(today, endPreparation);
            // Days whose remaining count lies between min and max inclusive form the window.
            // Example: if min works out to 10 and max to 19, a day 12 days before endPreparation
            // is section 3, one 5 days before is section 4, and one 25 days before is section 2.
            int min = ovulationCycle - CalendarHelper.windowMargin;
            int max = ovulationCycle + CalendarHelper.windowDays;

            // 区间4
            if (betweenDays < min) {
                // Fewer than min days remain: the stretch after the window, just before the next
                // period.
                point.setSection(4);
            }
            // 区间3
            else if (betweenDays >= min && betweenDays <= max) {
                point.setSection(3);

                // The window's first day is endPreparation minus max. If that day is not after
                // highEndDate, it falls in section 1, so the label moves to the day after
                // highEndDate, the first day that really lands in section 3.
                Calendar ovulationDayCalendar = (Calendar) endPreparation.clone();
                ovulationDayCalendar.add(Calendar.DAY_OF_YEAR, -max);

                int betweenOvlationDate = CalendarHelper.daysBetween(highEndDate, ovulationDayCalendar);
                if (betweenOvlationDate <= 0) {
                    ovulationDayCalendar.setTimeInMillis(highEndDate.getTimeInMillis());
                    ovulationDayCalendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                boolean isShowXLabel2 = CalendarHelper.isSameDay(today, ovulationDayCalendar);

                // The window's last day is endPreparation minus min. When min is zero or less,
                // that day does not precede endPreparation, so the label moves to the day before
                // it, which is the last plotted point.
                Calendar menesDayCalendar = (Calendar) endPreparation.clone();
                menesDayCalendar.add(Calendar.DAY_OF_YEAR, -min);

                int betweenMenesDate = CalendarHelper.daysBetween(menesDayCalendar, endPreparation);
                if (betweenMenesDate <= 0) {
                    menesDayCalendar.setTimeInMillis(endPreparation.getTimeInMillis());
                    menesDayCalendar.add(Calendar.DAY_OF_YEAR, -1);
                }
                boolean isShowXLabel3 = CalendarHelper.isSameDay(today, menesDayCalendar);
                // Within section 3, only these two boundary days carry an x-axis label.
                point.setShowXLabel(isShowXLabel2 || isShowXLabel3);
            }
            // 区间2
            else {
                // More than max days remain: the days between the period span and the window.
                point.setSection(2);
            }
        }
    }

    /**
     * 计算下一次月经的开始日期
     */
    public Calendar calculateNextPeriodDate(int periodCycle, Calendar toDay) {
        // Returns null when the manager has no current period model; resolveStartCalendar then
        // substitutes now.
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        // The periodCycle argument serves as the cycle length in days; resolveStartCalendar passes
        // the manager's getDuration().
        int periodDuration = periodCycle;
        Calendar nextPeriodStartDate = null;
        PeriodModel currentPeriodModel = periodManager.getCurrentModel(); // 本次月经信息
        if (currentPeriodModel != null) {
            Calendar currentPeriodStartDate = currentPeriodModel.getStartCalendar(); // 本次月经开始日期
            Calendar currentPeriodEndDate = currentPeriodModel.getEndCalendar(); // 本次月经结束日期


            Calendar minCalendar = null;//排卵日查询+排卵日跨度
            Calendar today = Calendar.getInstance();

            //排卵日修改
            long ovulationTimeMillis = ManualOvulationController.getInstance().findRecordTimeByMillis(currentPeriodEndDate.getTimeInMillis());
            // A manual ovulation record, looked up by the current period's end time, takes
            // priority; 0 or less means none was found.
            if (ovulationTimeMillis > 0) {
                Calendar perCalendar = Calendar.getInstance();
                perCalendar.setTimeInMillis(ovulationTimeMillis);
                //排卵日的时间戳 - 与当前时点的大小进行比较
                int betweenDays = CalendarHelper.daysBetween(perCalendar, today);
                // Compared with the real current time, not toDay. If the record is at most
                // ovulationOffset days before now, the next start is the record plus
                // ovulationOffset; otherwise it is now.
                if (betweenDays <= CalendarHelper.ovulationOffset) {
                    minCalendar = (Calendar) perCalendar.clone();
                    minCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset);
                } else {
                    //获取当前时点的时间戳
                    minCalendar = Calendar.getInstance();
                }
            } else {
                int currentPeriodStart2ToDay = CalendarHelper.daysBetween(currentPeriodStartDate, toDay);// 距离本次经期已经过的天数
                // Example with periodCycle 28: toDay 9 days after the start gives start + 28, 30
                // days after gives now, and a toDay before the start gives a copy of the start.
                if (currentPeriodStart2ToDay < 0) {
                    //当前时间<月经开始时间的时候,返回本次经期开始时间
                    minCalendar = (Calendar) currentPeriodStartDate.clone();
                } else if (currentPeriodStart2ToDay > periodDuration) {
                    //当前时间大于月经周期持续时间时,返回当前时间
                    minCalendar = Calendar.getInstance();
                } else {
                    //当前时间小于月经周期持续时间时,返回本次经期开始时间加上周期
                    minCalendar = (Calendar) currentPeriodStartDate.clone();
                    minCalendar.add(Calendar.DAY_OF_YEAR, periodDuration);
                }
            }

            // Every branch yields a new Calendar from clone() or getInstance(), so callers can
            // shift the result without touching the period model.
            nextPeriodStartDate = minCalendar;
        }
        return nextPeriodStartDate;
    }

    /**
     * 获取本次月经的开始结束日期、下次月经的开始日期
     *
     * @param toDay
     * @return
     */
    public Calendar[] getPeriodRange(Calendar toDay) {
        Calendar currentPeriodStartDate = null; // 本次月经的开始日期
        Calendar currentPeriodEndDate = null; // 本次月经的结束日期
        Calendar nextPeriodStartDate = null; // 下次月经的开始日期
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        List<PeriodModel> periodModels = periodManager.getPeriodList();
        // 获取当前日期所在的月经周期的开始与结束日期
        PeriodModel currentPeriodModel = null;
        // The first model in list order that satisfies isAfterDayInclusive(toDay, start, true)
        // wins, so the result depends on the order getPeriodList returns; models without a start
        // are skipped.
        for (PeriodModel model : periodModels) {
            if (model.getStartCalendar() == null) {
                continue;
            }
            // 计算历史经期与当前日期的时间间隔
            if (DateUtil.getInstance().isAfterDayInclusive(toDay, model.getStartCalendar(), true)) {
                currentPeriodModel = model;
                break;
            }
        }
        // 获取距离今天最近的下次月经的开始日期
        PeriodModel nextPeriodModel = periodManager.findLaterPeriod(toDay);
        // With a matching model, its own start and end Calendars are used directly and only the
        // next start is derived.
        if (currentPeriodModel != null) {
            currentPeriodStartDate = currentPeriodModel.getStartCalendar();
            currentPeriodEndDate = currentPeriodModel.getEndCalendar();
            // 计算下次月经的开始日期
            nextPeriodStartDate = resolveStartCalendar(nextPeriodModel, toDay);
        } else {
            // Without a matching model, the next start is resolved first and the current period is
            // rebuilt backwards from it.
            nextPeriodStartDate = resolveStartCalendar(nextPeriodModel, toDay);
            // 计算本次月经开始的日期
            Calendar menesDate = Calendar.getInstance();
            menesDate.setTimeInMillis(nextPeriodStartDate.getTimeInMillis());
            // Steps back one cycle length (getDuration) from the next start.
            menesDate.add(Calendar.DAY_OF_YEAR, -periodManager.getDuration());
            currentPeriodStartDate = menesDate;
            // 计算本次月经结束的日期
            menesDate.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength() - 1);
            currentPeriodEndDate = menesDate;
        }
        // Fixed layout read by buildChartPoints by index: [0] current start, [1] current end, [2]
        // next start.
        Calendar[] periodRange = new Calendar[3];
        periodRange[0] = currentPeriodStartDate;
        periodRange[1] = currentPeriodEndDate;
        periodRange[2] = nextPeriodStartDate;
        return periodRange;
    }

    /**
     * 计算下一次月经的开始日期
     *
     * @param nextPeriodModel 下一次月经信息
     * @param toDay           今天
     * @return 下一次月经的开始日期
     */
    private Calendar resolveStartCalendar(PeriodModel nextPeriodModel, Calendar toDay) {
        // A recorded later period wins. Otherwise the start is estimated from the cycle length,
        // and now is used when no current period model exists.
        if (nextPeriodModel != null) {
            return nextPeriodModel.getStartCalendar();
        }
        Calendar startCalendar = calculateNextPeriodDate(CalendarController2.getInstance().getCurrentPeriodManager().getDuration(), toDay);
        return startCalendar == null ? Calendar.getInstance() : startCalendar;
    }

    /**
     * 更新备孕报告的视图内容
     *
     * @param startCalendar
     * @param model
     * @param periodDuration       可设置的正常经期时长
     * @param state
     * @param tvPeriodNote
     * @param chartView
     * @param isNotLogin
     */
    public void bindReportViews(Calendar startCalendar, SyberoPeriodStateModel model, int periodDuration, TextView state, TextView tvPeriodNote, TodayReportV3ChartView chartView, boolean isNotLogin) {
        // Logged-out users get sample text and a sample chart. Otherwise the state text is set
        // directly, and the note and chart are filled for startCalendar through TaskGroupHelper
        // tasks.
        if (isNotLogin) {
            showMockDescription(state, tvPeriodNote);
            loadMockChartView(chartView);
        } else {
            setPeriodStateText(state, periodDuration, model);
            loadPeriodNote(startCalendar, tvPeriodNote);
            loadChartView(startCalendar, chartView);
        }
    }

    /**
     * 更新备孕报告内容
     *
     * @param state
     * @param periodDuration 可设置的正常经期时长
     */
    public void setPeriodStateText(TextView state, int periodDuration, SyberoPeriodStateModel model) {
        // A null model leaves the TextView untouched.
        if (model == null)
            return;

        // The default text is built from the model's state, period day and future flag.
        String periodState = IntelTodayReportController.Companion.getInstance().getPeriodStateText(model.getPeriodState(), model.getPeriod_day(), model.isFuture());

        //经期已超出设置正常经期时长
        if (periodDuration > 1 && model.getPeriodState() == TodayReportItemType.Companion.getViewTypeEfficacy()) {
            // Replaces the default when periodDuration exceeds 1 and the state equals the efficacy
            // view type, using a separate string in mate mode.
            periodState = AccountMateManager.getInstance().isInMateMode2() ? DynamicLangController.getPluginString(R.string.sybero_report_chart_cyyjtcq2) : DynamicLangController.getPluginString(R.string.sybero_report_chart_cyyjtcq);
        }

        state.setText(periodState);
    }

    /**
     * 组建线报告线图数据
     *
     * @param date 起始日期
     * @return 线图数据
     */
    public List<PointModel> buildChartPoints(Calendar date) {
        // Called from loadChartView's onExcute. Points run from currentPeriodStartDate up to the
        // day before nextPeriodStartDate, and isCurrentPeriod decides how section boundaries are
        // computed.
        List<PointModel> points = new ArrayList<>();
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        int periodCycle = periodManager.getDuration(); // 经期间隔
        int periodDuration = periodManager.getPeriodLength();// 经期持续的天数

        PeriodModel currentPeriodModel = periodManager.getCurrentModel(); // 本次月经信息
        // Without a current period model nothing is plotted and the empty list is returned.
        if (currentPeriodModel == null) {
            return points;
        }
        int betweenFirstEndDate = CalendarHelper.daysBetween(date, periodManager.getFirstEnd()); // 当前日期与表里最前面的一条数据的结束月经
        Calendar currentPeriodStartDate = null; // 本次月经的开始日期
        Calendar currentPeriodEndDate = null; // 本次月经的结束日期
        Calendar nextPeriodStartDate = null; // 下次月经的开始日期
        long ovulationTimeMillis = 0;
        boolean isCurrentPeriod = false;
        // 当前日期比最前一次月经结束要早，则取最前一次月经的数据建表
        if (betweenFirstEndDate >= 0) {
            // betweenFirstEndDate >= 0 means date is on or before the end of the manager's first
            // record; the whole range then comes from getPeriodRange.
            Calendar[] periodRange = getPeriodRange(date);
            // Only the start is cloned; the end and next start are used as returned.
            currentPeriodStartDate = (Calendar) periodRange[0].clone();
            currentPeriodEndDate = periodRange[1];
            nextPeriodStartDate = periodRange[2];
            // If the next start falls on the current start, it is pushed one cycle ahead, so the
            // chart gets periodCycle points instead of none.
            if (CalendarHelper.daysBetween(currentPeriodStartDate, nextPeriodStartDate) == 0) {
                nextPeriodStartDate.add(Calendar.DAY_OF_YEAR, periodCycle);
            }
            // isCurrentPeriod stays false in this branch, so a record found between the two starts
            // later sets the window anchor.
            ovulationTimeMillis = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(currentPeriodStartDate, nextPeriodStartDate);
        } else {
            // Otherwise the range comes from the current model, shifted by whole cycles toward
            // date.
            currentPeriodStartDate = currentPeriodModel.getStartCalendar(); // 本次月经开始日期
            currentPeriodEndDate = currentPeriodModel.getEndCalendar(); // 本次月经结束日期
            boolean isFuture = false;
            // isFuture becomes true when now is at least one day after date, that is, when date
            // lies before today.
            int betweenToDay = CalendarHelper.daysBetween(date, Calendar.getInstance());
            if (betweenToDay > 0) {
                isFuture = true;
            }
            //排卵日修改
            ovulationTimeMillis = ManualOvulationController.getInstance().findRecordTimeByMillis(currentPeriodEndDate.getTimeInMillis());


            // A manual ovulation record tied to the current period's end time overrides the plain
            // cycle arithmetic.
            if (ovulationTimeMillis > 0) {
                Calendar perCalendar = Calendar.getInstance();
                perCalendar.setTimeInMillis(ovulationTimeMillis);
                //排卵日的时间戳 - 与当前时点的大小进行比较
                int betweenDays = CalendarHelper.daysBetween(perCalendar, date);

                // When date is at least ovulationOffset days after the record and not before
                // today, the cycle holding the record is taken to start ovulationOffset -
                // periodCycle days from it. Whole cycles are then added until that cycle contains
                // date.
                if ((betweenDays + 1) > CalendarHelper.ovulationOffset && !isFuture) {
                    Calendar minCalendar = (Calendar) perCalendar.clone();
                    minCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset - periodCycle);
                    // Example with periodCycle 28: if date lies 40 days after minCalendar,
                    // multiple is 1, the start moves 28 days forward, and the next start is 56
                    // days after minCalendar.
                    betweenDays = CalendarHelper.daysBetween(minCalendar, date);
                    int multiple = betweenDays / periodCycle;
                    if (multiple > 0) {
                        minCalendar.add(Calendar.DAY_OF_YEAR, multiple * periodCycle);
                        Calendar tempMax = (Calendar) minCalendar.clone();
                        Calendar tempSenondDate = (Calendar) tempMax.clone();
                        tempSenondDate.add(Calendar.DAY_OF_YEAR, periodCycle);
                        nextPeriodStartDate = tempSenondDate;
                        currentPeriodStartDate = tempMax;
                    } else {
                        currentPeriodStartDate = (Calendar) currentPeriodStartDate.clone();
                        minCalendar.add(Calendar.DAY_OF_YEAR, periodCycle);
                        nextPeriodStartDate = (Calendar) minCalendar.clone();
                    }
                    isCurrentPeriod = true;
                } else {
                    // Date is fewer than ovulationOffset days after the record, or lies before
                    // today. The next start is the record plus ovulationOffset, and the window is
                    // later anchored on the record.
                    Calendar minCalendar = (Calendar) perCalendar.clone();
                    minCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset);
                    currentPeriodStartDate = currentPeriodModel.getStartCalendar();
                    nextPeriodStartDate = minCalendar;
                    isCurrentPeriod = false;
                }
            } else {
                // No manual record: the range is found by stepping whole cycles from the model's
                // start.
                int betweenThisDays = CalendarHelper.daysBetween(currentPeriodStartDate, date);
                if (betweenThisDays >= periodCycle) {
                    currentPeriodStartDate.add(Calendar.DAY_OF_YEAR, -periodCycle);
                    // Example with periodCycle 28 and date 60 days after the model start: the
                    // start steps back 28 days, so 88 days remain. multiple is 3, and the start
                    // ends at +56, 4 days before date.
                    int multiple = CalendarHelper.daysBetween(currentPeriodStartDate, date) / periodCycle;
                    if (multiple > 0) {
                        currentPeriodStartDate.add(Calendar.DAY_OF_YEAR, multiple * periodCycle);
                        isCurrentPeriod = true;
                        Calendar tempMax = (Calendar) currentPeriodStartDate.clone();
                        Calendar nowDate = Calendar.getInstance();
                        int betweenNowDate = CalendarHelper.daysBetween(currentPeriodStartDate, nowDate);
                        // If now lies 1 to periodCycle - 1 days after this start, today replaces
                        // it as the start.
                        if (betweenNowDate < periodCycle && betweenNowDate > 0) {
                            tempMax = Calendar.getInstance();
                        }
                        // When this holds for a past date, the range from getPeriodRange is used
                        // instead.
                        if (isFuture && ((betweenThisDays + 1) % periodCycle != 0 || betweenThisDays == 55)) {

                            Calendar[] periodRange = getPeriodRange(date);
                            currentPeriodStartDate = (Calendar) periodRange[0].clone();
                            currentPeriodEndDate = periodRange[1];
                            nextPeriodStartDate = periodRange[2];

                            // subTime > 0 means now is after the next start, which is then clamped
                            // to now.
                            int subTime = CalendarHelper.daysBetween(nextPeriodStartDate, Calendar.getInstance());
                            if (subTime > 0) {
                                nextPeriodStartDate = Calendar.getInstance();
                            }

                        } else {
                            // After more than two whole cycles, now replaces the start.
                            if (multiple > 2) {
                                tempMax = Calendar.getInstance();
                            }
                            // The next start is one cycle after whichever start was chosen.
                            Calendar tempSenondDate = (Calendar) tempMax.clone();
                            tempSenondDate.add(Calendar.DAY_OF_YEAR, periodCycle);
                            nextPeriodStartDate = tempSenondDate;
                            currentPeriodStartDate = tempMax;
                        }
                    } else {
                        // startCalendar keeps the original object, which is advanced to become the
                        // next start, while currentPeriodStartDate takes a copy of its earlier
                        // value.
                        Calendar startCalendar = currentPeriodStartDate;
                        currentPeriodStartDate = (Calendar) startCalendar.clone();
                        startCalendar.add(Calendar.DAY_OF_YEAR, periodCycle);
                        nextPeriodStartDate = (Calendar) startCalendar.clone();
                        isCurrentPeriod = true;
                    }
                } else {
                    // Date is within the first cycle of the model: the range is one cycle from its
                    // start. isCurrentPeriod stays false, so section 1 ends at the model's
                    // recorded end date.
                    currentPeriodStartDate = currentPeriodModel.getStartCalendar();
                    Calendar tempMax = (Calendar) currentPeriodStartDate.clone();
                    tempMax.add(Calendar.DAY_OF_YEAR, periodCycle);
                    Calendar minCalendar = tempMax;
                    nextPeriodStartDate = minCalendar;
                    isCurrentPeriod = false;
                }
            }
        }
        // One point per day from the start up to, but not including, the next start; a count of
        // zero or less runs no iterations and gives an empty list.
        int pointCountsByMenes = CalendarHelper.daysBetween(currentPeriodStartDate, nextPeriodStartDate); // 结束日期到开始日期差几个天数
        // Prediction rows for the whole range, matched to days below with isSameDay.
        List<LoveJsModel> predicts = CalendarController.getInstance().getLoveManager().fetchLoveJsModels(currentPeriodStartDate, nextPeriodStartDate);

        // Default window anchor. When a manual ovulation record exists and isCurrentPeriod is
        // false, it is replaced by the days from the record to the next start.
        int betweenOvulationDate = CalendarHelper.ovulationOffset;

        for (int i = 0; i < pointCountsByMenes; i++) {
            // A new clone for each day, so the shared start Calendar is never advanced.
            Calendar today = (Calendar) currentPeriodStartDate.clone();
            today.add(Calendar.DAY_OF_YEAR, i);

            PointModel point = new PointModel();
            point.setDate(today);

            boolean isOvulationDate = false;
            // 状态3为排卵日
            if (CalendarDayStateHelper.buildCalendarModel(today, CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList()).status == 3) {
                isOvulationDate = true;
                // Only ovulation days call setOvulation; other points keep PointModel's default.
                point.setOvulation(isOvulationDate);
            }

            // Month/day label without zero padding, such as 3/7, made by the calendar util
            // formatter rather than the intl DateFormatUtil imported above.
            String monthDay = com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", today);

            point.setDateStr(monthDay);
            //获取当前窗口期的起始时点和终止时点
            if (isCurrentPeriod) {
                // In cycle-shifted ranges, section 1 is the first periodDuration days (start
                // through start + periodDuration - 1), and the window is anchored ovulationOffset
                // days before the next start.
                Calendar ovulationDate = (Calendar) currentPeriodStartDate.clone();
                ovulationDate.add(Calendar.DAY_OF_YEAR, periodDuration - 1);
                //设置当期窗口期
                setPointSection(point, currentPeriodStartDate, nextPeriodStartDate, ovulationDate, today, CalendarHelper.ovulationOffset);
            } else {
                // Otherwise section 1 ends at the recorded end date. With a manual record, the
                // anchor is the days from the record to the next start; for example, a record 14
                // days before the next start gives an ovulationCycle of 14.
                Calendar ovulationDate = (Calendar) currentPeriodEndDate.clone();
                Calendar toDay = Calendar.getInstance();
                if (ovulationTimeMillis > 0) {
                    toDay.setTimeInMillis(ovulationTimeMillis);
                    betweenOvulationDate = CalendarDateUtil.daysBetween(toDay, nextPeriodStartDate);
                }
                //设置当期窗口期
                setPointSection(point, currentPeriodStartDate, nextPeriodStartDate, ovulationDate, today, betweenOvulationDate);
            }
            // With no prediction rows for the range, null is returned on the first day rather than
            // a list, so callers must accept null.
            if (predicts == null || predicts.size() == 0) {
                return null;
            }
            for (LoveJsModel loveJsModel : predicts) {
                if (!CalendarHelper.isSameDay(today, loveJsModel.getCalendar())) {
                    continue;
                }
                // y轴的数值设置
                float predictValue = loveJsModel.getPredict();
                if (predictValue < 0) {
                    predictValue = 0F;
                }
                point.setValue(predictValue);
                break;
            }
            points.add(point);
        }
        return points;
    }
}
