/*
 * Click handler that forwards an ad click to AbDataModel.handleClick with the request config and
 * click listener it captured, plus the outer model's current mCRModel and mPosition. onClick
 * routes through AspectJFix.aroundOnClick with an AbDataModel$10$AjcClosure1 holding this, the
 * view and a JoinPoint, and the closure's run calls onClickBody.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$10 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  final AbDataModel this$0;
  final CRRequestConfig val$crRequestConfig;
  final OnCRClickListener val$onCRClickListener;

  static {
    ajc$preClinit();
  }

  AbDataModel$10(AbDataModel abDataModel, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
    this$0 = abDataModel;
    val$crRequestConfig = crRequestConfig;
    val$onCRClickListener = onCRClickListener;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("AbDataModel.java", AbDataModel$10.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$10", "android.view.View", "v", "", "void"), 1285);
  }
  
  static final void onClickBody(AbDataModel$10 clickListener, View view, JoinPoint joinPoint) {
    // Model and position are read from the outer AbDataModel at click time, not at construction,
    // so later changes to them are seen.
    AbDataModel.handleClick(clickListener.val$crRequestConfig, clickListener.val$onCRClickListener, clickListener.this$0.mCRModel, clickListener.this$0.mPosition);
  }
  
  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix.getInstance().aroundOnClick((new AbDataModel$10$AjcClosure1(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows whatever the advice throws without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so the Throwable leaves unchanged, and the RuntimeException
    // return type lets onClick write throw rethrow(...).
    throw (T) thrown;
  }
}
