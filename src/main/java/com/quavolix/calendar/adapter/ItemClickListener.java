/*
 * Click listener for a whole symptom cell, set in bindItemView beside the check-image listener.
 * onClick builds a join point from the static part made once in the class initializer. It wraps
 * that, this listener and the view in an ItemClickClosure for AspectJFix.aroundOnClick. The
 * closure's run calls handleToggle, which flips the model and its check image through the
 * adapter's toggleItem.
 */
package com.quavolix.calendar.adapter;

import android.view.View;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.SymptomItemModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final SymptomItemModel model;
    final BaseSymptomAdapter2 adapter;
    final ImageView checkIcon;

    ItemClickListener(BaseSymptomAdapter2 adapter, ImageView checkIcon, SymptomItemModel model) {
        this.adapter = adapter;
        this.checkIcon = checkIcon;
        this.model = model;
    }

    /**
     * Builds the single static join-point part that every click shares; it records the onClick
     * execution signature that the advice receives.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseSymptomAdapter.java", ItemClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.BaseSymptomAdapter$2", "android.view.View", "v", "", "void"), 0xd2);
    }

    static final void handleToggle(ItemClickListener listener, View view, JoinPoint joinPoint) {
        listener.adapter.toggleItem(listener.checkIcon, listener.model);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ItemClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice leaves onClick as is, without wrapping.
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
