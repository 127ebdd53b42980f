/*
 * Shows a screen whose pulsing button starts a third-party login through LoginThirdController and
 * reports the result to a listener supplied by the caller. enter stores the listener in a static
 * field and then launches the activity. onAccountEvent runs on the main thread through EventBus.
 * It calls onBind(true) for event type 9 carrying a token of type 2, or onBind(false) for type 8,
 * and then finishes. The pulse starts in onResume and is cancelled in onPause, and onDestroy
 * clears the static listener and unregisters the controller's events.
 */
package com.velmefen.seeyou.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.quavolix.circle.R;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.util.ViewHelper2;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindWeixinActivity extends TorneViaActivity {

	/**
	 * Static so that enter can hand the listener over before the activity exists. Every instance
	 * shares it, so a second call to enter replaces the first caller's listener, and onDestroy
	 * sets it back to null.
	 */
	private static OnBindListener bindListener;

	public static void enter(Activity activity, String tip, OnBindListener listener) {
		bindListener = listener;
		Intent intent = new Intent(activity, BindWeixinActivity.class);
		intent.putExtra("tip", tip);
		activity.startActivity(intent);
	}

	LoginThirdController loginController;
	private View bindView;
	private ValueAnimator pulseAnimator;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_weixin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透顶
		Window window = getWindow();
		if (window != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		ViewHelper2.makeWindowTransparent(this);
		titleBarCommon.setCustomTitleBar(0xFFFFFFFF);

		loginController = new LoginThirdController(this);
		loginController.setLoginType(4);
		bindView = findViewById(R.id.llBind);
		bindView.setOnClickListener(new WxBindClickListener(this));
		findViewById(R.id.back).setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bindListener = null;
		loginController.unregisterEvents();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAccountEvent(event.AccountEvent event) {
		if (event == null) {
			return;
		}
		Logger2.debug("VelmefenActivity", "onAccountEvent, what = %1$d", event.type);
		switch (event.type) {
			// logged in
			case 9: {
				Token token = (Token) event.data;
				// Only a token of type 2 counts as a bind. In that case the activity leaves
				// EventBus and reports success. Any other type 9 event closes the screen without
				// calling the listener.
				if (token != null && token.type == 2) {
					EventBus.getDefault().unregister(this);
					if (bindListener != null) bindListener.onBind(true);
					loginController.unregisterEvents();
				}
				finish();
			}
				break;
			// login failed
			case 8: {
				if (bindListener != null) bindListener.onBind(false);
				finish();
			}

				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginController.dismissDialogDelayed();
		startPulse();
	}

	private ValueAnimator getPulseAnimator() {
		if (pulseAnimator == null) {
			// The scale goes from 0.9 to 1.0 and back to 0.9 over 960 ms, repeating without end.
			// The cycle starts and ends at the same value, so the button swells and shrinks with
			// no jump at the loop point.
			ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0.9f, 1.0f, 0.9f);
			pulseAnimator.setDuration(960);
			pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
			pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					// Updates can still arrive after the activity is destroyed, so they are
					// ignored then.
					if (isDestroyed() || bindView == null) {
						return;
					}
					Float value = (Float) valueAnimator.getAnimatedValue();
					bindView.setScaleX(value);
					bindView.setScaleY(value);
				}
			});
			this.pulseAnimator = pulseAnimator;
		}
		return pulseAnimator;
	}

	private void startPulse() {
		ValueAnimator pulseAnimator = getPulseAnimator();
		// The isStarted check stops a repeated onResume from restarting the cycle partway through.
		if (!pulseAnimator.isStarted()) {
			pulseAnimator.start();
		}
	}

	private void stopPulse() {
		ValueAnimator pulseAnimator = getPulseAnimator();
		if (pulseAnimator.isRunning()) {
			pulseAnimator.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopPulse();
	}


	public interface OnBindListener {
		void onBind(boolean success);
	}
}
