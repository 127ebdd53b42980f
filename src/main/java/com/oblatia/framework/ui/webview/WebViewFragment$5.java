/*
 * Handles a click by showing a bottom menu built from the fragment's tool-parameter mores list.
 * The call is routed through AspectJFix's around-click advice. onClick packs itself, the view and
 * a new join point into a MoreMenuClickListenerClosure. The click's work sits in the static
 * onClick_aroundBody0, which takes those same three values.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.oblatia.framework.ui.utils.MiniToolUtil2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class WebViewFragment$5 implements View.OnClickListener {
   /**
    * Fixed at construction and passed to showBottomMenu on every click.
    */
   final boolean isAddShortcutMenu;
   final String shortCutUri;
   final WebViewFragment fragment;
   /**
    * Shared by all instances and set once by the static initializer. Class initialization finishes
    * before any instance exists, so onClick never sees it null.
    */
   private static JoinPoint.StaticPart clickStaticPart;

   WebViewFragment$5(WebViewFragment fragment, boolean isAddShortcutMenu, String shortCutUri) {
      this.fragment = fragment;
      this.isAddShortcutMenu = isAddShortcutMenu;
      this.shortCutUri = shortCutUri;
   }

   public void onClick(View view) {
      try {
         // The listener is both this and target, and the clicked view is the single argument.
         JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
         // The state array order (listener, view, join point) must match the casts in
         // MoreMenuClickListenerClosure.
         AspectJFix.getInstance().aroundOnClick(new MoreMenuClickListenerClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows the advice's Throwable without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      initStaticParts();
   }

   private static void initStaticParts() {
      Factory factory = new Factory("WebViewFragment.java", WebViewFragment$5.class);
      clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$5", "android.view.View", "v", "", "void"), 956);
   }

   /**
    * Static, so the listener comes in as a parameter. Each click builds a new MiniToolUtil2 from
    * the fragment's current activity, so no menu object is kept between clicks.
    */
   static final void onClick_aroundBody0(WebViewFragment$5 listener, View view, JoinPoint joinPoint) {
      (new MiniToolUtil2(listener.fragment.getActivity(), new MoreMenuListener(listener), WebViewFragment.getWebViewToolParams(listener.fragment).mores)).showBottomMenu(listener.isAddShortcutMenu);
   }
}
