/*
 * Click listener whose work is to call handleClickBack(true, false) on its fragment. Each click
 * builds a join point from the shared static part and wraps the listener, view and join point in a
 * WebViewFragment$6$AjcClosure1. That closure goes to AspectJFix's around-click advice, and
 * running the closure reaches onClick_aroundBody0.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class WebViewFragment$6 implements View.OnClickListener {
   final WebViewFragment fragment;

   WebViewFragment$6(WebViewFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
         // The state order must match the casts in WebViewFragment$6$AjcClosure1.run: listener,
         // then view, then join point. Any other order throws ClassCastException when the closure
         // runs.
         AspectJFix.getInstance().aroundOnClick(new WebViewFragment$6$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows the advice's Throwable without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Assigned once in the static initializer before any instance exists.
    */
   private static JoinPoint.StaticPart clickStaticPart;

   static {
      initStaticParts();
   }

   private static void initStaticParts() {
      Factory factory = new Factory("WebViewFragment.java", WebViewFragment$6.class);
      clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$6", "android.view.View", "view", "", "void"), 1075);
   }

   static final void onClick_aroundBody0(WebViewFragment$6 listener, View v, JoinPoint joinPoint) {
      listener.fragment.handleClickBack(true, false);
   }
}
