/*
 * Explanation screen for one habit type. The type arrives as an intent extra set by enter, and
 * onCreate uses it to index HabitAnalysisOneActivity.habitTitle for the heading and countTexts for
 * the text below it. Clicks are routed through an AspectJ join point, with a closure handed to
 * AspectJFix.aroundOnClick.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HabitAnalysisSuggestActivity extends AnalysisBaseActivity {

    /**
     * Describes execution of this activity's onClick; built once in the static initializer and
     * reused for every click.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HabitAnalysisSuggestActivity.java", HabitAnalysisSuggestActivity.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.HabitAnalysisSuggestActivity", "android.view.View", "view", "", "void"), 62);
    }
    /**
     * Type codes passed to enter. Each value is also the index into countTexts and habitTitle, for
     * example TYPE_DRINK, 2, selects the third entry of each.
     */
    public static final int TYPE_BREAKFAST = 0;
    public static final int TYPE_FRUIT = 1;
    public static final int TYPE_DRINK = 2;
    public static final int TYPE_SPORT = 3;
    public static final int TYPE_SANBU = 4;
    public static final int TYPE_BIAN = 5;
    /**
     * Built per instance when the activity object is created, with one plugin-localized string per
     * type code in the order 0 to 5.
     */
    private String[] countTexts = new String[]{DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisSuggestActivity_string_1),DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisSuggestActivity_string_2),DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisSuggestActivity_string_3),DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisSuggestActivity_string_4),DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisSuggestActivity_string_5),DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisSuggestActivity_string_6)};


    /**
     * Extra key shared by enter, which writes the type, and onCreate, which reads it.
     */
    public static final String TYPE = "type";

    public static void enter(Context context, int type) {
        Intent it = new Intent();
        it.setClass(context, HabitAnalysisSuggestActivity.class);
        it.putExtra(TYPE, type);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.layout_habit_suggest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(R.string.habit_explain);
        // A missing extra falls back to 0, the breakfast type.
        int type = getIntent().getIntExtra(TYPE, 0);
        // Only habitTitle's length is checked. With type 4 and six titles, showSuggest runs; a
        // type at or past that length skips it and leaves both text views as the layout set them.
        if (HabitAnalysisOneActivity.habitTitle.length > type)
            showSuggest(type);
    }

    private void showSuggest(int type) {
        TextView titleTextView = findViewById(R.id.tv_suggest_title);
        TextView countTextView = findViewById(R.id.top_tv_count);
        titleTextView.setText(HabitAnalysisOneActivity.habitTitle[type]);
        countTextView.setText(countTexts[type]);
    }

    static final void onClickAdvice(HabitAnalysisSuggestActivity $this, View view, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = new Object[]{this, view, point};
            aspect.aroundOnClick(new HabitAnalysisSuggestHClickAdvice(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect call pass out unchanged via rethrow's unchecked
            // generic cast, since onClick declares none.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
