/*
 * Shows or hides the search bar of the door info dialog when the search icon is clicked. The click
 * builds an AspectJ join point and passes it with the listener and the view to
 * AspectJFix.aroundOnClick through a closure. onClickBody then switches the fragment's
 * searchLayout between VISIBLE and GONE.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Shows or hides the search bar; the click runs through the AspectJ click advice
class SearchToggleClickListener implements View.OnClickListener {
    /**
     * Made once when the class loads and shared by all instances.
     */
    private static JoinPoint.StaticPart staticPart;
    final DoorInfoDlgFragment fragment;

    static {
        initStaticPart();
    }

    SearchToggleClickListener(DoorInfoDlgFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("DoorInfoDlgFragment.java", SearchToggleClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoDlgFragment$2", "android.view.View", "v", "", "void"), 111);
    }

    static final void onClickBody(SearchToggleClickListener listener, View v, JoinPoint joinPoint) {
        // Only VISIBLE becomes GONE; any other state, INVISIBLE included, becomes VISIBLE, so the
        // first tap depends on the layout's starting visibility.
        if (listener.fragment.searchLayout.getVisibility() == View.VISIBLE) {
            listener.fragment.searchLayout.setVisibility(View.GONE);
        } else {
            listener.fragment.searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v, joinPoint};
            // Listener, view and join point go into the closure in that order.
            aspectJFix.aroundOnClick(new DoorInfoDlgSecondClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged through the unchecked cast, which the compiler accepts even
     * for checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
