/*
 * Central entry point for sharing, kept in static lists. Registered BaseShareController listeners
 * and ShareInterceptor instances can rewrite the share info before and after a share.
 * shareWithCallback runs the listener pre-share chain first, then the interceptor chain on a
 * background task when any interceptors exist, and finally starts the ShareTask for the chosen
 * type. A singleton instance also keeps a per-activity exclusion list and orders the share buttons
 * shown.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.common.apm.util.NetworkUtil;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareControllerFactory;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareDispatcher {
    /**
     * Shared across the process and only changed through the static add and remove methods below.
     */
    private static List<BaseShareController> shareListeners = new ArrayList<>();
    private static List<ShareInterceptor> interceptors = new ArrayList<>();

    /**
     * Duplicates are not checked, so a listener added twice is called twice in each dispatch.
     */
    public static void addShareListener(BaseShareController shareListener) {
        if (shareListeners == null) {
            shareListeners = new ArrayList<>();
        }
        shareListeners.add(shareListener);
    }

    public static void addInterceptor(ShareInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<>();
        }
        interceptors.add(interceptor);
    }

    public static ShareDispatcher getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Each listener gets the info returned by the one before it. A null return keeps the current
     * info, and an exception from any listener makes the whole call return null.
     */
    public static BaseShareInfo dispatchResult(ShareType type, BaseShareInfo shareInfo, ShareResult result) {
        try {
            for (BaseShareController controller : shareListeners) {
                BaseShareInfo tmpInfo = controller.handleResult(type, shareInfo, result);
                if (tmpInfo != null) {
                    shareInfo = tmpInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareInfo = null;
        }
        return shareInfo;
    }

    /**
     * The same chaining as dispatchResult, but through doShare. Callers must handle null, which
     * means a listener threw.
     */
    public static BaseShareInfo dispatchPreShare(Activity activity, ShareType type, BaseShareInfo shareInfo) {
        try {
            for (BaseShareController controller : shareListeners) {
                BaseShareInfo tmpInfo = controller.doShare(activity, type, shareInfo);
                if (tmpInfo != null) {
                    shareInfo = tmpInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareInfo = null;
        }
        return shareInfo;
    }

    /**
     * Listeners are told in order. An exception stops the remaining listeners, and nothing is
     * returned.
     */
    public static void dispatchAfterShare(Activity activity, BaseShareInfo shareInfo) {
        try {
            for (BaseShareController controller : shareListeners) {
                controller.prepareShare(activity, shareInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interceptor form of dispatchResult: each non-null result from onBeforeShare replaces the
     * info, and any exception gives null.
     */
    public static BaseShareInfo dispatchInterceptorResult(ShareType type, BaseShareInfo shareInfo, ShareResult result) {
        try {
            for (ShareInterceptor controller : interceptors) {
                BaseShareInfo tmpInfo = controller.onBeforeShare(type, shareInfo, result);
                if (tmpInfo != null) {
                    shareInfo = tmpInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareInfo = null;
        }
        return shareInfo;
    }

    /**
     * Called from the background task in shareWithCallback, so interceptors may do I/O here. Any
     * exception makes the result null.
     */
    public static BaseShareInfo dispatchInterceptorPreShare(Activity activity, ShareType type, BaseShareInfo shareInfo) {
        try {
            for (ShareInterceptor controller : interceptors) {
                BaseShareInfo tmpInfo = controller.onBeforeShareWithActivity(activity, type, shareInfo);
                if (tmpInfo != null) {
                    shareInfo = tmpInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareInfo = null;
        }
        return shareInfo;
    }

    /**
     * Same as shareWithCallback with no callback.
     */
    public static ShareTask share(final Activity activity, final ShareType type, final BaseShareInfo shareInfo) {
        return shareWithCallback(activity, type, shareInfo, null);
    }

    /**
     * Returns the task that will run the share, or null when isWifiConnectedSafe reports false or
     * any step throws.
     */
    public static ShareTask shareWithCallback(final Activity activity, final ShareType type, final BaseShareInfo shareInfo, final ShareCallback callback) {
        if (!NetworkUtil.isWifiConnectedSafe(activity)) {
            ToastUtils2.showToastResSafe(activity, R.string.network_error_no_network);
            return null;
        }
        try {
            // Held in a one-element array so the anonymous callbacks below can read the value.
            final BaseShareInfo[] newInfo = new BaseShareInfo[1];
            newInfo[0] = dispatchPreShare(activity, type, shareInfo);
            if (newInfo[0] == null) {
                // A null result from the listener chain (an exception) falls back to the caller's
                // original info.
                newInfo[0] = shareInfo;
            }
            // Chooses between two setups: cached controllers from getOrCreateController when the
            // flag says the optimisation is disabled, or a new controller from createController
            // otherwise.
            if (ShareOptimizationFlag.getInstance().isShareMemoryLeakOptDisabled()) {
                if (interceptors.size() > 0) {
                    // The interceptor chain runs through TaskGroupHelper, and the controller is
                    // only created and started in onFinish with the interceptor result.
                    TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "", new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            return dispatchInterceptorPreShare(activity, type, newInfo[0]);
                        }

                        @Override
                        public void onFinish(Object result) {
                            ShareTask controller = ShareControllerFactory.getOrCreateController(type, activity, (BaseShareInfo) result);
                            if (null != callback && null != controller) {
                                controller.setCallback(callback);
                            }
                            if (null != controller) {
                                controller.start();
                            }
                        }
                    });
                    // The task returned here comes from a separate getOrCreateController call with
                    // the pre-interceptor info, not from inside onFinish.
                    return ShareControllerFactory.getOrCreateController(type, activity, newInfo[0]);
                } else {
                    ShareTask controller = ShareControllerFactory.getOrCreateController(type, activity, newInfo[0]);
                    if (null != callback && null != controller) {
                        controller.setCallback(callback);
                    }
                    if (null != controller) {
                        controller.start();
                    }
                    return controller;
                }
            } else {
                if (interceptors.size() > 0) {
                    // The controller is created up front and returned at once, but it gets its
                    // info and is started only after the interceptors finish. Callers must not
                    // expect it to have started yet.
                    final ShareTask controller = ShareControllerFactory.createController(type, activity);
                    TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "", new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            return dispatchInterceptorPreShare(activity, type, newInfo[0]);
                        }

                        @Override
                        public void onFinish(Object result) {
                            // The result may be null if an interceptor threw, and it is set on the
                            // controller as it is.
                            controller.setShareInfo((BaseShareInfo) result);
                            if (null != callback && null != controller) {
                                controller.setCallback(callback);
                            }
                            if (null != controller) {
                                controller.start();
                            }
                        }
                    });
                    return controller;
                } else {
                    // With no interceptors, everything happens on the calling thread: set the
                    // info, attach the callback if given, then start.
                    final ShareTask controller = ShareControllerFactory.createController(type, activity);
                    controller.setShareInfo(newInfo[0]);
                    if (null != callback) {
                        controller.setCallback(callback);
                    }
                    controller.start();
                    return controller;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only if the listener was present. If it was added more than once, one copy is
     * removed.
     */
    public static boolean removeShareListener(BaseShareController shareListener) {
        try {
            if (shareListeners == null) {
                shareListeners = new ArrayList<>();
            }
            return shareListeners.remove(shareListener);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean removeInterceptor(ShareInterceptor interceptor) {
        try {
            if (interceptors == null) {
                interceptors = new ArrayList<>();
            }
            return interceptors.remove(interceptor);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Holds activity local class names, as given by getLocalClassName, whose share types are left
     * as passed in.
     */
    private ArrayList<String> excludedActivities = new ArrayList<>();

    /**
     * Adding the same name again has no effect.
     */
    public void addExcludedActivity(String activity) {
        if (!excludedActivities.contains(activity)) {
            excludedActivities.add(activity);
        }
    }

    /**
     * Returns the requested types in a fixed display order. For example, {SMS, WX_FRIENDS} becomes
     * {WX_FRIENDS, SMS}. Types missing from the fixed list are dropped, a type listed twice in
     * showTypes appears twice, and on an excluded activity or any exception showTypes comes back
     * unchanged.
     */
    public ShareType[] filterShareTypes(Activity activity, ShareType[] showTypes) {
        try {
            String activityName = activity.getLocalClassName();
            if (excludedActivities.contains(activityName)) {
                return showTypes;
            }

            ShareType[] sortedTypes = { // in order
                    ShareType.WX_FRIENDS, ShareType.WX_CIRCLES, ShareType.QQ_FRIENDS, ShareType.SINA, ShareType.QQ_ZONE,
                    ShareType.SHARE_TALK, ShareType.DING_TALK,
                    ShareType.SAVE_IMAGE, ShareType.SMS,
                    ShareType.REFRESH_URL, ShareType.FAVORITE_TIP, ShareType.FAVORITED_TIP,
                    ShareType.REPORT_ERROR, ShareType.COPY_URL, ShareType.REPORT_URL};

            List<ShareType> shareTypes = new ArrayList<>();
            for (int i = 0; i < sortedTypes.length; i++) {
                ShareType candidate = sortedTypes[i];
                for (int j = 0; j < showTypes.length; j++) {
                    ShareType shareType = showTypes[j];
                    // Types are matched by their getShareType values, not by object identity.
                    if (candidate.getShareType() == shareType.getShareType()) {
                        shareTypes.add(candidate);
                    }


                }
            }
            return shareTypes.toArray(new ShareType[shareTypes.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            return showTypes;
        }
    }



    static class InstanceHolder {
        /**
         * Created once when the holder class is first loaded, which happens on the first
         * getInstance call.
         */
        static ShareDispatcher instance = new ShareDispatcher();
    }


}
