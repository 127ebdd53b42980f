/*
 * Handles taps on the AB tab label of the door info dialog. Each click builds an AspectJ join
 * point and wraps the listener, the view and that join point in a closure for
 * AspectJFix.aroundOnClick, so the switching logic in onClickBody runs through that advice instead
 * of being called directly. The body sets the fragment's shared isDoorTabSelected flag to false
 * and asks updateTabs to redraw both tabs.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Switches to the AB tab; the click runs through the AspectJ click advice
class AbTabClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and shared by all instances; makeJP needs it on every click.
     */
    private static JoinPoint.StaticPart staticPart;
    final DoorInfoDlgFragment fragment;

    static {
        initStaticPart();
    }

    AbTabClickListener(DoorInfoDlgFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("DoorInfoDlgFragment.java", AbTabClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoDlgFragment$7", "android.view.View", "v", "", "void"), 178);
    }

    static final void onClickBody(AbTabClickListener listener, View v, JoinPoint joinPoint) {
        DoorInfoDlgFragment fragment = listener.fragment;
        // An AB tab that is already selected makes repeated taps a no-op, so updateTabs only runs
        // on a real change.
        if (!fragment.isDoorTabSelected) {
            return;
        }
        fragment.isDoorTabSelected = false;
        fragment.updateTabs();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v, joinPoint};
            // The closure holds this listener, the view and the join point in that order.
            aspectJFix.aroundOnClick(new DoorInfoDlgFragmentIAction(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, leave onClick, which cannot
     * declare it; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
