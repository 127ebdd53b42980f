/*
 * Shows a one-tap sign-in screen for an account found by UnionLoginController, or skips to the
 * identify route when no account exists. onCreate wires three clickable views and fills the avatar
 * and message in initLogic. It then builds a LoginThirdController, which onResume and onDestroy
 * use. Clicks go to AspectJFix's around advice wrapped in an OnClickClosure, whose run calls
 * onViewClick to choose an action by view id. Confirming starts a union login, and its outcome
 * arrives on the main thread as a FlagHolder event that either opens the full login page or closes
 * this screen.
 */
package com.velmefen.seeyou.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.unionlogin.FlagHolder;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideLoginActivity extends TorneViaActivity implements View.OnClickListener {

    private static final String TAG = "GuideLoginActivity";

    private TextView tvAccount;

    private TextView tvMsg;

    private ImageView ivAvatar;

    private UnionLoginBean unionLoginBean;
    private Context mContext;
    private Token token;
    private LoginThirdController loginController;

    long firstValue = 0, secondValue = 0;

    /**
     * The new-task flag lets callers pass a non-activity context, such as the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to SocialService, so third-party sign-in flows tied to
        // this activity receive their callbacks.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        firstValue = UserController.getInstance().getLatestTimestamp(this);
        secondValue = UserController.getInstance().getPrimaryTimestamp(this);
        titleBarCommon.setVisibility(View.GONE);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        TextView btnOk = (TextView) findViewById(R.id.btn_ok);
        TextView tvSwitch = (TextView) findViewById(R.id.tv_switch);
        TextView tvPass = (TextView) findViewById(R.id.tv_pass);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);

        btnOk.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvPass.setOnClickListener(this);
        // initLogic may call finish and return early, but onCreate still goes on to build
        // loginController, which onResume and onDestroy use without a null check.
        initLogic();

        loginController = new LoginThirdController(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginController.unregisterEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginController.dismissDialogDelayed();
    }

    private void initLogic() {
        // Inside the matching app the avatar is looked up by name as drawable "icon" in this
        // package; otherwise a fixed bundled drawable is shown.
        if (AppPackageChecker.isDratevioVelmefenApp()) {
            ApplicationInfo applicationInfo = this.getApplicationInfo();
            int drawbleId = context.getResources().getIdentifier("icon", "drawable", applicationInfo.packageName);
            ivAvatar.setImageResource(drawbleId);
        } else {
            ivAvatar.setImageResource(R.drawable.icon_quavolix);
        }
        // A null bean means there is no account to offer, so the user is sent to the identify
        // route and this screen closes before any text is set.
        unionLoginBean = UnionLoginController.getInstance().getAccount(false, true);
        if (unionLoginBean == null) {
            unionLoginBean = null;
        }
        if (unionLoginBean == null) {
            Logger2.debug(TAG, "未找到联合登陆的数据");
            openIdentifyPage();
            finish();
            return;
        }

        String account = unionLoginBean.mAccountName;
        int type = unionLoginBean.mAccountType;
        String appName = unionLoginBean.mAppName;

        if (TextUtils.isEmpty(account)) {
            account = DynamicLangController.getPluginString(R.string.account_GuideLoginActivity_string_1);
        }

        tvAccount.setText(account);

        String msg = "";
        // Local and remote accounts get different wording; both wrap the app name in 「 」 and
        // splice in the keyword colour so Html.fromHtml can render it.
        if (unionLoginBean.isLocal) {
            msg = "<font color='" + getKeywordColorString(context) + "'>「 " + appName + " 」" + DynamicLangController.getPluginString(R.string.account_GuideLoginActivity_string_2);
        } else {
            msg = DynamicLangController.getPluginString(R.string.account_GuideLoginActivity_string_3) + getKeywordColorString(context) + "'>「 " + appName + " 」" + DynamicLangController.getPluginString(R.string.account_GuideLoginActivity_string_4);
        }

        tvMsg.setText(Html.fromHtml(msg));
        tvAccount.getPaint().setFakeBoldText(true);
    }

    /**
     * getColor returns an ARGB int, and for an opaque colour substring(2) strips the two alpha
     * digits: 0xFFE64C4C gives "ffe64c4c", then "#e64c4c".
     */
    public static String getKeywordColorString(Context context) {
        return "#" + Integer.toHexString(context.getResources().getColor(R.color.red_b)).substring(2);
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("GuideLoginActivity.java", GuideLoginActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.guide.GuideLoginActivity", "android.view.View", "v", "", "void"), 182);
    }

    // Click handling is routed through the AspectJ around advice
    @Override
    public void onClick(View v) {
        try {
            // The view id is not looked at here; the closure carries this activity, the view and
            // the join point, and onViewClick does the branching when the closure's run is
            // invoked.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so this throw only completes the control flow; the original
            // throwable, checked or not, propagates unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * It is static, so the closure passes the activity in. Ids other than the three wired in
     * onCreate do nothing. Both page switches finish this screen, while btn_ok keeps it open until
     * the login event arrives.
     */
    static final void onViewClick(GuideLoginActivity guideLoginActivity, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            guideLoginActivity.loginWithUnionAccount();// 直接登录
        } else if (id == R.id.tv_switch) {
            guideLoginActivity.enterLoginActivity(); // 进入登录页面
            guideLoginActivity.finish();
        } else if (id == R.id.tv_pass) {
            guideLoginActivity.openIdentifyPage();
            guideLoginActivity.finish();
        }
    }

    private void openIdentifyPage() {
        Router.getInstance().open("oblatia:///identify/new");
    }

    /**
     * The login page is set to enter the main screen afterwards, hide the union login option and
     * record the guide as its source.
     */
    private void enterLoginActivity() {
        LoginConfig loginConfig = new LoginConfig();
        loginConfig.bEnterMain = true;
        loginConfig.hideUnionLogin = true;
        loginConfig.isFromGuide = true;
        LoginActivity.enterActivity(getApplicationContext(), loginConfig);
    }

    private void loginWithUnionAccount() {
        // The result comes back through the FlagHolder event, and the "dl" statistics event is
        // logged as soon as the request is issued, whatever the outcome.
        UnionLoginController.getInstance().requestUnionLogin(this, unionLoginBean);
        HashMap<String, String> map = new HashMap<>();
        map.put(DynamicLangController.getPluginString(R.string.account_GuideLoginActivity_string_5), DynamicLangController.getPluginString(R.string.account_GuideLoginActivity_string_6));
        StatisticsManager.onEvent(this.getApplicationContext(),
                "dl", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnionLoginEvent(FlagHolder flag) {
        if (!flag.getFlag()) {
            enterLoginActivity();
        } else {
            finish();
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the given object is thrown as is;
        // the RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
