/*
 * Handles a tap on a row's not-downloaded area. After a login check it calls
 * SkinListAdapter.downloadSkin when the model's status is 0 or 5, and ignores every other status.
 * onClick routes the tap through AspectJFix, packing the listener, the view and a join point built
 * from a static part created once at class load.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.period.base.model.SkinModel;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DownloadClickListener implements View.OnClickListener {
    final SkinListAdapter adapter;
    final SkinModel model;
    private static JoinPoint.StaticPart staticPart;

    DownloadClickListener(SkinListAdapter skinListAdapter, SkinModel skinModel) {
        this.adapter = skinListAdapter;
        this.model = skinModel;
    }

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("MySkinAdapter.java", DownloadClickListener.class);
        // Static part describing execution of a void onClick(View v), built once for all
        // instances.
        staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.adapter.MySkinAdapter$1", "android.view.View", "v", "", "void"), 236);
    }

    static final void onClickBody(DownloadClickListener downloadClickListener, View v, JoinPoint joinPoint) {
        // A failed login check drops the tap entirely.
        if (SkinLoginController.getInstance().checkLogin(downloadClickListener.adapter.activity.getApplicationContext(), downloadClickListener.adapter.activity.getResources().getString(R.string.login_if_youwant_something))) {
            int status = downloadClickListener.model.updateStastus;
            // Rows at status -1 also show this area, yet a tap on them stops here; only 0 and 5
            // start a download.
            if (status == 0 || status == 5) {
                // Passing 1 as the position means a later cancel in DownloadConfirmListener keeps
                // the status, since onCancle resets only for position 0.
                downloadClickListener.adapter.downloadSkin(downloadClickListener.model, 1);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            // Uses SkinHeaderClickClosure; exceptions come back through rethrow unchanged.
            AspectJFix.getInstance().aroundOnClick(new SkinHeaderClickClosure(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
