/*
 * Per-user flags for the pregnancy tools, held in one MmkvStore whose name is the fixed prefix
 * plus the user id read from the calendar router stub. The holder idiom creates the single
 * instance on the first getInstance call, so the store name is fixed at that moment for the life
 * of the process. The two flags are read and written through paired methods on that store.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import com.quavolix.calendar.ovulatepaper.AppContextHolder;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class PregnancyToolPreference {

    private String SP_NAME_PREFIX = "pregnancy_tools_sharePreference_";
    private MmkvStore sharedPreference;

    /**
     * Loading of this class, and so creation of the store, happens only when getInstance first
     * reads INSTANCE.
     */
    private static class InstanceHolder {
        private static final PregnancyToolPreference INSTANCE = new PregnancyToolPreference();
    }

    public static PregnancyToolPreference getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PregnancyToolPreference() {
        sharedPreference = createPreference();
    }

    private MmkvStore createPreference() {
        SeeyouRouterToCalendarStub seeyouRouterToCalendarStub = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class);
        return new MmkvStore(AppContextHolder.getContext(), SP_NAME_PREFIX + seeyouRouterToCalendarStub.getUserId());
    }

    public MmkvStore getPreference() {
        return sharedPreference;
    }

    private static final String KEY_OVULATE_GUIDE = "key_ovulate_guide";

    /**
     * False until markOvulateGuideShown has written true into this user's store.
     */
    public boolean isOvulateGuideShown() {
        return sharedPreference.getBoolean(KEY_OVULATE_GUIDE, false);
    }

    /**
     * Defaults to true, so a new store reports the first record as pending until
     * markFirstRecordDone writes false.
     */
    public boolean isFirstRecordPending() {
        return sharedPreference.getBoolean("first-record-paper", true);
    }

    public void markFirstRecordDone() {
        sharedPreference.putBoolean("first-record-paper", false);
    }

    public void markOvulateGuideShown() {
        sharedPreference.putBoolean(KEY_OVULATE_GUIDE, true);
    }
}
