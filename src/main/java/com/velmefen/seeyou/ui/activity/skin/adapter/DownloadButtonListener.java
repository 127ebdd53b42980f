/*
 * Handles a tap on a row's downloading area by requesting write-storage permission through
 * SkinPermissionUtil. The grant goes to DownloadResumeGrantedCallback, which resumes or restarts
 * the download. The row's holder is kept so that callback can hide the pause button directly.
 * onClick routes the tap through AspectJFix with a join point built once at class load.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.period.base.model.SkinModel;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DownloadButtonListener implements View.OnClickListener {
    final SkinListAdapter adapter;
    /**
     * Kept because DownloadResumeGrantedCallback hides holder.pauseButton itself instead of
     * waiting for a list rebind.
     */
    final SkinListAdapter.ViewHolder holder;
    final SkinModel model;
    private static JoinPoint.StaticPart staticPart;

    DownloadButtonListener(SkinListAdapter skinListAdapter, SkinModel skinModel, SkinListAdapter.ViewHolder skinViewHolder) {
        this.adapter = skinListAdapter;
        this.model = skinModel;
        this.holder = skinViewHolder;
    }

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("MySkinAdapter.java", DownloadButtonListener.class);
        // Static part for executing a void onClick(View v), shared by every instance.
        staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.adapter.MySkinAdapter$2", "android.view.View", "v", "", "void"), 247);
    }

    static final void onClickBody(DownloadButtonListener downloadButtonListener, View v, JoinPoint joinPoint) {
        // The adapter's activity is cast to VelmefenActivity, so an adapter built with another
        // Activity type throws ClassCastException here.
        SkinPermissionUtil.requestWriteStoragePermission((VelmefenActivity) downloadButtonListener.adapter.activity, new DownloadResumeGrantedCallback(downloadButtonListener));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            // Same routing as the other listeners but through SkinItemClickClosure; exceptions
            // pass through rethrow unchanged.
            AspectJFix.getInstance().aroundOnClick(new SkinItemClickClosure(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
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
