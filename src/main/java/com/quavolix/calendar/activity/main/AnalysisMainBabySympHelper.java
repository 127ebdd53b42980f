/*
 * Drives the baby-symptom card of the analysis summary. initViews binds the views and, depending
 * on the constructor state, makes the card clickable or hides its arrow. refresh decides the
 * card's visibility and then calls loadData. loadData tallies symptom models from SymptomAnalysis
 * into symptomCount, symptomTypeCount and topSymptom, and subscribes a SymptomDataSubscriber that
 * reads those same fields to fill the views. A click is wrapped in an AspectJ join point and
 * handed to AspectJFix, whose closure ends in enterBabySymptomPage.
 */
package com.quavolix.calendar.activity.main;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysis;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.CircleProgressbar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.PeriodType;

/**
 * 概括模块 症状项
 *
 */
public class AnalysisMainBabySympHelper extends AnalysisMainBaseHelper implements View.OnClickListener {
    public static final int STATE_CLICKABLE = 0;
    public static final int STATE_HIDE_ARROW = 1;

    /**
     * Built once in the static initializer, so every onClick reuses the same static part when it
     * creates its join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    private RelativeLayout layout;
    private CircleProgressbar progressBar;

    TextView scoreView;
    TextView unitView;
    private ImageView arrowView;
    TextView contentView;
    TextView detailView;

    /**
     * Sum of mCount over models with a positive count; it is accumulated in loadData's observable
     * block and read by SymptomDataSubscriber to choose the colour band.
     */
    public int symptomCount;
    /**
     * Number of distinct mType values among models with a positive count; the HashSet collapses
     * duplicates, so models typed A, A, B give 2.
     */
    int symptomTypeCount;
    /**
     * First model of the loaded list, shown in the detail line; it is chosen by list position, not
     * by count.
     */
    SymptomAnalysisModel topSymptom = null;

    static {
        initJoinPoints();
    }

    public AnalysisMainBabySympHelper(AnalysisBaseActivity ctx, int state) {
        super(ctx, state);
    }

    // AspectJ join point describing onClick(View)
    private static void initJoinPoints() {
        Factory factory = new Factory("AnalysisMainBabySympHelper.java", AnalysisMainBabySympHelper.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainBabySympHelper",
                        "android.view.View", "v", "", "void"), 272);
    }

    /**
     * True only when more than 30 whole days separate startTime from now; exactly 30 days gives
     * false.
     */
    final boolean isOver30Days(Calendar startTime) {
        return DateUtil.periodBetween(startTime, Calendar.getInstance(),
                PeriodType.days()).getDays() > 30;
    }

    /**
     * Target of the click closure: logs the statistics event against the application and opens the
     * baby symptom analysis page with a new inner AnalysisCallback of this helper; the view and
     * join point are not used.
     */
    static final void enterBabySymptomPage(AnalysisMainBabySympHelper helper, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(helper.application, "jkfx-bbbsf");
        BabySymptomAnalysisActivity.enter(helper.application, helper.new AnalysisCallback());
    }

    public void initViews() {
        this.layout = (RelativeLayout) findViewById(R.id.rl_symp_baby_layout);
        scoreView = (TextView) findViewById(R.id.tv_symp_baby_score);
        unitView = (TextView) findViewById(R.id.tv_symp_baby_unit);
        progressBar = (CircleProgressbar) findViewById(R.id.progress_symp_baby);
        progressBar.setProgress(100f);
        contentView = (TextView) findViewById(R.id.tv_symp_baby_content);
        arrowView = (ImageView) findViewById(R.id.iv_symp_baby_content_arrow);
        detailView = (TextView) findViewById(R.id.tv_symp_baby_content_detail);
        // A state other than the two constants neither wires a click listener nor hides the arrow.
        if (state == STATE_CLICKABLE) {
            this.layout.setOnClickListener(this);
        } else if (state == STATE_HIDE_ARROW) {
            arrowView.setVisibility(View.GONE);
        }
    }

    public void refresh(int currentTag, final HelperCallback callback) {
        // Tag 0 loads without touching the layout's visibility; tags other than 0 and 1 do
        // nothing.
        if (currentTag == 0) {
            loadData(callback);
        } else if (currentTag == 1) {

            initMixBbj();
            // When isMixBbj is set or the cycle manager's mode is not 3, the card is hidden but
            // data is still loaded; otherwise visibility depends on the baby's age.
            if (isMixBbj || CalendarController2.getInstance().getCycleManager().getMode() != 3) {
                layout.setVisibility(View.GONE);
                loadData(callback);
                return;
            }
            Calendar babyBirthday = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay();
            Calendar today = Calendar.getInstance();
            // Hidden from the third birthday on: an age of 2 years 11 months gives getYears() 2
            // and stays visible, while 3 years 0 days gives 3 and is hidden.
            if (DateUtil.periodBetween(babyBirthday, today,
                    PeriodType.yearMonthDay()).getYears() >= 3) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
            loadData(callback);
        }
    }

    private void loadData(final HelperCallback callback) {

        // The birthday is truncated to midnight, so the 30-day test and the months figure count
        // from the start of that day; months is fixed here and carried into the subscriber.
        final Calendar startTime = DateUtil.startOfDay(CalendarController2.getInstance()
                .getCalendarDataManager().getBabyBirthday());
        final int months = DateUtil.monthsSince(startTime);

        DisposableManager.subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                final Set<Object> types = new HashSet<Object>();
                SymptomAnalysis symptomAnalysis = SymptomAnalysis.getInstance();
                List<SymptomAnalysisModel> models;
                if (isOver30Days(startTime)) {
                    models = symptomAnalysis.getRecentSymptoms();
                } else {
                    models = symptomAnalysis.getTopSymptoms();
                }
                // Zero or negative counts add nothing and add no type; counts 2, 0 and 3 give
                // symptomCount 5.
                for (SymptomAnalysisModel model : models) {
                    final int curCount = model.mCount;
                    if (curCount > 0) {
                        symptomCount += curCount;
                        types.add(model.mType);
                    }
                }
                symptomTypeCount = types.size();

                if (models.size() > 0) {
                    topSymptom = models.get(0);
                }
                // The list is returned under key 4, and the subscriber passes this object on to
                // the callback unchanged.
                Map<Integer, List<SymptomAnalysisModel>> maps = new HashMap<>();
                maps.put(4, models);
                return maps;
            }
        }, new SymptomDataSubscriber(this, getRxJavaKey(), "initLogic", startTime,
                callback, months));
    }

    public void setProgress2(int maxProgress, int level) {
        fillCircleProgress(progressBar, maxProgress, level);
    }

    /**
     * Returns pre followed by " mid post", with the whole second part coloured black_b; pre "A",
     * mid "5" and post "B" yield "A 5 B", with " 5 B" coloured.
     */
    public SpannableStringBuilder buildScoreText(String pre, String mid, String post) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(pre);
        final SpannableString midSpan = new SpannableString(" " + mid + " " + post);
        final int colorBlack = getResources().getColor(R.color.black_b);
        midSpan.setSpan(new ForegroundColorSpan(colorBlack), 0, midSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(midSpan);
        return builder;
    }

    // the click is routed through the AspectJ around advice
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The order helper, view, join point must match the casts in HelperClickClosure.run;
            // the page opens only if the around advice runs that closure.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new HelperClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked throwables escape onClick unwrapped; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
