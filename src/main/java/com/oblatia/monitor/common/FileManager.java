/*
 * Singleton that resolves and creates the monitor's working folders, a log and a flow folder under
 * framemonitor in the application's cache directory. init must be called with the Application
 * before any path is requested, because every path is built from its cache directory. The
 * directory getters create missing folders on demand through ensureDir. The log helpers build on
 * getLogDir to delete files in that folder.
 */
package com.oblatia.monitor.common;

import android.app.Application;

import java.io.File;

public class FileManager {
    private static final String TAG = "FileManager";
    private static final String ROOT_DIR_NAME = "framemonitor";
    private static final String LOG_DIR_NAME = "log";
    private static final String FLOW_DIR_NAME = "flow";
    private static final int TYPE_NONE = -1;
    private static final int TYPE_LOG = 0;
    private static final int TYPE_FLOW = 1;
    private Application application;

    /**
     * Returns dir unchanged when it already exists or mkdirs succeeds. Otherwise it tries the
     * cache path picked by type, passing -1 for that second attempt.
     */
    private File ensureDir(File dir, int type) {
        if (!dir.exists()) {
            boolean remake = dir.mkdirs();
            if (remake) {
                return dir;
            }
            String fallbackPath = resolveFallbackPath(type);
            if (fallbackPath == null) {
                return null;
            }
            dir = ensureDir(new File(fallbackPath), -1);
        }
        return dir;
    }

    /**
     * Maps a folder type to its cache-based fallback; TYPE_NONE and any unknown type get the flow
     * path.
     */
    private String resolveFallbackPath(int type) {
        switch (type) {
            case TYPE_LOG:
                return getCacheLogPath();
            case TYPE_FLOW:
                return getCacheFlowPath();
            case TYPE_NONE:
            default:
                return getCacheFlowPath();
        }
    }

    private String getFlowPath() {
        return getCachePath() + File.separator + ROOT_DIR_NAME
                + File.separator + FLOW_DIR_NAME;
    }

    private String getLogPath() {
        return getCachePath() + File.separator + ROOT_DIR_NAME
                + File.separator + LOG_DIR_NAME;
    }

    /**
     * Created eagerly, but its application field stays null until init runs.
     */
    private static FileManager instance = new FileManager();

    public static FileManager getInstance() {
        return instance;
    }

    private String getCacheFlowPath() {
        return this.application.getCacheDir() + File.separator + ROOT_DIR_NAME
                + File.separator + FLOW_DIR_NAME;
    }

    private String getCacheLogPath() {
        return this.application.getCacheDir() + File.separator + ROOT_DIR_NAME
                + File.separator + LOG_DIR_NAME;
    }

    private String getCachePath() {
        return this.application.getCacheDir().getPath();
    }

    public File getFlowDir() {
        File dir = new File(getFlowPath());
        return ensureDir(dir, TYPE_FLOW);
    }

    public File getLogDir() {
        File dir = new File(getLogPath());
        return ensureDir(dir, TYPE_LOG);
    }

    /**
     * Deletes only regular files directly inside the log folder; subfolders and their contents are
     * kept.
     */
    public void clearLogs() {
        File dir = getLogDir();
        File[] logFiles = dir.listFiles();
        int logLen = logFiles.length;
        for (int i = 0; i < logLen; i++) {
            File file = logFiles[i];
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * name is resolved relative to the log folder. Only an existing regular file is deleted, so a
     * missing name or a directory is ignored.
     */
    public void deleteLog(String name) {
        File dir = getLogDir();
        File file = new File(dir, name);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * Must run before any getter, since every path reads this application's cache directory.
     */
    public void init(Application application){
        this.application = application;
    }
}
