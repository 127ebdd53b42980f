/*
 * Screen where the user types a verification code and a password twice, then either registers the
 * phone number (type 2) or changes the password (any other type). enterActivity puts the phone,
 * countdown seconds, nation code and type into the intent, and onCreate reads them, sets titles
 * and starts a one-second countdown that keeps the resend button disabled. Three text watchers
 * share fill flags so OK is enabled only while all three fields hold non-blank text. Clicks go
 * through onClick, which wraps handleClick in a closure for the AspectJFix around advice. Resend
 * runs RequestVerifyCodeTask, and its ResendCallback restarts the countdown.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.utils.PasswordUtil;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.task.ChangePasswordTask;
import com.velmefen.seeyou.ui.activity.user.task.RegisterPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.RequestVerifyCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Timer;
import java.util.TimerTask;

/** 输入验证码Activity
 */
public class RegisterPhoneCodeActivity extends TorneViaActivity implements View.OnClickListener {

	/**
	 * Built once in the static initializer and reused by every onClick call to make a fresh join
	 * point.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;
	/**
	 * Set to this in onCreate; the countdown task and toasts use it as their context.
	 */
	private Activity activity;
	/** app全局上下文 */
	private Context appContext;
	private EditText 	codeEdit,passwordEdit,passwordTwoEdit;
	private Button	okButton, resendButton;			// 确认，点击重新获取
	private TextView 	phoneText, phoneShowText;
	private RegisterPhoneTask registerTask;
	private Timer timer;
	private String code;
	private String phone;
	/**
	 * 国家码
	 */
	private int nationCode;
	private String password;	// 输入密码
	
	/**
	 * The three flags are shared by the watchers, and OK is enabled exactly when all three are
	 * true, because any watcher that clears its flag also disables the button.
	 */
	private boolean codeFilled = false;	
	private boolean passwordFilled = false;
	private boolean passwordTwoFilled = false;
	/**
	 * Replaced in getIntentData by the intent extra, which also defaults to 2; in submit, 2 sends
	 * a registration and any other value changes the password.
	 */
	private int type = 2;
	
