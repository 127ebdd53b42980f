/*
 * Handles the save button of the pregnancy symptom screen. onClick packs this listener, the view
 * and an AspectJ join point into a SymptomPregnancySaveClosure and hands it to
 * AspectJFix.aroundOnClick. The closure's run is what calls handleClick. handleClick commits any
 * pending tag input, passes the collected SymptomModel to the callback held in the static
 * SymptomBaseActivity.listener, and closes the activity.
 */
package com.quavolix.calendar.activity.symptom;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.SymptomModel;
import com.oblatia.app.common.event.EventReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

class SaveClickListener implements View.OnClickListener {
    final SymptomPregnancyActivity activity;

    SaveClickListener(SymptomPregnancyActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(SaveClickListener clickListener, View view, JoinPoint point) {
        // Returns without saving or closing when the tag group is in append mode and
        // submitInputTag returns false, so the screen stays open with the unfinished tag.
        if (clickListener.activity.tagGroup.appendMode
                && !clickListener.activity.tagGroup.submitInputTag()) return;
        //如果进入时没有提交，则此处点击保存时加入自定义数据
        if (SymptomBaseActivity.listener != null) {
            SymptomModel model = clickListener.activity.getSymptom();
            // The statistic is reported only when the built model has a record; onSave is called
            // with the model either way.
            if (model.hasRecord()) {
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "zz-zdyzz", -334, null);
            }
            SymptomBaseActivity.listener.onSave(model);
        }
        clickListener.activity.finish();
    }

    /**
     * Runs once, from the static block at class load. It builds the static join point part for
     * onClick, which each click combines with the current listener and view.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SymptomPregnancyActivity.java", SaveClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.symptom.SymptomPregnancyActivity$1", "android.view.View", "v", "", "void"), 133);
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        ajc$preClinit();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this, view, point};
            aspectJFix.aroundOnClick((new SymptomPregnancySaveClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不经声明地原样抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
