package com.oblatia.app.common.skin;

import android.content.Context;

import com.oblatia.period.base.model.DecorationModel;
import com.oblatia.sdk.core.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The decorations kept on the device with their state (updateStastus), stored as one serialized
 * list in the app's files, one entry per skinId, the way SkinDataManager keeps skins.
 */
public class SkinManager {

    private static final String KEY = "local_decoration_models";
    private static final Object LOCK = new Object();

    private final Context context;

    public SkinManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Records the decoration under skinId with the given state. */
    public void apply(DecorationModel model, int skinId, int status) {
        if (model == null) {
            return;
        }
        model.skinId = skinId;
        model.updateStastus = status;
        save(model);
    }

    /** Stores a new state for a decoration already known by its skinId. */
    public void update(DecorationModel model, int status) {
        if (model == null) {
            return;
        }
        model.updateStastus = status;
        save(model);
    }

    @SuppressWarnings("unchecked")
    public List<DecorationModel> queryAll() {
        synchronized (LOCK) {
            Object stored = CacheUtils.readObject(context, KEY);
            if (stored instanceof List) {
                return new ArrayList<>((List<DecorationModel>) stored);
            }
            return new ArrayList<>();
        }
    }

    private void save(DecorationModel model) {
        synchronized (LOCK) {
            List<DecorationModel> models = queryAll();
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).skinId == model.skinId) {
                    models.set(i, model);
                    CacheUtils.saveObject(context, new ArrayList<>(models), KEY);
                    return;
                }
            }
            models.add(model);
            CacheUtils.saveObject(context, new ArrayList<>(models), KEY);
        }
    }

    /**
     * Nothing stays open between calls, so there is nothing to close.
     */
    public void closeDB() {
    }
}
