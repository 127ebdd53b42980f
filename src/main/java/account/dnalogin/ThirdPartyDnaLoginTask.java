/*
 * Runs after a third-party binding login succeeds. It shows a toast, posts an AccountEvent with
 * code 9 and the stored token on the default EventBus, and then asks BindingController to refresh
 * the binding info.
 */
package account.dnalogin;

import android.content.Context;

import app.AppContextHolder;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import event.AccountEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 第三方绑定登录成功后任务
 */
public class ThirdPartyDnaLoginTask extends DnaLoginTask {

    private Token token;

    public ThirdPartyDnaLoginTask(Token token) {
        this.token = token;
    }

    @Override
    public void onSuccess(String name) {
        Context context = AppContextHolder.getContext();
        ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_BindThirdDnaLoginSuccessTask_string_1));
        // Subscribers on the default EventBus receive the token given at construction, not the
        // name argument.
        AccountEvent event = new AccountEvent(9, token);
        EventBus.getDefault().post(event);
        BindingController.getInstance(context).refreshBindingInfo(context, null);
    }
}
