/*
 * Handles the image close button of the over layout, which bindOvertOnclick sets on imgImageClose.
 * Like the other listeners, each click goes to AspectJFix.aroundOnClick as a closure. When the
 * advice proceeds, onClick_aroundBody0 removes data by the model's cando_ad_tag instead of by
 * position and calls CRController.closeAD with the model. It then calls notifyDataSetChanged so
 * the list redraws.
 */
package com.quavolix.crsdk.business.adapter.special;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewCRSuggestAdapter$5 implements View.OnClickListener {
   final CRModel model;
   final NewCRSuggestAdapter adapter;
   /**
    * Static and written only by preClinit from the static initializer, so it is set before the
    * first click.
    */
   private static JoinPoint.StaticPart joinPoint;

   NewCRSuggestAdapter$5(NewCRSuggestAdapter adapter, CRModel model) {
      this.adapter = adapter;
      this.model = model;
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
         AspectJFix.getInstance().aroundOnClick((new NewCRSuggestAdapter$5$AjcClosure1(new Object[]{this, view, jp})).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows the advice's throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static final void onClick_aroundBody0(NewCRSuggestAdapter$5 listener, View view, JoinPoint jp) {
      // cando_ad_tag is the value makeOverRules returns for this model; the clicked view's tag is
      // not read here.
      listener.adapter.removeUpataSource(listener.model.cando_ad_tag);
      CRController.getInstance().closeAD(listener.model);
      listener.adapter.notifyDataSetChanged();
   }

   static {
      preClinit();
   }

   private static void preClinit() {
      Factory factory = new Factory("NewCRSuggestAdapter.java", NewCRSuggestAdapter$5.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.business.adapter.special.NewCRSuggestAdapter$5", "android.view.View", "v", "", "void"), 445);
   }
}
