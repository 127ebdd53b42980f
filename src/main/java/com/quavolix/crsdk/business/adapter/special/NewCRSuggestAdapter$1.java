/*
 * Handles clicks on the inserted layout's content row, which bindInsertOnclick sets on ll_insert.
 * onClick wraps the work in an AspectJ closure and hands it to AspectJFix.aroundOnClick, so the
 * body, onClick_aroundBody0, runs only if that advice proceeds. The body calls ViewUtil.clickAd
 * with the adapter's context, the bound model and true. The JoinPoint is built from a static part
 * made once at class load.
 */
package com.quavolix.crsdk.business.adapter.special;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewCRSuggestAdapter$1 implements View.OnClickListener {
   final CRModel model;
   final NewCRSuggestAdapter adapter;
   /**
    * Static and written only by preClinit, which the static initializer runs before any instance
    * can exist, so makeJP never sees it unset.
    */
   private static JoinPoint.StaticPart joinPoint;

   NewCRSuggestAdapter$1(NewCRSuggestAdapter adapter, CRModel model) {
      this.adapter = adapter;
      this.model = model;
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
         AspectJFix.getInstance().aroundOnClick((new NewCRSuggestAdapter$1$AjcClosure1(new Object[]{this, view, jp})).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows the advice's throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static final void onClick_aroundBody0(NewCRSuggestAdapter$1 listener, View view, JoinPoint jp) {
      ViewUtil.clickAd(listener.adapter.mContext, listener.model, true);
   }

   static {
      preClinit();
   }

   private static void preClinit() {
      Factory factory = new Factory("NewCRSuggestAdapter.java", NewCRSuggestAdapter$1.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.business.adapter.special.NewCRSuggestAdapter$1", "android.view.View", "v", "", "void"), 399);
   }
}
