/*
 * Click listener for the habit dialog's content view. It is routed through
 * AspectJFix.aroundOnClick with a HabitRootClickClosure whose run calls onClickAdvice.
 * onClickAdvice is empty, so a click on the content area changes no dialog state.
 */
package com.quavolix.calendar.view.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class HabitRootClickListener
  implements View.OnClickListener
{
  /**
   * Shared by all instances and set once in the static initializer.
   */
  private static StaticPart staticPart;
  final HabitBottomDialog dialog;
  
  static
  {
    initStaticPart();
  }
  
  HabitRootClickListener(HabitBottomDialog paramHabitBottomDialog)
  {
    this.dialog = paramHabitBottomDialog;
  }
  
  private static void initStaticPart()
  {
    Factory factory = new Factory("HabitBottomDialog.java", HabitRootClickListener.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.dialog.HabitBottomDialog$1", "android.view.View", "v",
        "", "void"), 117);
  }
  
  /**
   * Does nothing. Registering the listener still makes the content view clickable, so taps on it
   * stop there.
   */
  static final void onClickAdvice(HabitRootClickListener paramHabitRootClickListener, View paramView, JoinPoint paramJoinPoint) {}
  
  @Override
  public void onClick(View paramView)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(staticPart, this, this, paramView);
      AspectJFix localAspect = AspectJFix.aspectOf();
      Object[] localState = { this, paramView, localJoinPoint };
      localAspect.aroundOnClick(new HabitRootClickClosure(localState).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable paramViewThrowable)
    {
      // Any Throwable leaves onClick unchanged, checked ones included.
      throw rethrow(paramViewThrowable);
    }
  }
  
  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
