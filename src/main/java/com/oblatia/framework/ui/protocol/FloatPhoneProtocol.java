/*
 * Answers web-page calls about a floating call screen, with each handler bound to a path by
 * @MethodProtocol. The permission queries build a JSON summary of camera, record and overlay
 * permissions, and the speakerphone query reports the audio route. A result goes to the caller's
 * ResultCallback when one is given. Otherwise it is dispatched through the JS bridge, under the
 * same path as the request, to the given webview or, if none is given, to the top webview from
 * ProtocolUIManager. Exceptions are printed and swallowed, so callers get no reply on failure.
 */
package com.oblatia.framework.ui.protocol;

import android.content.Context;
import android.media.AudioManager;

import app.AppContextHolder;

import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.floatphone.FloatPhoneController;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.Logger2;

import callback.ResultCallback;

import org.json.JSONObject;

/**
 * 来电页面mee协议相关
 */
public class FloatPhoneProtocol {

    private static final String TAG = "FloatPhoneProtocol";

    @MethodProtocol("/floatphone/requestPermission")
    public void handleRequestPermission(@MethodParam("callback") Object callback, @MethodParam("webview") CustomWebView customWebView) {
        try {
            Logger2.info(TAG, "handleRequestPermission");
            // The value passed to onResult is ignored; permission state is read afresh once the
            // request completes and is reported under the request path.
            FloatPhoneController.getInstance().requestPermissions(AppContextHolder.getContext(), new ResultCallback() {

                @Override
                public void onResult(Object object) {
                    try {
                        handlePermissionCallBack("/floatphone/requestPermission", callback, customWebView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @MethodProtocol("/floatphone/hasPermission")
    public void handleHasPermission(@MethodParam("callback") Object callback, @MethodParam("webview") CustomWebView customWebView) {
        try {
            Logger2.info(TAG, "handleHasPermission");
            // Reads the current state without asking the user and replies under the hasPermission
            // path.
            handlePermissionCallBack("/floatphone/hasPermission", callback, customWebView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/floatphone/gotoSetting")
    public void handleGoToSetting(@MethodParam("callback") Object callback, @MethodParam("webview") CustomWebView customWebView) {
        // Opens the settings screen only; no reply is sent to the callback or the webview.
        LocationUtil.goToSetting(AppContextHolder.getContext());
    }
    @MethodProtocol("/floatphone/startRing")
    public void handleStartRing(@MethodParam("callback") Object callback, @MethodParam("webview") CustomWebView customWebView)
            throws Throwable {
        try {
            Logger2.info(TAG,"handleStartRing");
            // Only calls onForeground on the controller; nothing is sent back to the page.
            FloatPhoneController.getInstance().onForeground(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/floatphone/stopRing")
    public void handleStopRing(@MethodParam("callback") Object callback, @MethodParam("webview") CustomWebView customWebView) {
        try {
            Logger2.info(TAG,"handleStopRing");
            // Mirrors startRing but calls onBackground, also without a reply.
            FloatPhoneController.getInstance().onBackground(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @MethodProtocol("/floatphone/isSpeakerphoneOn")
    public void handleIsSpeakerphoneOn(@MethodParam("callback") Object callback, @MethodParam("webview") CustomWebView customWebView)
            throws Throwable {
        try {
            Logger2.info(TAG,"handleIsSpeakerphoneOn");
            // Reads the live audio route from the system AudioManager on each call; nothing is
            // cached.
            AudioManager manager = (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
            boolean result = manager.isSpeakerphoneOn();
            JSONObject jo = new JSONObject();
            // Encodes the boolean as 1 or 0, so speakerphone on yields {"status":1}.
            jo.put("status", result?1:0);
            if (callback != null && callback instanceof ResultCallback) {
                ((ResultCallback) callback).onResult(jo.toString());
            } else {
                CustomWebView targetWebView = customWebView;
                if (customWebView == null) {
                    targetWebView = ProtocolUIManager.getInstance().getTopWebView();
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(targetWebView, "/floatphone/isSpeakerphoneOn", jo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by both permission handlers; action only names the bridge channel used when no
     * ResultCallback is given.
     */
    private void handlePermissionCallBack(String action, Object callback, CustomWebView customWebView) {
        try {
            // 1：已授权，2：被拒绝，0：其他
            int cameraState = 0;
            if (LocationUtil.isCameraGranted()) {
                cameraState = 1;
            } else {
                // Denial is judged against the top activity from the activity watcher; if the
                // permission is neither granted nor denied, the code stays 0.
                if (LocationUtil.isCameraDenied(WatcherManager2.getInstance().getActivityWatcher().getTopActivity())) {
                    cameraState = 2;
                } else {
                    cameraState = 0;
                }
            }
            int recordState = 0;
            if (LocationUtil.isRecordGranted()) {
                recordState = 1;
            } else {
                if (LocationUtil.isRecordDenied(WatcherManager2.getInstance().getActivityWatcher().getTopActivity())) {
                    recordState = 2;
                } else {
                    recordState = 0;
                }
            }
            //悬浮窗权限
            boolean isGranted=  LocationUtil.canDrawOverlays(AppContextHolder.getContext());
            // Example: camera granted, record denied and no overlay permission give
            // {"camera":1,"record":2,"drawoverlayer":0}.
            JSONObject jo = new JSONObject();
                jo.put("camera", cameraState);
                jo.put("record", recordState);
                jo.put("drawoverlayer", isGranted?1:0);
            if (callback != null && callback instanceof ResultCallback) {
                ((ResultCallback) callback).onResult(jo.toString());
            } else {
                // Falls back to the topmost webview when the caller passed none.
                CustomWebView targetWebView = customWebView;
                if (customWebView == null) {
                    targetWebView = ProtocolUIManager.getInstance().getTopWebView();
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(targetWebView, action, jo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
