/*
 * Resends an SMS code for a phone number and area code, and reports how long to wait before
 * another request. The execute parameters are the phone and then the area code. With no network, a
 * toast is shown and null is returned.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import app.AppContextHolder;

/**
 * 重新获取短信信息
 *
 */
public class SendSmsCodeTask extends AccountBaseTask {

	private String phone;
	private String areaCode;

	public SendSmsCodeTask(Activity activity) {
		super(activity);
	}

	@Override
	protected HttpResult doInBackground(String... params) {
		super.doInBackground(params);
		if(!NetworkUtils.isNetworkAvailable(context)){
			ToastUtils2.show(context, DynamicLangController.getString(R.string.account_SendSmsCodeTask_string_1));
			return null;
		}
		phone = params[0];
		areaCode = params[1];
		AccountManager manager = AccountManager.getInstance();
		return manager.sendSmsCode( phone, areaCode);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		super.onPostExecute(result);

		// The wait falls back to 60 when the response string is empty or data has no "time" field;
		// {"data":{"time":45}} gives 45.
		int reGetTime = 60;

		try {
			if (AccountHttpManager.isSuccess(result)) {
				// The success toast appears only when the feature flag is enabled; the callback
				// runs either way.
				if (FeatureController.getInstance().isEnabled()) {
					ToastUtils2.show(AppContextHolder.getContext(), DynamicLangController.getString(R.string.account_SendSmsCodeTask_string_2));
				}
				String json = result.getResult().toString();
				if (!StringUtils.isNull(json)) {
					JSONObject object = new JSONObject(json);
					reGetTime = object.getJSONObject("data").optInt("time", 60);
				}
				callback.onSuccess(reGetTime);
			} else {
				// A failed result reports failure with a null message.
				callback.onFailure(null);
			}
		}catch(Exception e){

		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
