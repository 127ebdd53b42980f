package com.quavolix.crsdk.intl.openscreen;

import com.quavolix.crsdk.model.CRModel;

/**
 * Callbacks for one open-screen request. noAd carries a readable reason such as a timeout or "no
 * ad data".
 */
public interface IntlOnOpenScreenListener {
    /**
     * 点击开屏广告
     */
    void onClickAD(CRModel crModel, boolean clickSkipStatus);

    /**
     * 展示完成
     * @param crModel
     */
    void onShowComplete(CRModel crModel);

    /**
     * 关闭闪屏广告
     *
     * @param model
     */
    void onCloseAD(CRModel model);

    /**
     * 无广告回调
     */
    void noAd(String error);

    /**
     * 开始展示 闪屏
     *
     * @param crModel 本次返回的广告，即将展示的开屏广告
     */
    void onStart(CRModel crModel);
}
