package com.velmefen.seeyou.util_seeyou;

import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

/**
 * BBJ悬浮球协议封装
 * <p>
 * 通过路由与bbj模块通信
 */
public class BbjProtocolWrapper {
    private static final String TAG = "BBJProtocolWrapper";

    public static void setFloatBallVisible(boolean visible) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("visible", visible);
        Router.getInstance().openWithParams("oblatia:///bbj/floatBall/setVisible", hashMap);
    }

    /**
     * Only logs. No route is opened, so this does not start the ball; start() does that.
     */
    public static void checkModeAndStart() {
        Logger2.debug(TAG, "checkModeAndStartBBJFloatBall");
    }

    public static void start() {
        Router.getInstance().open("oblatia:///bbj/floatBall/start");
    }

    /**
     * The flag goes under the key "isLogout", so true means logged out.
     */
    public static void setLoginStatus(boolean isLogout) {
        Logger2.debug(TAG, "setBBJFloatBallLogout: %1$s", isLogout);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("isLogout", isLogout);
        Router.getInstance().openWithParams("oblatia:///bbj/floatBall/setLoginStatus", hashMap);
    }

    public static void handleLoginStatusChanged() {
        Logger2.debug(TAG, "handleLoginStatusChanged");
        Router.getInstance().open("oblatia:///bbj/floatBall/loginStatusChanged");
    }

    public static void handleBabyDeleted() {
        Logger2.debug(TAG, "handleBabyDeleted");
        Router.getInstance().open("oblatia:///bbj/floatBall/babyDeleted");
    }

    /**
     * The class name goes under the key "name" on the addHideActivity route.
     */
    public static void addHideActivity(String className) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name", className);
        Router.getInstance().openWithParams("oblatia:///bbj/floatBall/addHideActivity", hashMap);
    }
}
