package com.quavolix.crsdk.helper;

import android.app.Activity;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;

/**
 * The top-view open-screen ad: when its show completes the page shrinks and fades out into the
 * feed below, then closes. Back is honoured once that animation has run.
 */
public class CRTopViewHelper {

    private static final long SCALE_DURATION = 400;

    private final Activity mActivity;
    private boolean mCanBack;

    public CRTopViewHelper(Activity activity) {
        this.mActivity = activity;
    }

    public boolean canBack() {
        return mCanBack;
    }

    public void scaleAnimation(CRModel crModel) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        View content = mActivity.findViewById(android.R.id.content);
        if (content == null) {
            mCanBack = true;
            mActivity.finish();
            return;
        }
        content.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(SCALE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mCanBack = true;
                        if (!mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    }
                }).start();
    }
}
