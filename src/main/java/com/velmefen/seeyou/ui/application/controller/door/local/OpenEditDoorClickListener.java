/*
 * Opens the door editor dialog from the add row on the door list page. A click builds an AspectJ
 * join point and passes it, the listener and the view in a closure to AspectJFix.aroundOnClick;
 * onClickBody then creates a DoorEditDlgFragment, gives it the dialog fragment's refreshCallback
 * and shows it through that fragment's child fragment manager.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Opens the editor for a new door entry; the click runs through the AspectJ click advice
class OpenEditDoorClickListener implements View.OnClickListener {
    /**
     * Built once per class load and shared by all instances for makeJP.
     */
    private static JoinPoint.StaticPart staticPart;
    final DoorInfoDlgFragment fragment;

    static {
        initStaticPart();
    }

    OpenEditDoorClickListener(DoorInfoDlgFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("DoorInfoDlgFragment.java", OpenEditDoorClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoDlgFragment$10", "android.view.View", "v", "", "void"), 306);
    }

    static final void onClickBody(OpenEditDoorClickListener listener, View v, JoinPoint joinPoint) {
        // The editor gets the fragment's refreshCallback, whose onComplete calls reloadNetDoors.
        // Showing it on the child fragment manager ties the editor to the door dialog rather than
        // to the hosting activity.
        DoorEditDlgFragment newInstance = DoorEditDlgFragment.newInstance(null, 0, false, true);
        newInstance.setCallback(listener.fragment.refreshCallback);
        newInstance.showDialog(listener.fragment.getChildFragmentManager());
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v, joinPoint};
            // The closure array order is this listener, the view, then the join point.
            aspectJFix.aroundOnClick(new DoorInfoDlgFirstClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast rethrows any Throwable, checked ones too, from onClick, which declares
     * none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
