/*
 * Click handler for a FeedsVTVideoItemView ad. Unlike the FeedsVTItemView handler, it passes the
 * item's mVideoView into AbDataModel.handleClick. After that, a getClicked_gray of 1 in the cached
 * ad config turns the tvName and tvTuiguang texts black_b. The body is reached through
 * AbDataModel$13$AjcClosure1, which onClick builds with a JoinPoint and hands to
 * AspectJFix.aroundOnClick.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.FeedsVTVideoItemView;
import com.oblatia.framework.skin.SkinManager2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$13 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  final AbDataModel this$0;
  /**
   * The captured item view supplies both the video view for handleClick and the two text views
   * recolored after it.
   */
  final FeedsVTVideoItemView val$adView;
  final CRRequestConfig val$crRequestConfig;
  final OnCRClickListener val$onCRClickListener;

  static {
    ajc$preClinit();
  }

  AbDataModel$13(AbDataModel abDataModel, FeedsVTVideoItemView adView, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
    this$0 = abDataModel;
    val$adView = adView;
    val$crRequestConfig = crRequestConfig;
    val$onCRClickListener = onCRClickListener;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("AbDataModel.java", AbDataModel$13.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$13", "android.view.View", "v", "", "void"), 1449);
  }
  
  static final void onClickBody(AbDataModel$13 clickListener, View view, JoinPoint joinPoint) {
    // mVideoView is read when the click happens, not at construction, so whichever video view the
    // item holds then is the one passed.
    AbDataModel.handleClick(clickListener.val$adView.mVideoView, clickListener.val$crRequestConfig, clickListener.val$onCRClickListener, clickListener.this$0.mCRModel, clickListener.this$0.mPosition);
    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
      clickListener.val$adView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
      clickListener.val$adView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
    } 
  }
  
  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix.getInstance().aroundOnClick((new AbDataModel$13$AjcClosure1(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows whatever the advice throws without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
