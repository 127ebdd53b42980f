package abtest;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;

/**
 * The A/B test values that requests and statistics carry: exp lists the ids of the tests the
 * user is in (from ABTestManager2's stored assignment), comma separated.
 */
public class AbTestManager {
    private static final AbTestManager INSTANCE = new AbTestManager();

    private String isol = "";
    private String tcpExp = "";
    private String tcpAndExp = "";

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public String getExp() {
        StringBuilder sb = new StringBuilder();
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        ABTestBean bean = ABTestManager2.getABTestBean(context);
        for (ABTestBean.ABTestAlias alias : bean.aliases.values()) {
            if (alias != null && alias.status == 1) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(alias.id);
            }
        }
        return sb.toString();
    }

    public String getIsol() {
        return isol;
    }

    public String getTcpExp() {
        return tcpExp;
    }

    public String getTcpAndExp() {
        return tcpAndExp;
    }
}
