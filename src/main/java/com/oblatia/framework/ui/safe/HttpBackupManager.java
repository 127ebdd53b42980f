/*
 * Holds a table of fallback hosts read from the DoorStore key backup_host and answers which backup
 * host stands in for a given host. start runs its body once per instance, registers the manager
 * with ExtendOperationDispatcher and loads the table at once. Each later extend operation with
 * code -4082 reloads the table through a TaskManager task. loadBackupHosts and getBackupHost hold
 * the same lock, so a lookup sees either the old array or the new one. getHelper hands out one
 * lazily created HttpBackupInterceptor.
 */
package com.oblatia.framework.ui.safe;

import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import door.DoorStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpBackupManager implements ExtendOperationListener {
    private static final String TAG = "HttpBackupManager";

    private boolean started = false;
    /**
     * Guards jsonArray between the loader, which may run from a TaskManager task, and callers of
     * getBackupHost.
     */
    private final Object lock = new Object();
    private boolean ready;

    private boolean failed;

    private HttpBackupInterceptor backupCache;

    /**
     * Null until a load finds a data array; a later disabled switch or empty value replaces a
     * loaded array with an empty one.
     */
    private JSONArray jsonArray;
    public static HttpBackupManager instance;

    public static synchronized HttpBackupManager getInstance() {
        if (instance == null) {
            instance = new HttpBackupManager();
        }
        return instance;
    }

    /**
     * The argument and each entry's host both pass through HostConfig.stripEnvPrefix before an
     * exact equals, so prefixed and plain forms of one host match; the first matching entry wins,
     * and null means no match or no table.
     */
    public String getBackupHost(String host) {
        String result = null;
        try {

            synchronized (lock) {
                if (jsonArray == null || jsonArray.length() == 0) {
                    return null;
                }
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject host_backup_object = jsonArray.optJSONObject(i);
                    String backup = host_backup_object.optString("backup");
                    String rootHost = host_backup_object.optString("host");
                    host = HostConfig.stripEnvPrefix(host);
                    rootHost = HostConfig.stripEnvPrefix(rootHost);
                    if (rootHost == null || backup == null || !rootHost.equals(host)) {
                        continue;
                    }
                    return backup;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpBackupInterceptor getHelper() {
        if (backupCache == null) {
            backupCache = new HttpBackupInterceptor();
        }
        return backupCache;
    }


    @Override
    public void excuteExtendOperation(int operation, Object obj) {
        // Any other operation code is ignored; the reload is queued through
        // TaskManager.submitRunnable rather than run on the dispatching thread.
        if (operation == -4082) {
            try {
                TaskManager.getInstance().submitRunnable("opt", new Runnable() {
                    @Override
                    public void run() {
                        loadBackupHosts();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void start() {
        try {
            // started is set before loading, so a second call returns even if the first load
            // failed.
            if (started) {
                return;
            }
            started = true;
            ExtendOperationDispatcher.getInstance().addListener(this);
            loadBackupHosts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    private void loadBackupHosts() {
        try {
            synchronized (lock) {
                Logger2.info(TAG, "getFromDoor");
                // A closed backup_host switch or an empty value clears a table that was already
                // loaded, so lookups stop returning backups after that reload.
                if (!DoorStore.getStatus(AppContextHolder.getContext(), "backup_host")) {
                    // 关闭状态
                    if (jsonArray != null) {
                        jsonArray = new JSONArray();
                    }
                    return;
                }
                String value = DoorStore.getString(AppContextHolder.getContext(), "backup_host");
                if (StringUtils.isEmpty(value)) {
                    if (jsonArray != null) {
                        jsonArray = new JSONArray();
                    }
                    return;
                }
                // Expected value shape is {"data":[{"host":"...","backup":"..."}]}; invalid JSON
                // throws here and keeps the previous table, while a missing data array leaves the
                // table null.
                JSONObject jsonObject = new JSONObject(value);
                jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray == null) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jsonArray == null) {
                Logger2.info(TAG, "getFromDoor Finish mJsonArray is null");
            } else {
                Logger2.info(TAG, "getFromDoor Finish mJsonArray" + jsonArray.toString());
            }
        }
    }


    public boolean isReady() {
        return ready;
    }

    public boolean isFailed() {
        return failed;
    }
}
