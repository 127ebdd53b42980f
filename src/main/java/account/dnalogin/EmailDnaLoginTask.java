/*
 * Runs after an email login succeeds. It marks the account's login type as email and shows a
 * localized toast. It then has the shared LoginController parse the result named by name and
 * finish the login using the stored time window.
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
public class EmailDnaLoginTask extends DnaLoginTask {

    private boolean needRefresh;
    private long startTime;
    private long endTime;

    /**
     * Captures the refresh flag and time window now, because onSuccess later receives only the
     * name.
     */
    public EmailDnaLoginTask(boolean needRefresh, long startTime, long endTime) {
        this.needRefresh = needRefresh;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onSuccess(String name) {
        Context context = AppContextHolder.getContext();
        AccountHelper.getInstance(context).setUserLoginType("email");
        ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_EmailDnaLoginSuccessTask_string_1));
        LoginController mLoginController = LoginController.getInstance();
        // The result is parsed before handleLoginSuccess runs; the second argument is always false
        // here.
        mLoginController.parseLoginResult(needRefresh, false, context, name);
        mLoginController.handleLoginSuccess(context, startTime, endTime);
    }
}