	TextWatcher codeWatcher, passwordWatcher,passwordTwoWatcher;
	{
		// The watchers are created before okButton is assigned, but they are attached only in
		// setListener after initUI, so okButton is set by the time they fire.
		codeWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
            
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed length decides whether the field counts as filled, so input of only
				// spaces counts as empty and disables OK.
				if (s.toString().trim().length() != 0) {
					codeFilled = true;
					
					if (!passwordFilled || !passwordTwoFilled) {
						okButton.setEnabled(false);
					} else {
						okButton.setEnabled(true);
					}
				} else {
					codeFilled = false;
					okButton.setEnabled(false);
				}
			}
		};
		
		passwordWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
            
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty input here only ever enables OK; when another field is empty the
				// button is already disabled, because emptying that field turned it off.
				if (s.toString().trim().length() != 0) {
					passwordFilled = true;
					if  (codeFilled && passwordTwoFilled) {
						okButton.setEnabled(true);
					} 
				} else {
					passwordFilled = false;
					okButton.setEnabled(false);
				}
			}
		};
		
		passwordTwoWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
            
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() != 0) {
					passwordTwoFilled = true;
					
					if (codeFilled && passwordFilled) {
						okButton.setEnabled(true);
					} 
				} else {
					passwordTwoFilled = false;
					okButton.setEnabled(false);
				}
			}
		};
	}
	
	static {
		// Runs once at class load, before any onClick can ask for the join point.
		initJoinPoints();
	}
	
	// Builds the join point describing onClick for the click aspect.
	private static void initJoinPoints() {
		// The Factory records the file name and class; the value 202 and the signature strings are
		// passed through to the join point unchanged.
		Factory factory = new Factory("RegisterPhoneCodeActivity.java", RegisterPhoneCodeActivity.class);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity",
				"android.view.View", "v", "", "void"), 202);
	}
	
	/**
	 * The extra keys must match those read in getIntentData; time is the starting countdown in
	 * seconds before resend is allowed.
	 */
	public static void enterActivity(Activity context, String phone, int time, int nationCode, int type) {
		Intent intent = new Intent();
		intent.setClass(context, RegisterPhoneCodeActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("time", time);
		intent.putExtra("nation_code", nationCode);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getIntentData runs before initUI because initUI reads phone, nationCode and type;
		// setListener runs last because the watchers use okButton.
		super.onCreate(savedInstanceState);
		activity = this;
		appContext = getApplicationContext();
		getIntentData();
		initUI();
		setListener();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.layout_binding_phone_code;
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		// Missing extras fall back to nation code 0, time 0 (resend is enabled on the first tick)
		// and type 2.
		nationCode = intent.getIntExtra("nation_code", 0);
		int time = intent.getIntExtra("time", 0);
		type = intent.getIntExtra("type", 2);
		// Any type other than 1, 2 or 3 leaves the title as it was.
		if (type == 2) {
			titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_1));
		} else if (type == 1) {
			titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_2));
		} else if (type == 3) {
			titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_3));
		}
		// Starting the countdown here means resend stays disabled from the first frame while time
		// is above zero.
		handleTimer(time);
	}
	
	private void initUI() {
		passwordEdit=(EditText) findViewById(R.id.ed_password);
		passwordTwoEdit=(EditText) findViewById(R.id.ed_password_two);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		codeEdit = (EditText) findViewById(R.id.ed_phone_code);
		okButton = (Button) findViewById(R.id.btn_ok);
		// OK starts disabled; only the text watchers turn it on.
		okButton.setEnabled(false);
		resendButton = (Button) findViewById(R.id.btn_afresh);
		phoneShowText = (TextView) findViewById(R.id.tv_phone_show);
		TextView phoneTitleText = (TextView)findViewById(R.id.tv_phone_title);
		phoneShowText.setText(phone);
		
		if (type == 2) {
			okButton.setText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_4));
			phoneTitleText.setText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_5));
		} else if (type == 1) {
			okButton.setText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_2));
			phoneTitleText.setText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_6));
		} else if (type == 3) {
			okButton.setText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_7));
		}
		// For example, nationCode 44 and phone "12345" show "+44  12345", with two spaces.
		phoneText.setText("+" + nationCode + "  "+phone);
		BindingController.getInstance(activity).showKeyboardDelayed();
	}
	
	private void setListener() {
		codeEdit.addTextChangedListener(codeWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		passwordTwoEdit.addTextChangedListener(passwordTwoWatcher);
		okButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
	}
	
	/**
	 * Checks run in order and stop at the first failure: empty code, invalid code format, empty
	 * password, empty confirmation, PasswordUtil rules on each password, blank text, then a
	 * mismatch. code and password are stored in fields because changePassword reads them.
	 */
	private void submit() {
		code = codeEdit.getText().toString();
		password = passwordEdit.getText().toString();
		String password2=passwordTwoEdit.getText().toString();
		if (StringUtils.isNull(code)) {
			ToastUtils2.showToast(activity, DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_8));
			return;
		} else if (!StringUtil.isValidCode(code)) {
			ToastUtils2.showToast(activity, DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_9));
			return;
		}
		if (StringUtils.isNull(password)) {
			ToastUtils2.showToast(activity, DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_10));
			return;
		} else if (StringUtils.isNull(password2)) {
			ToastUtils2.showToast(activity, DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_11));
			return;
		}
		// A rule failure returns here without a toast of its own; any message comes from
		// PasswordUtil, which receives the activity.
		if (!PasswordUtil.checkPasswordValid(activity, password, true)||!PasswordUtil.checkPasswordValid(activity, password2, true)) {
			return;
		}
		
		if (StringUtils.isBlank(password) || StringUtils.isBlank(password2)) {
			ToastUtils2.showToast(activity, DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_12));
			return;
		} else if (!password.equals(password2)){
			ToastUtils2.showToast(activity, DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_14));
			return;
		}
		if (type == 2) {
			// The timestamp is in whole seconds, for example 1700000000500 ms becomes 1700000000.
			long curTime = System.currentTimeMillis() / 1000;
			String params = UserController.getInstance().buildSocketAuthParams(getApplicationContext(), curTime);
			registerTask = new RegisterPhoneTask(this);
			registerTask.setParams(params, phone, code, password, nationCode);
			registerTask.executeInPool();
		} else {
			changePassword();
		}
	}
	
	/**
	 * The activity is passed in explicitly because the closure calls this static method outside
	 * the instance. OK is ignored while disabled, so submit runs only after all three fields are
	 * filled.
	 */
	static final void handleClick(RegisterPhoneCodeActivity activity, View v, JoinPoint joinPoint) {
		int id = v.getId();
		if (id == R.id.btn_ok) {
			if (activity.okButton.isEnabled()) {
				StatisticsManager.onEvent(activity.getApplicationContext(),"dxyzy-zc");
				activity.submit();
			}
		} else if (id == R.id.btn_afresh) {
			// Asks for a new code with the same type, phone and nation code; on success
			// ResendCallback restarts the countdown with the seconds the task returns.
			RequestVerifyCodeTask task = new RequestVerifyCodeTask(activity);
			task.setParams(activity.type, activity.phone, activity.nationCode);
			task.setCallback(new ResendCallback(activity));
			task.executeInPool(new String[]{""});
		}
	}
	
	// Runs the click handler through the click aspect.
	@Override
	public void onClick(View v) {
		// handleClick runs only if the AspectJFix around advice proceeds with the closure; the
		// value 69648 is passed to linkClosureAndJoinPoint unchanged.
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFix aspect = AspectJFix.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.aroundOnClick(new RegisterPhoneCodeActivityClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Any checked or unchecked throwable from the advice leaves onClick unchanged, without
			// wrapping.
			throw sneakyThrow(thrown);
		}
	}
	
	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked under erasure, so any Throwable is thrown as-is; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
	
	/**
	 * Each call makes a new Timer stored in timer; the first tick runs at once, then every 1000
	 * ms.
	 */
	public void handleTimer(int time) {
		timer = new Timer();
		CountdownTask task = new CountdownTask(time);
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Runs on the timer thread, so every view change is posted with runOnUiThread. With time 3,
	 * the label shows 2, 1, 0 on the first three ticks, and the fourth tick re-enables resend and
	 * cancels the timer.
	 */
	class CountdownTask extends TimerTask {
		private int time;
		
		public CountdownTask(int time) {
			this.time = time;
		}

		@Override
		public void run() {
			// A starting time of 0 or less re-enables resend on the very first tick.
			if ( time <= 0) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resendButton.setEnabled(true);
						resendButton.setText(getResources().getString(R.string.txt_get_sms));
					}
				});
				timer.cancel();
			} else {
				--time;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resendButton.setEnabled(false);
						resendButton.setText(getResources().getString(R.string.txt_send_sms_again, time));
					}
				});
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer posts updates after the activity is destroyed; timer
		// is set in onCreate through getIntentData.
		timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back only opens this dialog, and the screen closes
		// only when OK is chosen.
		final ConfirmDialog dialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_15),
				DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_16));
		dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_17));
		dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneCodeActivity_string_18));
		dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onOk() {
				dialog.dismiss();
				finish();
			}
			
			@Override
			public void onCancle() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public void changePassword(){
		// Uses the code and password fields set by submit, so it must run after submit has
		// validated them; the screen closes only on success.
		ChangePasswordTask changePasswordTask=new ChangePasswordTask(this);
		changePasswordTask.setParams(phone,code,password, nationCode);
		changePasswordTask.setCallback(new TaskCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				finish();
			}
		});
		changePasswordTask.executeInPool();
	}
}
