/*
 * Registers an account with a phone number and logs the new user in. All inputs come from
 * setParams, which must be called before execution, because doInBackground ignores its arguments
 * and reads only the fields. On success the response data goes to the login controller and the
 * activity is finished. For the code handled in the middle branch, a new task is built from a time
 * value in the response and run again. Any other result shows the server message, and exceptions
 * in onPostExecute are caught and printed.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 手机注册
 *
 */
public class RegisterPhoneTask extends AccountBaseTask {

	/**
	 * Starts as an empty string, so a task run without setParams passes "" rather than null for
	 * this value.
	 */
	private String countryCode = "";
	private String phone;
	private String verifyCode;
	private String password;
	private int type;
	
	public RegisterPhoneTask(Activity activity) {
		super(activity);
	}
	
	@Override
	protected HttpResult doInBackground(String... params) {
		return AccountManager.getInstance().registerByPhone(context, countryCode, phone, verifyCode, password, type);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		super.onPostExecute(result);
		try {
			if(AccountHttpManager.isSuccess(result)){
				ToastUtils2.show(context, DynamicLangController.getString(R.string.account_RegisterTask_string_2));
				String data = AccountHttpManager.getData(result);
				UserConfigPrefs.getInstance(context);
				// 设置用户登录注册方式
				AccountHelper.getInstance(context).setUserLoginType("phone");
				LoginController ea = LoginController.getInstance();
				ea.parseLoginResult(verified, true, context, data);
				ea.handleLoginSuccess(context, userId, this.lastLoginTime);
				// Success closes the activity instead of calling a callback; this task never calls
				// callback on any path.
				activity.finish();
			} else if (AccountHttpManager.equalCode(result, 11001105)) {
				// 用服务端返回的时间生成新参数后重新注册
				String data = AccountHttpManager.getData(result);
				if (!StringUtils.isNull(data)) {
					JSONObject jsonObject = new JSONObject(data);
					// The "time" field is read as a string and then parsed to a long, e.g.
					// {"time":"123"} gives 123.
					long time = StringUtils.parseLong(jsonObject.optString("time"));
					String token = UserController.getInstance().buildSocketAuthParams(context,time);
					RegisterPhoneTask registerPhoneTask = new RegisterPhoneTask(activity);
					// The value built from the server time goes in the countryCode position, while
					// phone, verifyCode, password and type are copied unchanged; if data is empty,
					// no retry happens and nothing is shown.
					registerPhoneTask.setParams(token, phone, verifyCode, password, type);
					registerPhoneTask.executeInPool();
				}

			} else {
				String errorData = AccountHttpManager.getV2Message(result);
				ToastUtils2.show(context, errorData);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setParams(String countryCode,String phone, String verifyCode,String password,int type){
		this.countryCode = countryCode;
		this.phone = phone;
		this.verifyCode = verifyCode;
		this.password = password;
		this.type = type;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogManager.showProgressDialog(activity, 
				DynamicLangController.getString(R.string.account_RegisterTask_string_1), new EmptyCancelListener());
	}

}
