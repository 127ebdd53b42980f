package com.quavolix.crsdk.delegate.news;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;

/**
 * An item of the immersive feed: it is either bright (the current one) or dark, follows the
 * activity's pause and resume, and can scroll its list to put itself on top.
 */
public interface ImmersiveStateChange {

    boolean isBright();

    boolean isDark();

    void onBright();

    void onDark();

    void scrollToTop(int position, boolean changeStatus, boolean refreshStatus);

    /** The item's content view, e.g. its video view. */
    View getContentView();

    void onActiivtyPause();

    void onActivityResume();

    void setOnFinishListener(OnFinishListener finishListener);

    interface OnFinishListener {
        void onFinish(CRModel model);

        void onClose(CRModel model);
    }
}
