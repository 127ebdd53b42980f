/*
 * Handles a click on one of ShareDialog's extra share items through two AspectJ around advices.
 * onClick builds a join point and a ShareClickClosure, and AspectJFix.aroundOnClick runs that
 * closure, which calls onShareClick. onShareClick lets the dialog's chooser replace the share info
 * and filters out empty content, error reports and blocked shares. It then has
 * AspectjUtil.handleSDKInit run PrepareShareClosure, which calls prepareService, before
 * dispatching the share and dismissing the dialog. The static join point parts are built once in
 * the static initializer, before any click.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareDispatcher;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart prepareCallPart;
    private static JoinPoint.StaticPart onClickExecutionPart;
    final ShareType shareType;
    final ShareDialog dialog;

    ShareItemClickListener(ShareDialog shareDialog, ShareType shareType) {
        this.dialog = shareDialog;
        this.shareType = shareType;
    }

    // The click body runs through the AspectJ click advice.
    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as its argument; the state array order must match ShareClickClosure's unpacking.
            JoinPoint joinPoint = Factory.makeJP(onClickExecutionPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new ShareClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the advice or the body threw unchanged, including checked
            // throwables that onClick cannot declare.
            throw sneakyThrow(thrown);
        }
    }

    static final void onShareClick(ShareItemClickListener listener, View v, JoinPoint joinPoint) throws Throwable {
        ShareType tag = (ShareType) v.getTag();
        // The chooser's return value replaces shareInfo, so a chooser that returns null leads to
        // the empty-content toast below. When a chooser is present, REPORT_ERROR stops here
        // without dismissing the dialog.
        if (listener.dialog.chooser != null) {
            ShareDialog dialog = listener.dialog;
            dialog.shareInfo = dialog.chooser.onChoose(listener.shareType, listener.dialog.shareInfo);
            if (tag.equals(ShareType.REPORT_ERROR)) {
                return;
            }
        }

        if (listener.dialog.shareInfo == null) {
            ToastUtils2.showToastResSafe(listener.dialog.activity, R.string.share_content_empty);
            return;
        }

        // Reached only without a chooser and with non-null share info: an error report just closes
        // the dialog.
        if (tag.equals(ShareType.REPORT_ERROR)) {
            listener.dialog.dismiss();
            return;
        }

        // A non-empty no-share message blocks sharing and is shown instead, and the dialog stays
        // open.
        if (!TextUtils.isEmpty(listener.dialog.shareInfo.getNoShareShowMessage())) {
            ToastUtils2.showToastSafe(listener.dialog.activity, listener.dialog.shareInfo.getNoShareShowMessage());
            return;
        }

        SocialService inService = SocialService.getInstance();
        Activity activity = listener.dialog.activity;
        // The SocialService instance is prepared for the activity through the around advice before
        // ShareDispatcher runs; the state array matches PrepareShareClosure's unpacking order.
        JoinPoint prepareJoinPoint = Factory.makeJP(prepareCallPart, listener, inService, activity);
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] state = {listener, inService, activity, prepareJoinPoint};
        SocialService service = (SocialService) aspectjUtil.handleSDKInit(new PrepareShareClosure(state).linkClosureAndJoinPoint(4112));
        ShareDispatcher.shareWithCallback(listener.dialog.activity, tag, listener.dialog.shareInfo, listener.dialog.callback);
        listener.dialog.dismiss();
    }

    static final SocialService prepareService(ShareItemClickListener listener, SocialService inService, Activity activity, JoinPoint joinPoint) {
        return inService.prepare(activity);
    }

    private static void initJoinPointParts() {
        Factory factory = new Factory("ShareDialog.java", ShareItemClickListener.class);
        prepareCallPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 86);
        onClickExecutionPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.ShareDialog$1", "android.view.View", "v", "", "void"), 67);
    }

    static {
        initJoinPointParts();
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
