package com.oblatia.app.common.skin;

import android.content.Context;

import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.core.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The skins kept on the device (downloaded or bought), stored as one serialized list in the
 * app's files. A skin saved again under the same skinId replaces the old entry.
 */
public class SkinDataManager {

    private static final String KEY = "local_skin_models";
    private static final Object LOCK = new Object();

    private final Context context;

    public SkinDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public List<SkinModel> queryAllSkins() {
        synchronized (LOCK) {
            Object stored = CacheUtils.readObject(context, KEY);
            if (stored instanceof List) {
                return new ArrayList<>((List<SkinModel>) stored);
            }
            return new ArrayList<>();
        }
    }

    public void saveSkin(SkinModel model) {
        if (model == null) {
            return;
        }
        synchronized (LOCK) {
            List<SkinModel> skins = queryAllSkins();
            for (int i = 0; i < skins.size(); i++) {
                if (skins.get(i).skinId == model.skinId) {
                    skins.set(i, model);
                    CacheUtils.saveObject(context, new ArrayList<>(skins), KEY);
                    return;
                }
            }
            skins.add(model);
            CacheUtils.saveObject(context, new ArrayList<>(skins), KEY);
        }
    }

    /**
     * Nothing stays open between calls, so there is nothing to close.
     */
    public void closeDB() {
    }
}
