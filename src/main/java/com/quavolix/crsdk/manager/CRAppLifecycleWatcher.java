/*
 * Tells whether the current launch is the first one for this app version and, if so, whether it
 * follows an upgrade or a fresh install. init must run before isHasData or upgradeStatus. It reads
 * a per-version flag from a MmkvStore, keeps the result in isFirstStart, and writes the flag as
 * false at once so later launches of that version read as normal starts. Upgrade detection counts
 * the version codes that CacheUtils holds under version_code_file.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import app.AppContextHolder;
import com.quavolix.crsdk.util.CRLogUtils;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.CacheUtils;

import java.util.ArrayList;
import java.util.List;

public class CRAppLifecycleWatcher {
    /**
     * Created lazily by getInstance; the constructor opens the store with AppContextHolder's
     * context, so callers need no Context to obtain the instance.
     */
    private static volatile CRAppLifecycleWatcher Instance = null;
    private String SHARAD_FINLE_NAME = "cr_app_start_sp";
    private boolean isFirstStart = false;
    private MmkvStore sharedPreferencesUtilEx;
    private static final String VERSION_CODE_FILE = "version_code_file";
    private String TAG = CRAppLifecycleWatcher.class.getSimpleName();

    private CRAppLifecycleWatcher() {
        sharedPreferencesUtilEx = new MmkvStore(AppContextHolder.getContext(), SHARAD_FINLE_NAME, false);
    }

    public static synchronized CRAppLifecycleWatcher getInstance() {
        if (Instance == null) {
            synchronized (CRAppLifecycleWatcher.class) {
                if (Instance == null) {
                    Instance = new CRAppLifecycleWatcher();
                }
            }
        }
        return Instance;
    }

    public void init(Context context) {
        intStartApp(context);
    }

    /**
     * A second call in the same process would find the flag already written false and record a
     * normal start.
     */
    private void intStartApp(Context context) {
        CRLogUtils.i(TAG, "intStartApp=" + isFirstStart(context));
        if (isFirstStart(context)) {
            isFirstStart = true;
            setFristStart(context, false);//记录已首次启动
        } else {
            isFirstStart = false;
        }
        OpenScreenStatusMananger.getInstance().setHWDownLoadFlag(false);
    }

    // 读取缓存中记录的App历史版本号
    private List<Integer> getMyVersionCode(Context context) {
        try {
            return (List<Integer>) CacheUtils.readObject(context, VERSION_CODE_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<Integer>();
    }

    private boolean isFirstStart(Context context) {
        // The key includes the version code, so each new version starts with no stored value, and
        // the default true marks its first launch.
        String shared_key = "cr_first_time_app" + PackageUtil.getVersionCode(context.getApplicationContext());
        return sharedPreferencesUtilEx.getBoolean(shared_key, true);
    }

    private boolean isUpgradeVersion(Context context) {
        List<Integer> list = getMyVersionCode(context);
        // A null result or a list with at most one entry counts as no upgrade; a read failure
        // yields an empty list. For example, a cached [100, 101] means upgrade, while [101] means
        // install.
        if (list == null) {
            return false;
        }
        return list.size() > 1;
    }

    private void setFristStart(Context context, boolean isFirstStart) {
        String shared_key = "cr_first_time_app" + PackageUtil.getVersionCode(context.getApplicationContext());
        sharedPreferencesUtilEx.putBoolean(shared_key, isFirstStart);
    }

    /**
     * 当前是否有数据
     * 首次启动且不是升级时返回 false
     */
    public boolean isHasData(Context context) {
        try {
            CRLogUtils.i(TAG, "isFirstStart=" + isFirstStart + ",isUpgradeVersion=" + isUpgradeVersion(context));
            // Before init runs, isFirstStart is false, so this returns true; an exception also
            // returns true.
            if (isFirstStart) {
                if (isUpgradeVersion(context)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 当前的升级状态
     * 1 正常启动
     * 2 升级
     * 3 安装
     */
    public int upgradeStatus(Context context) {
        // Makes the same decision as isHasData and also relies on init having set isFirstStart.
        if (isFirstStart) {
            if (isUpgradeVersion(context)) {
                return 2;//升级
            } else {
                return 3;//安装
            }
        } else
            return 1;//正常
    }
}
