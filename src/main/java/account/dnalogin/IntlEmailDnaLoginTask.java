/*
 * Runs after an email login succeeds. It records email as the login type and shows a toast from
 * its own string resource. It then passes the name and refresh flag to LoginController and ends
 * with handleLoginSuccess over the stored start and end times.
 */
package account.dnalogin;

import android.content.Context;

import app.AppContextHolder;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

/**
 * 邮箱登录成功后任务
 */
public class IntlEmailDnaLoginTask extends DnaLoginTask {

    private boolean needRefresh;
    private long startTime;
    private long endTime;

    /**
     * Stores the values onSuccess needs, since run supplies only the name.
     */
    public IntlEmailDnaLoginTask(boolean needRefresh, long startTime, long endTime) {
        this.needRefresh = needRefresh;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onSuccess(String name) {
        Context context = AppContextHolder.getContext();
        AccountHelper.getInstance(context).setUserLoginType("email");
        // This toast text comes from a resource separate from EmailDnaLoginTask's, but the stored
        // login type is the same email value.
        ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_IntlEmailDnaLoginSuccessTask_string_1));
        LoginController loginController = LoginController.getInstance();
        loginController.parseLoginResult(needRefresh, false, context, name);
        loginController.handleLoginSuccess(context, startTime, endTime);
    }
}
