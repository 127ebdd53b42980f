/*
 * Handles clicks on the download progress view by switching on the owning controller's status. A
 * click pauses while downloading, starts when paused, retries on failure, installs when an APK is
 * complete or present, opens the app when installed, and hands off to the wait listener when
 * waiting. Each click builds an AspectJ join point from a static part made once at class load. It
 * packs the listener, the view and that join point into a ProgressClickClosure and passes the
 * closure to AspectJFix.aroundOnClick, so the body runs only when the closure's run is invoked.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.StatisticsFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProgressClickListener implements View.OnClickListener {
	ProgressClickListener (WebApkDownloadController owner) {
		this.owner = owner;
	}

	private static JoinPoint.StaticPart staticPart;

	static {
		initJoinPoints();
	}

	final WebApkDownloadController owner;

	/**
	 * Runs once from the static initializer; it describes onClick(View v) returning void, and
	 * every join point made in onClick shares the resulting static part.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("WebApkDownloadController.java", ProgressClickListener.class);
		staticPart = factory.makeSJP("method-execution",factory. makeMethodSig("1", "onClick",
				"com.oblatia.framework.ui.webview.WebApkDownloadController$1",
				"android.view.View", "v", "", "void"), 269);
	}

	static final void onClickBody(ProgressClickListener listener, View v, JoinPoint joinPoint) {
			// Statuses with no case here, such as START and NONE, leave the switch untouched, so
			// the click does nothing.
			switch (WebApkDownloadController.getCurrentStatus(listener.owner)) {
				case WebApkDownloadController.DOWNING:
					WebApkDownloadController.requestPause(listener.owner);
					break;
				case WebApkDownloadController.PAUSE:
					// 开始下载
					WebApkDownloadController.requestStart(listener.owner);
					break;
				case WebApkDownloadController.FAIL:
					WebApkDownloadController.requestRetry(listener.owner);
					break;
				//已下载
				case WebApkDownloadController.COMPELETE:
				case WebApkDownloadController.HASAPK:
					// COMPELETE and HASAPK both install. installApp invokes this callback with the
					// package name before it launches the installer.
					listener.owner.installApp(new Callback() {
						@Override
						public Object call(Object... args) {
							String extraStr = null;
							// Any first argument that is not a String leaves extraStr null in the
							// statistics report.
							if (args.length > 0 && args[0] instanceof String) {
								extraStr = (String) args[0];
							}
							// A failing statistics report is printed and swallowed, so installApp
							// still goes on to start the install intent.
							try {
								ProtocolInterpreter.getDefault().create(StatisticsFactory.class).
										startInstall(WebApkDownloadController.getUrl(listener.owner), WebApkDownloadController.getGuiId(listener.owner), extraStr);
							} catch (Exception e) {
								e.printStackTrace();
							}

							return null;
						}
					});
					break;
				case WebApkDownloadController.CANOPEN:
					listener.owner.openApp();
					break;
				case WebApkDownloadController.WAIT_DOWNLOAD:
					// With no listener registered through waitDownload, a click in the waiting
					// state is ignored.
					if (WebApkDownloadController.getWaitDownloadListener(listener.owner) != null) {
						WebApkDownloadController.getWaitDownloadListener(listener.owner).startDownload();
					}
					break;
			}
	}

	@Override
	public void onClick(View v) {
		try {
			// Each click makes a fresh join point with this listener as both this and target and
			// the clicked view as its only argument.
			JoinPoint joinPoint = Factory.makeJP(ProgressClickListener.staticPart, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			Object[] array = new Object[]{this, v, joinPoint};
			aspectJFix.aroundOnClick(new ProgressClickClosure(array).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Casting to the unchecked type parameter lets a checked Throwable leave onClick unwrapped;
	 * the RuntimeException return type only lets the caller write it as a throw expression.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
