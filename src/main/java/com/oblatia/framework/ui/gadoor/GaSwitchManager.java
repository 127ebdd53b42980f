/*
 * Turns a remote switch into the event provider that GaController uses. updateSwitch moves work
 * off the main thread through TaskManager. reportSwitch then has loadConfig read DoorStore into
 * the shared fields, and hands GaController either a provider filled from those fields or a newly
 * constructed default provider. Each loadConfig call overwrites switchOn, forceOff, simpleOff and
 * paths just before they are passed to the provider.
 */
package com.oblatia.framework.ui.gadoor;

import android.os.Looper;

import app.AppContextHolder;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.GaEventProvider;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;
import door.DoorStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GaSwitchManager {
    /**
     * volatile makes the fully constructed instance visible to other threads that read it in the
     * unsynchronized first check.
     */
    private static volatile GaSwitchManager instance;
    private boolean switchOn = false;
    private boolean forceOff = false;
    private boolean simpleOff = false;
    /**
     * Holds the distinct entries of the comma-separated "paths" value in order of first
     * appearance, and is cleared whenever the switch is off or has no data.
     */
    private List<String> paths = new ArrayList<>();

    public static GaSwitchManager getInstance() {
        // Double-checked locking: the lock is taken only while instance is still null, and the
        // inner check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (GaSwitchManager.class) {
                if (instance == null) {
                    instance = new GaSwitchManager();
                }
            }
        }
        return instance;
    }

    public void updateSwitch(boolean isSwitchOpen) {
        try {
            // On the main thread the DoorStore reads and the provider swap are submitted to
            // TaskManager under "opt", so the call can return before the provider changes; on any
            // other thread they run inline.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                TaskManager.getInstance().submitRunnable("opt", new Runnable() {
                    @Override
                    public void run() {
                        reportSwitch(isSwitchOpen);
                    }
                });
            } else {
                reportSwitch(isSwitchOpen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportSwitch(boolean isSwitchOpen) {
        try {
            // When isSwitchOpen is false, loadConfig is skipped, so the fields keep their previous
            // values, but GaController still gets a default provider.
            if (isSwitchOpen) {
                loadConfig();
                GaEventProvider eventProvider = new GaEventProvider();
                // This is the value loadConfig just read, which can be false even when
                // isSwitchOpen is true, for example when the store status is off or its data is
                // null.
                if (switchOn) {
                    eventProvider.setSwitchOn(switchOn);
                    eventProvider.setForceOff(forceOff);
                    eventProvider.setSimpleOff(simpleOff);
                    eventProvider.setPaths(paths);
                    GaController.getInstance(AppContextHolder.getContext()).setEventProvider(eventProvider);
                } else {
                    GaController.getInstance(AppContextHolder.getContext()).setEventProvider(new GaEventProvider());
                }
            } else {
                GaController.getInstance(AppContextHolder.getContext()).setEventProvider(new GaEventProvider());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadConfig() {
        // The same "ga_switch_base" key supplies both the on/off status and the JSON payload.
        switchOn = DoorStore.getStatus(AppContextHolder.getContext(), "ga_switch_base");
        if (switchOn) {
            JSONObject data = DoorStore.getData(AppContextHolder.getContext(), "ga_switch_base");
            if (data != null) {
                paths.clear();
                // Only a value of 1 turns a flag on; a missing key makes optInt return 0, so the
                // flag stays false.
                forceOff = (1 == data.optInt("force_off"));
                simpleOff = (1 == data.optInt("simple_off"));
                String dataPath = data.optString("paths");
                if (!StringUtils.isEmpty(dataPath)) {
                    // Entries are not trimmed. "a,b,a" yields [a, b], "a, b" keeps " b" with its
                    // space, and ",a" yields an empty entry followed by a.
                    String[] mPaths = dataPath.split(",");
                    if (mPaths != null && mPaths.length > 0) {
                        for (String mPath : mPaths) {
                            if (!paths.contains(mPath)) {
                                paths.add(mPath);
                            }
                        }
                    }
                } else {
                    paths.clear();
                }
            } else {
                // A status that is on but has no data is treated as fully off, so reportSwitch
                // installs a default provider.
                switchOn = false;
                simpleOff = false;
                forceOff = false;
                paths.clear();
            }
        } else {
            switchOn = false;
            simpleOff = false;
            forceOff = false;
            paths.clear();
        }
    }

}
