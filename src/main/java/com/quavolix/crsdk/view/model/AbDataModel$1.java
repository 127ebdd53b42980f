/*
 * Click handler that removes an ad: it tells the remove listener which position is going, pauses
 * the ad's video if there is one, and asks CRController to close the model. onClick does not run
 * this directly. It packs itself, the view and a JoinPoint into AbDataModel$1$AjcClosure1 and
 * hands that to AspectJFix.aroundOnClick, and the closure's run is what reaches onClickBody.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.video.CRCommonVideoView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$1 implements View.OnClickListener {
  /**
   * Filled once by ajc$preClinit in the static block, before any click can use it.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;
  final OnCRRemoveListener val$onCRRemoveListener;
  final int val$position;
  final CRCommonVideoView val$videoView;
  final CRModel val$model;

  static {
    ajc$preClinit();
  }

  AbDataModel$1(OnCRRemoveListener onCRRemoveListener, int position, CRCommonVideoView videoView, CRModel model) {
    val$onCRRemoveListener = onCRRemoveListener;
    val$position = position;
    val$videoView = videoView;
    val$model = model;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("AbDataModel.java", AbDataModel$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$1", "android.view.View", "v", "", "void"), 258);
  }
  
  static final void onClickBody(AbDataModel$1 clickListener, View view, JoinPoint joinPoint) {
    try {
      // The listener and the video view may each be null, and each step is skipped on its own, but
      // closeAD still runs.
      if (clickListener.val$onCRRemoveListener != null)
        clickListener.val$onCRRemoveListener.onRemoveAD(clickListener.val$position); 
      if (clickListener.val$videoView != null)
        clickListener.val$videoView.pausePlay(); 
      CRController.getInstance().closeAD(clickListener.val$model);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
  
  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix.getInstance().aroundOnClick((new AbDataModel$1$AjcClosure1(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows whatever the advice throws without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
