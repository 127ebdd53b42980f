/*
 * Runs after a phone login succeeds. It shows a localized toast and stores phone as the login
 * type. It then has LoginController parse the named login result and complete the login with the
 * stored start and end times.
 */
package account.dnalogin;

import android.content.Context;

import app.AppContextHolder;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

/**
 * 手机登录成功后任务
 */
public class PhoneDnaLoginTask extends DnaLoginTask {

    private boolean needRefresh;
    private long startTime;
    private long endTime;

    /**
     * Keeps the refresh flag and the time window for onSuccess, which is called later by run with
     * only the name.
     */
    public PhoneDnaLoginTask(boolean needRefresh, long startTime, long endTime) {
        this.needRefresh = needRefresh;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onSuccess(String name) {
        Context context = AppContextHolder.getContext();
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_PhoneDnaLoginSuccessTask_string_1));
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        LoginController loginController = LoginController.getInstance();
        UserConfigPrefs.getInstance(context);
        // The login type is written before the controller parses the result, so code reached from
        // parseLoginResult or handleLoginSuccess that reads it sees phone.
        accountHelper.setUserLoginType("phone");
        loginController.parseLoginResult(needRefresh, false, context, name);
        loginController.handleLoginSuccess(context, startTime, endTime);
    }
}
