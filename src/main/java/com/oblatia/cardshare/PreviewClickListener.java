/*
 * Click listener set on the card preview view itself. Each click is packed with the view and a
 * join point built from clickStaticPart into a PreviewClickClosure and handed to the click
 * advice's aroundOnClick, which runs handleClick when it proceeds. clickStaticPart is created once
 * by the static initializer.
 */
package com.oblatia.cardshare;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PreviewClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart clickStaticPart;
   final PreviewShareDialog dialog;

   PreviewClickListener(PreviewShareDialog dialog) {
      this.dialog = dialog;
   }

@Override
  public void onClick(View view) {
    try {
      PreviewClickClosure previewClickClosure = new PreviewClickClosure(new Object[]{this, view, Factory.makeJP(clickStaticPart, this, this, view)});
      AspectJFix.getInstance().aroundOnClick(previewClickClosure.linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // sneakyThrow rethrows whatever the advice or closure throws, checked throwables included,
      // without wrapping them or declaring them on onClick.
      throw sneakyThrow(throwable);
    }
  }

   static {
      initJoinPoints();
   }
static final void handleClick(PreviewClickListener listener,View view,JoinPoint joinPoint){
   }
private static void initJoinPoints() {
      Factory factory = new Factory("PreviewShareDialog.java", PreviewClickListener.class);
      clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.cardshare.PreviewShareDialog$4", "android.view.View", "view", "", "void"), 254);
   }
@SuppressWarnings("unchecked")
private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
      throw (E) thrown;
   }
}
