/*
 * Handles ok and delete clicks for HabitBottomDialog. onClick builds an AspectJ join point from
 * the shared static part. It then hands AspectJFix.aroundOnClick a HabitButtonClosure holding this
 * listener, the view and the join point. The closure's run calls onClickAdvice, where the real
 * handling lives.
 */
package com.quavolix.calendar.view.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class HabitButtonListener
  implements View.OnClickListener
{
  /**
   * Built once in the static initializer and shared by every instance; it describes execution of
   * the named onClick method.
   */
  private static StaticPart staticPart;
  final HabitBottomDialog dialog;
  
  static
  {
    initStaticPart();
  }
  
  HabitButtonListener(HabitBottomDialog paramHabitBottomDialog)
  {
    this.dialog = paramHabitBottomDialog;
  }
  
  private static void initStaticPart()
  {
    Factory factory = new Factory("HabitBottomDialog.java", HabitButtonListener.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.dialog.HabitBottomDialog$3", "android.view.View", "v",
        "", "void"), 183);
  }
  
  /**
   * Ok passes checkedStates to onSelected, and delete calls onCancle. The final dismissDialogEx
   * runs for every view id, so any click here closes the dialog. Exceptions from dismiss are
   * swallowed inside that method.
   */
  static final void onClickAdvice(HabitButtonListener paramHabitButtonListener, View paramView, JoinPoint paramJoinPoint)
  {
    int i = paramView.getId();
    if (i == R.id.ok_tv)
    {
      if (paramHabitButtonListener.dialog.listener != null) {
        paramHabitButtonListener.dialog.listener.onSelected(paramHabitButtonListener.dialog.checkedStates);
      }
      paramHabitButtonListener.dialog.dismissDialogEx();
    }
    else if (i == R.id.delete_tv)
    {
      if (paramHabitButtonListener.dialog.listener != null) {
        paramHabitButtonListener.dialog.listener.onCancle();
      }
      paramHabitButtonListener.dialog.dismissDialogEx();
    }
    paramHabitButtonListener.dialog.dismissDialogEx();
  }
  
  @Override
  public void onClick(View paramView)
  {
    try
    {
      // This listener is both this and target, and the view is the only argument.
      JoinPoint localJoinPoint = Factory.makeJP(staticPart, this, this, paramView);
      AspectJFix localAspect = AspectJFix.aspectOf();
      // HabitButtonClosure reads these by index 0, 1 and 2, so the order must stay.
      Object[] localState = { this, paramView, localJoinPoint };
      localAspect.aroundOnClick(new HabitButtonClosure(localState).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable paramViewThrowable)
    {
      // Throws the original Throwable unchanged, including checked ones, since onClick cannot
      // declare them.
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
