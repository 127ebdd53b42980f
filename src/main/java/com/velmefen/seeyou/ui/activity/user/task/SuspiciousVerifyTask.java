/*
 * Submits a code for a suspicious-login check and returns the server's pred, uri and uuid wrapped
 * in an AccountInfo. The execute parameters are the token, the session id and the code, in that
 * order. Without network, the task shows one of two messages, chosen by the feature flag, and
 * returns null.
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

import model.AccountInfo;

public class SuspiciousVerifyTask extends AccountBaseTask {

	private String token;
	private String sessionId;
	private String verifyCode;

	public SuspiciousVerifyTask(Activity activity) {
		super(activity);
	}

	@Override
	protected HttpResult doInBackground(String... params) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			if (FeatureController.getInstance().isEnabled()) {
				ToastUtils2.show(context,
						DynamicLangController.getString(R.string.account_SuspiciousVerifyTask_string_1));
			} else {
				ToastUtils2.show(context,
						DynamicLangController.getString(R.string.account_SuspiciousVerifyTask_string_2));
			}
			return null;
		}
		token = params[0];
		sessionId = params[1];
		verifyCode = params[2];
		AccountManager manager = AccountManager.getInstance();
		return manager.suspiciousVerify(token, sessionId, verifyCode);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		super.onPostExecute(result);

		// These defaults reach the callback when the response string is empty, so a success with
		// no body yields AccountInfo(0, "", "").
		int pred = 0;
		String uri = "";
		String uuid = "";

		try {
			if (AccountHttpManager.isSuccess(result)) {
				String json = result.getResult().toString();
				if (!StringUtils.isNull(json)) {
					JSONObject object = new JSONObject(json);
					// data must be a JSON object; if it is missing, getJSONObject throws and the
					// empty catch swallows it, so no callback runs.
					JSONObject dataObject = object.getJSONObject("data");
					pred = dataObject.optInt("pred", 0);
					uri = dataObject.optString("uri", "");
					uuid = dataObject.optString("uuid", "");
				}
				AccountInfo info = new AccountInfo(pred, uri, uuid);
				callback.onSuccess(info);
			} else {
				// Failure passes a null message, so callers must supply their own text.
				callback.onFailure(null);
			}
		} catch (Exception e) {

		}
	}

}
