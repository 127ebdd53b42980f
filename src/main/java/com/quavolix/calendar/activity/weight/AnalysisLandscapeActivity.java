/*
 * Base activity that finishes itself when the accelerometer reports the device turned upright.
 * onCreate styles the title bar, gets the SensorManager through an AspectJ closure and pads the
 * first content child for a display notch. onResume registers the accelerometer listener after a
 * 2000 ms delay, and onPause, onBackPressed and onDestroy unregister it. Each sensor event goes
 * through around-advice into handleSensorEvent, which uses the shared finishEnabled flag to finish
 * the activity once per registration. On API 35 and later the right system-bar inset is applied as
 * right padding of baseLayout.
 */
package com.quavolix.calendar.activity.weight;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.taltarex.notchfit.NotchFitHelper;
import com.taltarex.notchfit.args.NotchScreenType;
import com.taltarex.notchfit.core.NotchCallback;
import com.taltarex.notchfit.utils.NotchLog;

import java.lang.reflect.Method;

import device.notch.NotchInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class AnalysisLandscapeActivity extends TorneViaActivity {
	private static JoinPoint.StaticPart getSystemServiceJoinPoint;

	static {
		initGetSystemServiceJoinPoint();
	}

	private SensorManager sensorManager = null;
	private Sensor sensor = null;
	/** 
	 * 传感器事件监听
	 **/
	private SensorEventListener sensorListener;
	private Handler handler;
	/**
	 * Created lazily on first use from onResume; onDestroy clears its pending callbacks only if it
	 * was created.
	 */
	private Handler getHandler() {
		if(handler==null){
			handler = new Handler();
		}
		return handler;
	}
	/**
	 * First child of the base layout that is neither the head layout nor the name view; stays null
	 * when there is no such child, and then applyNotchPadding does nothing.
	 */
	private View contentView;
	/**
	 * 禁止方法被调用多次
	 */
	boolean finishEnabled = true;

	public AnalysisLandscapeActivity() {
		super();
		// The listener keeps this activity so its static handler can read finishEnabled and call
		// finish.
		sensorListener =  new SensorListener(this);
	}

	private static void initGetSystemServiceJoinPoint() {
		Factory factory = new Factory("AnalysisLandscapeActivity.java", AnalysisLandscapeActivity.class);
		getSystemServiceJoinPoint = factory.makeSJP(
				JoinPoint.METHOD_CALL,
				factory.makeMethodSig(
						"1",
						"getSystemService",
						"com.quavolix.calendar.activity.weight.AnalysisLandscapeActivity",
						"java.lang.String",
						"name",
						"",
						"java.lang.Object"),
				64);
	}

	/**
	 * 被切面包裹的 getSystemService 调用
	 */
	static final Object getSystemServiceBody(AnalysisLandscapeActivity activity, AnalysisLandscapeActivity target, String name, JoinPoint joinPoint) {
		return target.getSystemService(name);
	}

	private void applyEdgeToEdgeInsets() {
		// Below API 35 no inset listener is installed, so padding stays as the layout defines it.
		if (Build.VERSION.SDK_INT < 35) {
			return;
		}

		final RelativeLayout baseLayout = this.baseLayout;
		if (baseLayout == null) {
			return;
		}

		ViewCompat.setOnApplyWindowInsetsListener(baseLayout, this::applySystemBarInsets);
	}

	private WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat insets) {
		// Only the right edge comes from the system-bar insets, and it replaces the right padding
		// rather than adding to it; left, top and bottom keep their current padding. A right inset
		// of 48 px on padding 0,0,0,0 gives 0,0,48,0.
		Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		if (baseLayout != null) {
			baseLayout.setPadding(
				baseLayout.getPaddingLeft(),
				baseLayout.getPaddingTop(),
				systemBars.right,
				baseLayout.getPaddingBottom()
			);
		}
		return insets;
    }

	private void findContentView() {
		try {
			RelativeLayout lay = findViewById(R.id.base_layout);
			if (lay != null) {
				for (int i=0; i < lay.getChildCount(); i++) {
					View v = lay.getChildAt(i);
					int id = v.getId();
					// Children with either header id are skipped; the loop stops at the first
					// other child in layout order.
					if (id != R.id.head_common_layout && id != R.id.ui_name) {
						contentView = v;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected boolean hasVivoNotch(Activity activity) {
		boolean result = false;
		try {
			// Loads a class by name and calls its static isFeatureSupport(int) with a fixed flag.
			// A missing class or method, or any invocation error, is logged and leaves the result
			// false.
			ClassLoader classLoader = activity.getClassLoader();
			Class<?> ftFeature = classLoader.loadClass("android.util.FtFeature");
			Method method = ftFeature.getMethod("isFeatureSupport", int.class);
			result = (boolean) method.invoke(ftFeature, 0x00000020);
		}catch (ClassNotFoundException e){
			NotchLog.error("hasNotchAtVivo ClassNotFoundException");
		}catch (NoSuchMethodException e){
			NotchLog.error("hasNotchAtVivo NoSuchMethodException");
		}catch (Exception e){
			NotchLog.error("hasNotchAtVivo Exception");
		}
		finally {
			NotchLog.info("Vivo hardware enable: "+result);
		}
		return result;
	}

	private void applyNotchPadding() {
		try {
			if (contentView != null) {
				NotchFitHelper.fitNotch(this, NotchScreenType.FULL_SCREEN, new NotchCallback() {
					@Override
					public void onNotchReady(NotchInfo notchInfo) {
						// For the manufacturer named here, the library's notch flag is replaced by
						// the reflective check before it is read.
						if ("vivo".equals(notchInfo.getManufacturer())) {
							notchInfo.setNotchEnable(hasVivoNotch(AnalysisLandscapeActivity.this));
						}
						if (notchInfo.isNotchEnable()) {
							// That manufacturer reports the notch extent as height, and others
							// report it as width; either value is added to the existing left
							// padding. A width of 80 on a left padding of 16 gives 96.
							int left = 0;
							if ("vivo".equals(notchInfo.getManufacturer())) {
								left = notchInfo.getNotchHeight();
							} else {
								// 其他厂商
								left = notchInfo.getNotchWidth();
							}

							int paddingStart = contentView.getPaddingLeft();
							int paddingEnd = contentView.getPaddingRight();
							int paddingTop = contentView.getPaddingTop();
							int paddingBottom = contentView.getPaddingBottom();
							contentView.setPadding(paddingStart+left, paddingTop, paddingEnd, paddingBottom);

						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters before finishing, so no sensor event arrives during teardown;
	 * super.onBackPressed is not called.
	 */
	public void onBackPressed() {
		if(sensorManager!=null)
			sensorManager.unregisterListener(sensorListener);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it already holds while the base class's onCreate runs.
		disableAndroid15EdgeToEdge = true;
		super.onCreate(savedInstanceState);
		applyEdgeToEdgeInsets();
		getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.white_a)).setLeftIconRes(R.drawable.nav_btn_back_pink).setTitleTextColor(getResources().getColor(R.color.red_b));
		BitmapRtlUtil.Companion.mirrorDrawable(getTitleBar().getIvLeft());
		SkinManager2.getInstance().setBackground(titleBarCommon, R.drawable.apk_all_white);
		try {
			// 通过 AspectJ 切面获取系统服务
			JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, this, SENSOR_SERVICE);
			Object[] closureArgs = {this, this, SENSOR_SERVICE, joinPoint};
			sensorManager = (SensorManager) AspectjUtil.aspectOf().location(new GetSystemServiceClosure(closureArgs).linkClosureAndJoinPoint(4112));
		} catch (Throwable throwable) {
			// Rethrows any Throwable unchanged, including checked ones.
			throw sneakyThrow(throwable);
		}
		// sensorManager is used here without a null check, so the advice must yield a
		// SensorManager.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// findContentView must run before applyNotchPadding, which pads only a contentView that
		// was found.
		findContentView();
		applyNotchPadding();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed registration posted by onResume so it cannot run after destroy.
		if(handler!=null) handler.removeCallbacksAndMessages(null);
		try {
			if(sensorManager!=null){
				sensorManager.unregisterListener(sensorListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			sensorListener = null;
			sensorManager = null;
			sensor = null;
		}
	}
	protected void onPause() {
		super.onPause();
		if(sensorManager!=null)
			sensorManager.unregisterListener(sensorListener);
	}

	protected void onResume() {
		super.onResume();
		// Registration waits 2000 ms after each resume, so a tilt inside that window does not
		// finish the activity. The runnable re-checks sensorManager because onDestroy may have
		// cleared it.
		getHandler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				if(sensorManager!=null) {
					finishEnabled = true;
					sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
				}
			}
		},2000);
	}

	/**
	 * The cast to an inferred type parameter lets a checked Throwable be thrown without being
	 * declared. It never returns normally, and the RuntimeException return type lets callers write
	 * throw sneakyThrow(...).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static class SensorListener implements SensorEventListener{
		final AnalysisLandscapeActivity activity;
		SensorListener(AnalysisLandscapeActivity activity){
			this.activity = activity;
		}
		@Override
		public void onSensorChanged(SensorEvent event) {
			try {
				// The event passes through the around-advice with a method-execution join point;
				// handleSensorEvent is the body that runs when the advice proceeds.
				AspectJFix.getInstance().aroundSensorChanged(new SensorEventClosure(new Object[]{this, event, Factory.makeJP(sensorJoinPoint, this, this, event)}).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				throw sneakyThrow(throwable);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		static final void handleSensorEvent(SensorListener sensorListener, SensorEvent event, JoinPoint jp) {
			try {
				float x = event.values[SensorManager.DATA_X];
				// values[1] is acceleration along the device y axis in m/s². Held upright, gravity
				// puts about 9.8 there, which is above the 4 threshold; lying on its side the
				// value stays near 0.
				if (event.values[1] > 4f) {
					// The flag lets only the first qualifying event call finish until the listener
					// is registered again.
					if(sensorListener.activity.finishEnabled){
						sensorListener.activity.finishEnabled = false;
						sensorListener.activity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private static JoinPoint.StaticPart sensorJoinPoint;

		static {
			initJoinPointSignature();
		}

		private static void initJoinPointSignature() {
			Factory factory = new Factory("AnalysisLandscapeActivity.java", SensorListener.class);
			sensorJoinPoint = factory.makeSJP(
					JoinPoint.METHOD_EXECUTION,
					factory.makeMethodSig(
							"1",
							"onSensorChanged",
							"com.quavolix.calendar.activity.weight.AnalysisLandscapeActivity$2",
							"android.hardware.SensorEvent",
							"event",
							"",
							"void"),
					165);
		}
	}
}
