/*
 * Screen that looks an account up by nickname and then offers the matching way to sign in. A
 * search click starts NicknameQueryTask, whose result is stored in retrieveInfo and rendered by
 * showRetrieveResult. That method picks either the icon area or the account/password form from
 * loginType, and starts a once-per-second countdown on countdownHandler that keeps search locked
 * until it reaches zero. Clicks go through onClick, which hands a closure to an aspect that
 * proceeds into the static handleClick. The SocialService setup in init and the keyboard lookup in
 * hideKeyboard are wrapped the same way, using join point parts built once in the static
 * initializer.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.task.LoginEmailTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.ThreadPoolAsyncTask;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 通过昵称找回账号
 */
public class RetrieveByNicknameActivity extends TorneViaActivity implements TextWatcher, View.OnClickListener {
    /**
     * Static join point parts built by initJoinPoints; each describes one wrapped call site and is
     * combined with runtime arguments through Factory.makeJP.
     */
    private static JoinPoint.StaticPart prepareSocialPart;
    private static JoinPoint.StaticPart onClickPart;
    private static JoinPoint.StaticPart systemServicePart;

    static {
        // These parts must exist before init, onClick or hideKeyboard builds a join point from
        // them.
        initJoinPoints();
    }

    /**
     * 最后一次提交登录时间
     */
    private long lastLoginTime;
    private long lastRegisterTime;
    /**
     * 昵称输入框
     */
    private EditText nicknameEdit;
    /**
     * 搜索按钮
     */
    private Button searchButton;
    /**
     * 找回账号信息
     */
    private LocalAccountItem retrieveInfo;
    /**
     * 账号查询等待网络返回对话框
     */
    private ProgressDialog loadingDialog;
    /**
     * 是否正在提交登录请求
     */
    private boolean isSubmitting;
    /**
     * 提示TextView
     */
    private TextView hintView;
    /**
     * QQ登录区域layout
     */
    private LinearLayout qqLayout;
    /**
     * QQ头像
     */
    private ImageView qqIcon;
    /**
     * 第三方登录工具
     */
    private LoginThirdController loginController;
    /**
     * 邮箱，手机登录区域layout
     */
    private LinearLayout phoneLayout;
    /**
     * 用户输入的邮箱或者手机号
     */
    private EditText accountEdit;
    /**
     * 用户输入的密码
     */
    private EditText passwordEdit;
    /**
     * 是否正在倒计时
     */
    private boolean isCounting;
    private TextView registerView;
    private CharSequence temp;
    ProgressDialog progressDialog;
    Token token = null;

