/*
 * Click listener for the empty-state button of MyRecordsActivity. onClick builds an AspectJ join
 * point and hands a ClickJoinPointClosure over the listener, view and join point to
 * AspectJFix.aroundOnClick. The static clickAdvice holds the action, opening the mood diary for
 * the current moment.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

class OpenDiaryClickListener implements View.OnClickListener {
    /**
     * Static description of onClick's execution, made once when the class initializes and reused
     * for every click.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyRecordsActivity.java", OpenDiaryClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.MyRecordsActivity$4", "android.view.View", "arg0", "", "void"), 203);
    }
    final MyRecordsActivity activity;

    OpenDiaryClickListener(MyRecordsActivity activity) {
        this.activity = activity;
    }

    static final void clickAdvice(OpenDiaryClickListener $this, View view, JoinPoint joinPoint) {
        // Calendar.getInstance gives a new calendar set to the current time in the default time
        // zone and locale, so each click opens the diary for now.
        MooddiaryActivity.enterActivity($this.activity.getApplicationContext(), Calendar.getInstance());
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = new Object[]{this, view, point};
            aspect.aroundOnClick(new ClickJoinPointClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect leaves unchanged through rethrow's unchecked generic
            // cast.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
