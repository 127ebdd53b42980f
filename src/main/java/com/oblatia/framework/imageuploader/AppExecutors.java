package com.oblatia.framework.imageuploader;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background threads of uploads: one for queue work, one that runs the uploads in turn.
 */
class AppExecutors {
    private static AppExecutors instance;

    private final Handler workHandler = newHandler("upload-work");
    private final Handler uploadHandler = newHandler("upload");
    private final Handler mainHandler = new Handler(android.os.Looper.getMainLooper());

    static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    private static Handler newHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }

    Handler getWorkHandler() {
        return workHandler;
    }

    Handler getUploadHandler() {
        return uploadHandler;
    }

    /** Posts to the main thread, where upload results are delivered. */
    Handler getMainHandler() {
        return mainHandler;
    }
}
