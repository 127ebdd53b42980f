/*
 * Streams readings from the device's default gyroscope to JavaScript. startGyroUpdates registers
 * this module as the sensor listener, and each onSensorChanged callback packs x, y, z and a time
 * into a map sent as an onGyroSensorChanged event. stopGyroUpdates unregisters it again. The
 * shared isRunning flag blocks a second start and any change of the sampling period while updates
 * are active.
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
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.ReactEventEmitter;
import com.quavolix.android.react.module.BaseVelmefenReactNativeModule;

/**
 * 陀螺仪
 */
@ReactModule(name = GyroSensorModule.REACT_CLASS)
public class GyroSensorModule extends BaseVelmefenReactNativeModule implements SensorEventListener {

    protected static final String REACT_CLASS = "AMYGyroSensorModule";
    /**
     * Passed unchanged to registerListener as its sampling period, which Android reads in
     * microseconds; the default 66667 requests roughly 15 readings per second.
     */
    private int duration = 66667;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private boolean isRunning;

    public GyroSensorModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mSensorManager = (SensorManager) reactApplicationContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void setGyroUpdateInterval(int ms, Promise promise) {
        // The period is only applied at registration, so it cannot be changed while running; stop,
        // set, then start again for a new rate.
        if (isRunning) {
            promiseFail(promise, new Exception("Gyro is running!"));
            return;
        }
        this.duration = ms;
        promiseSuccess(promise);
    }

    @ReactMethod
    public void getGyroUpdateInterval(Promise promise) {
        promiseSuccess(promise, duration);
    }

    @ReactMethod
    public void stopGyroUpdates() {
        mSensorManager.unregisterListener(this);
        isRunning = false;
    }

    @ReactMethod
    public void isRunning(Promise promise) {
        promiseSuccess(promise, isRunning);
    }

    @ReactMethod
    public void startGyroUpdates(Promise promise) {
        if (isRunning) {
            promiseFail(promise, new Exception("Gyro is running!!Couldn't run twice."));
            return;
        }
        // isRunning turns true only on successful registration, so a failed start leaves the
        // module stopped and can be retried.
        if (mSensorManager.registerListener(this, mSensor, duration)) {
            isRunning = true;
            promiseSuccess(promise);
        } else {
            promiseFail(promise, new Exception("Couldn't start gyro."));
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event == null) {
            return;
        }

        // For a gyroscope, values holds the rate of rotation in rad/s around the device's x, y and
        // z axes.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        WritableNativeMap map = new WritableNativeMap();
        map.putDouble("x", x);
        map.putDouble("y", y);
        map.putDouble("z", z);
        // Wall-clock milliseconds at the time the callback runs, rather than the sensor's own
        // event.timestamp.
        map.putDouble("timestamp", System.currentTimeMillis());

        ReactEventEmitter.getInstance().sendEvent(getReactApplicationContext(), "onGyroSensorChanged", map);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
