/*
 * Reports an ad click for the dialog's model whenever any cell of its picture grid is clicked.
 * onItemClick packs the listener, its arguments and a join point into a state array, wraps it in
 * SmallVideoDialog$2$AjcClosure1, and hands that closure to AspectJFix's around advice. When the
 * closure runs, it calls onItemClick_aroundBody0, which does the actual work. The static join
 * point descriptor is built once when the class loads and is shared by every click.
 */
package com.quavolix.crsdk.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SmallVideoDialog$2 implements AdapterView.OnItemClickListener {

   final SmallVideoDialog this$0;
   private static JoinPoint.StaticPart ajc$tjp_0;


   static {
      ajc$preClinit();
   }

   SmallVideoDialog$2(SmallVideoDialog dialog) {
      this.this$0 = dialog;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("SmallVideoDialog.java", SmallVideoDialog$2.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.quavolix.crsdk.dialog.SmallVideoDialog$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 140);
   }

   /**
    * Ignores parent, view, position and id, so every cell reports the same click with the
    * enclosing dialog's mCRModel.
    */
   static final void onItemClick_aroundBody0(SmallVideoDialog$2 listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
      ViewUtil.clickAd(listener.this$0.getContext(), listener.this$0.mCRModel, true);
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Item click handling is routed through the AspectJFix around advice
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
         AspectJFix aspect = AspectJFix.getInstance();
         // The order here is the order the closure reads back: listener, parent, view, position,
         // id, join point.
         Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
         aspect.aroundOnItemClick(new SmallVideoDialog$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows a checked throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Never returns normally, and the unchecked cast lets a checked throwable from the advice
      // leave onItemClick.
      throw (T) thrown;
   }

}
