/*
 * Registers an account with an email and a password on a background thread, then logs the new user
 * in using the returned data. onPreExecute shows a progress dialog first. doInBackground stores
 * the two parameters and asks UserController whether verification is needed before calling the
 * account manager. On success, onPostExecute marks the login as coming from registration, records
 * the login type, passes the response data to the login controller and reports success. On failure
 * it shows the server message and reports failure.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfigHolder;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 邮箱注册
 */
public class RegisterEmailTask extends AccountBaseTask {

	String email;
	String password;
	
	public RegisterEmailTask(Activity context) {
		super(context);
	}
	
	@Override
	protected HttpResult doInBackground(String... params) {
		// params[0] must be the email and params[1] the password; passing fewer than two values
		// throws ArrayIndexOutOfBoundsException.
		email = params[0];
		password = params[1];
		boolean needVerify = UserController.getInstance().isNeedVerify(context);
		return AccountManager.getInstance().registerByEmail(context, email, needVerify, password);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		super.onPostExecute(result);
		// A null result returns here without calling either callback method, so a caller waiting
		// on the callback gets no answer.
		if(result == null){
			return;
		}
		
		if(result.isSuccess()){
			ToastUtils2.show(context, DynamicLangController.getString(R.string.account_RegisterEmailTask_string_2));
			
			String data = AccountHttpManager.getData(result);
			AccountHelper amh = AccountHelper.getInstance(context);

			// The register flag is set before parseLoginResult and handleLoginSuccess run.
			LoginConfigHolder.Companion.getInstanceLazy().getConfig().isFromRegister=true;
			
			UserConfigPrefs.getInstance(context);
			
			// 设置用户登录注册方式
			amh.setUserLoginType("email");
			
			// 保存登录成功后的账号信息
			LoginController ea = LoginController.getInstance();
			// verified, userId and lastLoginTime are not declared here and come from the base
			// task. Login data is saved before handleLoginSuccess is called.
			ea.parseLoginResult(verified,true, context, data);
			ea.handleLoginSuccess(context, userId, lastLoginTime);
			
			// Success is reported with a null payload, and only after the login steps above have
			// run.
			callback.onSuccess(null);
		} else {
			String errorData = AccountHttpManager.getV2Message(result);
			ToastUtils2.show(context, errorData);
			callback.onFailure(null);
		}

	}
	

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogManager.showProgressDialog(activity, 
				DynamicLangController.getString(R.string.account_RegisterEmailTask_string_1), new EmptyCancelListener());
	}
	
}
