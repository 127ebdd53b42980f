/*
 * Drives the symptom card of an analysis screen: it binds the card's views, loads symptom analysis
 * lists from three symptom managers in a task, totals them, and then renders a tiered title, score
 * and circular progress. Callers run initView before loadSymptomData, since the finish step of the
 * load writes into the bound views. onExcute fills symptomCount and totalRecordCount, and onFinish
 * reads them through refreshSymptomViews before handing the three-list map to the caller's
 * callback. A card click goes through an AspectJ around-advice closure to handleSymptomClick,
 * which logs an event and opens the detailed symptom analysis screen.
 */
package com.quavolix.calendar.activity.main;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.SymptomsAnalysisOneActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.mananger.analysis.SymptomCustomManager;
import com.quavolix.calendar.mananger.analysis.SymptomManager;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.ThreadLocalStringBuilder;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CircleProgressbar;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.PeriodType;

/**
 * 症状
 */
public class AnalysisMainSymptomHelper extends AnalysisMainBaseHelper implements View.OnClickListener {

    /**
     * FileStoreProxy keys for a stored mode number and a change time in milliseconds; reads of
     * either default to -1 when nothing is stored.
     */
    private static final String CHANGE_TO_MODE_KEY = "key_change_to_mode";
    private static final String CHANGE_MODE_TIME_KEY = "key_change_mode_time";

    private RelativeLayout symptomLayout;
    private CircleProgressbar progressBar;
    private ImageView symptomArrowView;

    private TextView symptomContentView; //症状内容
    private TextView symptomCountView;

    private TextView scoreView;
    private TextView unitView;
    private TextView titleView;
    public TextView hintView;

    /**
     * Null until first computed; once set, later loads reuse it instead of recomputing it.
     */
    private Boolean cachedModeFlag; // 缓存模式
    /**
     * Filled lazily by getSymptomFlag; onFinish unboxes it, which relies on onExcute having set it
     * first.
     */
    private Boolean cachedSymptomFlag;
    /**
     * Number of analysis entries across all three lists, not the sum of their counts.
     */
    private int totalRecordCount;  // 症状选择的总数量
    /**
     * Sum of mCount over all three lists; it chooses the tier in refreshSymptomViews.
     */
    public int symptomCount;  // 展示的积分

    public AnalysisMainSymptomHelper(AnalysisBaseActivity activity, int mode) {
        super(activity, mode);

    }

