/*
 * Reads one variable of an A/B-test alias through ABTestManager2 using the app context. An empty
 * alias or variable, an unknown alias, a missing variable map or an absent key all yield an empty
 * string.
 */
package com.velmefen.seeyou.util_seeyou;

import android.text.TextUtils;

import app.AppContextHolder;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;

public class ABTestHelper {

    public static Object getAbTestValue(String alias, String var) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(var)) {
            return "";
        }
        ABTestBean.ABTestAlias model = ABTestManager2.getAlias(AppContextHolder.getContext(), alias);
        if (model == null) {
            return "";
        }
        if (model.getVars() != null && model.getVars().containsKey(var)) {
            return model.getVars().get(var);
        }
        return "";
    }

}
