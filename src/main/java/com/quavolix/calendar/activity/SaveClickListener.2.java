package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the save button, routed through an AspectJ join point to
 * ClickAspect.aroundClick.
 */
class SaveClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final GrowthEditActivity activity;

    static {
        initJoinPoints();
    }

    SaveClickListener(GrowthEditActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GrowthEditActivity.java", SaveClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$13", "android.view.View", "view", "", "void"), 363);
    }

    static final void handleClick(SaveClickListener listener, View view, JoinPoint joinPoint) {
        // Invalid input stops here with the screen still open. Valid input saves only if something
        // changed, then the screen always closes.
        if (!listener.activity.isCanSave()) {
            return;
        }
        if (!listener.activity.isUnchanged()) {
            listener.activity.saveChanges();
        }
        listener.activity.finish();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new SaveClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, leave onClick
     * unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
