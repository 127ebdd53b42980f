/*
 * Click handler for an ad shown in a feeds adapter. It first reports the click through
 * AbDataModel.handleClick, then, only if the adapter is a DataFeedsAdapter, also tells it which
 * position was clicked. The body runs through AbDataModel$15$AjcClosure1, which onClick passes
 * with a JoinPoint to AspectJFix.aroundOnClick.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.adapter.DataFeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$15 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  final AbDataModel this$0;
  final CRRequestConfig val$crRequestConfig;
  final OnCRClickListener val$onCRClickListener;
  final FeedsAdapter val$feedsAdapter;

  static {
    ajc$preClinit();
  }

  AbDataModel$15(AbDataModel abDataModel, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, FeedsAdapter feedsAdapter) {
    this$0 = abDataModel;
    val$crRequestConfig = crRequestConfig;
    val$onCRClickListener = onCRClickListener;
    val$feedsAdapter = feedsAdapter;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("AbDataModel.java", AbDataModel$15.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$15", "android.view.View", "v", "", "void"), 1562);
  }
  
  static final void onClickBody(AbDataModel$15 clickListener, View view, JoinPoint joinPoint) {
    // handleClick runs outside the try, so an exception there leaves the adapter unnotified and
    // propagates out of the body.
    AbDataModel.handleClick(clickListener.val$crRequestConfig, clickListener.val$onCRClickListener, clickListener.this$0.mCRModel, clickListener.this$0.mPosition);
    try {
      // A null adapter or any other FeedsAdapter type fails this instanceof test, so nothing more
      // happens.
      if (clickListener.val$feedsAdapter instanceof DataFeedsAdapter) {
        DataFeedsAdapter dataFeedsAdapter = (DataFeedsAdapter)clickListener.val$feedsAdapter;
        int position = clickListener.this$0.mPosition;
        // Any exception from onClickEvent is caught and dropped without a trace, so the body still
        // ends normally.
        dataFeedsAdapter.onClickEvent(position);
        return;
      } 
    } catch (Exception exception) {}
  }
  
  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix.getInstance().aroundOnClick((new AbDataModel$15$AjcClosure1(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows whatever the advice throws without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
