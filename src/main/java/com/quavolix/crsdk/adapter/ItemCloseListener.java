/*
 * Handles the close click on a body insert row in the same way as the header listener, through
 * ItemCloseClosure and aroundOnClick of the shared AspectJ helper instance. When the closure runs,
 * onClickBody removes the insert at the bound position, lets mHelper adjust positions for the
 * removal, refreshes the list and reports the close through CommonManager. headerPositionOffset is
 * left as it is.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemCloseListener implements View.OnClickListener {
	/**
	 * Built once in the static initializer and shared by every instance; each click makes a new
	 * JoinPoint from it.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;
	final  CRTopicDetailAdapter adapter;
	final  int position;
	final  CRModel crModel;

	static {
		initJoinPoints();
	}

	ItemCloseListener(CRTopicDetailAdapter adapter, int position, CRModel model) {
		this.adapter = adapter;
		this.position = position;
		this.crModel = model;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("CRTopicDetailAdapter.java", ItemCloseListener.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
				"com.quavolix.crsdk.adapter.CRTopicDetailAdapter$2",
				"android.view.View", "v", "", "void"), 249);
	}

	static final void onClickBody(ItemCloseListener headerCloseListener, View v, JoinPoint joinPoint) {
		headerCloseListener.adapter.mHelper.removeData(headerCloseListener.position);
		headerCloseListener.adapter.mHelper.modifyPositionWhenRemove(headerCloseListener.position);
		headerCloseListener.adapter.notifyDataSetChanged();
		CommonManager.closeAD(headerCloseListener.crModel);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			aspectJFix.aroundOnClick(new ItemCloseClosure(new Object[]{this,v,jp}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// The unchecked cast in rethrow lets any caught throwable leave onClick unchanged,
			// checked or not.
			throw rethrow(throwable);
		}
	}

	// 原样重新抛出，不包装受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
