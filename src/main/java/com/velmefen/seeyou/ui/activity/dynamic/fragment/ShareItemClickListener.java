/*
 * Click listener for one action item in PersonalShareDialog, with the click routed through
 * ClickAspect. onClick builds a join point, wraps the listener, view and join point in a
 * ShareItemClickClosure and hands it to the aspect's aroundClick. When the aspect proceeds,
 * onClickBody dismisses the dialog and notifies the dialog's listener.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareItemClickListener implements View.OnClickListener {
  /**
   * Static description of the onClick execution, created once by the static initializer and reused
   * on every click.
   */
  private static JoinPoint.StaticPart clickJoinPoint;
  final PersonalShareDialog dialog;
  final PersonalTopicAction action;

  ShareItemClickListener(PersonalShareDialog dialog, PersonalTopicAction action) {
    this.dialog = dialog;
    this.action = action;
  }

  // Body of onClick, run through the click aspect
  public static final void onClickBody(ShareItemClickListener listener, View view, JoinPoint joinPoint) {
    listener.dialog.dismiss();
    if(listener.dialog.listener != null) {
      listener.dialog.listener.onActionSelected(listener.action);
    }

  }

  @Override
  public void onClick(View v) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
      // If the aspect does not proceed, onClickBody never runs and the dialog stays open.
      ClickAspect.aspectOf().aroundClick(new ShareItemClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Any throwable from the aspect, checked or not, is rethrown unchanged.
      throw rethrowUnchecked(throwable);
    }
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("PersonalShareDialog.java", ShareItemClickListener.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalShareDialog$1", "android.view.View", "v", "", "void"), 75);
  }

  /**
   * The generic cast lets a checked throwable escape without being declared; the RuntimeException
   * return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    ajc$preClinit();
  }
}
