package com.quavolix.calendar.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Analysis screen with a landscape chart: while the screen is in front, turning the phone on its
 * side opens the landscape screen (doIntent) when there is data to show (isHaveData).
 */
public abstract class AnalysisBaseSensorActivity extends AnalysisBaseActivity {
    /** How far gravity must lean along x before the phone counts as turned. */
    private static final float LANDSCAPE_GRAVITY = 7.0f;

    private SensorManager sensorManager;
    private boolean landscapeOpened = false;

    private final SensorEventListener sensorListener = new AnalysisBaseSensorActivityHandlerA(this);

    /**
     * Turning the phone on its side opens the landscape screen once; standing it up again lets the
     * next turn open it again. Each event goes through the sensor aspect, which runs
     * handleSensorEvent.
     */
    static class AnalysisBaseSensorActivityHandlerA implements SensorEventListener {
        private static JoinPoint.StaticPart sensorJoinPoint;

        static {
            Factory factory = new Factory("AnalysisBaseSensorActivity.java", AnalysisBaseSensorActivityHandlerA.class);
            sensorJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSensorChanged", "com.quavolix.calendar.activity.AnalysisBaseSensorActivity$1", "android.hardware.SensorEvent", "event", "", "void"), 0);
        }

        final AnalysisBaseSensorActivity activity;

        AnalysisBaseSensorActivityHandlerA(AnalysisBaseSensorActivity activity) {
            this.activity = activity;
        }

        static final void handleSensorEvent(AnalysisBaseSensorActivityHandlerA handler, SensorEvent event, JoinPoint joinPoint) {
            AnalysisBaseSensorActivity activity = handler.activity;
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > LANDSCAPE_GRAVITY && Math.abs(y) < LANDSCAPE_GRAVITY) {
                if (!activity.landscapeOpened && activity.isHaveData()) {
                    activity.landscapeOpened = true;
                    activity.doIntent();
                }
            } else if (Math.abs(y) > LANDSCAPE_GRAVITY) {
                activity.landscapeOpened = false;
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                AspectJFix.getInstance().aroundSensorChanged(new AnalysisBaseSensorAEventAdvice(new Object[]{this, event, Factory.makeJP(sensorJoinPoint, this, this, event)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /** Lets any Throwable of the sensor advice leave onSensorChanged unwrapped. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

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
