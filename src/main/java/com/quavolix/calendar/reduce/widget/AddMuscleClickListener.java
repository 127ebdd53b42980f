/*
 * Handles a click on the add option of a PlanChooseView by routing it through ClickAspect's around
 * advice instead of acting directly. onClick packs the listener, the clicked view and a join point
 * built from the static joinPoint into a closure and passes it to aroundClick. dispatchClick holds
 * the click's effect: it asks the owning view to select TYPE_ADD. The static initializer sets
 * joinPoint when the class loads, before any click can use it.
 */
package com.quavolix.calendar.reduce.widget;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddMuscleClickListener implements View.OnClickListener {
    /**
     * Owning view whose selection this listener changes; set once in the constructor.
     */
    final PlanChooseView planChooseView;

    AddMuscleClickListener(PlanChooseView planChooseView) {
        this.planChooseView = planChooseView;
    }

    /**
     * Its three parameters match the three array entries built in onClick; v and thisJoinPoint go
     * unused here.
     */
    static final void dispatchClick(AddMuscleClickListener clickListener, View v, org.aspectj.lang.JoinPoint thisJoinPoint) {
        clickListener.planChooseView.selectType(PlanChooseView.TYPE_ADD);
    }

    @Override
    public void onClick(View view) {
        try {
            // Any throwable from the advice, checked or unchecked, is handed to rethrow below.
            ClickAspect.aspectOf().aroundClick(new PlanChooseViewAroundClosureC(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the advice's throwable unchanged, even if it is a checked one.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Static description of the onClick execution, shared by every instance of this listener.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PlanChooseView.java", AddMuscleClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.widget.PlanChooseView$3", "android.view.View", "v", "", "void"), 68);
    }

}
