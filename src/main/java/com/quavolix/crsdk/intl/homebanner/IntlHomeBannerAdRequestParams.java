/*
 * Carries one home banner request: the activity and container the ad is shown in, its width, the
 * event listener and whether a close button is drawn. It is a plain holder with getters and
 * setters, and its fields start as null, 0 and false.
 */
package com.quavolix.crsdk.intl.homebanner;

import android.app.Activity;
import android.view.ViewGroup;

import com.quavolix.crsdk.intl.params.IntlADRequestBaseParams;

/**
 * HomeBannerAd Params
 */
public class IntlHomeBannerAdRequestParams extends IntlADRequestBaseParams {
    /**
     * 当前activity
     */
    private Activity activity;
    /**
     * 容器
     */
    private ViewGroup container;

    /**
     * banner广告 宽度
     */
    private int adWidth;

    /**
     * 是否显示 右上角关闭按钮，默认不显示
     */
    private boolean showCloseBtn;

    /**
     * banner广告回调
     */
    private IntlOnHomeBannerAdListener listener;

    public Activity getActivity() {
        return activity;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public IntlOnHomeBannerAdListener getListener() {
        return listener;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setListener(IntlOnHomeBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * IntlHomeBannerADManager.showBannerAd replaces this value with the remote show_btn_status
     * flag before delegating, so a caller's setting does not survive that path.
     */
    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }
}
