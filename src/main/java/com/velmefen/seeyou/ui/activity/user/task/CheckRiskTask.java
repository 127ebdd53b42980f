/*
 * Asks the server whether a user key is risky by passing it to loginWithSimPhone, and reports the
 * answer to callback.onSuccess as a Boolean. With no network, a toast is shown and the task
 * returns null; onPostExecute then ends without calling the callback.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 检查是否有风险
 */
public class CheckRiskTask extends AccountBaseTask {
	private String userKey;

	public CheckRiskTask(Activity context) {
		super(context);
	}

	@Override
	protected HttpResult doInBackground(String... params) {
		super.doInBackground(params);
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_CheckRiskTask_string_1));
			return null;
		}
		// params[0] is the user key; an empty params array throws here.
		userKey = params[0];
		AccountManager httpManager = AccountManager.getInstance();
		return httpManager.loginWithSimPhone(activity, userKey);
	}

	@Override
	protected void onPostExecute(HttpResult resultObj) {
		super.onPostExecute(resultObj);
		if (resultObj == null) {
			return;
		}

		try {
			// If getResult returns null, toString throws and the catch below reports onFailure.
			String result = resultObj.getResult().toString();
			// Risk defaults to true: an empty body, or a data object without "risk", reports true.
			boolean isRisk = true;
			if (!StringUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// getJSONObject throws when "data" is missing, which routes to onFailure with an
				// empty string.
				JSONObject jsonData = jsonObject.getJSONObject("data");
				isRisk = jsonData.optBoolean("risk", true);
			}
			callback.onSuccess(isRisk);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("");
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
