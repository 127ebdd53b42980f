package com.quavolix.crsdk.manager;

import android.util.SparseArray;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.quavolix.crsdk.listener.CRDownLoadListener;

import app.AppContextHolder;

/**
 * The one download receiver of the ad SDK. Listeners are kept by key (the download url's hash
 * code); a later listener under the same key replaces the earlier one. Every status is passed to
 * every listener, which picks its own download out by the config's tag.
 */
public class CRDownLoadReceiver extends DownloadReceiver {

    private static volatile CRDownLoadReceiver instance;

    private final SparseArray<CRDownLoadListener> listeners = new SparseArray<>();

    public static CRDownLoadReceiver getInstance() {
        if (instance == null) {
            synchronized (CRDownLoadReceiver.class) {
                if (instance == null) {
                    instance = new CRDownLoadReceiver();
                }
            }
        }
        return instance;
    }

    private CRDownLoadReceiver() {
        super(AppContextHolder.getContext());
    }

    public synchronized void putMap(int key, CRDownLoadListener listener) {
        listeners.put(key, listener);
    }

    public synchronized void removeMap(int key) {
        listeners.remove(key);
    }

    @Override
    public void onReceive(DownloadStatus downloadStatus, DownloadConfig downloadConfig) {
        CRDownLoadListener[] current;
        synchronized (this) {
            current = new CRDownLoadListener[listeners.size()];
            for (int i = 0; i < listeners.size(); i++) {
                current[i] = listeners.valueAt(i);
            }
        }
        for (CRDownLoadListener listener : current) {
            listener.onReceive(downloadStatus, downloadConfig);
        }
    }
}
