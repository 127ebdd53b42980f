/*
 * Click listener for the area around the card preview that closes its PreviewShareDialog. onClick
 * does not act directly: it packs itself, the clicked view and a join point built from
 * clickStaticPart into a DismissClickClosure and hands it to the click advice's aroundOnClick,
 * which runs dismissIfShowing when it proceeds. The static initializer builds clickStaticPart
 * once, before any instance can receive a click.
 */
package com.oblatia.cardshare;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DismissClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart clickStaticPart;
   final PreviewShareDialog dialog;

   DismissClickListener(PreviewShareDialog dialog) {
      this.dialog = dialog;
   }

@Override
  public void onClick(View view) {
    try {
      DismissClickClosure dismissClickClosure = new DismissClickClosure(new Object[]{this, view, Factory.makeJP(clickStaticPart, this, this, view)});
      AspectJFix.getInstance().aroundOnClick(dismissClickClosure.linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

   static {
      initJoinPoints();
   }
static final void dismissIfShowing(DismissClickListener listener,View view,JoinPoint joinPoint){
      // Checking isShowing first makes a repeated click, or one after the dialog was already
      // closed, do nothing.
      if(listener.dialog.isShowing()){
         listener.dialog.dismiss();
      }
   }
private static void initJoinPoints() {
      Factory factory = new Factory("PreviewShareDialog.java", DismissClickListener.class);
      clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.cardshare.PreviewShareDialog$5", "android.view.View", "view", "", "void"), 259);
   }
@SuppressWarnings("unchecked")
private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
      throw (E) thrown;
   }
}
