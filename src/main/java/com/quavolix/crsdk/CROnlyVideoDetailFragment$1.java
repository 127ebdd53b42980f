/*
 * Back-button click listener for CROnlyVideoDetailFragment; a click closes the fragment's host
 * activity. onClick does not act directly. It builds a join point from the static part prepared in
 * ajc$preClinit, packs this listener, the view and the join point into a
 * CROnlyVideoDetailFragment$1$AjcClosure1, and passes that to AspectJFix.aroundOnClick. The
 * closure's run then calls onClick_aroundBody0, which finishes the activity.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CROnlyVideoDetailFragment$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  /**
   * Set once by the constructor; the click body reaches the host activity through it.
   */
  final CROnlyVideoDetailFragment fragment;

  static {
    ajc$preClinit();
  }

  CROnlyVideoDetailFragment$1(CROnlyVideoDetailFragment fragment) {
    this.fragment = fragment;
  }
  
  private static void ajc$preClinit() {
    Factory factory = new Factory("CROnlyVideoDetailFragment.java", CROnlyVideoDetailFragment$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CROnlyVideoDetailFragment$1", "android.view.View", "v", "", "void"), 50);
  }
  
  /**
   * Expects the fragment to still be attached, since it finishes whatever getActivity() returns.
   */
  static final void onClick_aroundBody0(CROnlyVideoDetailFragment$1 listener, View view, JoinPoint joinPoint) {
    listener.fragment.getActivity().finish();
  }
  
  @Override
  public void onClick(View view) {
    // click is routed through the AspectJ around advice, which runs onClick_aroundBody0
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix aspectJFix = AspectJFix.getInstance();
      Object[] args = {this, view, joinPoint};
      // The closure's argument order matches the indexes read back in
      // CROnlyVideoDetailFragment$1$AjcClosure1.run.
      ProceedingJoinPoint closureAndJoinPoint = new CROnlyVideoDetailFragment$1$AjcClosure1(args).linkClosureAndJoinPoint(0x11010);
      aspectJFix.aroundOnClick(closureAndJoinPoint);
    }
    catch(Throwable throwable) {
      // Throwables from the advice are rethrown unchanged through rethrow$ without being declared.
      throw rethrow$(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
