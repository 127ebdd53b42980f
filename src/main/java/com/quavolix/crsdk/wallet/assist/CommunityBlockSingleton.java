package com.quavolix.crsdk.wallet.assist;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads of the community block (circle) list kept between its screens, by key (the position
 * id's value as a string).
 */
public class CommunityBlockSingleton {
    private static final CommunityBlockSingleton sInstance = new CommunityBlockSingleton();

    private final Map<String, List<CRModel>> mData = new HashMap<>();

    private CommunityBlockSingleton() {
    }

    public static CommunityBlockSingleton getInstance() {
        return sInstance;
    }

    public synchronized List<CRModel> getValue(String key) {
        return mData.get(key);
    }

    public synchronized void setValue(String key, List<CRModel> value) {
        mData.put(key, value);
    }

    public synchronized void clearAllData() {
        mData.clear();
    }
}
