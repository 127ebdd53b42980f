/*
 * Handles taps on the door tab label of the door info dialog. Each click builds an AspectJ join
 * point and passes a closure over the listener, the view and that join point to
 * AspectJFix.aroundOnClick, and that advice is what leads to onClickBody. The body sets the
 * fragment's shared isDoorTabSelected flag to true and calls updateTabs to show the pager, the
 * radio group and the local switch row.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Switches to the door tab; the click runs through the AspectJ click advice
class DoorTabClickListener implements View.OnClickListener {
    /**
     * Created once when the class loads and reused for every click's join point.
     */
    private static JoinPoint.StaticPart staticPart;
    final DoorInfoDlgFragment fragment;

    static {
        initStaticPart();
    }

    DoorTabClickListener(DoorInfoDlgFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("DoorInfoDlgFragment.java", DoorTabClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoDlgFragment$6", "android.view.View", "v", "", "void"), 169);
    }

    static final void onClickBody(DoorTabClickListener listener, View v, JoinPoint joinPoint) {
        DoorInfoDlgFragment fragment = listener.fragment;
        // A door tab that is already selected returns early, so repeated taps skip the redraw.
        if (fragment.isDoorTabSelected) {
            return;
        }
        fragment.isDoorTabSelected = true;
        fragment.updateTabs();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v, joinPoint};
            // The closure holds the listener, the view and the join point in that order, matching
            // the onClickBody parameters.
            aspectJFix.aroundOnClick(new DoorInfoDlgFragmentHAction(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets checked throwables escape onClick without a throws clause; the return
     * type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
