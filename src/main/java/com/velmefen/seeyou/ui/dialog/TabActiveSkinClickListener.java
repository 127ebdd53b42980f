/*
 * Handles taps on an EcoPaopaoDialog's image. onClick wraps the tap in a join point and hands a
 * TabSkinClickAction to ClickAspect.aroundClick, whose run calls handleClick.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.sdk.core.DigestUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import event.TabSelectEvent;

class TabActiveSkinClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0;
	final EcoPaopaoDialog dialog;

	static {
		ajc$preClinit();
	}

	TabActiveSkinClickListener(EcoPaopaoDialog dialog) {
		this.dialog = dialog;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("TabActiveSkinDialog.java", TabActiveSkinClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.TabActiveSkinDialog$1", "android.view.View", "v", "",
						"void"), 108);
	}

	/**
	 * Posts a TabSelectEvent for slot posX on each handled click. Only when posY is 0, it first
	 * stores true under "active_skin_tab" + posX + the double MD5 of url, and afterwards stops the
	 * animation and dismisses the dialog. For slot 3, for example, the key is "active_skin_tab3"
	 * followed by the digest. Other posY values leave the dialog open.
	 */
	static final void handleClick(TabActiveSkinClickListener listener, View v, JoinPoint joinPoint) {
		if (listener.dialog.posY == 0) {
			FileStorage.saveBoolean(listener.dialog.getContext(), "active_skin_tab" + listener.dialog.posX + DigestUtils.md5Twice(listener.dialog.url), true);
		}
		EventBus eventBus = EventBus.getDefault();
		eventBus.post(new TabSelectEvent(listener.dialog.posX));
		if (listener.dialog.posY == 0) {
			listener.dialog.stopAndDismiss();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.aroundClick(new TabSkinClickAction(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Rethrows the aspect's Throwable unchanged.
			throw sneakyThrow(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
