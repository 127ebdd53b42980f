/*
 * Click handler for one share item in ShareAppDialog. onClick does not act directly: it packs the
 * listener, the view and a join point built from the static part into a JClickAspect closure and
 * passes it to AspectJFix.aroundOnClick. The static onShareTargetClicked does the actual work. It
 * records a statistics event for three targets and lets the dialog's chooser replace the share
 * info. It then either shows a toast when no info remains, or dispatches the share and dismisses
 * the dialog.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareDispatcher;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareTypeClickListener implements View.OnClickListener {

    /**
     * Filled once by the static initializer before any click, then passed to Factory.makeJP on
     * every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    final ShareType shareType;
    final ShareAppDialog dialog;

    ShareTypeClickListener(ShareAppDialog dialog, ShareType shareType) {
        super();
        this.dialog = dialog;
        this.shareType = shareType;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new JClickAspect(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this,
                    this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, checked or not, because onClick cannot
            // declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    static final void onShareTargetClicked(ShareTypeClickListener shareListener, View v, JoinPoint joinPoint) {
        // Statistics and dispatch use the view tag, while the chooser receives the listener's own
        // shareType; populateShareItems sets both to the same value.
        ShareType shareType = (ShareType) v.getTag();
        if(shareType == ShareType.SMS){
            StatisticsManager.onEvent(AppContextHolder.getContext(), "yqfs-dx");
        }else if (shareType == ShareType.WX_FRIENDS){
            StatisticsManager.onEvent(AppContextHolder.getContext(), "yqfs-wx");
        }else if (shareType == ShareType.QQ_FRIENDS){
            StatisticsManager.onEvent(AppContextHolder.getContext(), "yqfs-qq");
        }


        if(shareListener.dialog.chooser != null){
            // The chooser's return value replaces the dialog's shareInfo, so a null return leads
            // to the empty-content toast below.
            shareListener.dialog.shareInfo = shareListener.dialog.chooser.onChoose(shareListener.shareType, shareListener.dialog.shareInfo);
        }
        if(shareListener.dialog.shareInfo == null){
            ToastUtils2.showToastResSafe(shareListener.dialog.activity, com.quavolix.circle.R.string.share_content_empty);
            return;
        }

        ShareDispatcher.share(shareListener.dialog.activity,  shareType, shareListener.dialog.shareInfo);
        // The dialog is dismissed only after a dispatch; the empty-info path returns early and
        // leaves it open.
        shareListener.dialog.dismiss();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ShareAppDialog.java", ShareTypeClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.ShareAppDialog$1", "android.view.View", "v", "", "void"), 100);
    }

    static {
        ajc$preClinit();
    }

    // 将切面调用抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast to T satisfies Java's checked-exception rules for any throwable. The
        // RuntimeException return type is never produced; it only lets callers write throw
        // sneakyThrow(...).
        throw (T) throwable;
    }
}
