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
}
