/*
 * Sends one analytics event, on the first start call of an instance, recording whether the device
 * reports both the step-counter and the step-detector sensor features. getInstance lazily creates
 * one shared instance, which holds the context and a started flag. start stores the context before
 * reportStep reads it through hasStepSensor. Exceptions thrown while checking or reporting are
 * printed and not rethrown.
 */
package stepcounter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.oblatia.framework.statistics.GaIntlController;

import java.util.HashMap;

public class StepCounterChecker {
    private static final String TAG = "StepController";
    public static StepCounterChecker instance;
    private Context context;
    private boolean started = false;

    public synchronized static StepCounterChecker getInstance() {
        if (instance == null) {
            instance = new StepCounterChecker();
        }
        return instance;
    }

    /**
     * Sends the "/step_collect" event through GaIntlController; step and way are fixed at zero,
     * and only stepsensor varies with the device.
     */
    private void reportStep() {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("step", 0);
            params.put("way", 0);
            params.put("stepsensor", hasStepSensor(context));
            GaIntlController.INSTANCE.onEvent("/step_collect", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasStepSensor(Context context) {
        // A null context counts as having no step sensor.
        if (context == null) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // Both features must be present; either one alone gives false.
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)
                    && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR)
            ) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Later calls return at once, so the context from the first call is kept and no second event
     * is sent.
     */
    public void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        // Stored before reportStep runs, because reportStep passes this field to hasStepSensor.
        this.context = context;
        reportStep();
    }
}
