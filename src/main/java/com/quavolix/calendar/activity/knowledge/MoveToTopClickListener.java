/*
 * Moves a knowledge group to the top of the list when its pin button is tapped. onClick wraps the
 * tap in a closure for AspectJFix.aroundOnClick. handleClick reorders the adapter's data, notifies
 * the RecyclerView, logs the event and asks PeriodKnowlegeController to save the new order. The
 * listener captures the row position at bind time, so that position is only correct until the rows
 * are rebound.
 */
package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.knowledge.model.KnowledgePregnancyModel;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class MoveToTopClickListener implements View.OnClickListener {
    final PeriodKnowledgeAdapter adapter;
    /**
     * This is the position the row had when this listener was bound; the adapter builds new
     * listeners on each bind.
     */
    final int position;
    final KnowledgePregnancyModel model;
    final PeriodKnowlegeViewHold hold;

    MoveToTopClickListener(PeriodKnowledgeAdapter adapter, int pos, KnowledgePregnancyModel model, PeriodKnowlegeViewHold hold) {
        this.adapter = adapter;
        position = pos;
        this.model = model;
        this.hold = hold;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new PeriodKnowledgeAdapterEClickClosure(new Object[]{this,v,Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodKnowledgeAdapter.java", MoveToTopClickListener.class);
        joinPoint =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.knowledge.PeriodKnowledgeAdapter$5", "android.view.View", "v", "", "void"), 214);

    }

    static final void handleClick(MoveToTopClickListener listener, View v, JoinPoint jp) {
        // Row 0 is already on top, so a tap there does nothing; the adapter also hides this button
        // on row 0.
        if (listener.position != 0) {
            // Removing and reinserting the same model object moves it. For position 3, the model
            // leaves index 3 and lands at index 0, while the old rows 0 to 2 shift to 1 to 3.
            listener.adapter.data.remove(listener.model);
            listener.adapter.data.add(0, listener.model);
            // Rows 0 through position are rebound so their captured positions and the row 0 cover
            // are refreshed; with position 3 that is four rows starting at 0.
            listener.adapter.notifyItemRangeChanged(0, listener.position + 1);
            // Animates the move after the data change has been reported.
            listener.adapter.notifyItemMoved(listener.position, 0);
            // Scrolls to the row just above the old slot; for position 3 that is row 2.
            listener.adapter.recyclerView.scrollToPosition(listener.position - 1);

            HashMap<String, String> params = new HashMap<>();
            params.put(DynamicLangController.getPluginString(R.string.calendar_PeriodKnowledgeAdapter_string_1),DynamicLangController.getPluginString(R.string.calendar_PeriodKnowledgeAdapter_string_2));
            StatisticsManager.onEventWithParams(listener.hold.context, "zsfl-zd", params);
            // The whole reordered list is passed, so the saved order matches what is now shown.
            PeriodKnowlegeController.getInstance().saveTopIds(listener.adapter.data);
        }
    }

    // Rethrows any throwable from the advice without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }
}
