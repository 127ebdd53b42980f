/*
 * Clears the nickname field when its clear icon is tapped: onClick packs itself, the view and a
 * join point into a NicknameClearClickClosure and passes it to AspectJFix.aroundOnClick; that
 * closure's run method is what calls clearNickname.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClearClickListener implements View.OnClickListener {
	/**
	 * Built once by the static initializer and shared by every instance, so it is already set
	 * before any onClick runs.
	 */
	private static JoinPoint.StaticPart pointcut;
	final NicknameActivity activity;

	ClearClickListener(NicknameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPointpointcut = Factory.makeJP(pointcut, this, this, v);
			AspectJFix.getInstance().aroundOnClick(
					new NicknameClearClickClosure(new Object[] { this, v, joinPointpointcut })
							.linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			// Any Throwable from the around call leaves unchanged, checked ones included.
			throw sneakyThrow(e);
		}
	}

	// Rethrows the throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private static void initPointcut() {
		Factory joinPointFactory = new Factory("NicknameActivity.java",
				ClearClickListener.class);
		pointcut = joinPointFactory.makeSJP("method-execution",
				joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.NicknameActivity$3", "android.view.View", "v", "", "void"), 155);
	}

	static final void clearNickname(ClearClickListener clearClickListener, View v,
			JoinPoint joinPoint) {
		// Emptying the text fires the activity's TextWatcher, which hides the clear icon.
		clearClickListener.activity.nicknameEdit.setText("");
	}


	static {
		initPointcut();
	}
}
