/*
 * Copies the current right ids and package right ids from the premium controller into one
 * serializable holder, so both values can be passed around or stored as a single object.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.data;

import com.oblatia.premium.PremiumController;

import java.io.Serializable;

public class IntlRightCodeModel implements Serializable {

    private String rightCodeStr;
    private String rightPackageCodeStr;

    /**
     * Takes a snapshot at call time. Later changes in the premium controller do not reach a model
     * that has already been built.
     */
    public static IntlRightCodeModel build(){
        IntlRightCodeModel model = new IntlRightCodeModel();

        model.setRightPackageCodeStr(PremiumController.INSTANCE.getPackageRightIds());
        model.setRightCodeStr(PremiumController.INSTANCE.getRightIds());

        return model;
    }

    public String getRightCodeStr() {
        return rightCodeStr;
    }

    public String getRightPackageCodeStr() {
        return rightPackageCodeStr;
    }

    public void setRightCodeStr(String rightCodeStr) {
        this.rightCodeStr = rightCodeStr;
    }

    public void setRightPackageCodeStr(String rightPackageCodeStr) {
        this.rightPackageCodeStr = rightPackageCodeStr;
    }
}
