/*
 * Collects emulator, root and debug indicators once, on a background thread, into a single string
 * held in a TaggedValueHolder. A remote "vf" list is fed to EmulatorDetector first as its test
 * files; then the checks are run and concatenated.
 */
package com.oblatia.framework.normal;

import android.content.Context;

import com.oblatia.detector.emulator.EmulatorDetector;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.summer.IDoor;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class NormalManager {
    private static final String TAG = "NormalManager";
    /**
     * Shared holder that the background thread fills. It is returned to every caller after the
     * first.
     */
    TaggedValueHolder<String> resultHolder = null;
    /**
     * Set before the thread starts, so only the first call ever launches collection, even if that
     * run fails.
     */
    volatile boolean initialized = false;
    static NormalManager INSTANCE = new NormalManager();

    public static NormalManager getInstance() {
        return INSTANCE;
    }

    private NormalManager() {
        super();
        resultHolder = new TaggedValueHolder<String>();
    }

    /**
     * The first call starts the thread and returns a new, separate empty holder. A caller sees the
     * collected value only by calling again and reading resultHolder after the thread has set it.
     */
    public TaggedValueHolder<String> fetchVersionInfo(final Context context) {

        if (initialized) {
            return resultHolder;
        }

        initialized = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuffer stringBuffer = new StringBuffer();
                    try {
                        // Failures fetching or parsing the "list" array are caught here on their
                        // own, so the detector checks below still run without custom test files.
                        JSONObject proc = ProtocolInterpreter.getDefault().create(IDoor.class).getValue(context,
                                "vf");
                        if (proc != null) {
                            JSONArray jo = proc.getJSONArray("list");
                            if (jo != null && jo.length() > 0) {
                                int list_num = jo.length();
                                String[] files = new String[list_num];
                                for (int i = 0; i < list_num; i++) {
                                    files[i] = jo.getString(i);
                                }
                                Logger2.debug(TAG, "TEST FILE COUNT : " + files.length);
                                EmulatorDetector.setTestFiles(files);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Builds, in order: emulator, files, props and packages bits, the signature
                    // text, the root bit, the debug bit, then "-" and the device id. For example,
                    // an emulator with only the emulator files found would give "1100", then the
                    // signature, "00-" and the id.
                    stringBuffer.append(EmulatorDetector.isEmulator() ? 1 : 0);
                    stringBuffer.append(EmulatorDetector.EmulatorChecks.hasEmulatorFiles(context) ? 1 :
                            0);
                    stringBuffer.append(EmulatorDetector.EmulatorChecks.hasEmulatorProps(context) ? 1 :
                            0);
                    stringBuffer.append(EmulatorDetector.EmulatorChecks.hasEmulatorPackages(context) ? 1 :
                            0);
                    stringBuffer.append(EmulatorDetector.Companion2.getSignature());
                    stringBuffer.append(EmulatorDetector.Companion2.isRooted() ? 1 : 0);
                    stringBuffer.append(EmulatorDetector.debugFlag? 1 : 0);
                    stringBuffer.append("-").append(EmulatorDetector.deviceId);
                    resultHolder.setSelected(true);
                    resultHolder.setValue(stringBuffer.toString());

                    Logger2.debug(TAG, resultHolder.getValue());

                } catch (Exception e) {
                    Logger2.error("normal", e.getLocalizedMessage());
                }
            }
        }).start();
        return new TaggedValueHolder<String>();
    }

}
