/*
 * Starts a nickname save when the save button is tapped: onClick wraps itself, the view and a join
 * point in a NicknameSaveClickClosure for AspectJFix.aroundOnClick, and that closure's run calls
 * saveNickname.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaveClickListener implements View.OnClickListener {
	/**
	 * Set once by the static initializer, so it is ready before the first click and is shared by
	 * all instances.
	 */
	private static JoinPoint.StaticPart pointcut;
	final NicknameActivity activity;

	SaveClickListener(NicknameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPointpointcut = Factory.makeJP(pointcut, this, this, v);
			AspectJFix.getInstance().aroundOnClick(
					new NicknameSaveClickClosure(new Object[] { this, v, joinPointpointcut })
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
				SaveClickListener.class);
		pointcut = joinPointFactory.makeSJP("method-execution",
				joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.NicknameActivity$1", "android.view.View", "v", "", "void"), 128);
	}

	static final void saveNickname(SaveClickListener saveClickListener, View v,
			JoinPoint joinPoint) {
	
		// Passes the raw, untrimmed text; validation and trimming happen in handleSaveNickname.
		String nickname = saveClickListener.activity.nicknameEdit.getText().toString();
		saveClickListener.activity.handleSaveNickname(saveClickListener.activity,nickname);

	}


	static {
		initPointcut();
	}
}
