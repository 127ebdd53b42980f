/*
 * Records habit check box clicks into HabitBottomDialog. onClick wraps this listener, the view and
 * a join point in a HabitCheckClosure and passes it to AspectJFix.aroundOnClick. The closure's run
 * calls onClickAdvice, which stores the box's id and checked state through putCheckedState.
 */
package com.quavolix.calendar.view.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class HabitCheckListener
  implements View.OnClickListener
{
  /**
   * Created once in the static initializer and shared by all instances.
   */
  private static StaticPart staticPart;
  final HabitBottomDialog dialog;
  
  static
  {
    initStaticPart();
  }
  
  HabitCheckListener(HabitBottomDialog paramHabitBottomDialog)
  {
    this.dialog = paramHabitBottomDialog;
  }
  
  private static void initStaticPart()
  {
    Factory factory = new Factory("HabitBottomDialog.java", HabitCheckListener.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.dialog.HabitBottomDialog$2", "android.view.View", "v",
        "", "void"), 139);
  }
  
  /**
   * isChecked already reflects the toggle the CheckBox made before its click listener ran. A
   * failed cast or any other exception is printed, and the map stays unchanged.
   */
  static final void onClickAdvice(HabitCheckListener paramHabitCheckListener, View paramView, JoinPoint paramJoinPoint)
  {
    try
    {
      paramHabitCheckListener.dialog.putCheckedState(paramView.getId(), ((CheckBox)paramView).isChecked());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(staticPart, this, this, paramView);
      AspectJFix localAspect = AspectJFix.aspectOf();
      Object[] localState = { this, paramView, localJoinPoint };
      localAspect.aroundOnClick(new HabitCheckClosure(localState).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable paramViewThrowable)
    {
      // Rethrows the original Throwable as is, checked or not.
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
