/*
 * Exposes A/B test alias values under the protocol name "IABTestFunction". Each method reads
 * aliases from ABTestManager2 and turns an alias id or its integer "tcp" field into a string or
 * int.
 */
package com.velmefen.seeyou.protocol;

import app.AppContextHolder;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.summer.Protocol;

@Protocol("IABTestFunction")
public class ABTestFrameworkImp{

    private final String ALIAS_KEY_EXP = "_exp";
    private final String ALIAS_KEY_ISOL = "_isol";


    public String getExp() {
        ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(AppContextHolder.getContext(),ALIAS_KEY_EXP);
        // Returns the alias id as a string, or null when the "_exp" alias is absent.
        if (alias != null)
            return alias.id + "";
        return null;
    }

    public String getIsol() {
        ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(AppContextHolder.getContext(),ALIAS_KEY_ISOL);
        if (alias != null)
            return alias.id + "";
        return null;
    }

    /**
     * A/B test
     * 获取TCP的值与A/B test的实验id，以&连接
     */
    public String getTcpAndExp() {
        // Example: a "ga_tcp_channel_2" alias with tcp 1 and an "_exp" alias with id 42 give
        // "1&42". A missing tcp alias gives "0&42". A null bean or a null alias map gives "".
        String tcp = "0";
        String exp = "";
        String result = "";
        try {
            ABTestBean bean = ABTestManager2.getABTestBean(AppContextHolder.getContext());
            if (bean != null) {
                if (bean.aliases != null) {
                    ABTestBean.ABTestAlias alias = bean.aliases.get("ga_tcp_channel_2");
                    if (alias != null) {
                        tcp = alias.getInt("tcp", 0) + "";
                    }
                    alias = bean.aliases.get(ALIAS_KEY_EXP);
                    if(alias!=null){
                        exp = alias.id + "";
                    }
                    // Built only when the alias map exists, so "&" always appears in a non-empty
                    // result.
                    result = tcp + "&" + exp;
                }
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    public int getTcpExp() {
        // Defaults to 0 when the alias or its "tcp" field is missing.
        ABTestBean.ABTestAlias bean = ABTestManager2.getAlias(AppContextHolder.getApplication(), "ga_tcp_channel_2");
        if (bean != null) {
            return bean.getInt("tcp", 0);
        } else {
            return 0;
        }
    }
}
