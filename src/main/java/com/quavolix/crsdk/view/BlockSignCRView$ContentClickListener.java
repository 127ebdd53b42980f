/*
 * Routes clicks on the sign dialog's image through AspectJFix's aroundOnClick advice, carrying the
 * model that was shown. onClick builds a join point from the static part prepared once in the
 * static initializer, packs itself, the view and that join point into a closure, and passes the
 * closure to the advice. Only through the closure's run does handleContentClick close the dialog,
 * hand the model to the configured click listener unless ViewUtil intercepts the jump, post a
 * CLICK statistic and mark the model clicked.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BlockSignCRView$ContentClickListener
  implements View.OnClickListener
{
  /**
   * Built once per class by initJoinPoints and shared by every click to make that click's join
   * point.
   */
  private static JoinPoint.StaticPart onClickJoinPoint;
  final BlockSignCRView dialog;
  final CRModel crModel;

  static
  {
    initJoinPoints();
  }

  BlockSignCRView$ContentClickListener(BlockSignCRView paramBlockSignCRView, CRModel paramCRModel)
  {
    dialog = paramBlockSignCRView;
    crModel = paramCRModel;
  }

  private static void initJoinPoints()
  {
    Factory localJoinPointFactory = new Factory("BlockSignCRView.java", BlockSignCRView$ContentClickListener.class);
    onClickJoinPoint = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.BlockSignCRView$2", "android.view.View", "v", "", "void"), 161);
  }

  static final void handleContentClick(BlockSignCRView$ContentClickListener paramContentClickListener, View paramView, JoinPoint paramJoinPoint)
  {
    try
    {
      // Dismissing first also cancels the auto-dismiss timer and the EventBus registration, so the
      // dialog is gone before any jump runs.
      paramContentClickListener.dialog.dismiss();
      // The listener is called only when interceptJump returns false and one is configured; the
      // statistic and isClicked below are recorded either way.
      if ((!ViewUtil.interceptJump(paramContentClickListener.dialog.mCRRequestConfig.getActivity(), paramContentClickListener.crModel)) && (paramContentClickListener.dialog.mCRRequestConfig.getOnCRClickListener() != null))
        paramContentClickListener.dialog.mCRRequestConfig.getOnCRClickListener().onClick(paramContentClickListener.crModel);
      CRController.getInstance().postStatics(paramContentClickListener.crModel, ACTION.CLICK);
      paramContentClickListener.crModel.isClicked = true;
      return;
    }
    catch (Exception localException)
    {
      // An exception at any step is printed and swallowed, so the steps after it, such as the
      // CLICK statistic, are skipped.
      localException.printStackTrace();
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
      aspectJFix.aroundOnClick(new BlockSignCRView$ContentClickClosure(arrayOfObject1).linkClosureAndJoinPoint(69648));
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
