/*
 * Handles ok and delete clicks for MoodBottomDialog. onClick builds a join point from the shared
 * static part. It passes AspectJFix.aroundOnClick a DialogClickAdvice built over this listener,
 * the view and the join point. onClickAdvice holds the button handling and reads moodType and
 * moodSelected straight from the dialog.
 */
package com.quavolix.calendar.view.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class MoodButtonListener
  implements View.OnClickListener
{
  /**
   * Built once in the static initializer and shared by every instance.
   */
  private static StaticPart staticPart;
  final MoodBottomDialog dialog;
  
  static
  {
    initStaticPart();
  }
  
  MoodButtonListener(MoodBottomDialog paramMoodBottomDialog)
  {
    this.dialog = paramMoodBottomDialog;
  }
  
  private static void initStaticPart()
  {
    Factory factory = new Factory("MoodBottomDialog.java", MoodButtonListener.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.dialog.MoodBottomDialog$3", "android.view.View", "v",
        "", "void"), 148);
  }
  
  /**
   * Ok reports the dialog's current moodType and moodSelected, and delete calls onCancle. The last
   * dismissDialogEx runs for every view id, so any click closes the dialog. If no mood box was
   * clicked, ok reports (0, false).
   */
  static final void onClickAdvice(MoodButtonListener paramMoodButtonListener, View paramView, JoinPoint paramJoinPoint)
  {
    int i = paramView.getId();
    if (i == R.id.ok_tv)
    {
      if (paramMoodButtonListener.dialog.listener != null) {
        paramMoodButtonListener.dialog.listener.onMoodSelected(paramMoodButtonListener.dialog.moodType, paramMoodButtonListener.dialog.moodSelected);
      }
      paramMoodButtonListener.dialog.dismissDialogEx();
    }
    else if (i == R.id.delete_tv)
    {
      if (paramMoodButtonListener.dialog.listener != null) {
        paramMoodButtonListener.dialog.listener.onCancle();
      }
      paramMoodButtonListener.dialog.dismissDialogEx();
    }
    paramMoodButtonListener.dialog.dismissDialogEx();
  }
  
  @Override
  public void onClick(View paramView)
  {
    try
    {
      // This listener is both this and target, and the view is the only argument.
      JoinPoint localJoinPoint = Factory.makeJP(staticPart, this, this, paramView);
      AspectJFix localAspect = AspectJFix.aspectOf();
      Object[] localState = { this, paramView, localJoinPoint };
      localAspect.aroundOnClick(new DialogClickAdvice(localState).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable paramViewThrowable)
    {
      // The original Throwable, checked or not, leaves onClick as is.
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
