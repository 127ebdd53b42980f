/*
 * Routes clicks on the beside-wall content image through AspectJFix's aroundOnClick advice instead
 * of acting directly. onClick builds a join point from the static part prepared once in the static
 * initializer, packs itself, the view and that join point into a closure, and passes the closure
 * to the advice. The owning view's listener gets onGuideViewClick only through the closure's run.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BesideWallCRView$GuideClickListener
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

  BesideWallCRView$GuideClickListener(BesideWallCRView paramBesideWallCRView)
  {
    crView = paramBesideWallCRView;
  }

  private static void initJoinPoints()
  {
    Factory localJoinPointFactory = new Factory("BesideWallCRView.java", BesideWallCRView$GuideClickListener.class);
    onClickJoinPoint = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.BesideWallCRView$1", "android.view.View", "v", "", "void"), 149);
  }

  static final void handleGuideClick(BesideWallCRView$GuideClickListener paramGuideClickListener, View paramView, JoinPoint paramJoinPoint)
  {
    // mListener stays null until a listener is assigned, so a click before then does nothing.
    if (paramGuideClickListener.crView.mListener != null)
      paramGuideClickListener.crView.mListener.onGuideViewClick();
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
      aspectJFix.aroundOnClick(new BesideWallCRView$GuideClickClosure(arrayOfObject1).linkClosureAndJoinPoint(69648));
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