    /**
     * 进入昵称找回页面
     *
     * @param activity
     */
    public static void enterActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RetrieveByNicknameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Describes three call sites: the SocialService.prepare call, execution of onClick and the
     * getSystemService call. The trailing numbers and modifier strings are passed to Factory as
     * they stand.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RetrieveByNicknameActivity.java", RetrieveByNicknameActivity.class);
        prepareSocialPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "",
                        "com.oblatia.framework.share.SocialService"), 96);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByNicknameActivity",
                        "android.view.View", "view", "", "void"), 257);
        systemServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 370);
    }

    /**
     * Target of SystemServiceClosure; only context and name are used, and the activity and join
     * point arguments are ignored.
     */
    static final Object systemService(RetrieveByNicknameActivity activity, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Target of PrepareSocialClosure; returns the SocialService that prepare produces for the
     * target activity.
     */
    static final SocialService prepareSocialService(RetrieveByNicknameActivity activity, SocialService service, Activity target,
            JoinPoint joinPoint) {
        return service.prepare(target);
    }

    /**
     * Throws the given Throwable unchanged, checked or not, without a throws clause. T is inferred
     * as an unchecked type at the call sites, and the RuntimeException return type only lets
     * callers write throw rethrow(...) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reaccount_nickname;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(R.string.retrieve_account_nickname);
        // init looks views up with findViewById, so it must run once the content view exists.
        init();
    }

    private void init() {
        try {
            SocialService socialService = SocialService.getInstance();
            // Join point for the prepare call: this is both caller and argument, and socialService
            // is the target.
            JoinPoint joinPoint = Factory.makeJP(prepareSocialPart, this, socialService, this);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] closureState = {this, socialService, this, joinPoint};
            // The closure is handed to AspectjUtil.handleSDKInit; proceeding from it calls
            // prepareSocialService, so the state order here must match the indices
            // PrepareSocialClosure reads.
            aspectjUtil.handleSDKInit(new PrepareSocialClosure(closureState).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            // Any failure, checked or not, propagates unchanged out of init.
            throw rethrow(throwable);
        }
        lastLoginTime = UserController.getInstance().getLatestTimestamp(this);
        lastRegisterTime = UserController.getInstance().getPrimaryTimestamp(this);
        // 初始化UI
        nicknameEdit = (EditText) findViewById(R.id.ed_nickname);
        nicknameEdit.addTextChangedListener(this);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        // Search stays disabled until afterTextChanged sees non-empty text.
        searchButton.setEnabled(false);

        hintView = (TextView) findViewById(R.id.tvHine);
        qqLayout = (LinearLayout) findViewById(R.id.llQQ);
        qqIcon = (ImageView) findViewById(R.id.login_iv_qq);
        qqIcon.setOnClickListener(this);
        phoneLayout = (LinearLayout) findViewById(R.id.llPhone);
        accountEdit = (EditText) findViewById(R.id.login_et_email);
        passwordEdit = (EditText) findViewById(R.id.login_et_password);
        Button loginButton = (Button) findViewById(R.id.login_btn_finish);
        loginButton.setOnClickListener(this);
        registerView = (TextView) findViewById(R.id.login_tv_register);
        registerView.setOnClickListener(this);

        // 软键盘的输入键时的处理
        accountEdit.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-down is handled, so Enter acts once rather than again on key-up; other
                // keys return false and get default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            accountEdit.clearFocus();
                            passwordEdit.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        passwordEdit.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // Enter in the password field submits directly, just like the login
                            // button.
                            submitLogin();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        loadingDialog = new ProgressDialog(this);
        // Shown in NicknameQueryTask.onPreExecute and dismissed in its onPostExecute.
        loadingDialog.setMessage(DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_1));

        // onResume and onDestroy call into this controller, so they rely on init having completed.
        loginController = new LoginThirdController(this);
    }

    /**
     * 重置输入状态
     */
    private void resetInputState() {
        // Undoes lockInput; called when a query finds nothing and when the countdown reaches zero.
        nicknameEdit.setFocusable(true);
        nicknameEdit.setFocusableInTouchMode(true);
        nicknameEdit.requestFocus();
        searchButton.setEnabled(true);
    }

    /**
     * 锁定输入
     */
    private void lockInput() {
        // Used after a successful lookup, so the nickname can't be edited or searched again until
        // countdownHandler calls resetInputState.
        nicknameEdit.setFocusable(false);
        nicknameEdit.setFocusableInTouchMode(false);
        searchButton.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables search, even all spaces, although the query trims the
        // nickname before sending it.
        if (s != null && s.length() > 0) {
            searchButton.setEnabled(true);
        } else {
            searchButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the shared SocialService instance.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 通过昵称查询用户账号信息
     */
    class NicknameQueryTask extends ThreadPoolAsyncTask<Void, Void, Object> {
        String nickname;

        /**
         * Returns a LocalAccountItem parsed from the result JSON. It returns null when the request
         * returns null, reports no success, has an empty payload or throws, and onPostExecute
         * treats null as not found.
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {
                HttpResult result = AccountManager.getInstance().checkAccount(RetrieveByNicknameActivity.this.context, nickname);
                if (result != null && result.isSuccess()) {
                    String dataString = result.getResult().toString();
                    if (!StringUtils.isNull(dataString)) {
                        JSONObject dataJson = new JSONObject(dataString);
                        LocalAccountItem retInfo = new LocalAccountItem(dataJson);
                        return retInfo;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before the background work starts, so doInBackground never
            // touches the EditText.
            nickname = nicknameEdit.getText().toString().trim();
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Only the dismiss is skipped while finishing; the keyboard and result updates below
            // still run.
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            hideKeyboard(RetrieveByNicknameActivity.this, nicknameEdit);
            // The cast holds because doInBackground returns only a LocalAccountItem or null.
            retrieveInfo = (LocalAccountItem) result;
            showRetrieveResult();
        }

    }

    /**
     * The parameter nicknameEdit shadows the field; the window token comes from whatever view is
     * passed in.
     */
    private void hideKeyboard(Context context, View nicknameEdit) {
        try {
            // Join point for getSystemService with this as caller, context as target and the
            // input-method service name as argument.
            JoinPoint joinPoint = Factory.makeJP(systemServicePart, this, context, Context.INPUT_METHOD_SERVICE);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] closureState = {this, context, Context.INPUT_METHOD_SERVICE, joinPoint};
            InputMethodManager imm = (InputMethodManager) aspectjUtil
                    .location(new SystemServiceClosure(closureState).linkClosureAndJoinPoint(4112));
            imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 显示搜索结果
    private void showRetrieveResult() {
        // A null result means the lookup found nothing or failed; both cases show the same
        // not-found hint and unlock input.
        if (retrieveInfo != null) {
            int loginType = retrieveInfo.loginType;
            String qqAccount = "";
            String nickname = retrieveInfo.nickname;
            // A loginType of -1 hides the hint. Types 1 and 2 show the icon area with the qq or
            // weibo drawable, 3 and 4 show the account/password form, and 5 shows the icon area
            // with the wewixin drawable. Any other type leaves both layouts as they were but still
            // sets the hint.
            if (loginType != -1) {
                // 显示提示 and 头像
                hintView.setVisibility(View.VISIBLE);
                if (loginType == 1) {
                    qqAccount = DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_2);
                    qqLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.GONE);
                    qqIcon.setImageResource(R.drawable.land_icon_qq);
                } else if (loginType == 2) {
                    qqAccount = DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_3);
                    qqLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.GONE);
                    qqIcon.setImageResource(R.drawable.land_icon_weibo);
                } else if (loginType == 3) {
                    qqAccount = DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_4);
                    qqLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.VISIBLE);
                } else if (loginType == 4) {
                    qqAccount = DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_5);
                    qqLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.VISIBLE);
                } else if (loginType == 5) {
                    qqAccount = DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_6);
                    if (!StringUtils.isNull(nickname)) {
                        hintView.setText(DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_7) + nickname
                                + DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_8));
                    } else {
                        hintView.setText(DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_9));
                    }
                    qqLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.GONE);
                    qqIcon.setImageResource(R.drawable.land_icon_wewixin);
                }

                // Set for every type except -1, so it replaces the text written in the type 5
                // branch. For an unknown type qqAccount stays empty, e.g. nickname "abc" gives
                // prefix + "abc" + suffix.
                String countString2 = DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_10) + qqAccount + nickname + DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_11);
                hintView.setText(countString2);
            } else {
                hintView.setVisibility(View.GONE);
            }
            // Input is locked in both found branches, and the countdown started next is what
            // unlocks it.
            lockInput();
            // A positive server countdown replaces the current value; otherwise the field keeps
            // its value, which is 61 after init or after a finished countdown.
            if (retrieveInfo.countdown > 0)
                countdown = retrieveInfo.countdown;
            // The first message is handled right away, so the button at once shows countdown - 1,
            // e.g. 61 shows 60.
            countdownHandler.sendEmptyMessage(countdownWhat);

        } else {
            resetInputState();
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_12));
            qqLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decremented before it is shown, so 61 gives a visible 60-second wait; set back to 61 when it
     * reaches zero.
     */
    private int countdown = 61;// 搜索时间间隔
    private int countdownWhat = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so handleMessage may touch views.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            --countdown;
            // Only an exact zero ends the loop, e.g. a server countdown of 1 drops to 0 on the
            // first message and unlocks at once.
            if (countdown == 0) {
                // 倒计时结束重置倒计时对话框
                resetInputState();
                searchButton.setText(R.string.search);
                countdown = 61;
            } else {
                // 凡是没结束就继续倒计时
                searchButton.setText(countdown + getResources().getString(R.string.wait_sec) + DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_13));
                // Reschedules itself every 1000 ms until countdown reaches zero.
                sendEmptyMessageDelayed(countdownWhat, 1000);
            }
        }
    };

    @Override
    public void onClick(View v) {
        try {
            // Join point for onClick execution: this is both caller and target, and v is the
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] closureState = {this, v, joinPoint};
            // AspectJFix.aroundOnClick receives the closure; proceeding from it runs handleClick
            // through NicknameClickClosure, which reads this three-element state in order.
            aspect.aroundOnClick(new NicknameClickClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Static, so the closure can call it with the activity passed in explicitly, and all state is
     * reached through activity. Views with any other id are ignored.
     */
    static final void handleClick(RetrieveByNicknameActivity activity, View v, JoinPoint joinPoint) {

        if (v.getId() == R.id.btn_search) {
            // Without a network a toast is shown and no query starts.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils2.showToast(activity, DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_14));
                return;
            }
            // An inner-class instance bound to activity, so the task can reach its views and
            // fields.
            activity.new NicknameQueryTask().executeInPool();
        } else if (v.getId() == R.id.login_iv_qq) {
            // 第三方授权登录
            if (activity.retrieveInfo == null) {
                // Icon clicks before any successful lookup do nothing.
                return;
            }
            // 开始认证
            ShareType shareType = ShareType.QQ_ZONE;
            // Only type 5 selects WX_FRIENDS; 1, 2 and every other type use QQ_ZONE.
            switch (activity.retrieveInfo.loginType) {
                case 1:
                    shareType = ShareType.QQ_ZONE;
                    break;
                case 2:
                    shareType = ShareType.QQ_ZONE;
                    break;
                case 5:
                    shareType = ShareType.WX_FRIENDS;
                    break;
                default:
                    shareType = ShareType.QQ_ZONE;
                    break;
            }
            activity.loginController.startLogin(shareType);
        } else if (v.getId() == R.id.login_btn_finish) {
            // 点击登录按钮
            activity.submitLogin();
        } else if (v.getId() == R.id.login_tv_register) {
            // 手机登录
            activity.openPhoneLogin();
        }
    }

    /**
     * 手机登录页面
     */
    private void openPhoneLogin() {
        PhoneLoginActivity.enterActivity(this);
    }

    /**
     * 提交登录请求
     */
    private void submitLogin() {
        // Empty input stops with a toast; otherwise phone numbers take the phone path, and
        // anything else must pass the email check.
        String account = accountEdit.getText().toString();
        if (account == null || account.equals("")) {
            ToastUtils2.showToast(this, DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_15));
            return;
        } else if (StringUtil.isPhoneNumber(account)) {//手机登录
            if (StringUtils.isNull(account)) {
                ToastUtils2.showToast(this, DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_19));
                return;
            }
            String password = passwordEdit.getText().toString();
            if (password == null || password.equals("")) {
                ToastUtils2.showToast(this, DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_17));
                return;
            }
            // Passwords must be 6 to 16 characters inclusive, e.g. length 5 or 17 is rejected with
            // a toast.
            if (password.length() < 6 || password.length() > 16) {
                ToastUtils2.showToast(this, DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_18));
                return;
            }
            phoneLoginTask(account, password);
        } else {
            if (!StringUtil.isEmail(account)) {
                ToastUtils2.showToast(this, DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_16));
                return;
            }
            String password = passwordEdit.getText().toString();
            if (password == null || password.equals("")) {
                ToastUtils2.showToast(this, DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_17));
                return;
            }
            if (password.length() < 6 || password.length() > 16) {
                ToastUtils2.showToast(this, DynamicLangController.getPluginString(R.string.account_RetrieveByNicknameActivity_string_18));
                return;
            }
            //邮箱登录
            LoginEmailTask emailTask = new LoginEmailTask(this);
            // The email task receives {account, password} in that order.
            emailTask.executeInPool(new String[]{account, password});
        }
    }

    /**
     * 登录
     */
    public void phoneLoginTask(String key, String code) {
        // Arguments go in the order {phone, password, empty string}; from submitLogin, key is the
        // phone number and code is the password.
        LoginPhoneTask task = new LoginPhoneTask(this);
        task.setNeedDialog(true);
        task.executeInPool(new String[]{key, code, ""});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the controller created in init, so its event registrations end with the
        // screen.
        loginController.unregisterEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, when init has already
        // created the controller.
        loginController.dismissDialogDelayed();
    }

}
