/*
 * Answers feature-flag questions for the main page from A/B test aliases, through one lazily
 * created shared instance. Each query looks up an alias by key and reads a boolean parameter only
 * when the experiment status equals 2. If the alias is missing, the status differs, or the lookup
 * throws, the query keeps its fixed default: true for the knowledge home and false for the old
 * feeds style. isEnabled always answers true.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import app.AppContextHolder;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;

public class NewPageAbTest {

    private static class NewPageAbTestHolder {
        private static NewPageAbTest instance = new NewPageAbTest();
    }

    public static NewPageAbTest getInstance() {
        return NewPageAbTestHolder.instance;
    }

    private NewPageAbTest() {
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isShowKnowledgeHome() {
        boolean enabled = true;
        try {
            ABTestBean.ABTestAlias aBTestAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), "new_page_801");
            if (aBTestAlias != null && aBTestAlias.getABTestExpStatus() == 2) {
                enabled = aBTestAlias.getBoolean("model_page", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    public boolean isOldFeedsStyle() {
        boolean old = false;
        try {
            ABTestBean.ABTestAlias aBTestAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), "community_feeds");
            if (aBTestAlias != null && aBTestAlias.getABTestExpStatus() == 2) {
                // The stored flag is inverted here. An active experiment with feeds_new_style true
                // yields false. A missing parameter defaults to false and so yields true, which
                // selects the old style.
                old = !aBTestAlias.getBoolean("feeds_new_style", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return old;
    }

}
