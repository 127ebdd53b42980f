/*
 * Click listener for a bottom view's close button. onClick builds a join point, packs itself, the
 * view and that join point into a closure, and hands the closure to AspectJFix.aroundOnClick,
 * which decides whether the real body onClickAround runs. That body first tells the remove
 * listener which position to drop. Then, only when reportClose is set, it reports the close of
 * crModel to the CRController singleton. The static part ajc$tjp_0 is built once in the static
 * initializer, before any click.
 */
package com.quavolix.crsdk.view.base;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRBaseBottomView$1 implements View.OnClickListener {
	final CRBaseBottomView owner;
	final OnCRRemoveListener listener;
	final int position;
	final boolean reportClose;
	final CRModel crModel;

	CRBaseBottomView$1(CRBaseBottomView owner, OnCRRemoveListener listener, int position, boolean reportClose, CRModel crModel){
		this.owner = owner;
		this.listener = listener;
		this.position = position;
		this.reportClose = reportClose;
		this.crModel = crModel;
	}

	static final void onClickAround(CRBaseBottomView$1 ajc$this, View v, org.aspectj.lang.JoinPoint thisJoinPoint) {
					if (null != ajc$this.listener) {
						ajc$this.listener.onRemoveAD(ajc$this.position);
					}
					if (ajc$this.reportClose) {
						CRController.getInstance().closeAD(ajc$this.crModel);//關閉按鈕點擊事件
					}
				
	}

	@Override
	public void onClick(View v)
	{
		try {
			org.aspectj.lang.JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			// The order must match the indexes that the closure's run reads: 0 is the listener, 1
			// is the view, 2 is the join point.
			java.lang.Object[] args = new java.lang.Object[]{this, v, thisJoinPoint};
			aspectJFix.aroundOnClick(new CRBaseBottomView$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Passes any Throwable through unchanged, checked or not, because onClick cannot
			// declare checked exceptions.
			throw rethrow(thrown);
		}
	}

	// 不经声明直接抛出任意异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static JoinPoint.StaticPart ajc$tjp_0;

	static
	{
		Factory factory =new Factory("CRBaseBottomView.java", CRBaseBottomView$1.class);
		ajc$tjp_0=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.base.CRBaseBottomView$1", "android.view.View", "v", "", "void"), 185);
	}
}
