/*
 * Requests an SMS verification code for a phone number and reports the countdown time. setParams
 * must be called first, and the first execute parameter is an image verify code. A success passes
 * the server's time to callback.onSuccess. A demand for an image code fetches one and reruns a new
 * task whose success opens the phone code page. Other errors go to a dialog or a toast on the
 * phone registration page, and to callback.onFailure everywhere else.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.controller.ImageVerifyController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import org.json.JSONObject;

/**
 * 发送验证码任务
 *
 */
public class RequestVerifyCodeTask extends AccountBaseTask {
	
	/**
	 * 2：注册
	 */
	private int type;
	
	private String phone;
	
	private int areaCode;
	
	public RequestVerifyCodeTask(Activity activity) {
		super(activity);
	}
	
	@Override
	protected HttpResult doInBackground(String... params) {
		// With no network the task returns null before reading params, and onPostExecute then
		// returns without calling the callback.
		if(!NetworkUtils.isNetworkAvailable(context)){
			ToastUtils2.show(context, DynamicLangController.getString(R.string.account_RequestVerifyCodeTask_string_2));
			return null;
		}
		String verifyCode = params[0];
		AccountManager manager = AccountManager.getInstance();
		// Only type 2 uses the registration endpoint; every other value goes to the general one.
		if(type == 2){
			return manager.requestRegisterVerifyCode(context, phone, areaCode, verifyCode);
		}else{
			return manager.requestVerifyCode(context, phone, areaCode, verifyCode);
		}
	}

	@Override
	protected void onPostExecute(final HttpResult result) {
		super.onPostExecute(result);
		try {
			if(result == null){
				return;
			}
			if(AccountHttpManager.isSuccess(result)){
				String data = AccountHttpManager.getData(result);
				// The time field becomes the success payload as a boxed Integer: {"time":60} gives
				// 60 and a missing field gives 0. Data that is not JSON throws and is only
				// printed, so no callback runs.
				int time = new JSONObject(data).optInt("time");
				callback.onSuccess(time);
			}else if (AccountHttpManager.equalCode(result, 11000110)) { // 需要图形验证码
				ImageVerifyController.getInstance().fetchImageCode(activity, null, phone, new CallBackListener() {
					@Override
					public void OnCallBack(Object obj) {
						String verifyCodeResult = (String) obj;
						// 验证码获取成功后再次使用验证码获取短信验证码
						RequestVerifyCodeTask task = new RequestVerifyCodeTask(activity);
						task.setParams(type, phone, areaCode);
						// The retry uses its own callback rather than this task's, so the original
						// callback hears nothing on this path; its success opens the code page
						// with the returned time.
						task.setCallback(new TaskCallback() {
							@Override
							public void onSuccess(Object obj) {
								// 跳转手机验证码页面
								int vt = (Integer)obj;
								RegisterPhoneCodeActivity.enterActivity(activity, phone, vt, areaCode, 2);
							}

							@Override
							public void onFailure(String msg) {
								super.onFailure(msg);
								ToastUtils2.show(context, msg);
							}
						});
						task.executeInPool(verifyCodeResult);
					}
				});
			}else{
				String errorData = AccountHttpManager.getV2Message(result);
				// On RegisterPhoneActivity the error is shown on the page and callback.onFailure
				// is not called; 11001103 gets the page's error dialog and any other code gets a
				// toast.
				if(activity instanceof RegisterPhoneActivity){
					if(AccountHttpManager.equalCode(result, 11001103)){
						((RegisterPhoneActivity)activity).showDialogError(errorData);
					}else{
						ToastUtils2.show(context, errorData);
					}
				}else{
					callback.onFailure(errorData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setParams(int type,String phone,int areaCode){
		this.type = type;
		this.phone = phone;
		this.areaCode = areaCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogManager.showProgressDialog(activity, 
				DynamicLangController.getString(R.string.account_RequestVerifyCodeTask_string_1), new EmptyCancelListener());
	}
}
