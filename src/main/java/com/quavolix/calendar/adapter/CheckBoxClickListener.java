/*
 * Click listener for a symptom cell's check image that sends each tap through an AspectJ around
 * advice. onClick builds a join point from the static part made once in the class initializer. It
 * wraps the join point, this listener and the view in a CheckBoxClickClosure and passes that to
 * AspectJFix.aroundOnClick. The closure's run calls handleToggle, which flips the model through
 * the adapter's toggleItem.
 */
package com.quavolix.calendar.adapter;

import android.view.View;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.SymptomItemModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckBoxClickListener implements View.OnClickListener {
    final SymptomItemModel model;
    final BaseSymptomAdapter2 adapter;
    final ImageView checkIcon;

    CheckBoxClickListener(BaseSymptomAdapter2 adapter, ImageView checkIcon, SymptomItemModel model) {
        this.adapter = adapter;
        this.checkIcon = checkIcon;
        this.model = model;
    }

    /**
     * Builds the single static join-point part that every click shares; it records the onClick
     * execution signature that the advice receives.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseSymptomAdapter.java", CheckBoxClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.BaseSymptomAdapter$3", "android.view.View", "v", "", "void"), 0xd8);
    }

    static final void handleToggle(CheckBoxClickListener listener, View view, JoinPoint joinPoint) {
        listener.adapter.toggleItem(listener.checkIcon, listener.model);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new CheckBoxClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked or not, leaves onClick as is, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }
}
