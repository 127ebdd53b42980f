/*
 * Streams readings from the device's default accelerometer to JavaScript.
 * startAccelerometerUpdates registers this module as the sensor listener, and each onSensorChanged
 * callback packs x, y, z and a time into a map sent as an onAccelerometerSensorChanged event.
 * stopAccelerometerUpdates unregisters it again. The isRunning flag is shared by all the bridge
 * methods: it blocks a second start and any change of the sampling period while updates are
 * flowing.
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
import com.quavolix.android.react.ReactEventEmitter;
import com.quavolix.android.react.module.BaseVelmefenReactNativeModule;

/**
 * 加速度计
 */
public class AccelerometerSensorModule extends BaseVelmefenReactNativeModule implements SensorEventListener {

    protected static final String REACT_CLASS = "AMYAccelerometerSensorModule";
    /**
     * Passed unchanged to registerListener as its sampling period, which Android reads in
     * microseconds, so the default 66667 asks for about 15 readings per second.
     */
    private int duration = 66667;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private boolean isRunning;

    public AccelerometerSensorModule(ReactApplicationContext reactContext) {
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
        // The period only takes effect when the listener is registered, so changing it is refused
        // while running; the caller must stop, set and then start again.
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
        // isRunning becomes true only when registration succeeds, so a failed start leaves the
        // module stopped and a later start can be retried.
        if (mSensorManager.registerListener(this, mSensor, duration)) {
            isRunning = true;
            promiseSuccess(promise);
        } else {
            promiseFail(promise, new Exception("Couldn't start Accelerometer."));
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event == null) {
            return;
        }
        // For an accelerometer, values holds acceleration in m/s² along the device's x, y and z
        // axes, with gravity included.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        WritableNativeMap map = new WritableNativeMap();
        map.putDouble("x", x);
        map.putDouble("y", y);
        map.putDouble("z", z);
        // This is the wall-clock time in milliseconds when the callback runs, not the sensor's own
        // event.timestamp.
        map.putDouble("timestamp", System.currentTimeMillis());
        ReactEventEmitter.getInstance().sendEvent(getReactApplicationContext(), "onAccelerometerSensorChanged", map);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
