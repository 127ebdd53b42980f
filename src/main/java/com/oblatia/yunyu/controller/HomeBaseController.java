/*
 * Supplies home-page code with network plumbing, role-mode lookups and due-date figures. Requests
 * go through a Requester built from the HomeBaseAPI values, combined with the auth-enriched
 * protocol from getHttpBizProtocol. The due date comes from a HomeBaseToMainStub proxy that is
 * created on first use. Role-mode reads can be delivered to a callback on the main thread.
 */
package com.oblatia.yunyu.controller;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import app.AppContextHolder;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.pregnancy.plugin.utils.ValueCallback2;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.yunyu.babyweek.dratevio.api.HomeBaseAPI;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HomeBaseController extends VelmefenController {

    private CommonHttpClient httpProtocol;
    private static Requester requester;
    private HomeBaseToMainStub homeBaseStub;

    public static Map<String, String> getSfParams() {
        // Builds a fresh map whose only entry is "sf", mapped to the current role-mode name.
        Map<String, String> params = new HashMap<>();
        params.put("sf", getRoleModeName());
        return params;
    }

    public static String getRoleModeName() {
        String name = "";
        int roleMode = RoleModeUtil.getLegacyMode();
        // Only legacy modes 1 to 3 have names; any other mode keeps the initial value.
        switch (roleMode) {
            case 1:
                name = "怀孕";
                break;
            case 2:
                name = "备孕";
                break;
            case 3:
                name = "辣妈";
                break;
        }
        return name;
    }

    private Requester getRequester() {
        // Kept in a static field, so one Requester is built on first use and then shared by every
        // controller instance.
        if (requester == null) {
            requester = new Requester.Builder()
                    .setApis(HomeBaseAPI.values())
                    .build();
        }
        return requester;
    }

    @Override
    public <T> T callRequester(Class<T> cls) {
        return getRequester().create(cls, getHttpBizProtocol());
    }

    /**
     * 快速获取 HttpBizProtocol
     */
    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // The client is made once per controller, but auth parameters are added to its protocol on
        // every call.
        if (httpProtocol == null) {
            httpProtocol = new CommonHttpClient(AppContextHolder.getContext());
        }
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), httpProtocol.getProtocol());
    }

    /**
     * 快速获取 HttpHelper
     */
    public HttpHelper getHttpHelper() {
        return new HttpHelper();
    }

    /**
     * 根据预产期计算天数，无预产期时返回 0
     */
    @WorkerThread
    public int getRemainingDays() {
        Calendar calendar = this.getYuChanQiDate();
        if (calendar == null) return 0;

        Calendar today = Calendar.getInstance();
        // The due date is fetched from the stub a second time here. If daysBetween gives 40, the
        // result is 280 - 40 = 240.
        int remaining = 280 - DateUtils.daysBetween(today, this.getYuChanQiDate());

        return remaining;
    }

    public int getRoleMode() {
        return RoleModeUtil.getLegacyMode();
    }

    public void requestShowingRoleMode(ValueCallback2<Integer> receiver) {
        // A null receiver returns before any task is submitted. The task reads the mode and then
        // posts delivery to the main looper, so the receiver is always called on the main thread.
        if (null == receiver) {
            return;
        }
        submitLocalTask("getShowingRoleModeAsync", () -> postRoleMode(receiver));
    }

    private static void postRoleMode(ValueCallback2<Integer> receiver) {
        int roleMode = RoleModeUtil.getLegacyMode();
        new Handler(Looper.getMainLooper()).post(() -> notifyRoleMode(receiver, roleMode));
    }

    private static void notifyRoleMode(ValueCallback2<Integer> receiver, int roleMode) {
        receiver.accept(roleMode);
    }

    /**
     * 获取总桩代理类
     */
    public HomeBaseToMainStub getHomeBaseStub() {
        if (homeBaseStub == null) {
            // The stub is created under the class lock when this controller has none yet, and
            // later calls reuse it.
            synchronized (HomeBaseController.class) {
                homeBaseStub = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class);
            }
        }
        return homeBaseStub;
    }

    /**
     * 快捷方式
     */
    @WorkerThread
    public Calendar getYuChanQiDate() {
        // getRemainingDays treats a null result from the stub as having no due date.
        return this.getHomeBaseStub().getYuChanQi();
    }
}
