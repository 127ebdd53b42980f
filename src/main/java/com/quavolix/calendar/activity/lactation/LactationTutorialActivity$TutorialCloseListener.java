/*
 * Handles clicks on the tutorial close button through the AspectJFix aspect. Each onClick builds a
 * JoinPoint from the static part made once in the static initializer. It then packs the listener,
 * view and join point into a TutorialCloseClickClosure and passes it to aroundOnClick. When that
 * closure runs, it calls finishActivity, which finishes the owning activity.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LactationTutorialActivity$TutorialCloseListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart;
  final LactationTutorialActivity activity;

  static
  {
    initJoinPoints();
  }

  LactationTutorialActivity$TutorialCloseListener(LactationTutorialActivity activity)
  {
    this.activity = activity;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("LactationTutorialActivity.java", LactationTutorialActivity$TutorialCloseListener.class);
    // The static part describes execution of onClick, and must exist before the first click builds
    // a JoinPoint from it.
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.lactation.LactationTutorialActivity$1", "android.view.View", "v", "", "void"), 75);
  }

  /**
   * This is the click's actual effect, reached only through TutorialCloseClickClosure.run.
   */
  static final void finishActivity(LactationTutorialActivity$TutorialCloseListener listener, View view, JoinPoint joinPoint)
  {
    listener.activity.finish();
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFix aspect = AspectJFix.aspectOf();
      Object[] state = { this, view, joinPoint };
      aspect.aroundOnClick(new TutorialCloseClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * The unchecked generic cast lets any Throwable from the aspect, checked or not, propagate
   * unwrapped; the RuntimeException return type only lets callers write throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
