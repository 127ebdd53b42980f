package com.oblatia.dilutions;

import android.content.Context;

import com.oblatia.dilutions.data.DilutionFilter;

import java.util.List;

/**
 * Starts the app's router at launch and gives FrameworkInit its settings. The route tables are
 * compiled in (DilutionsInjectUIMetas, DilutionsInjectMetas), so the named config files need no
 * loading and init finishes at once.
 */
public class DilutionsManager {
    private static final DilutionsManager INSTANCE = new DilutionsManager();

    public interface InitCallback {
        void onInitFinished();
    }

    public static DilutionsManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, List<String> configFiles, boolean async, InitCallback callback) {
        if (callback != null) {
            callback.onInitFinished();
        }
    }

    public void registerScheme(String scheme) {
        Router.getInstance().registerScheme(scheme);
    }

    public void setDilutionFilter(DilutionFilter filter) {
        Router.getInstance().setDilutionFilter(filter);
    }

    public boolean openUrl(String uri) {
        return Router.getInstance().open(uri);
    }
}
