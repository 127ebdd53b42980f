/*
 * Click handler for a live-period ad item. It passes the click to AbDataModel.handleClick with no
 * video view, then, if the ad config asks for clicked items to turn gray, recolors the title and
 * the bottom view. The body runs through AbDataModel$11$AjcClosure1, which onClick hands with a
 * JoinPoint to AspectJFix.aroundOnClick.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.live.CRPeriodLiveItemView;
import com.oblatia.framework.skin.SkinManager2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$11 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  final AbDataModel this$0;
  final CRRequestConfig val$crRequestConfig;
  final OnCRClickListener val$onCRClickListener;
  final TextView val$tvTitle;
  final CRPeriodLiveItemView val$adView;

  static {
    ajc$preClinit();
  }

  AbDataModel$11(AbDataModel abDataModel, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, TextView tvTitle, CRPeriodLiveItemView adView) {
    this$0 = abDataModel;
    val$crRequestConfig = crRequestConfig;
    val$onCRClickListener = onCRClickListener;
    val$tvTitle = tvTitle;
    val$adView = adView;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("AbDataModel.java", AbDataModel$11.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$11", "android.view.View", "v", "", "void"), 1325);
  }
  
  static final void onClickBody(AbDataModel$11 clickListener, View view, JoinPoint joinPoint) {
    // The leading null fills the slot that AbDataModel$13 fills with its item's video view.
    AbDataModel.handleClick(null, clickListener.val$crRequestConfig, clickListener.val$onCRClickListener, clickListener.this$0.mCRModel, clickListener.this$0.mPosition);
    // Only a getClicked_gray value of exactly 1 recolors; any other value leaves the item as it
    // was. The check runs after handleClick, so it reads the config as it stands at that point.
    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
      clickListener.val$tvTitle.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
      // setOnClickColor receives the outer model's mCRModel as it is at click time.
      clickListener.val$adView.mBottomView.setOnClickColor(clickListener.this$0.mCRModel);
    } 
  }
  
  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix.getInstance().aroundOnClick((new AbDataModel$11$AjcClosure1(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows whatever the advice throws without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
