package com.oblatia.app.common.abtest;

import android.content.Context;

import com.oblatia.app.common.abtest.bean.ABTestBean;

/**
 * ABTestManager2 under the name the dratevio module calls it by.
 */
public class ABTestManager {

    public static ABTestBean.ABTestAlias getAlias(Context context, String name) {
        return ABTestManager2.getAlias(context, name);
    }
}
