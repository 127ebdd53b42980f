/*
 * Handles a click on the floating back-to-app view. The click goes through the AspectJFix
 * around-click advice, using a static join-point part built once at class load and a per-click
 * JoinPoint. openAppAndHideBackView does the work. It starts an implicit Intent for a fixed URI,
 * hides the activity's back-app view and clears the static isShowBackAppTv flag, which later
 * resumes of any VelmefenActivity read.
 */
package com.oblatia.framework.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class OpenAppClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;
    final VelmefenActivity activity;

    static {
        // Builds the static part once per class load; onClick only adds the per-call listener and
        // view.
        initJoinPoints();
    }

    OpenAppClickListener(VelmefenActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VelmefenActivity.java", OpenAppClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.base.VelmefenActivity$5", "android.view.View", "v", "", "void"), 989);
    }

    /**
     * Order matters: startActivity comes first, so if no installed app handles the URI, the
     * ActivityNotFoundException stops the method before the view is hidden or the flag is cleared.
     */
    static final void openAppAndHideBackView(OpenAppClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("demoapp.example://"));
        listener.activity.startActivity(intent);
        // The view exists here, since the click came from it; it is hidden only in this activity.
        VelmefenActivity.getBackAppView(listener.activity).setVisibility(View.GONE);
        // Clearing the static flag stops onResume in every VelmefenActivity from showing the
        // back-app view again.
        VelmefenActivity.isShowBackAppTv = false;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The array order matches openAppAndHideBackView's parameters: listener, view, join
            // point.
            Object[] args = {this, v, point};
            aspect.aroundOnClick(new VelmefenActivityTouchClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect leave unchanged, with no wrapping, although
            // onClick declares none.
            throw rethrow(throwable);
        }
    }

    // rethrows without wrapping the checked throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
