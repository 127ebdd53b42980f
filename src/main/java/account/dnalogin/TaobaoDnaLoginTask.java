/*
 * Runs after a Taobao login succeeds. It shows a localized toast and records taobao as the login
 * type. It then hands the name to LoginController.parseLoginResult and finishes with
 * handleLoginSuccess over the stored times.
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
 * 淘宝登录成功后任务
 */
public class TaobaoDnaLoginTask extends DnaLoginTask {

    private boolean needRefresh;
    private long startTime;
    private long endTime;

    /**
     * Holds the refresh flag and time window until run calls onSuccess.
     */
    public TaobaoDnaLoginTask(boolean needRefresh, long startTime, long endTime) {
        this.needRefresh = needRefresh;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onSuccess(String name) {
        Context context = AppContextHolder.getContext();
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_TaobaoDnaLoginSuccessTask_string_1));
        // Set before parsing, so the controller's steps that follow see taobao as the login type.
        AccountHelper.getInstance(context).setUserLoginType("taobao");
        LoginController mLoginController = LoginController.getInstance();
        mLoginController.parseLoginResult(needRefresh, false, context, name);
        mLoginController.handleLoginSuccess(context, startTime, endTime);
    }
}
