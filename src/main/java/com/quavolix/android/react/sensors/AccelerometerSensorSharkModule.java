/*
 * Turns accelerometer readings into a shake signal for JavaScript instead of streaming raw values.
 * The start, stop and interval methods manage registration and the isRunning flag the same way as
 * a plain accelerometer module. onSensorChanged keeps the last accepted sample and its time,
 * estimates how fast acceleration changed between two samples, and emits an onDeviceShake event
 * with no payload when that estimate reaches a threshold. A separate send timestamp throttles
 * these events, so continued shaking yields at most one event per SEND_INTERVAL milliseconds.
 */
package com.quavolix.android.react.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quavolix.android.react.ReactEventEmitter;
import com.quavolix.android.react.module.BaseVelmefenReactNativeModule;

/**
 * 加速度计
 */
public class AccelerometerSensorSharkModule extends BaseVelmefenReactNativeModule implements SensorEventListener {

    protected static final String REACT_CLASS = "AMYAccelerometerSensorSharkModule";
    /**
     * Sampling period in microseconds for registerListener; 66667 is about 66.7 ms between
     * readings, longer than the 50 ms UPTATE_INTERVAL_TIME gate, so most readings pass that gate.
     */
    private int duration = 66667;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private boolean isRunning;

    public AccelerometerSensorSharkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mSensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void setAccelerometerUpdateInterval(int ms, Promise promise) {
        if (isRunning) {
            promiseFail(promise, new Exception("Accelerometer is running!"));
            return;
        }
        this.duration = ms;
        promiseSuccess(promise);
    }

    @ReactMethod
    public void getAccelerometerUpdateInterval(Promise promise) {
        promiseSuccess(promise, duration);
    }

    @ReactMethod
    public void stopAccelerometerUpdates() {
        mSensorManager.unregisterListener(this);
        isRunning = false;
    }

    @ReactMethod
    public void isRunning(Promise promise) {
        promiseSuccess(promise, isRunning);
    }

    @ReactMethod
    public void startAccelerometerUpdates(Promise promise) {
        if (isRunning) {
            promiseFail(promise, new Exception("Accelerometer is running!!Couldn't run twice."));
            return;
        }
        // isRunning is set only on successful registration, so after a failure start can simply be
        // called again.
        if (mSensorManager.registerListener(this, mSensor, duration)) {
            isRunning = true;
            promiseSuccess(promise);
        } else {
            promiseFail(promise, new Exception("Couldn't start Accelerometer."));
        }
    }

    /** 上次检测时间 */
    private long lastUpdateTime;
    /** 上次检测时-x的坐标值 */
    private float lastX;
    /** 上次检测时-y的坐标值 */
    private float lastY;
    /** 上次检测时-z的坐标值 */
    private float lastZ;

    /** 这个方法中主要是：两次加速度的差值，推算出一个加速的速度值，超过这个值就认为用户摇晃了手机 */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event == null) {
            return;
        }
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Readings closer than 50 ms to the last accepted one are dropped without touching
        // lastX/Y/Z, so every delta spans at least 50 ms and the division below never divides by
        // zero.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;

        // 获得x,y,z的变化值
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // On the first reading lastX/Y/Z and lastUpdateTime are still zero, so the delta is the
        // whole reading but the interval is the full epoch time and the speed comes out near zero.
        // After a stop and restart, the stale lastUpdateTime likewise keeps the first speed small,
        // so neither case fires a shake.
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // 获得value值，具体受到当前频率的影响
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

        // 达到速度阀值，且距上次发送超过发送间隔时，发出提示
        if (speed >= SPEED_SHRESHOLD) {
            // Example: a change of length 25 m/s² over 50 ms gives 25 / 50 * 10000 = 5000 and just
            // reaches the threshold, while the same change over 100 ms gives 2500 and is ignored.
            // Even above the threshold, an event goes out only if more than 2000 ms have passed
            // since the last one.
            if (System.currentTimeMillis() - lastSendTime > SEND_INTERVAL) {
                lastSendTime = System.currentTimeMillis();
                ReactEventEmitter.getInstance().sendEvent(getReactApplicationContext(), "onDeviceShake", null);
            }
        }
    }

    /**
     * Minimum gap in milliseconds between two readings used for the speed estimate.
     */
    private static final int UPTATE_INTERVAL_TIME = 50;
    /**
     * Threshold on the scaled speed value, which is the delta length divided by the milliseconds
     * between readings and multiplied by 10000.
     */
    private static final int SPEED_SHRESHOLD = 5000;
    private static final long SEND_INTERVAL = 2000;
    private long lastSendTime = 0;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
