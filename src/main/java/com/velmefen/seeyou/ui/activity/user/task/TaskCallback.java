package com.velmefen.seeyou.ui.activity.user.task;

/**
 * 异步任务的回调
 */
public class TaskCallback {
	/**
	 * 任务成功回调
	 */
	public void onSuccess(Object result) { }
	
	/**
	 * 任务失败回调
	 */
	public void onFailure(String msg) { }
}
