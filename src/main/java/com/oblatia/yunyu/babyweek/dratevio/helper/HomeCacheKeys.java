/*
 * Holds per-user cache key strings for the pregnancy home, mother home and mother early pages,
 * each a fixed prefix plus the real user id from HomeBaseToMainStub. The keys are built when the
 * singleton is first created and stay fixed until reloadKeys rebuilds them, so after a user change
 * reloadKeys must run before the keys are read again.
 */
package com.oblatia.yunyu.babyweek.dratevio.helper;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;

public class HomeCacheKeys {

    private String pregnancyHomeUserKey;
    private String motherHomeUserKey;
    private String motherEarlyUserKey;

    public static HomeCacheKeys getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void initKeys() {
        // The user id is read once per build; a uid of 42 gives "pregnancy_home_user_42".
        long uid = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getUserIdReal();
        pregnancyHomeUserKey = "pregnancy_home_user_" + uid;
        motherHomeUserKey = "mother_home_user_" + uid;
        motherEarlyUserKey = "mother_early_user_" + uid;
    }

    public String getMotherEarlyUserKey() {
        return motherEarlyUserKey;
    }

    public String getMotherHomeUserKey() {
        return motherHomeUserKey;
    }

    public String getPregnancyHomeUserKey() {
        return pregnancyHomeUserKey;
    }

    public void reloadKeys() {
        // Rebuilds all three keys from the user id current at call time.
        initKeys();
    }

    private HomeCacheKeys() {
        initKeys();
    }

    private static class InstanceHolder {
        /**
         * The holder class defers construction, and with it the first user id lookup, until
         * getInstance is first called; class initialisation runs it once.
         */
        private static final HomeCacheKeys INSTANCE = new HomeCacheKeys();
    }
}
