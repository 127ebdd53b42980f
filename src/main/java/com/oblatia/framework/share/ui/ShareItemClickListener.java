/*
 * Handles a tap on one share target in the dialog's top row. onClick routes through a
 * ShareViewClickWrapper closure and AspectJFix.aroundOnClick like the other listeners, and
 * onClickAdvice holds the share logic. That logic checks the connection, lets the chooser replace
 * the share info, and stops on missing info, a no-share message or the intercept flag. It then
 * passes a ShareChooseWrapper closure for the prepare call to AspectjUtil.handleSDKInit, starts
 * the share through the dialog's dispatcher, stores the task and dismisses the dialog.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.common.apm.util.NetworkUtil;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class ShareItemClickListener implements View.OnClickListener
{
    /**
     * Share target this item was built for; the chooser receives it.
     */
    final ShareType type;
    final ShareListDialog dialog;

    ShareItemClickListener(ShareListDialog dialog, ShareType type)
    {
        this.dialog = dialog;
        this.type = type;
    }


    /**
     * Static parts for the SocialService.prepare call and for this onClick execution, both built
     * once at class load.
     */
    private static JoinPoint.StaticPart prepareJoinPoint;
    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("ShareListDialog.java", ShareItemClickListener.class);
        prepareJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 372);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.ui.ShareListDialog$8","android.view.View", "v", "", "void"), 353);
    }

    @Override
    public void onClick(final android.view.View view) {
        try {
            // Order must match what the closure unpacks: listener, view, join point.
            Object[] state = new Object[]{this, view, Factory.makeJP(joinPoint, this ,this,view)};
            AroundClosure closure = new ShareViewClickWrapper(state);
            AspectJFix.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow passes any throwable from the aspect call out of onClick unchanged, checked
            // ones included.
            throw rethrow(thrown);
        }
    }

    static final void onClickAdvice(ShareItemClickListener listener, View v, JoinPoint joinPoint) throws Throwable {
        // If the connection check fails, a no-network toast is shown and the method returns; the
        // dialog stays open.
        if (!NetworkUtil.isWifiConnectedSafe(listener.dialog.getContext()))
        {
        	ToastUtils2.showToastResSafe(listener.dialog.getContext(), R.string.network_error_no_network);
            return;
        }
        // populateShareItems set each item's tag to the same type it gives this listener, so the
        // two normally match; the dispatcher receives this one.
        ShareType type = (ShareType) v.getTag();
        if (listener.dialog.chooser != null)
        {
            // The chooser may return different share info for the chosen type, or null; the result
            // overwrites the dialog's field, so it also holds for later clicks.
            listener.dialog.shareInfo = listener.dialog.chooser.onChoose(listener.type, listener.dialog.shareInfo);
        }
        // Null info, whether passed in or returned by the chooser, ends with a toast and leaves
        // the dialog open.
        if (listener.dialog.shareInfo == null)
        {
            ToastUtils2.showToastResSafe(listener.dialog.activity, R.string.share_content_empty);
            return;
        }

        // A non-empty no-share message blocks sharing and is shown as a toast instead.
        if (!TextUtils.isEmpty(listener.dialog.shareInfo.getNoShareShowMessage())) {
            ToastUtils2.showToastSafe(listener.dialog.activity, listener.dialog.shareInfo.getNoShareShowMessage());
            return;
        }

        // Intercepted shares return silently, leaving the dialog open.
        if (listener.dialog.shareInfo.isInterceptShare())
        {
            return;
        }

        SocialService instance = SocialService.getInstance();
        Activity activity = listener.dialog.activity;
        // Join point for the prepare call, with the listener as this and the SocialService
        // instance as target.
        JoinPoint prepareCall = Factory.makeJP(prepareJoinPoint, listener, instance, activity);
        // The state array order listener, instance, activity, join point matches the parameters of
        // prepareService.
        SocialService service = (SocialService) AspectjUtil.aspectOf().handleSDKInit(new ShareChooseWrapper(new Object[]{listener, instance, activity, prepareCall}).linkClosureAndJoinPoint(4112));
        // The returned task is kept on the dialog so getShareTask can expose it; the dialog is
        // dismissed only after the share has been started.
        listener.dialog.shareTask = listener.dialog.dispatcher.shareWithCallback(listener.dialog.activity, type, listener.dialog.shareInfo, listener.dialog.callback);
        listener.dialog.dismiss();
    }

    static final SocialService prepareService( ShareItemClickListener listener,  SocialService service,  Activity activity,  JoinPoint joinPoint) {
        // Returns whatever prepare returns for the given activity.
        return service.prepare(activity);
    }

    // Throws the given throwable unchanged, without wrapping checked ones
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check happens at runtime; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
