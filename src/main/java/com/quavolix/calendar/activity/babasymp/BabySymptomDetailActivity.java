/*
 * A deprecated detail screen for one symptom. showDetail puts a SymptomAnalysisModel into the
 * intent, and onCreate reads it back to set the title. findView then asks SymptomAnalysisManager
 * for the symptom's description model and fills the description, analysis and suggestion text
 * views. Clicks go to ClickAspect through DetailClickClosure, whose handler does nothing.
 * Exceptions during loading are printed and leave the screen partly filled.
 */
package com.quavolix.calendar.activity.babasymp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager;
import com.quavolix.calendar.model.SympDescModel;
import com.quavolix.calendar.model.SymptomAnalysisModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public class BabySymptomDetailActivity extends AnalysisBaseActivity {

    /**
     * showDetail and onCreate both use this key. If the extra is not a SymptomAnalysisModel, the
     * cast in onCreate throws, and the surrounding try catches it.
     */
    private final static String EXTRA_SYMPTOM = "symptom";
    private SymptomAnalysisModel symptomModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra gives null. The title then keeps its default, and findView returns
            // before setting any text.
            symptomModel = (SymptomAnalysisModel) getIntent().getSerializableExtra(EXTRA_SYMPTOM);
            if (symptomModel != null) {
                titleBarCommon.setTitle(symptomModel.name);
            }
            findView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findView() {
        try {
            TextView tvSuggest = (TextView) findViewById(R.id.tv_suggest);
            TextView tvAnalysis = (TextView) findViewById(R.id.tv_analysis);
            TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
            // The views are looked up before this check, so when no model or description is found
            // the text views keep their layout defaults.
            if (symptomModel == null) return;
            SympDescModel descModel = SymptomAnalysisManager.getInstance().getDescModel(symptomModel);
            if (descModel == null) return;
            tvDesc.setText(descModel.description);
            tvAnalysis.setText(descModel.analysis);
            tvSuggest.setText(descModel.suggest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDetail(Context c, SymptomAnalysisModel model) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(c, BabySymptomDetailActivity.class);
        // onCreate reads this back with getSerializableExtra under the same key.
        i.putExtra(EXTRA_SYMPTOM, model);
        c.startActivity(i);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.layout_analy_symptoms_detail;
    }

    /**
     * Empty body: clicks here still pass through ClickAspect but do nothing further.
     */
    static final void handleDetailClick(BabySymptomDetailActivity activity, View view, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View view) {
        try {
            // The state order (activity, view, join point) must match the casts in
            // DetailClickClosure.run.
            ClickAspect.aspectOf().aroundClick(new DetailClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    /**
     * Declared after onClick but assigned by the static block below when the class loads, before
     * any click can arrive.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    static {
        BabySymptomDetailActivity.initJoinPoints();
    }


    /**
     * Describes this class's onClick(View) as a public void method with one View parameter, for
     * use in each click's join point.
     */
    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("BabySymptomDetailActivity.java", BabySymptomDetailActivity.class);
        clickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.babasymp.BabySymptomDetailActivity", "android.view.View", "v", "", "void"), 75);
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
