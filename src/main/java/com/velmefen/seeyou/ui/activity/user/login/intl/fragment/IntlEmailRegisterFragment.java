/*
 * Email sign-up screen. The register button is enabled only for a valid-looking address, and a
 * click asks AccountManager to send an email verification. Code 0 leads to a captcha request whose
 * token opens the email code route, while the already-registered code shows a row linking to email
 * login. onClick hands each click to aroundOnClick of AspectJFix inside a closure, and handleClick
 * holds the per-view handling. A dialog is shown for the verification and captcha tasks, and an
 * AccountEvent of type 2 finishes the host activity.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import event.AccountEvent;
import app.AppContextHolder;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.intl.bean.CaptchaResult;
import com.velmefen.seeyou.ui.activity.user.login.intl.control.CaptchaController;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class IntlEmailRegisterFragment extends TorneViaFragment implements View.OnClickListener {
    private View rootView;
    //使用邮箱注册按钮
    Button registerButton;

    //邮箱地址输入框
    private EditText emailEditText;

    //邮箱地址输入框清空按钮
    private ImageView clearButton;
    private ProtocolView protocolView;
    private View hadAccountLayout;


    /**
     * Minimum gap in milliseconds between accepted register clicks, checked by isFastClick.
     */
    private final int clickIntervalMs = 1000;


    /**
     * Time of the last click seen by isFastClick. It starts at 0 and is updated even when a click
     * is rejected.
     */
    private long lastClickTime;
    private boolean isFocused; // 当前输入框是否聚焦
    private Activity activity;
    /**
     * Row linking to email login. It is made visible when the server returns the
     * already-registered code and hidden again on any text change or new register attempt.
     */
    LinearLayout emailLoginLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title bar and edge-to-edge flags are set before super.onActivityCreated, so they are
        // in place when the base setup runs.
        super.setTitleBar(false);
        disableAndroid15EdgeToEdge = true;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so onAccountEvent can finish the activity without calling getActivity.
        activity = getActivity();
    }


    /**
     * Checks run in order: network first, then fast click. A tap while offline returns early and
     * does not move lastClickTime, and only an accepted click hides the soft keyboard.
     */
    private final boolean canSubmit() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastSafe(getActivity(), getActivity().getString(R.string.not_network));
            return false;
        }

        if (isFastClick()) {
            return false;
        }

        DeviceUtils2.hideSoftInput(getActivity());

        return true;
    }


    /**
     * The onExcute result is passed to onFinish, which dismisses the dialog opened in handleClick
     * whatever the outcome.
     */
    final void requestCaptcha(final String email) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                CaptchaResult captchaResult = (CaptchaResult) CaptchaController.Companion.getInstance().requestCaptcha(email, null);
                return captchaResult;
            }

            @Override
            public void onFinish(Object o) {
                DialogManager.dismissDialog(getActivity());
                if (o != null) {
                    CaptchaResult result = (CaptchaResult) o;
                    // A non-empty token opens the email code route with email and token. time is
                    // added only when it is above 0, e.g. 60 is sent as "60" and 0 is left out.
                    if (!StringUtils.isEmpty(((CaptchaResult) o).getToken())) {
                        Map<String, String> params = new HashMap(1);
                        params.put("email", email);
                        if (result.getTime().intValue() > 0) {
                            params.put("time", result.getTime() + "");
                        }
                        params.put("token", result.getToken());
                        Router.getInstance().navigate("oblatia", "/login/account/intl/emailcode", params);
                    } else {
                        // Without a token, the server message is shown if it is non-empty; an
                        // empty message shows nothing.
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), result.getMessage());
                        }
                    }
                } else {
                    // A null result falls back to the fixed
                    // account_IntlVerityCodeFragment_string_1 text.
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), AppContextHolder.getApplication().getString(R.string.account_IntlVerityCodeFragment_string_1));
                }
            }
        });
    }

    /**
     * 根据输入状态更新界面
     */
    private void updateInputState() {
        // The clear button shows only when the trimmed text is non-empty and the field has focus.
        // Text size is 18 with content and 16 when blank. The button's enabled state is judged on
        // the untrimmed text.
        String emailAddress = emailEditText.getText().toString();
        if (emailAddress.trim().length() > 0) {
            if (isFocused) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            emailEditText.setTextSize(18);
        } else {
            clearButton.setVisibility(View.GONE);
            emailEditText.setTextSize(16);
        }
        registerButton.setEnabled(isValidEmail(emailAddress));
    }

    /**
     * Empty and all-digit input are rejected before the StringUtil.isEmail check, so "12345" is
     * refused even if isEmail would accept it.
     */
    private boolean isValidEmail(String email) {
        return StringUtils.isNotEmpty(email)
                && !StringUtil.isDigits(email)
                && StringUtil.isEmail(email);
    }

    /**
     * Returns null until initView has stored rootView.
     */
    private View findViewOrNull(int resId) {
        return rootView != null ? rootView.findViewById(resId) : null;
    }

    private void bindViews() {
        // All binding runs in one try, so an exception at any step leaves the later views and
        // listeners unset and is only printed.
        try {
            emailLoginLayout = (LinearLayout)findViewOrNull(R.id.email_login_ll);
            findViewOrNull(R.id.email_login_tv).setOnClickListener(this);
            protocolView = (ProtocolView)this.findViewOrNull(R.id.protocol_view);
            protocolView.setupAgreedText();
            clearButton = (ImageView)findViewOrNull(R.id.email_delete_iv);
            clearButton.setOnClickListener(this);
            registerButton = (Button)findViewOrNull(R.id.email_register_btn);
            registerButton.setOnClickListener(this);
            registerButton.setEnabled(false);
            hadAccountLayout = findViewOrNull(R.id.had_account_ll);
            hadAccountLayout.setOnClickListener(this);
            emailEditText = (EditText)findViewOrNull(R.id.email_address_et);
            emailEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit hides the email login row, so it stays visible only until the
                    // address changes.
                    IntlEmailRegisterFragment.this.emailLoginLayout.setVisibility(View.INVISIBLE);
                    updateInputState();
                }
            });
            emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus changes refresh the input state because the clear button's visibility
                    // depends on isFocused.
                    isFocused = hasFocus;
                    updateInputState();
                }
            });
            // Brings the clear button, text size and register button in line with whatever text
            // the field starts with.
            updateInputState();
            rootView.findViewById(R.id.had_account_ll).setBackgroundColor(getResources().getColor(R.color.white_an));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Runs once at class load to build the join point that every onClick call uses.
        initJoinPoints();
    }

    /**
     * This field has no initializer, so the value assigned by the earlier static block is kept.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("IntlEmailRegisterFragment.java", IntlEmailRegisterFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlEmailRegisterFragment", "android.view.View", "v", "", "void"), 170);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The closure gets the fragment, the view and a join point built from
            // onClickJoinPoint, and is passed to aroundOnClick rather than the click being handled
            // in this method.
            Object[] array = new Object[] { this, v, Factory.makeJP(onClickJoinPoint, this, this, v) };
            aspectJFix.aroundOnClick(new EmailRegisterClickClosure(array).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from aroundOnClick, checked ones included, are thrown again as they are
            // through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Dispatches on the clicked view id; ids without a branch do nothing.
     */
    static final void handleClick(final IntlEmailRegisterFragment emailRegisterFragment, View v, JoinPoint process) {
        int id = v.getId();
        final String email;

        if (id == R.id.email_register_btn) {
            if (!emailRegisterFragment.canSubmit()) {
                return;
            }
            // Hides any earlier already-registered row before a new attempt, then shows a dialog
            // that the branches below or requestCaptcha dismiss.
            emailRegisterFragment.emailLoginLayout.setVisibility(View.INVISIBLE);
            email = emailRegisterFragment.emailEditText.getText().toString();

            DialogManager.showMessage(emailRegisterFragment.getActivity(), "");
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    HttpResult httpResult = AccountManager.getInstance().sendEmailVerify(email);
                    return httpResult;
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null && o instanceof HttpResult) {
                        HttpResult result = (HttpResult)o;
                        try {
                            // The HttpResult body is parsed as JSON; a parse failure is only
                            // logged.
                            JSONObject jsonObject = new JSONObject(result.getResult().toString());
                            if (jsonObject.has("code")) {
                                int code = jsonObject.optInt("code");
                                // Code 0 leaves the dialog open, because requestCaptcha dismisses
                                // it once the captcha call finishes.
                                if (code == 0) {
                                    emailRegisterFragment.requestCaptcha(email);
                                } else if (code == 11001130) {  //用户邮箱已经注册
                                    DialogManager.dismissDialog(emailRegisterFragment.getActivity());
                                    // Shows the email login row and disables register; the next
                                    // text change hides the row and recomputes the button.
                                    emailRegisterFragment.emailLoginLayout.setVisibility(View.VISIBLE);
                                    emailRegisterFragment.registerButton.setEnabled(false);
                                } else {
                                    DialogManager.dismissDialog(emailRegisterFragment.getActivity());
                                    emailRegisterFragment.emailLoginLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            Logger2.errorLegacy(e.getLocalizedMessage());
                        }

                    } else {
                        DialogManager.dismissDialog(emailRegisterFragment.getActivity());
                    }
                }
            });
        } else if (id == R.id.email_delete_iv) {
            // Setting empty text fires afterTextChanged, which hides the login row and refreshes
            // the input state.
            emailRegisterFragment.emailEditText.setText("");
        } else if (id == R.id.iv_login_et_email) {
            emailRegisterFragment.emailEditText.setText("");
        } else if (id == R.id.had_account_ll) {
            try {
                // Opens LoginActivity with a back icon on the title and the right-in flag set.
                LoginConfig config = new LoginConfig();
                config.isTitleLeftBackIcon = true;
                config.isRightIn = true;
                LoginActivity.enterActivity(emailRegisterFragment.getActivity(), config);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.email_login_tv) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                // Passes the typed address as last_email to the email login route.
                params.put("last_email", emailRegisterFragment.emailEditText.getText().toString());
                Router.getInstance().navigate("oblatia", "/login/account/intl/email/login", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_email_regist;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setVisibility(View.GONE);
        // Must be set before bindViews, because findViewOrNull returns null until then.
        rootView = view;
        bindViews();
    }

    /**
     * Returns true when less than clickIntervalMs has passed since the previous call, and always
     * records this time. For example, taps 600 ms apart are all rejected after the first, since
     * each is 600 ms after the one before.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < clickIntervalMs;
        lastClickTime = time;
        return isFast;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Type 2 finishes the activity cached in onCreate; other types are ignored.
        if (event.type == 2) {
            activity.finish();
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass without a
        // throws clause. The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
