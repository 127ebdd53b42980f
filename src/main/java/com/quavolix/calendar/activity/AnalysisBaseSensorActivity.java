package com.quavolix.calendar.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Analysis screen with a landscape chart: while the screen is in front, turning the phone on its
 * side opens the landscape screen (doIntent) when there is data to show (isHaveData).
 */
public abstract class AnalysisBaseSensorActivity extends AnalysisBaseActivity {
    /** How far gravity must lean along x before the phone counts as turned. */
    private static final float LANDSCAPE_GRAVITY = 7.0f;

    private SensorManager sensorManager;
    private boolean landscapeOpened = false;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > LANDSCAPE_GRAVITY && Math.abs(y) < LANDSCAPE_GRAVITY) {
                if (!landscapeOpened && isHaveData()) {
                    landscapeOpened = true;
                    doIntent();
                }
            } else if (Math.abs(y) > LANDSCAPE_GRAVITY) {
                landscapeOpened = false;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /** Whether there is chart data worth the landscape screen. */
    public abstract boolean isHaveData();

    /** Opens the landscape screen; subclasses start it after calling this. */
    public void doIntent() {
        landscapeOpened = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        landscapeOpened = false;
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /** The getSystemService call as the around closure runs it. */
    static final Object invokeAspect(AnalysisBaseSensorActivity activity, AnalysisBaseSensorActivity target, String name, org.aspectj.lang.JoinPoint joinPoint) {
        return target.getSystemService(name);
    }
}
