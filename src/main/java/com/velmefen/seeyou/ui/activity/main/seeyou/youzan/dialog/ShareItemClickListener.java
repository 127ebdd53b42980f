/*
 * Handles taps on the share items built by ShareYZDialog, sending each click through an AspectJ
 * join point and around-advice call before any sharing happens. onClick packs the listener, the
 * view and the join point into a ShareClickClosure. When that closure runs, handleClick applies
 * the dialog's chooser, shares the dialog's info through ShareDispatcher and dismisses the dialog.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou.youzan.dialog;

import android.view.View;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareDispatcher;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareItemClickListener implements View.OnClickListener {
    final ShareYZDialog dialog;
    final ShareType shareType;
    ShareItemClickListener(ShareYZDialog shareYZDialog, ShareType shareType) {
        dialog = shareYZDialog;
        this.shareType = shareType;
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds the runtime join point from the static part set up in the static initializer,
            // with this as both this and target and the clicked view as the argument.
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.aspectOf().aroundClick(new ShareClickClosure(new Object[]{this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare checked throwables, so any throwable from the advice is
            // rethrown unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    static final void handleClick(ShareItemClickListener listener, View view, JoinPoint thisJoinPoint) {
        ShareYZDialog dialog = listener.dialog;
        // The target passed to ShareDispatcher comes from the view's tag set in
        // populateShareItems, while the chooser is given the listener's own shareType field.
        ShareType shareType = (ShareType) view.getTag();
        if (dialog.chooser != null) {
            // The chooser's result replaces the dialog's share info, so a null return leads to the
            // empty-content toast and the dialog stays open.
            dialog.shareInfo = dialog.chooser.onChoose(listener.shareType, dialog.shareInfo);
        }
        if (dialog.shareInfo == null) {
            ToastUtils2.show(dialog.activity, R.string.share_content_empty);
        } else {
            ShareDispatcher.share(dialog.activity, shareType, dialog.shareInfo);
            dialog.dismiss();
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }
    private static void initJoinPoints(){

            Factory factory = new Factory("ShareYZDialog.java", ShareItemClickListener.class);
            // Describes onClick as a public void method taking one View named v, which makeJP
            // pairs with the runtime arguments.
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.seeyou.youzan.dialog.ShareYZDialog$1", "android.view.View", "v", "", "void"), 75);

    }
}
