/*
 * Lock screen that asks for a four-digit password and compares it with the one in DataSaverPrefs.
 * Callers start it through doIntent, and getIntentData reads those extras back into fields.
 * fromSource decides the title bar, what the back key does and what a correct entry does. A
 * TextWatcher on the input fills four dot images as digits arrive and checks the password on the
 * fourth. A match either opens the requested target and pending pages, or, when not from source,
 * clears the stored password. Every success calls the static SkinCallback, posts a PasswordExtra
 * event and closes the page.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.reminder.ReminderNotifycationActivity;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入四位密码进行验证
 *
 */
@SuppressLint("ResourceAsColor")
public class PasswordActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Extra keys shared by doIntent and getIntentData. Both must use the same names.
     */
    private static final String KEY_FROM = "from";
    private static final String KEY_FINISH_SELF = "finish_self";
    private static final String KEY_CLASS = "class";
    /**
     * Public so code outside this class can attach a serializable model, which is handed to
     * HomePageProtocol after a correct entry.
     */
    public static final String GETUI_MODEL = "getui_model";

    private static final String TAG = "PasswordActivity";
    private ImageView passwordDot0;
    private ImageView passwordDot1;
    private ImageView passwordDot2;
    private ImageView passwordDot3;
    private EditText passwordInput;
    /**
     * Read once in onCreate and not reloaded in onNewIntent. It is compared with the full input
     * when the input reaches four characters.
     */
    private String savedPassword = "";
    /**
     * Defaults to true when the intent lacks the extra (see getIntentData). That hides the back
     * arrow and shows the forget link.
     */
    private boolean fromSource = false;
    private boolean finishSelf = false;
    private String notifyContent = "";

    private Object getuiModel;

    /**
     * Activity to open after a correct entry from source. A null value skips that step.
     */
    Class<?> targetClass;

    /**
     * The task extras default to -1, so isHasConten stays false unless all three are supplied.
     */
    private int taskId = -1;
    private int taskAddId = -1;
    private String taskName = "";

    private TextView resultText;
    /**
     * Static so doIntent can pass it before the activity exists. Each doIntent call replaces it,
     * and onDestroy clears it.
     */
    public static SkinCallback listener;


    /**
     * The target Class travels as a Serializable extra. FLAG_ACTIVITY_NEW_TASK is needed because
     * callers such as PasswodOFFONActivity pass an application context.
     */
    public static void doIntent(Context context, boolean fromSource, boolean finishSelf, Class<?> target,SkinCallback listener) {
        PasswordActivity.listener = listener;
        Intent intent = new Intent();
        intent.setClass(context, PasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FROM, fromSource);
        intent.putExtra(KEY_FINISH_SELF, finishSelf);
        intent.putExtra(KEY_CLASS, target);
        context.startActivity(intent);
    }

    /**
     * Also runs from onNewIntent, so a reused instance takes the new extras. doIntent never sets
     * notifycation_content, the task extras or GETUI_MODEL, so on that path these stay null or -1.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        notifyContent = intent.getStringExtra("notifycation_content");
        fromSource = getIntent().getBooleanExtra(KEY_FROM, true);
        finishSelf = getIntent().getBooleanExtra(KEY_FINISH_SELF, false);
        targetClass = (Class<?>) getIntent().getSerializableExtra(KEY_CLASS);
        taskId = intent.getIntExtra("task_id", -1);
        taskAddId = intent.getIntExtra("task_add_id", -1);
        taskName = intent.getStringExtra("task_name");
        getuiModel = intent.getSerializableExtra(GETUI_MODEL);
    }


    /**
     * Must run after getIntentData, because it branches on fromSource. From source, the left icon
     * is hidden and the forget link is shown; the back key also leaves the page open. Otherwise a
     * back arrow wired to BackClickListener is shown.
     */
    private void initTitle() {
        try {
            titleBarCommon.setTitle("");
            if (fromSource) {
                titleBarCommon.hideLeftIcon();
                TextView resultTV = (TextView) findViewById(R.id.tvForgetPswd);
                resultTV.setVisibility(View.VISIBLE);
                resultTV.setOnClickListener(new ForgetPasswordListener(this));
            } else {
                titleBarCommon.setTitleBarColors(R.drawable.nav_btn_back_black, -1);
                titleBarCommon.setLeftAndRightClickListeners(new BackClickListener(this), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当是rtl的翻译时，看起来与设计反的，所以需要做处理
     */
    private void fixLayoutDirection() {
        try {
            View title = this.findViewById(R.id.linearLayout1);
            title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_password;
    }

    /**
     * True only when taskId and taskAddId are both positive and taskName is non-empty. For
     * example, taskId 5 with taskAddId 0 gives false.
     */
    public boolean isHasConten() {
        if (taskId > 0 && taskAddId > 0 && !StringUtils.isEmpty(taskName)) {
            return true;
        }
        return false;
    }

    /**
     * Registered on the four dot images, so tapping any dot brings the keyboard back to the input.
     */
    @Override
    public void onClick(View paramView) {
        toggleKeyboard();
    }

    /**
     * 切换软键盘并让密码输入框获得焦点
     */
    private void toggleKeyboard() {
        // Returns quietly if the input field has not been found yet.
        if (passwordInput == null) {
            return;
        }
        InputMethodManager localInputMethodManager = (InputMethodManager) this.passwordInput.getContext().getSystemService("input_method");
        localInputMethodManager.toggleSoftInput(0, 2);
        this.passwordInput.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the AnnaSupport flag as soon as the page is created. The same call is repeated on
        // success and in onDestroy.
        AnnaSupport.getInstance().setShowPswdPage(this, false);
        getIntentData();
        initTitle();
        fixLayoutDirection();
        // Loaded once here. A password changed while this page is open is not seen until the page
        // is recreated.
        savedPassword = DataSaverPrefs.getInstance(getApplicationContext()).getPassword();
        TextView textDes = (TextView) findViewById(R.id.password_des);
        resultText = (TextView) findViewById(R.id.password_result);
        textDes.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordActivity_string_1));
        resultText.setText("");
        passwordDot0 = (ImageView) findViewById(R.id.password0);
        passwordDot1 = (ImageView) findViewById(R.id.password1);
        passwordDot2 = (ImageView) findViewById(R.id.password2);
        passwordDot3 = (ImageView) findViewById(R.id.password3);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordDot0.setOnClickListener(this);
        passwordDot1.setOnClickListener(this);
        passwordDot2.setOnClickListener(this);
        passwordDot3.setOnClickListener(this);

        // The Handler is created on the main thread, so the keyboard request is posted there half
        // a second after onCreate.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DeviceUtils2.showSoftInput3(PasswordActivity.this, passwordInput);
            }
        }, 500L);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    switch (s.length()) {
                        case 0:
                            SkinManager2.getInstance().setDrawable(passwordDot0, R.drawable.secret_btn_input);
                            SkinManager2.getInstance().setDrawable(passwordDot1, R.drawable.secret_btn_input);
                            SkinManager2.getInstance().setDrawable(passwordDot2, R.drawable.secret_btn_input);
                            SkinManager2.getInstance().setDrawable(passwordDot3, R.drawable.secret_btn_input);
                            break;
                        case 1:
                            SkinManager2.getInstance().setDrawable(passwordDot0, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setDrawable(passwordDot1, R.drawable.secret_btn_input);
                            SkinManager2.getInstance().setDrawable(passwordDot2, R.drawable.secret_btn_input);
                            SkinManager2.getInstance().setDrawable(passwordDot3, R.drawable.secret_btn_input);
                            // The error text from a failed attempt stays until the first digit of
                            // the next attempt is typed.
                            resultText.setText("");
                            break;
                        case 2:
                            SkinManager2.getInstance().setDrawable(passwordDot0, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setDrawable(passwordDot1, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setDrawable(passwordDot2, R.drawable.secret_btn_input);
                            SkinManager2.getInstance().setDrawable(passwordDot3, R.drawable.secret_btn_input);
                            break;
                        case 3:
                            SkinManager2.getInstance().setDrawable(passwordDot0, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setDrawable(passwordDot1, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setDrawable(passwordDot2, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setDrawable(passwordDot3, R.drawable.secret_btn_input);
                            break;
                        case 4:

                            SkinManager2.getInstance().setDrawable(passwordDot0, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setDrawable(passwordDot1, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setDrawable(passwordDot2, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setDrawable(passwordDot3, R.drawable.secret_btn_input_hover);
                            // Compared only at exactly four characters, against the value loaded
                            // in onCreate.
                            if (savedPassword.equals(passwordInput.getText().toString())) {
                                AnnaSupport.getInstance().setShowPswdPage(getApplicationContext(), false);
                                if (fromSource) {
                                    if (targetClass != null) {
                                        // With a target, finishSelf closes the page; otherwise the
                                        // target is started as a new task.
                                        if (finishSelf) {
                                            finish();
                                        } else {
                                            UiDateHelper.startActivityNewTask(PasswordActivity.this,
                                                    targetClass);
                                        }
                                    }

                                    // Pending reminder text and the push model, when present, each
                                    // open their own page after the target step.
                                    if (!StringUtils.isEmpty(notifyContent)) {
                                        Intent notifyIntent = ReminderNotifycationActivity.enterActivity(PasswordActivity.this);
                                        notifyIntent.putExtra("notifycation_content", notifyContent);
                                        startActivity(notifyIntent);
                                    }
                                    if (getuiModel != null) {
                                        HomePageProtocol homePageProtocol = ProtocolInterpreter.getDefault().create(HomePageProtocol.class);
                                        homePageProtocol.startNotificationTranslucentActivity(PasswordActivity.this, getuiModel);
                                    }

                                } else {
                                    // When not from source, a correct entry turns the lock off.
                                    // The stored password is cleared, and listeners such as
                                    // PasswodOFFONActivity receive notifyPasswordChanged.
                                    DataSaverPrefs.getInstance(getApplicationContext()).setPassword("");
                                    ToastUtils2.showToastSafe(PasswordActivity.this,
                                            DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordActivity_string_3));
                                    PasswordChangeNotifier.getInstance()
                                            .notifyPasswordChanged();
                                }
                                // Runs for both branches, before the event is posted and the page
                                // finishes.
                                if (listener != null) {
                                    listener.onNitifation(Boolean.TRUE);
                                }
                                EventBus.getDefault().post(new PasswordExtra());
                                finish();
                            } else {
                                resultText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordActivity_string_2));
                                ToastUtils2.showToastSafe(PasswordActivity.this,
                                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordActivity_string_2));
                                // Clearing the input runs this watcher again with length 0, which
                                // resets all four dots.
                                passwordInput.setText("");
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnnaSupport.getInstance().setShowPswdPage(this, false);
        // Cleared so this launch's callback is not invoked by a later instance that was started
        // without doIntent.
        listener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. When not from source, it reports the password as
        // unchanged and closes, as BackClickListener does. From source, it only reports, and the
        // page stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!fromSource) {
                PasswordChangeNotifier.getInstance().notifyPasswordSame();
                finish();
            }
            PasswordChangeNotifier.getInstance().notifyPasswordSame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the extras are re-read. The title bar set up in onCreate and savedPassword are left
        // as they were.
        getIntentData();
    }

    /**
     * When a PasswordPlaceholder event is delivered on the main thread, the stored password is
     * cleared and the page closes, without checking the input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordCheckEvent(PasswordPlaceholder event) {
        DataSaverPrefs.getInstance(getApplicationContext()).setPassword("");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground. The delayed call in onCreate
        // shows it again on entry.
        DeviceUtils2.hideSoftInput(this);
    }
}
