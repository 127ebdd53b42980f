/*
 * Watches the accelerometer and opens landscape analysis when the phone is tilted onto either
 * side. Each event is wrapped as a join point and passed through AspectJFix's sensor around
 * advice. handleShake applies the tilt test and checks the activity's shakeEnabled, hasRecords and
 * accelerometerRotation fields before calling doIntent.
 */
package com.quavolix.calendar.activity.period;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 横置手机时进入横屏分析的重力感应监听
 */
class ShakeSensorListener implements SensorEventListener {
    /**
     * Package-visible activity whose gate fields are read on every event.
     */
    final PeriodAnalysisOneActivity activity;

    ShakeSensorListener(PeriodAnalysisOneActivity periodAnalysisOneActivity) {
        this.activity = periodAnalysisOneActivity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorJoinPoint, this, this, event);

            AspectJFix  aspect = AspectJFix.getInstance();
            aspect.aroundSensorChanged(new PeriodAnalysisOneSensorClosure(new Object[]{this, event, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleShake(ShakeSensorListener listener, SensorEvent event, JoinPoint joinPoint) {
        try {
            // values hold gravity in m/s² along the device's x and y axes.
            float x = event.values[0];
            float y = event.values[1];

            // x above 6 with y below 4 means the device is rolled onto one side; the mirrored test
            // catches the other side. For example, x=9.5, y=0.8 passes the first test, while an
            // upright phone (x≈0, y≈9.8) passes neither.
            if (x > 6.0 && y < 4.0) {
                // The jump also needs the gate still open (doIntent closes it, stopping repeats),
                // at least one period, and auto-rotate enabled.
                if (listener.activity.shakeEnabled && listener.activity.hasRecords && listener.activity.accelerometerRotation == 1) {
                    listener.activity.doIntent();
                }
            } else if (x < -6.0 && y > -4.0) {
                if (listener.activity.shakeEnabled && listener.activity.hasRecords && listener.activity.accelerometerRotation == 1) {
                    listener.activity.doIntent();
                }
            }
        } catch (Exception e) {
            // Errors are printed and the event ignored, so a bad reading cannot propagate out of
            // the sensor callback.
            e.printStackTrace();
        }
    }

    private static JoinPoint.StaticPart sensorJoinPoint;

    /**
     * Runs in the static initializer, before any sensor event can arrive.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodAnalysisOneActivity.java", ShakeSensorListener.class);
        sensorJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSensorChanged", "com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity$9", "android.hardware.SensorEvent", "event", "", "void"), 644);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
