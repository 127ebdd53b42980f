/*
 * Turns mood check box clicks into MoodBottomDialog.setMood calls. onClick passes a
 * MoodCheckClosure over this listener, the view and a join point to AspectJFix.aroundOnClick. The
 * closure's run calls onClickAdvice.
 */
package com.quavolix.calendar.view.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class MoodCheckListener
  implements View.OnClickListener
{
  /**
   * Built once and shared by all instances.
   */
  private static StaticPart staticPart;
  final MoodBottomDialog dialog;
  
  static
  {
    initStaticPart();
  }
  
  MoodCheckListener(MoodBottomDialog paramMoodBottomDialog)
  {
    this.dialog = paramMoodBottomDialog;
  }
  
  private static void initStaticPart()
  {
    Factory factory = new Factory("MoodBottomDialog.java", MoodCheckListener.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.dialog.MoodBottomDialog$2", "android.view.View", "v",
        "", "void"), 133);
  }
  
  static final void onClickAdvice(MoodCheckListener paramMoodCheckListener, View paramView, JoinPoint paramJoinPoint)
  {
    // Unlike the habit check listener, no exception is caught here, so a view that is not a
    // CheckBox fails the cast. isChecked is the state after the click's toggle, so a second click
    // on a box unselects it.
    paramMoodCheckListener.dialog.setMood(paramView.getId(), ((CheckBox)paramView).isChecked());
  }
  
  @Override
  public void onClick(View paramView)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(staticPart, this, this, paramView);
      AspectJFix localAspect = AspectJFix.aspectOf();
      // MoodCheckClosure reads these by index 0, 1 and 2, so the order must stay.
      Object[] localState = { this, paramView, localJoinPoint };
      localAspect.aroundOnClick(new MoodCheckClosure(localState).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable paramViewThrowable)
    {
      // Rethrows the original Throwable unchanged.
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
