/*
 * Bootstraps the ad SDK as a lazily created, process-wide singleton. Its constructor initializes
 * the preference, prior-init cache and system helpers, and registers activity lifecycle callbacks
 * on the Application context. The callbacks record the simple class name of each newly created
 * activity and forward every resume to ThirdSourceManager. Third-party ad SDK setup runs through
 * initThirdSdk(boolean), which is reached from setFirstActivity, setAcceptFirstStartApp and
 * initThirdSdk(). It proceeds only when the common-send interface reports first-start acceptance
 * or the caller passes true. The context comes from AppContextHolder and is cached in a static
 * field, so it must be available before the first Instance call.
 */
package com.quavolix.crsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppContextHolder;

import com.quavolix.crsdk.config.Configer;
import com.quavolix.crsdk.intl.ThirdSourceManager;
import com.quavolix.crsdk.intl.googleads.GoogleAdSdkInitManager;
import com.quavolix.crsdk.intl.topon.TopOnAdSdkInitManager;
import com.quavolix.crsdk.manager.PriorInitCacheManager;
import com.quavolix.crsdk.model.LocationInfo;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.SPUtil;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.sdk.core.NetworkUtils;

import callback.ResultCallback;

public class CRSDK implements ResultCallback {
    /**
     * Volatile so the double-checked locking in Instance never hands another thread a partly
     * constructed object.
     */
    public static volatile CRSDK mAdSDk;
    public boolean debug = true;
    public final static String TAG = "ad_sdk_log";
    /**
     * Filled lazily by getContext from AppContextHolder and kept once it is non-null.
     */
    public static Context mContext;
    public static Activity sFirstActivity;

    @SuppressLint("registerActivityLifecycleCallbacksError")
    private void registerActivityCallBack(Context context) {
        // Only an Application can register lifecycle callbacks, so any other context, including
        // null, registers nothing and the last page name stays null.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    // Overwritten on every creation, so it holds only the simple class name of the
                    // most recently created activity.
                    CRSDK.this.lastCreatePageName = activity.getClass().getSimpleName();
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    ThirdSourceManager.onActResume(activity);
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {

                }
            });
        }

    }

    private CRSDK() {
        // Failures are printed and swallowed, so Instance still returns an object even if a helper
        // failed to initialize.
        try {
            initManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络可用时初始化后台配置
     */
    public CRSDK initConfiger() {
        try {
            // Backend configuration loads only if the network is available at this moment; nothing
            // here retries later, and this is returned for chaining either way.
            if (NetworkUtils.isNetworkAvailable(CRSDK.getContext()))Configer.initialize(CRSDK.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Deprecated
    public static void initFacebook(boolean accpetFirstStart) {
    }

    /**
     * 初始化开屏优化相关配置
     */
    public static void initSignalman() {
        try {
            // Unless open-screen optimization is disabled, this makes sure the singleton exists
            // and adds one host to the gzip skip list.
            if (!CRSDK.Instance().disableOpenScreenOpt()){
            initialize();
                // 添加个压缩白名单
                GzipSkipList.getInstance().add("ads.example");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initThirdSdk() {
        initThirdSdk(false);
    }

    @Deprecated
    public static CRSDK initialize(Context new_context) {
        return Instance();
    }

    public static CRSDK initialize() {
        return Instance();
    }

    public static CRSDK Instance() {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // saw null from each constructing an instance.
        if (mAdSDk == null) {
            synchronized (CRSDK.class) {
                if (mAdSDk == null) {
                    mAdSDk = new CRSDK();
                }
            }
        }
        return mAdSDk;
    }

    private void initManager() {
        SPUtil.initialize();
        registerActivityCallBack(CRSDK.getContext());
        PriorInitCacheManager.initialize();
        CRSytemUtil.initialize();
    }

    public static boolean disableOptSplash() {
        // Reads the disable_ad_opt flag under apptech/ad from the config center, independently of
        // disableOpenScreenOpt.
        return ConfigCenterImpl.getInstance().getFlag(AppContextHolder.getContext(), "apptech", "ad", "disable_ad_opt");
    }

    public CRSDK debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public static Context getContext() {
        if (mContext == null) {
            mContext = AppContextHolder.getContext();
        }
        return mContext;
    }

    private LocationInfo mLocationInfo;
    private String lastCreatePageName;// 记录最后创建的页面名称

    public void setLocationInfo(LocationInfo locationInfo) {
        this.mLocationInfo = locationInfo;
    }

    /**
     * Passing false does nothing and does not undo an earlier initialization.
     */
    public static void setAcceptFirstStartApp(boolean accept) {
        if (accept) {
            initThirdSdk(true);
        }
    }

    public static void setFirstActivity(Activity sFirstActivity) {
        CRLogUtils.i("TopOnAdSdkInitManager", "onActivityCreated setFirstActivity:" + sFirstActivity);
        CRSDK.sFirstActivity = sFirstActivity;
        // Passes accept as false, so the third-party SDKs start here only if first-start
        // acceptance is already recorded.
        initThirdSdk();
    }

    @Override
    public void onResult(Object o) {
    }

    public static void initThirdSdk(boolean accept) {
        try {
            // The interface call runs before accept is checked, so an exception from it is caught
            // below and skips both initializations even when accept is true.
            if (ProtocolInterpreter.getDefault().create(ICRCommonSend.class).acceptFirstStartApp() || accept) {
                GoogleAdSdkInitManager.INSTANCE.initialize(null);
                TopOnAdSdkInitManager.INSTANCE.initialize(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDisableSecondaryOpenscreenActivityOnTop() {
        return false;
    }

    /**
     * Null until an activity is created after the callbacks are registered, and empty after
     * resetLastCreatePageName.
     */
    public String getLastCreatePageName() {
        return lastCreatePageName;
    }

public void resetLastCreatePageName() {
    lastCreatePageName = "";
    }
    public boolean disableOpenScreenOpt(){
        return false;
    }
}
