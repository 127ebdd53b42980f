/*
 * Shows an animated image loaded from a URL in a small non-focusable window that sits over one of
 * five equal tab slots at the bottom of the screen. The constructor sizes and places the window
 * from the slot index posX and the tab height. showPaopao loads the image with Fresco, attaches a
 * TabActiveSkinClickListener and attaches the window once. That listener reads posX, posY and url
 * when the image is tapped.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;

public class EcoPaopaoDialog extends Dialog {
	private SimpleDraweeView ecoPaopaoView;
	private int popHeight;
	private android.view.View decorView;
	String url;
	int posX;
	int posY;

	public EcoPaopaoDialog(Context context, int posX, int posY) {
		super(context);
		init(posX, posY);
	}

	private void init(int posX,int posY){
		this.posX = posX;
		this.posY = posY;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.layout_pop_ecopaopao);
		ecoPaopaoView = findViewById(R.id.eco_paopao_sdv);

		popHeight = SeeyouSwitchPageManager.getInstance().getTabHeight();
		//在tab bar上面
		popHeight-=2;
		setWindowParams(posX);
		decorView = getWindow().getDecorView();
	}

	private void bindClick() {
		if (ecoPaopaoView == null) {
			return;
		}
		ecoPaopaoView.setOnClickListener(new TabActiveSkinClickListener(this));
	}

	private void setWindowParams(int posX) {
		float dimension = getContext().getResources().getDisplayMetrics().widthPixels;
		// Each tab slot is a fifth of the screen width, truncated. For example, 1080 px gives 216
		// px, and posX 2 then puts the window's left edge at x = 432.
		int tabItemWidth = (int) (dimension / 5.0);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(tabItemWidth, popHeight, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

		layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		layoutParams.x = posX * tabItemWidth;
		getWindow().setAttributes(layoutParams);
	}

	public void stopAndDismiss() {
		if (ecoPaopaoView != null) {
			if (ecoPaopaoView.getController().getAnimatable() != null) {
				ecoPaopaoView.getController().getAnimatable().stop();
			}
		}
		this.dismiss();
	}

	public void showPaopao(String url) {
		try {
			this.url = url;
			Uri uri = Uri.parse(url);
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
			ecoPaopaoView.setController(controller);
			bindClick();

			// super.show() is called directly because this class's show() only changes decor
			// visibility and would not attach the window. The isShowing check stops repeated calls
			// from showing it again.
			if(!isShowing())super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides by making the decor view GONE, so the window stays attached and isShowing() stays
	 * true; show() reverses this.
	 */
	@Override
	public void hide() {
		if(decorView!=null){
			decorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void show() {
		if(decorView!=null){
			decorView.setVisibility(View.VISIBLE);
		}
	}
}
