/*
 * Base controller whose network tasks can show a spinner dialog while they run. Its request
 * protocol comes from a lazily built CommonHttpClient with auth parameters added by RequestHelper.
 */
package com.velmefen.seeyou.http.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.AppContextHolder;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.requester.Requester;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.common.task.task.Task2;
import com.oblatia.sdk.common.task.task.TaskStateListener;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

public class ProgressHttpController extends SeeyouController {
	private Requester requester;
	private Context context;

	protected ProgressHttpController() {
		// Stores the application context rather than the holder's context itself, and the lazily
		// built client is created from it.
		context = AppContextHolder.getContext().getApplicationContext();
	}

	@Override
	public Requester requester() {
		return getRequesterField();
	}

	@Override
	public HttpBizProtocol getHttpBizProtocol() {
		// Each call asks RequestHelper to add auth parameters to the client's protocol.
		return RequestHelper.addAuthParams(context,
				getHttpManager().getProtocol());
	}

	private  CommonHttpClient httpManager;

	/**
	 * synchronized, so concurrent first calls still create only one CommonHttpClient.
	 */
	private synchronized CommonHttpClient getHttpManager() {
		if (httpManager == null)
			httpManager = new CommonHttpClient(context);
		return httpManager;
	}

	private Requester getRequesterField() {
		return this.requester;
	}

	protected void submitWithProgress(Activity activity, final String message,
			String group, final String key, NetworkRunnable networkRunnable) {

		final NetworkTask networkTask = new NetworkTask(group, key,
				networkRunnable);
		final ProgressDialog dialog;

		// The dialog exists only when there is both an activity and a non-empty message; otherwise
		// the task runs with no state listener.
		if (activity != null && !StringUtils.isEmpty(message)) {
			dialog = new ProgressDialog(activity);
			networkTask.setTaskStateListener(new TaskStateListener() {
				@Override
				public void onStart(Task2 task) {
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// Touches outside the dialog don't dismiss it; only onFinish closes it.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage(message);
					dialog.show();

				}

				@Override
				public void onFinish(Task2 task) {
					dialog.dismiss();
				}

			});
		}

		// Every task submitted through here gets priority 1.
		submitTask(networkTask.build().setPriority(1));
	}

	protected void submitNews(String key, NetworkRunnable networkRunnable) {
		// Passes a null activity and a null message, so news tasks never show a dialog.
		submitWithProgress(null, null, "news", key, networkRunnable);
	}

}
