/*
 * Routes clicks on the beside-wall close button through AspectJFix's aroundOnClick advice instead
 * of acting directly. onClick builds a join point from the static part prepared once in the static
 * initializer, packs itself, the view and that join point into a closure, and passes the closure
 * to the advice. The owning view's listener gets onClose only through the closure's run.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BesideWallCRView$CloseClickListener
  implements View.OnClickListener
{
  /**
   * Built once per class by initJoinPoints and shared by every click to make that click's join
   * point.
   */
  private static JoinPoint.StaticPart onClickJoinPoint;
  final BesideWallCRView crView;

  static
  {
    initJoinPoints();
  }

  BesideWallCRView$CloseClickListener(BesideWallCRView paramBesideWallCRView)
  {
    crView = paramBesideWallCRView;
  }

  private static void initJoinPoints()
  {
    Factory localJoinPointFactory = new Factory("BesideWallCRView.java", BesideWallCRView$CloseClickListener.class);
    onClickJoinPoint = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.BesideWallCRView$2", "android.view.View", "v", "", "void"), 159);
  }

  static final void handleCloseClick(BesideWallCRView$CloseClickListener paramCloseClickListener, View paramView, JoinPoint paramJoinPoint)
  {
    // mListener stays null until a listener is assigned, so a click before then does nothing.
    if (paramCloseClickListener.crView.mListener != null)
      paramCloseClickListener.crView.mListener.onClose();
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
      aspectJFix.aroundOnClick(new BesideWallCRView$CloseClickClosure(arrayOfObject1).linkClosureAndJoinPoint(69648));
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
