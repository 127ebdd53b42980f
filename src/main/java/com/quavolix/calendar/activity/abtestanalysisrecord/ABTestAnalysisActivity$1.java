/*
 * Handles clicks on the activity's left title-bar button. Unless an AnnaReceiver hook takes over
 * the call, it hands the click to AspectJFix.aroundOnClick as a closure carrying this listener,
 * the view and an AspectJ join point. finishActivityAdvice holds the action that closes the owning
 * activity. The join-point description is built once when the class loads and is reused on every
 * click.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.anna.client.impl.AnnaReceiver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ABTestAnalysisActivity$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPoint = null;
  final ABTestAnalysisActivity activity;

  private static void initJoinPoints() {
        Factory factory = new Factory("ABTestAnalysisActivity.java", ABTestAnalysisActivity$1.class);
        // Describes the execution of onClick(View) on this class and is stored in the static
        // field. Each click then only has to attach this and the view through Factory.makeJP.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestAnalysisActivity$1", "android.view.View", "v", "", "void"), 115);
    }

  static {
    initJoinPoints();
  }

  ABTestAnalysisActivity$1(ABTestAnalysisActivity activity) {
    this.activity = activity;
  }

  static final void finishActivityAdvice(
      ABTestAnalysisActivity$1 listener, View view, JoinPoint point) {
    listener.activity.finish();
  }

  @Override
  public void onClick(View view) {
        try {
           // When onMethodEnter returns true, the click is passed to onIntercept and the method
           // returns at once, so neither the closure nor onMethodExit runs.
           if (AnnaReceiver.onMethodEnter("com.quavolix.calendar.activity.abtestanalysisrecord.ABTestAnalysisActivity$1", this, "onClick", new Object[]{view}, "V")) {
               AnnaReceiver.onIntercept("com.quavolix.calendar.activity.abtestanalysisrecord.ABTestAnalysisActivity$1", this, "onClick", new Object[]{view}, "V");
               return;
           }    JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix manager = AspectJFix.getInstance();
            // The array order matches the parameters of finishActivityAdvice: listener, view, join
            // point.
            Object[] closureArgs = new Object[]{this, view, point};
            // finish does not run directly here; it is handed to AspectJFix.aroundOnClick as a
            // closure.
            manager.aroundOnClick((new ClickClosure(closureArgs)).linkClosureAndJoinPoint(69648));
           AnnaReceiver.onMethodExit("com.quavolix.calendar.activity.abtestanalysisrecord.ABTestAnalysisActivity$1", this, "onClick", new Object[]{view}, "V");
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

  /**
   * Never returns normally. The unchecked cast to T lets any Throwable, checked or not, be thrown
   * without a throws clause, and the RuntimeException return type lets the caller write it after
   * throw.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable param) throws T {
        throw (T) param;
    }
}
