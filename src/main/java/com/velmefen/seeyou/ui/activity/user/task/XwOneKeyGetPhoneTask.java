/*
 * Exchanges an access token, an open id and a secret for an encrypted user token, then decrypts
 * it. The result is judged by the "code" field in the JSON body, not by the HTTP result alone.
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

import org.json.JSONException;
import org.json.JSONObject;

public class XwOneKeyGetPhoneTask extends AccountBaseTask {

	private String accessToken;
	private String openId;
	private String secret;

	public XwOneKeyGetPhoneTask(Activity activity) {
		super(activity);
		activity.getApplicationContext();
	}

	@Override
	protected HttpResult doInBackground(String... params) {
		super.doInBackground(params);
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils2.show(context,
					DynamicLangController.getString(R.string.account_XwOneKeyGetPhoneTask_string_1));
			return null;
		}
		accessToken = params[0];
		openId = params[1];
		secret = params[2];
		AccountManager manager = AccountManager.getInstance();
		return manager.getXwPhone(accessToken, openId, secret);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		super.onPostExecute(result);

		// code starts at -1, so a null or failed result, or a parse error before code is read,
		// ends in onFailure with whatever message was read, which may be empty.
		int code = -1;
		String message = "";
		String userToken = "";

		try {
			if (result != null && result.isSuccess()) {
				String json = result.getResult().toString();
				JSONObject jsoObject = new JSONObject(json);
				code = jsoObject.optInt("code");
				message = jsoObject.optString("message");
				String data = jsoObject.optString("data");
				// An empty data field leaves userToken as "", so code 0 can still report success
				// with an empty token; the same holds if decryption throws after code was read.
				if (!StringUtils.isNull(data)) {
					userToken = com.oblatia.framework.encrypt.EncryptHelper.getInstance().decrypt(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		if (code == 0) {
			callback.onSuccess(userToken);
		} else {
			callback.onFailure(message);
			ToastUtils2.show(context, message);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
