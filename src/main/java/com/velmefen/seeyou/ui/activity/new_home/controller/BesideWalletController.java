/*
 * Forwards wallet commands from a host fragment to that fragment's wallet object, each as a
 * BESIDE_ACTION code passed through callWallet with an optional argument. The calls cover setup
 * with a view, a data load that also hands over a RecyclerView, the attached flag and removal of
 * all views. Most of them return early when the fragment is null.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;

import com.quavolix.crsdk.model.BESIDE_ACTION;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

public class BesideWalletController extends SeeyouController {
	/**
	 * 初始化调用
	 * @param fragment fragment宿主
	 * @param param 相关视图
	 */
	public void callWalletLoadInit(VelmefenFragment fragment,View param){
		if (fragment == null)return;
		fragment.getWallet().callWallet(BESIDE_ACTION.LOAD_INIT.value(),param,null);
	}

	/**
	 * 加载钱包逻辑与数据
	 * @param fragment fragment宿主
	 */
	public void loadWalletData(final VelmefenFragment fragment, final RecyclerView recyclerView){
		try {
			// The task step only builds an empty Bundle; the wallet calls happen in onFinish, once
			// the task group delivers that result.
			TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
				@Override
				public Object onExcute() {
					Bundle bundle = new Bundle();
					return bundle;
				}

				@Override
				public void onFinish(Object obj) {
					if (obj != null&&obj instanceof Bundle) {
						Bundle bundle = (Bundle) obj;
						// LOAD_REQ goes out with the empty bundle before SWITCH_PAGE_RECYCLER
						// gives the wallet the RecyclerView, and the two calls keep that order.
						fragment.getWallet().callWallet(BESIDE_ACTION.LOAD_REQ.value(),bundle,null);
						fragment.getWallet().callWallet(BESIDE_ACTION.SWITCH_PAGE_RECYCLER.value(),recyclerView,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 通知钱包fragment attached状态
	 * @param fragment fragment宿主
	 * @param param 相关参数 true/false
	 */
	public void notifyWalletAttachState(VelmefenFragment fragment,boolean param){
		if (fragment == null)return;
		fragment.getWallet().callWallet(BESIDE_ACTION.ATTACH_STATE.value(),param,null);
	}
	
	/**
	 * 移除钱包视图
	 * @param fragment
	 */
	public void removeWalletViews(VelmefenFragment fragment){
		if (fragment == null)return;
		fragment.getWallet().callWallet(BESIDE_ACTION.BESIDE_REMOVE_ALL_VIEW.value(),null,null);
	}
}
