/*
 * Click listener for one share target in the dialog's top row. Each click is wrapped with the view
 * and a join point from clickStaticPart in a ShareOptionClosure and passed to the click advice,
 * which runs handleOptionClick when it proceeds. That method first applies the forum-share switch
 * for source "003", then lets the dialog's interceptor take over, and otherwise starts the share
 * through PreviewShareDialog.handleShare.
 */
package com.oblatia.cardshare;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.share.ShareType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareOptionClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart clickStaticPart;
   final ShareType shareType;
   final PreviewShareDialog dialog;

   ShareOptionClickListener(PreviewShareDialog dialog, ShareType shareType) {
      this.dialog = dialog;
      this.shareType = shareType;
   }

@Override
  public void onClick(View view) {
    try {
      ShareOptionClosure shareOptionClosure = new ShareOptionClosure(new Object[]{this, view, Factory.makeJP(clickStaticPart, this, this, view)});
      AspectJFix.getInstance().aroundOnClick(shareOptionClosure.linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

   static {
      initJoinPoints();
   }
static final void handleOptionClick(ShareOptionClickListener listener,View view,JoinPoint joinPoint){
      // Only dialogs whose source is "003" are subject to the forum_share switch;
      // checkOperationDisabled shows its own toast.
      if("003".equals(listener.dialog.source)&&PreviewShareDialog.checkOperationDisabled("forum_share")){
         return;
      }

      if(listener.dialog.interceptor!=null){
         PreviewShareDialog.ShareInterceptor interceptor = listener.dialog.interceptor;
         ShareType type = listener.shareType;
         // The continuation captures this view and type so an interceptor returning true can
         // resume the same share later; returning false lets the share start right away.
         if(interceptor.intercept(() -> listener.shareWithType(view, type))){
            return;
         }
      }

      listener.dialog.handleShare(view,listener.shareType);
   }
private void shareWithType(View view, ShareType type) {
      dialog.handleShare(view, type);
   }
private static void initJoinPoints() {
      Factory factory = new Factory("PreviewShareDialog.java", ShareOptionClickListener.class);
      clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.cardshare.PreviewShareDialog$6", "android.view.View", "v", "", "void"), 290);
   }
@SuppressWarnings("unchecked")
private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
      throw (E) thrown;
   }
}
