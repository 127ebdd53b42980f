/*
 * Asks the server to send a code for binding a phone number, with or without a password, and
 * broadcasts the outcome on EventBus instead of using a callback. Callers set the public fields,
 * then execute with an image verify code as the only parameter. A success posts an event carrying
 * the wait time and a needpass flag. A demand for an image code fetches one and reruns a copy of
 * this task. Any other failure posts a different event and then shows a dialog or a toast.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.user.controller.ImageVerifyController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import event.AccountEvent;

public class RequestBindVerifyCodeTask extends AccountBaseTask {

	/**
	 * When true, doInBackground calls the password endpoint, and onPostExecute forces needpass to
	 * 1 in the posted event.
	 */
	public boolean needPass;
	public String phone;
	public int areaCode;
	public String password;

	public RequestBindVerifyCodeTask(Activity activity) {
		super(activity);
	}

	@Override
	protected HttpResult doInBackground(String... params) {
		// params[0] is passed through to the manager as the image verify code; the retry below
		// supplies the one returned by ImageVerifyController.
		String verifyCode = params[0];
		AccountManager manager = AccountManager.getInstance();
		if (needPass) {
			return manager.requestBindCodeWithPassword(context, phone, areaCode, verifyCode, null, password, null);
		} else {
			return manager.requestBindCode(context, phone, areaCode, verifyCode);
		}
	}

	@Override
	protected void onPostExecute(HttpResult res) {
		super.onPostExecute(res);
		if (res == null) {
			return;
		}
		if (AccountHttpManager.isSuccess(res)) { // 发送验证码成功
			try {
				ToastUtils2.show(context, DynamicLangController.getString(R.string.account_RequestBindVerifyCodeTask_string_2));
				String data = AccountHttpManager.getData(res);
				// Empty data shows the success toast but posts no event.
				if (!StringUtils.isNull(data)) {
					JSONObject jsonObject = new JSONObject(data);
					int time = jsonObject.optInt("time");
					int needpass;
					// needpass is read from the server only when no password was requested. For
					// example, needPass false with data {"time":60,"needpass":0} posts {time=60,
					// needpass=0}, while needPass true posts needpass=1 whatever the server sent.
					if (needPass) {
						needpass = 1;
					} else {
						needpass = jsonObject.optInt("needpass");
					}
					HashMap<String, Integer> map = new HashMap<String, Integer>();
					map.put("time", time);
					map.put("needpass", needpass);
					AccountEvent accountEvent = new AccountEvent(12, map);
					EventBus.getDefault().post(accountEvent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (AccountHttpManager.equalCode(res, 11000110)) { // 需要图形验证码
			ImageVerifyController.getInstance().fetchImageCode(activity, null, phone, new CallBackListener() {
				@Override
				public void OnCallBack(Object obj) {
					String verifyCodeResult = (String) obj;
					// 验证码获取成功后再次使用验证码获取短信验证码
					RequestBindVerifyCodeTask task = new RequestBindVerifyCodeTask(activity);
					// A new task is built and each of the four input fields is copied, so the
					// retry asks with the same phone, area code and password choice.
					task.needPass = needPass;
					task.phone = phone;
					task.areaCode = areaCode;
					task.password = password;
					task.executeInPool(verifyCodeResult);
				}
			});
		} else { // 发送验证码处理失败，发送更新事件
			// The failure event is posted before any message is shown, for every error except the
			// image-code case.
			AccountEvent accountEvent = new AccountEvent(13);
			EventBus.getDefault().post(accountEvent);
			if (AccountHttpManager.equalCode(res, 11001304)) { // 弹框提示错误信息
				final ConfirmDialog dialog = new ConfirmDialog(activity,
						DynamicLangController.getString(R.string.account_RequestBindVerifyCodeTask_string_3),AccountHttpManager.getV2Message(res));
				dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onCancle() {
						dialog.dismiss();
					}
					@Override
					public void onOk() {
						dialog.dismiss();
					}
				});
				dialog.showOneButton();
				dialog.show();
			} else if (ProtocolInterpreter.getDefault()
					.create(SeeyouToAccountStub.class)
					.isShowToast(res)) {
				ToastUtils2.show(activity,
						AccountHttpManager.getV2Message(res));
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogManager.showProgressDialog(activity,
				DynamicLangController.getString(R.string.account_RequestBindVerifyCodeTask_string_1), new EmptyCancelListener());
	}
}
