/*
 * Click handler that logs a home-tg statistics event for the captured context, then passes the
 * click to AbDataModel.handleClick with the outer model's current mCRModel and mPosition. onClick
 * hands an AbDataModel$16$AjcClosure1 holding this, the view and a JoinPoint to
 * AspectJFix.aroundOnClick, and that closure's run is what calls onClickBody.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$16 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  final AbDataModel this$0;
  /**
   * The context is used only for the statistics call; handleClick does not receive it.
   */
  final Context val$context;
  final CRRequestConfig val$crRequestConfig;
  final OnCRClickListener val$onCRClickListener;

  static {
    ajc$preClinit();
  }

  AbDataModel$16(AbDataModel abDataModel, Context context, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
    this$0 = abDataModel;
    val$context = context;
    val$crRequestConfig = crRequestConfig;
    val$onCRClickListener = onCRClickListener;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("AbDataModel.java", AbDataModel$16.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$16", "android.view.View", "v", "", "void"), 1676);
  }
  
  static final void onClickBody(AbDataModel$16 clickListener, View view, JoinPoint joinPoint) {
    // The event is recorded before handleClick, so it is logged even if handleClick then throws.
    StatisticsManager.onEvent(clickListener.val$context, "home-tg");
    AbDataModel.handleClick(clickListener.val$crRequestConfig, clickListener.val$onCRClickListener, clickListener.this$0.mCRModel, clickListener.this$0.mPosition);
  }
  
  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix.getInstance().aroundOnClick((new AbDataModel$16$AjcClosure1(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      // Whatever aroundOnClick throws, checked or not, leaves onClick unwrapped through rethrow.
      throw rethrow(thrown);
    }
  }

  // Rethrows whatever the advice throws without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
