/*
 * Holds the settings an open-screen ad display needs: the activity, the container the ad view goes
 * into, the callback listener, a background resource, a resolution string and whether to finish
 * the activity once the ad is hidden. The view helper reads the activity, container, listener and
 * finish flag when it shows and removes the ad. Every field is a plain setter and getter pair with
 * no checks, so any of them may be null or zero until a caller sets it.
 */
package com.quavolix.crsdk.intl.openscreen;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.quavolix.crsdk.intl.params.IntlADRequestBaseParams;

public class IntlOpenScreenAdRequestParams extends IntlADRequestBaseParams {
    private FragmentActivity mActivity;
    private IntlOnOpenScreenListener listener;
    private ViewGroup mContainer;
    private int bgResource;
    /**
     * Defaults to false, so the hosting activity stays open after the ad view is removed unless a
     * caller sets this.
     */
    private boolean isFinishActivityWhenHide = false;

    private String mResolution;

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void setActivity(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    public IntlOnOpenScreenListener getListener() {
        return listener;
    }

    public void setListener(IntlOnOpenScreenListener listener) {
        this.listener = listener;
    }

    public int getBgResource() {
        return bgResource;
    }

    public void setBgResource(int bgResource) {
        this.bgResource = bgResource;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public void setContainer(ViewGroup mContainer) {
        this.mContainer = mContainer;
    }

    public boolean isFinishActivityWhenHide() {
        return isFinishActivityWhenHide;
    }

    public void setFinishActivityWhenHide(boolean finishActivityWhenHide) {
        isFinishActivityWhenHide = finishActivityWhenHide;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String mResolution) {
        this.mResolution = mResolution;
    }
}
