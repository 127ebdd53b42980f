/*
 * Tells one listener whether the surroundings are dark, through a process-wide singleton fed by
 * the light sensor. initSensors must run first to fetch the SensorManager and note whether a light
 * sensor exists. start then registers for readings and stores the listener, and stop unregisters,
 * drops the listener and clears queued messages. The service lookup and each reading are wrapped
 * in a join point and a closure and handed to AspectjUtil or AspectJFix. Each closure's run calls
 * the matching static Body method.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.aspectj.AspectjUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import appcontext.ContextProvider;

public class OvulateLightManager implements SensorEventListener {

    private static JoinPoint.StaticPart getSystemServiceStaticPart;
    private static JoinPoint.StaticPart onSensorChangedStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("OvulateLightManager.java", OvulateLightManager.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 68);
        onSensorChangedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSensorChanged", "com.quavolix.calendar.ovulatepaper.controll.OvulateLightManager",
                "android.hardware.SensorEvent", "event", "", "void"), 121);
    }

    /**
     * Performs the actual lookup when the closure runs; manager and joinPoint are not used.
     */
    static final Object getSystemServiceBody(OvulateLightManager manager, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Readings at or below 10 lux count as dark. Only a change of state posts a message, delayed
     * by 500 ms. For example, with readings 50, 8 and 9 from the start, the first posts 0
     * (bright), the second posts 1 (dark) and the third posts nothing. Events from other sensor
     * types, or events with no values, are ignored.
     */
    static final void onSensorChangedBody(OvulateLightManager manager, SensorEvent event, JoinPoint joinPoint) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT && event.values.length > 0) {
            float light = event.values[0];
            if (light <= lightThreshold) {
                if (manager.lastLightState != 1) {
                    manager.lastLightState = 1;
                    manager.handler.sendEmptyMessageDelayed(1, 500);
                }
            } else {
                if (manager.lastLightState != 0) {
                    manager.lastLightState = 0;
                    manager.handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        }
    }

    public interface OnLightChangedListener {
        public void onLightChanged(boolean onDark);
    }

    private static final Float lightThreshold = 10f;//阈值
    private boolean hasLightSensor;
    private SensorManager sensorManager;
    /**
     * -1 means no reading yet, so the first reading always posts. 1 is dark and 0 is bright,
     * matching the message what codes.
     */
    private int lastLightState = -1;
    /**
     * A no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * that thread must have one. The listener gets true only when what is 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null)
                listener.onLightChanged(msg.what == 1);
        }
    };

    private void clearPendingMessages() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }

    private static class SingletonHolder {
        private static OvulateLightManager INSTANCE = new OvulateLightManager();
    }

    public static OvulateLightManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OvulateLightManager() {
    }

    private OnLightChangedListener listener;

    private void setListener(OnLightChangedListener l) {
        listener = l;
    }

    public void initSensors() {
        try {
            Context ctx = ContextProvider.getContext();
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, ctx, Context.SENSOR_SERVICE);
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] state = {this, ctx, Context.SENSOR_SERVICE, joinPoint};
            // The closure carries this, the context, the service name and the join point in the
            // order that SystemServiceClosure.run unpacks them. The result is cast to
            // SensorManager.
            sensorManager = (SensorManager) util.location(new SystemServiceClosure(state).linkClosureAndJoinPoint(4112));
            if (sensorManager != null) {
                List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if (list != null) {
                    for (Sensor sensor : list) {
                        if (Sensor.TYPE_LIGHT == sensor.getType()) {
                            hasLightSensor = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void start(OnLightChangedListener l) {
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor != null && hasLightSensor)
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        // The listener is stored even when registration was skipped because initSensors had not
        // run or no light sensor was found.
        setListener(l);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        setListener(null);
        if (handler != null) {
            clearPendingMessages();
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onSensorChangedStaticPart, this, this, sensorEvent);
            AspectJFix fix = AspectJFix.getInstance();
            Object[] state = {this, sensorEvent, joinPoint};
            fix.aroundSensorChanged(new SensorEventClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the erased cast lets the
        // original throwable, checked or not, propagate unchanged. The caller's throw statement is
        // never reached.
        throw (T) thrown;
    }
}