    /**
     * showContent picks the content line: when true the text depends on mode, otherwise on
     * hasSymptom. The score then picks the tier: 0 or less shows the none title, hides the unit
     * and uses progress type 2; 1 to 3 uses type 2; 4 to 10 uses type 1; above 10 uses type 0. For
     * example, counts 2 and 3 sum to 5, which gives the four-to-ten title and type 1.
     */
    private void refreshSymptomViews(boolean hasSymptom, boolean mode, boolean showContent) {
        String hasSymptomContent = mode ? DynamicLangController.getPluginString(R.string.calendar_SymptomPartManager_string_1) : DynamicLangController.getPluginString(R.string.calendar_AnalysisMainSymHelper_string_2);
        String noSymptomContent = hasSymptom ? DynamicLangController.getPluginString(R.string.calendar_AnalysisMainSymHelper_string_3) : DynamicLangController.getPluginString(R.string.calendar_AnalysisMainSymHelper_string_2);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (showContent) {
            spannableStringBuilder.append(hasSymptomContent);
        } else {
            spannableStringBuilder.append(noSymptomContent);
        }
        String total = String.valueOf(totalRecordCount);
        symptomContentView.setText(spannableStringBuilder);
        symptomCountView.setText(String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainSymHelper_string_4), total));
        scoreView.setText(symptomCount + "");

        if (symptomCount <= 0) {
            titleView.setText(ThreadLocalStringBuilder.getInstance().concatStrings(DynamicLangController.getPluginString(R.string.symptom), "：", DynamicLangController.getPluginString(R.string.sym_none)));
            unitView.setVisibility(View.GONE);
            updateProgress(100, 2);
            // For zero, a text replaces the numeric score. The green color is set after
            // updateProgress so that the type color does not overwrite it.
            scoreView.setText(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainSymHelper_string_5));
            SkinManager2.getInstance().setTextColor(scoreView, R.color.green_bar_color);
        } else if (symptomCount <= 3) {
            titleView.setText(ThreadLocalStringBuilder.getInstance().concatStrings(DynamicLangController.getPluginString(R.string.symptom), "：", DynamicLangController.getPluginString(R.string.sym_lq_three)));
            updateProgress(100, 2);
        } else if (symptomCount > 3 && symptomCount <= 10) {
            titleView.setText(ThreadLocalStringBuilder.getInstance().concatStrings(DynamicLangController.getPluginString(R.string.symptom), "：", DynamicLangController.getPluginString(R.string.sym_gq_four_ten)));
            updateProgress(100, 1);
        } else {
            titleView.setText(ThreadLocalStringBuilder.getInstance().concatStrings(DynamicLangController.getPluginString(R.string.symptom), "：", DynamicLangController.getPluginString(R.string.sym_g_ten)));
            updateProgress(100, 0);
        }
    }

    private PregnancyManager getCycleManager() {
        return CalendarController2.getInstance().getCurrentPregnancyManager();
    }

    private boolean getSymptomFlag() {
        // This helper queries the current period manager only once and does not re-read the value.
        if (cachedSymptomFlag == null) {
            cachedSymptomFlag = CalendarController2.getInstance().getCurrentPeriodManager().hasSymptomRecord();
        }
        return cachedSymptomFlag;
    }

    /**
     * 设置文本颜色
     */
    private SpannableString createColoredText(String content, int color) {
        // The span covers index 0 to the full length, so the whole string takes the color resolved
        // from the resource id. EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge uncolored.
        final SpannableString text = new SpannableString(content);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }

    public void initView() {
        symptomLayout = (RelativeLayout) findViewById(R.id.rl_symp_layout);
        int headLayoutId = R.id.rl_symp_head;
        // Title and hint are searched for within the head layout, not the whole page.
        titleView = (TextView) findViewById(headLayoutId).findViewById(R.id.tv_habit_head_title);
        hintView = (TextView) findViewById(headLayoutId).findViewById(R.id.tv_habit_head_hint);
        scoreView = (TextView) findViewById(R.id.tv_symp_score);
        unitView = (TextView) findViewById(R.id.tv_symp_unit);
        progressBar = (CircleProgressbar) findViewById(R.id.progress_symp);
        symptomContentView = (TextView) findViewById(R.id.tv_symp_content);
        symptomCountView = (TextView) findViewById(R.id.tv_symp_count);
        ImageView arrowView = symptomArrowView = (ImageView) findViewById(R.id.iv_symp_content_arrow);
        // State 0 makes the whole card clickable. State 1 hides the arrow and leaves the card
        // without a listener. Any other state does neither.
        int state = this.state;
        if (state == 0) {
            symptomLayout.setOnClickListener(this);
        } else if (state == 1) {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载症状数据
     */
    public void loadSymptomData(final HelperCallback listener) {
        // Both mode flags are read once when loading starts, and the task and finish step use
        // these captured values.
        final boolean isPrimary = CalendarController2.getInstance().getCycleManager().isModeOne();
        final boolean isSecondary = CalendarController2.getInstance().getCycleManager().isModeThree();
        TaskGroupHelper.addTaskForCalendarIoMsg(activity, true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Must run here so that cachedSymptomFlag is non-null by the time onFinish passes
                // it on.
                boolean hasSymptomRecord = getSymptomFlag();

                SymptomManager sMgr = CalendarController.getInstance().getSymptomPartManager();
                SymptomManager pMgr = CalendarController.getInstance().getSymptomTongjingManager();
                SymptomManager customMgr = SymptomCustomManager.getInstance();
                List<SymptomAnalysisModel> dataList;
                List<SymptomAnalysisModel> partDataList;
                List<SymptomAnalysisModel> customDataList;

                getChangeModeTime();
                // There are three query ranges. Primary mode queries from the start date derived
                // from the earliest due date up to now when isCachedFlagSet is true, and the last
                // month otherwise. Secondary mode uses the selected day when symptom records
                // exist, and the last month otherwise. Any other mode uses the selected day.
                if (isPrimary) {
                    if (isCachedFlagSet()) {
                        final Calendar startTime = getCycleManager().getStartDateByDueDate(getCycleManager().getEarliestDueDate());
                        dataList = sMgr.getAnalysisBetween(startTime, Calendar.getInstance());
                        partDataList = pMgr.getAnalysisBetween(startTime, Calendar.getInstance());
                        customDataList = customMgr.getAnalysisBetween(startTime, Calendar.getInstance());
                    } else {
                        dataList = sMgr.getAnalysisLastMonth();
                        partDataList = pMgr.getAnalysisLastMonth();
                        customDataList = customMgr.getAnalysisLastMonth();
                    }
                } else if (isSecondary) {
                    if (hasSymptomRecord) {
                        dataList = sMgr.getSelectedDayAnalysis();
                        partDataList = pMgr.getSelectedDayAnalysis();
                        customDataList = customMgr.getSelectedDayAnalysis();
                    } else { // 近一月
                        dataList = sMgr.getAnalysisLastMonth();
                        partDataList = pMgr.getAnalysisLastMonth();
                        customDataList = customMgr.getAnalysisLastMonth();
                    }
                } else {
                    dataList = sMgr.getSelectedDayAnalysis();
                    partDataList = pMgr.getSelectedDayAnalysis();
                    customDataList = customMgr.getSelectedDayAnalysis();
                }

                // Reset before summing so that a reload does not add to the previous total.
                // Example: two sMgr entries with counts 2 and 1, one pMgr entry with count 3 and
                // no custom entries give symptomCount 6 and totalRecordCount 3.
                symptomCount = 0;
                for (SymptomAnalysisModel model : dataList) {
                    symptomCount += model.mCount;
                }
                for (SymptomAnalysisModel model : partDataList) {
                    symptomCount += model.mCount;
                }
                for (SymptomAnalysisModel model : customDataList) {
                    symptomCount += model.mCount;
                }
                totalRecordCount = dataList.size() + partDataList.size() + customDataList.size();
                // Keys 0, 1 and 2 hold the lists from sMgr, pMgr and the custom manager. This map
                // is the result passed to onFinish and then on to the callback.
                Map<Integer, List<SymptomAnalysisModel>> map = new HashMap<>();
                map.put(0, dataList);
                map.put(1, partDataList);
                map.put(2, customDataList);
                return map;
            }

            // True while now is before 30 days after the start date derived from the earliest due
            // date.
            private boolean isWithinPeriodWindow() {
                final Calendar now = Calendar.getInstance();
                final Calendar earliestDueStart = getCycleManager().getStartDateByDueDate(getCycleManager().getEarliestDueDate());
                earliestDueStart.add(Calendar.DAY_OF_YEAR, 30);
                return now.before(earliestDueStart);


            }

            // True while now is before the baby birthday plus 30 days.
            private boolean isBabyWithinFirstMonths() {
                final Calendar now = Calendar.getInstance();
                final Calendar babyBirthDay = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay();
                babyBirthDay.add(Calendar.DAY_OF_YEAR, 30); // 产后1月内
                return babyBirthDay.after(now) ;

            }

            private boolean isModeOneActive() {
                final int mode = FileStoreProxy.getInt2(CHANGE_TO_MODE_KEY, -1);
                return mode == 1 && !isChangeModeExpired();
            }

            private boolean isModeThreeActive() {
                final int mode = FileStoreProxy.getInt2(CHANGE_TO_MODE_KEY, -1);
                return mode == 3 && !isChangeModeExpired();
            }

            private boolean shouldShowBabyHint() {
                final Calendar now = DateUtil.startOfDay(CalendarController2.getInstance().getConfigProvider().getBabyBirthDay());
                final Calendar last = CalendarController2.getInstance().getCurrentPeriodManager().getFirstStart();
                if (last == null) {
                    return false;
                }
                final org.joda.time.Period period = DateUtil.periodBetween(now, last, PeriodType.days());
                return period.getDays() > 0 && CalendarController2.getInstance().getCycleManager().isModeThree();
            }

            // Returns false when no change time is stored. Otherwise it is true once the stored
            // time plus 30 days falls before the start of today; setTimeInMillis replaces the day
            // start, so the exact stored moment is used. Example: a change 31 days ago at noon
            // plus 30 days is yesterday at noon, which is before today's midnight, so the change
            // counts as expired.
            private boolean isChangeModeExpired() {
                final long time = FileStoreProxy.getLong2(CHANGE_MODE_TIME_KEY, -1);
                if (time < 0) {
                    return false;
                }
                final Calendar today = DateUtil.startOfDay(Calendar.getInstance());
                final Calendar changeModeDay = DateUtil.startOfDay(Calendar.getInstance());
                changeModeDay.setTimeInMillis(time);
                final Calendar next30Day = Calendar.getInstance();
                DateUtil.startOfDay(next30Day);
                next30Day.setTimeInMillis(time);
                next30Day.add(Calendar.DAY_OF_YEAR, 30);
                return next30Day.before(today);
            }

            private Calendar getChangeModeTime() {
                final long time = FileStoreProxy.getLong2(CHANGE_MODE_TIME_KEY, -1);
                final Calendar changeModeDay = DateUtil.startOfDay(Calendar.getInstance());
                changeModeDay.setTimeInMillis(time);
                return changeModeDay;
            }

            // Fills cachedModeFlag from isWithinPeriodWindow on the first call only, but returns
            // the isPrimary value captured at load start, not the cached flag.
            private boolean isCachedFlagSet() {
                if (cachedModeFlag == null) {
                    cachedModeFlag = isWithinPeriodWindow();
                }
                return isPrimary;
            }

            @Override
            public void onFinish(final Object result) {
                // In primary mode, onFinish updates the views and calls back directly. Otherwise
                // isCachedFlagSet is evaluated through a single-value observable, and the update
                // happens in onNext.
                if (isPrimary) {
                    cachedModeFlag = isCachedFlagSet();
                    refreshSymptomViews(cachedSymptomFlag, cachedModeFlag, isPrimary);
                    listener.onResult(result);
                } else {
                    DisposableManager.subscribe(new SingleValueObservable<Boolean>() {
                        @Override
                        protected Boolean startOnNext() {
                            return isCachedFlagSet();
                        }
                    }, new KeyedObserver<Boolean>(getRxJavaKey(), "onFinish") {

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // A null value skips both the view refresh and the callback, so the
                            // listener is not called for this load.
                            if (aBoolean == null) {
                                return;
                            }
                            cachedModeFlag = aBoolean;
                            refreshSymptomViews(cachedSymptomFlag, cachedModeFlag, isPrimary);
                            listener.onResult(result);
                        }
                    });
                }
            }
        });

    }

    /**
     * A static join-point description built once in the static initializer; onClick pairs it with
     * the current instance and view on each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("AnalysisMainSymHelper.java", AnalysisMainSymptomHelper.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainSymHelper", "android.view.View", "v", "", "void"), 377);
    }

    static {
        initJoinPoints();
    }

    // 点击经切面转发到 handleSymptomClick
    @Override
    public void onClick(View view) {
        // The closure carries this helper, the view and the join point. AspectJFix's around advice
        // receives the closure, whose run method calls handleSymptomClick.
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown, checked or not, is rethrown unchanged through sneakyThrow rather
            // than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Logs the statistics event, then opens SymptomsAnalysisOneActivity with a new
     * AnalysisCallback bound to the given helper. The helper is passed explicitly because the
     * closure calls this statically.
     */
    static final void handleSymptomClick(AnalysisMainSymptomHelper helper, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(helper.application, "jkfx-zzfx");
        SymptomsAnalysisOneActivity.enter(helper.application, helper.new AnalysisCallback());
    }

    /**
     * Draws the circle for the given type and applies the matching text color to both score and
     * unit. refreshSymptomViews passes types 0, 1 and 2 here.
     */
    public void updateProgress(int maxProgress, int type) {
        int textColorId = 0;
        fillCircleProgress(progressBar, maxProgress, type);

        textColorId = getTextColor(type);
        SkinManager2.getInstance().setTextColor(scoreView, textColorId);
        SkinManager2.getInstance().setTextColor(unitView, textColorId);
    }

    /**
     * The cast to T is erased at runtime, so the throwable is thrown as is, and callers need no
     * throws clause for checked types. The RuntimeException return type lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
