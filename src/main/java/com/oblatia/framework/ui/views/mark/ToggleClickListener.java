/*
 * Toggles one MarkLayout's mark view when its operate button is clicked. onClick wraps the work in
 * a ToggleClickClosure and hands it to the AspectJFix around advice, and handleToggle runs when
 * the advice proceeds. Hiding happens at once and fires onHidden. Showing first dismisses an
 * active soft keyboard, then posts ShowMarkRunnable.
 */
package com.oblatia.framework.ui.views.mark;

import android.os.Handler;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToggleClickListener implements View.OnClickListener {
	
	final MarkLayout markLayout;
	
	ToggleClickListener(MarkLayout markLayout) {
		this.markLayout = markLayout;
	}
	
	// 点击事件
	@Override
	public void onClick(View view) {
		try {
			// onClickJoinPoint is set by the static initializer when the class loads, before any
			// instance can be clicked.
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
			AspectJFix aspect = AspectJFix.aspectOf();
			Object[] state = {this, view, joinPoint};
			aspect.aroundOnClick(new ToggleClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
    // 点击后切换窗口
    static final void handleToggle(ToggleClickListener toggle, View button,
			JoinPoint joinPoint) {
		try {
			// The mark view's visibility decides the direction. When the panel is hidden, it
			// appears 50 ms later through a Handler bound to the calling thread's looper, after
			// the keyboard has been asked to hide.
			if (toggle.markLayout.getMarkView().getVisibility() == View.VISIBLE) {
				toggle.markLayout.getMarkView().setVisibility(View.GONE);
				if ( MarkLayout.getShowListenerOf(toggle.markLayout) != null ) {
					MarkLayout.getShowListenerOf(toggle.markLayout).onHidden();
				}
			} else {
				if ( MarkLayout.getActivityOf(toggle.markLayout) != null && DeviceUtils2.isInputMethodActive(MarkLayout.getActivityOf(toggle.markLayout))) {
					DeviceUtils2.hideSoftInput(MarkLayout.getActivityOf(toggle.markLayout));
				}
				// 延迟显示记事窗口
				new Handler().postDelayed(new ShowMarkRunnable(toggle), 50L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	private static JoinPoint.StaticPart onClickJoinPoint;
	
	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory(
				"MarkLayout.java", ToggleClickListener.class);
		onClickJoinPoint = factory
				.makeSJP("method-execution",
						factory
								.makeMethodSig("1",
										"onClick",
										"com.oblatia.framework.ui.views.mark.MarkLayout$1",
										"android.view.View", "view", "", "void"),
						145);
	}

	// 不声明受检异常而重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
