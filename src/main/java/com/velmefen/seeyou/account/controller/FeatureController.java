/*
 * Holds the feature-switch check as a holder-class singleton; isEnabled returns true on every
 * call.
 */
package com.velmefen.seeyou.account.controller;

/**
 * 关于功能开关的逻辑集中处理类
 */
public class FeatureController {


    private static class Holder {
        private static FeatureController INSTANCE = new FeatureController();
    }

    public static FeatureController getInstance() {
        return Holder.INSTANCE;
    }

    private FeatureController() {
    }

    private Boolean flag;

    public boolean isEnabled() {
        return true;
    }
}
