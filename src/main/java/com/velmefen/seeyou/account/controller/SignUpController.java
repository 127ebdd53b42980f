/*
 * Holder-class singleton that decides from an A/B test alias whether the new sign-up flow applies.
 */
package com.velmefen.seeyou.account.controller;

import app.AppContextHolder;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;

/**
 * 关于注册的逻辑集中处理类
 */
public class SignUpController {

    private static class Holder {
        private static SignUpController INSTANCE = new SignUpController();
    }

    private SignUpController() {
    }

    public static SignUpController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * sign_up_type 的值为2时为新版注册流程，否则不是
     */
    public boolean isNewSignUpFlow() {
        // Any exception while reading the alias is printed and treated as the old flow.
        try {
            ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias
                    (AppContextHolder.getContext(), "signup2206");
            // A missing alias gives false, and a missing key defaults to 0, so only an explicit
            // value of 2 selects the new flow.
            if (abTestAlias != null && abTestAlias.getInt("sign_up_type", 0) == 2) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
