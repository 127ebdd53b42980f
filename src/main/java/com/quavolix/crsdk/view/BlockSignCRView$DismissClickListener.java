/*
 * Closes the sign dialog when its root view is tapped, routing the click through AspectJFix's
 * aroundOnClick advice. onClick builds a join point from the static part prepared once in the
 * static initializer, packs itself, the view and that join point into a closure, and passes it to
 * the advice. handleDismissClick, reached only through the closure's run, cancels the dialog's
 * pending callbacks and dismisses it.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BlockSignCRView$DismissClickListener
  implements View.OnClickListener
{
  /**
   * Built once per class by initJoinPoints and shared by every click to make that click's join
   * point.
   */
  private static JoinPoint.StaticPart onClickJoinPoint;
  final BlockSignCRView dialog;

  static
  {
    initJoinPoints();
  }

  BlockSignCRView$DismissClickListener(BlockSignCRView paramBlockSignCRView)
  {
    dialog = paramBlockSignCRView;
  }

  private static void initJoinPoints()
  {
    Factory localJoinPointFactory = new Factory("BlockSignCRView.java", BlockSignCRView$DismissClickListener.class);
    onClickJoinPoint = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.BlockSignCRView$3", "android.view.View", "v", "", "void"), 177);
  }

  static final void handleDismissClick(BlockSignCRView$DismissClickListener paramDismissClickListener, View paramView, JoinPoint paramJoinPoint)
  {
    // Requires the dialog's context to be an Activity; nothing happens when it is finishing or the
    // dialog is not showing.
    if ((paramDismissClickListener.dialog.mContext != null) && (!((Activity)paramDismissClickListener.dialog.mContext).isFinishing()) && (paramDismissClickListener.dialog.isShowing()))
    {
      // Cancels the pending auto-dismiss before closing.
      paramDismissClickListener.dialog.handler.removeCallbacksAndMessages(null);
      paramDismissClickListener.dialog.dismiss();
    }
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
      AspectJFix aspectJFix = AspectJFix.getInstance();
      Object[] arrayOfObject1 = new Object[3];
      arrayOfObject1[0] = this;
      arrayOfObject1[1] = v;
      arrayOfObject1[2] = localJoinPoint;
      aspectJFix.aroundOnClick(new BlockSignCRView$DismissClickClosure(arrayOfObject1).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable thrown)
    {
      // Checked throwables from the advice leave onClick unwrapped; sneakyThrow never returns, and
      // the throw keyword only satisfies the compiler.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
