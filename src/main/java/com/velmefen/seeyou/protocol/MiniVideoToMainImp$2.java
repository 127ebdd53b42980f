/*
 * Click listener for the second button of the dialog built in
 * MiniVideoToMainImp.showTreeButtonDialog. Rather than running the click body itself, onClick
 * wraps this listener, the view and a fresh join point in a closure and hands the closure to
 * AspectJFix.aroundOnClick.
 */
package com.velmefen.seeyou.protocol;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.dialog.ThreeButtonDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MiniVideoToMainImp$2 implements View.OnClickListener {

	private static JoinPoint.StaticPart ajc$tjp_0;
	final MiniVideoToMainImp outer;
	final  ThreeButtonDialog dialog;
	final   View.OnClickListener listener;

	static {
        // Fills ajc$tjp_0 when the class loads, before any onClick can read it.
        initJoinPoints();
	}

	MiniVideoToMainImp$2(MiniVideoToMainImp outer,ThreeButtonDialog dialog,
								  View.OnClickListener listener){
		this.outer = outer;
		this.dialog = dialog;
		this.listener = listener;
	}

	private static void initJoinPoints() {
		Factory ajc$tjp = new Factory("MiniVideoToMainImp.java", MiniVideoToMainImp$2.class);
		ajc$tjp_0 = ajc$tjp.makeSJP("method-execution", ajc$tjp.makeMethodSig("1", "onClick", "com.velmefen.seeyou.protocol.MiniVideoToMainImp$2", "android.view.View", "v", "", "void"), 129);
	}

	/**
	 * Closes the dialog before forwarding; a null listener2 leaves the button with only the
	 * dismiss.
	 */
	static final  void onClick_aroundBody0(MiniVideoToMainImp$2 this$0, View v, JoinPoint joinPoint) {
		this$0.dialog.dismiss();
		View.OnClickListener listener = this$0.listener;
		if (listener != null) {
			listener.onClick(v);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// 点击逻辑经由切面执行
			JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			AspectJFix aspectOf = AspectJFix.getInstance();
			// Element order is fixed by MiniVideoToMainImp$2$AjcClosure1.run: this at 0, view at
			// 1, join point at 2.
			Object[] objArr = new Object[]{this, v, linkClosureAndJoinPoint};
			aspectOf.aroundOnClick(new MiniVideoToMainImp$2$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
		} catch (Throwable th) {
			// Whatever the aspect throws, checked or not, passes through unchanged; sneakyThrow
			// never returns normally.
			throw sneakyThrow(th);
		}
	}

	// 原样抛出切面中的异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
