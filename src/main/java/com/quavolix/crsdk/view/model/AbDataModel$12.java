/*
 * Click handler for a FeedsVTItemView ad. It sends the click to AbDataModel.handleClick without a
 * video view and, when the ad config's getClicked_gray is 1, sets both the tvName and tvTuiguang
 * text views to the black_b skin color. onClick does not call this body itself; it wraps this, the
 * view and a new JoinPoint in AbDataModel$12$AjcClosure1 and passes that to
 * AspectJFix.aroundOnClick.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.FeedsVTItemView;
import com.oblatia.framework.skin.SkinManager2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$12 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  final AbDataModel this$0;
  final CRRequestConfig val$crRequestConfig;
  final OnCRClickListener val$onCRClickListener;
  final FeedsVTItemView val$adView;

  static {
    ajc$preClinit();
  }

  AbDataModel$12(AbDataModel abDataModel, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, FeedsVTItemView adView) {
    this$0 = abDataModel;
    val$crRequestConfig = crRequestConfig;
    val$onCRClickListener = onCRClickListener;
    val$adView = adView;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("AbDataModel.java", AbDataModel$12.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$12", "android.view.View", "v", "", "void"), 1387);
  }
  
  static final void onClickBody(AbDataModel$12 clickListener, View view, JoinPoint joinPoint) {
    // mCRModel and mPosition come from the outer AbDataModel when the click happens, so the item
    // reports whatever model that instance holds at that moment.
    AbDataModel.handleClick(null, clickListener.val$crRequestConfig, clickListener.val$onCRClickListener, clickListener.this$0.mCRModel, clickListener.this$0.mPosition);
    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
      // The color is fetched from SkinManager2 on each click, so it follows the active skin rather
      // than a fixed value.
      clickListener.val$adView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
      clickListener.val$adView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
    } 
  }
  
  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix.getInstance().aroundOnClick((new AbDataModel$12$AjcClosure1(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows whatever the advice throws without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
