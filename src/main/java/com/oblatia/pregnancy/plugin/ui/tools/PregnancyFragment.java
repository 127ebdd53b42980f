/*
 * Base fragment that turns EventBus login and mode events into a pending refresh on refreshHelper,
 * which is notified when the fragment resumes. It registers with EventBus from onAttach and
 * unregisters in onDestroy. On API 22 and below, onDestroy also clears input-method views that
 * still point at its context. Permission requests go through PermissionManager, and
 * setUserVisibleHint raises a one-time first-visible hook.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.ModeDataChangeEvent;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.pregnancy.plugin.app.PluginCallback;
import com.oblatia.pregnancy.plugin.widget.WeakCallbackHolder;
import com.oblatia.sdk.core.StringUtils;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PregnancyFragment extends VelmefenFragment implements WeakCallbackHolder.PendingAction {
    /**
     * Built once in the static initializer; clearInputMethodViews uses it to create the join point
     * handed to the aspect.
     */
    private static JoinPoint.StaticPart systemServiceJoinPoint;
    public boolean userVisible;
    protected boolean created;
    protected boolean hintShown;
    protected boolean loaded;
    protected boolean modeChanged;
    /**
     * Set by the mode events when the platform app id parses to 1 or less; it and the static copy
     * below are never reset to false in this class.
     */
    protected boolean singlePlatform;
    public static boolean globalSinglePlatform;

    /**
     * Holds this fragment as its pending action; the event handlers only flag a pending refresh,
     * and onResume asks the holder to notify.
     */
    protected WeakCallbackHolder refreshHelper = new WeakCallbackHolder(this);

    static {
        ajc$preClinit();
    }

    /**
     * Target of SystemServiceClosure: it returns context.getSystemService(name) and does not use
     * the fragment or join point arguments.
     */
    static final Object systemService(PregnancyFragment fragment, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PregnancyFragment.java", PregnancyFragment.class);
        systemServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 216);
    }

    /**
     * PendingAction implementation handed to refreshHelper; it is empty here, so subclasses supply
     * the work.
     */
    @Override
    @Cost
    public void execute() {
    }

    @Override
    protected void beforeInitView(View view) {
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    protected void initComponent() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearInputMethodViews(getContext());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onLoginEvent(EventHolder eventHolder) {
        // In the Jingqi app a login flags a refresh only when the user identity is 1; in any other
        // app every login event does.
        if (AppPackageChecker.isJingqiApp()) {
            if (AnnaSupport.getInstance().getUserIdentify(getActivity()) == 1) {
                this.refreshHelper.setPending(true);
            }
        } else {
            this.refreshHelper.setPending(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onModeChangeEvent(ModeChangeEvent modeChangeEvent) {
        if (AppPackageChecker.isJingqiApp()) {
            if (modeChangeEvent.mode == 1) {
                this.refreshHelper.setPending(true);
            }
        } else {
            this.refreshHelper.setPending(true);
        }
        this.modeChanged = true;
        // Example: an app id of "1" gives 1 and marks this fragment, and through the static flag
        // every fragment, as single platform; "2" leaves both flags as they were.
        if (StringUtils.toInt(AnnaSupport.getInstance().getPlatFormAppId()) <= 1) {
            this.singlePlatform = true;
            globalSinglePlatform = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onModeDataChangeEvent(ModeDataChangeEvent dataResultChangeEvent) {
        // The && short-circuits, so data is cast only in the Jingqi app, where it must be a
        // non-null Integer; outside Jingqi this event never flags a refresh.
        if (AppPackageChecker.isJingqiApp() && ((Integer) dataResultChangeEvent.data).intValue() == 1) {
            this.refreshHelper.setPending(true);
        }
        this.modeChanged = true;
        if (StringUtils.toInt(AnnaSupport.getInstance().getPlatFormAppId()) <= 1) {
            this.singlePlatform = true;
            globalSinglePlatform = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    @Cost
    public void onResume() {
        super.onResume();
        // Lets refreshHelper act on a refresh flagged by the event handlers while the fragment was
        // not resumed.
        this.refreshHelper.notifyListener();
    }

    /**
     * Releases views of this context still held by the InputMethodManager, which leak on older Android versions.
     */
    protected void clearInputMethodViews(Context context) {
        try {
            // Only API 22 and lower are handled; on newer versions, or with a null context, the
            // method returns without touching the manager.
            if (Build.VERSION.SDK_INT > 22) {
                return;
            }
            if (context == null) {
                return;
            }
            // The array order (fragment, context, service name, join point) must match the indexes
            // SystemServiceClosure reads when the aspect runs it.
            JoinPoint joinPoint = Factory.makeJP(systemServiceJoinPoint, this, context, "input_method");
            Object[] closureState = new Object[]{this, context, "input_method", joinPoint};
            InputMethodManager manager = (InputMethodManager) AspectjUtil.aspectOf()
                    .location(new SystemServiceClosure(closureState).linkClosureAndJoinPoint(4112));
            if (manager == null) {
                return;
            }
            // Each field is nulled only when it holds a View created with this same context. A
            // View from another context ends the whole method, and a failure on one field is
            // printed before the loop moves on.
            String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView"};
            for (String fieldName : fieldNames) {
                try {
                    Field declaredField = manager.getClass().getDeclaredField(fieldName);
                    if (declaredField == null) {
                        return;
                    }
                    declaredField.setAccessible(true);
                    Object value = declaredField.get(manager);
                    if (value != null && value instanceof View) {
                        if (((View) value).getContext() != context) {
                            return;
                        }
                        declaredField.set(manager, null);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            // rethrow$ throws the caught throwable unchanged, without wrapping it.
            throw rethrow$(thrown);
        }
    }

    protected void onFirstVisible() {
    }

    public void requestPermission(Fragment fragment, PermissionEnum permissionEnum, final PluginCallback pluginCallback) {
        requestPermissions(fragment, permissionEnum.permission, pluginCallback);
    }

    public void requestPermissions(Fragment fragment, String[] strArr, final PluginCallback pluginCallback) {
        // Grant maps to pluginCallback.onStart and denial to onStop.
        PermissionManager.getInstance().requestPermissions(fragment, strArr, new PermissionCallback() {
            @Override
            public void onDenied(String str) {
                pluginCallback.onStop();
            }

            @Override
            public void onGranted() {
                pluginCallback.onStart();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onFirstVisible runs only for the first true hint after onCreate; a true hint before
        // creation still sets hintShown, so that fragment never gets onFirstVisible.
        if (this.created && !this.hintShown && isVisibleToUser) {
            onFirstVisible();
        }
        if (isVisibleToUser) {
            this.hintShown = true;
        }
    }

    /**
     * The cast to the inferred type T lets a checked Throwable escape undeclared; the
     * RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
