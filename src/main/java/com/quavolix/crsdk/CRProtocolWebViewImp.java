/*
 * Handles the "/web/special" protocol by opening a web page either with a zoom-style transition or
 * as a plain web view. Incoming positions and sizes are in dp. When originalWidth is positive,
 * they are converted to pixels and posted in a ChangeAnimEvent on the default EventBus, which
 * AnimWvActivity subscribes to on the main thread. Otherwise AnimWvActivity is started directly
 * with a standard web view intent. The application context captured in the constructor serves both
 * the unit conversion and the activity start.
 */
package com.quavolix.crsdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.AppContextHolder;

import com.quavolix.crsdk.event.ChangeAnimEvent;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import org.greenrobot.eventbus.EventBus;

/**
 * webview跳转协议统一管理
 *
 */
public class CRProtocolWebViewImp extends ProtocolWebBaseImp {

	private Context mContext;

	/**
	 * Captured once from AppContextHolder; if it is null, every request is dropped.
	 */
	public CRProtocolWebViewImp() {
		mContext = AppContextHolder.getContext();
	}

	@MethodProtocol("/web/special")
	public void handleWebSpecial(
			@MethodParam("url") String url,
			@MethodParam("image") String image,
			@MethodParam("x") float x,
			@MethodParam("y") float y,
			@MethodParam("width") float width,
			@MethodParam("height") float height,
			@MethodParam("originalWidth") float originalWidth,
			@MethodParam("originalHeight") float originalHeight,
			@MethodParam("navbarIsHide") int navbarIsHide,
			@MethodParam("zoomTransitioning") int zoomTransitioning) {
		// An empty or null url ends the request with no effect.
		if (TextUtils.isEmpty(url))
			return;
		if (mContext == null)
			return;
		// An originalWidth above 0 selects the animated path; 0 or a negative value opens the page
		// directly.
		if (originalWidth > 0) {
			ChangeAnimEvent changeAnimEvent = new ChangeAnimEvent();
			changeAnimEvent.landingUrl = url;
			changeAnimEvent.imageUrl = image;
			changeAnimEvent.x = convertDpToPixel(x, mContext);
			changeAnimEvent.y = convertDpToPixel(y, mContext);
			changeAnimEvent.width = convertDpToPixel(width, mContext);
			changeAnimEvent.height = convertDpToPixel(height, mContext);
			changeAnimEvent.originalWidth = convertDpToPixel(originalWidth, mContext);
			changeAnimEvent.originalHeight = convertDpToPixel(originalHeight, mContext);
			// Only 1 counts as true for both flags; any other value, such as 0 or 2, gives false.
			changeAnimEvent.hideNavBar = navbarIsHide == 1;
			changeAnimEvent.showAnim = zoomTransitioning == 1;
			EventBus.getDefault().post(changeAnimEvent);
		} else {
			WebViewParams params =
					WebViewParams.newBuilder()
							.withUrl(url)
							.withUseWebTitle(true)
							.withShowTitleBar(true)
							.build();
			Intent intent = WebViewActivity.getIntent(mContext, params);
			// Keeps the extras of WebViewActivity's intent but retargets it to AnimWvActivity.
			intent.setClass(mContext, AnimWvActivity.class);
			mContext.startActivity(intent);
		}
	}

	private static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// px = dp * densityDpi / 160, so 100 dp at densityDpi 480 gives 300 px. The 160f keeps the
		// division in floating point, so 240 dpi yields 1.5 rather than 1.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
}
