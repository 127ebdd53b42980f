/*
 * Builds and refreshes the common HTTP parameters sent with pregnancy-module requests. The
 * constructor puts values that do not change per user into one HttpParams2: app version, client
 * id, channel client, bundle id and device id. fillProtocol rewrites auth token, token type, mode
 * and statistics info on every call and returns that same instance. Statistics info is obtained
 * through an AspectJ around-advice: a static join point for the ChannelUtil.getStatisticInfo call
 * is built once in the static initializer. Each fillProtocol then wraps that join point in a
 * GetStatInfoClosure whose run reaches getStatisticInfoBody.
 */
package com.oblatia.pregnancy.middleware.base;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PregnancyBaseHttpProtocol {

    public HttpParams2 protocol;

    public PregnancyBaseHttpProtocol() {
        // PregnancyBaseApp.context is assigned in PregnancyBaseModuleInit.runAtApplication, so
        // protocols should be built only after that hook has run.
        Context mContext = PregnancyBaseApp.getContext();
        protocol = new HttpParams2(mContext);
        PackageInfo pi = PackageUtil.getPackageInfo2(mContext);
        protocol.setVersion(String.valueOf(pi.versionName));
        protocol.setClientId(AnnaSupport.getInstance().getClient());
        protocol.setMyClient(ChannelUtil.getMyClient(mContext));
        String strBundleID = ChannelUtil.getChannelId(mContext);
        protocol.setBundleId(strBundleID);
        String strDeviceID = DeviceUtils2.getImeiFromMap(mContext);
        protocol.setDeviceId(strDeviceID);
    }


    /**
     * 传递公共参数
     */
    public HttpParams2 fillProtocol() {
        Context mContext = PregnancyBaseApp.getContext();
        String userVirtualToken = AnnaSupport.getInstance().getUserVirtualToken(mContext);
        String userToken = AnnaSupport.getInstance().getUserToken(mContext);
        // The real user token wins whenever it is non-empty; the virtual token is sent only as a
        // fallback.
        if (StringUtils.isEmpty(userToken)) {
            protocol.setAuthToken(userVirtualToken);
        } else {
            protocol.setAuthToken(userToken);
        }
        // Type depends only on whether a virtual token exists, not on which token was sent. With
        // both tokens present, auth is the user token and type is 1; with only a user token, type
        // is 0.
        protocol.setType(!StringUtils.isEmpty(userVirtualToken) ? 1 : 0);
        protocol.setMode(String.valueOf(AnnaSupport.getInstance().getUserIdentify(mContext)));
        // The statistics call is routed through the AspectJ around-advice
        Context statContext = PregnancyBaseApp.getContext();
        // Pairs the static join point with this instance, no target and statContext as the single
        // argument.
        JoinPoint joinPoint = Factory.makeJP(statInfoJoinPoint, this, null, statContext);
        // The aspect's handler receives the closure and may proceed into it. Its return value is
        // cast to String and stored as the statistics info.
        protocol.setStatInfo((String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new GetStatInfoClosure(new Object[]{this, statContext, joinPoint}).linkClosureAndJoinPoint(4096)));
        return protocol;
    }

    /**
     * Returns the shared parameters without refreshing any per-user field, unlike fillProtocol.
     */
    public HttpParams2 getHttpProtocol() {
        return protocol;
    }

    /**
     * Built once by initJoinPoints and reused by every fillProtocol call.
     */
    private static JoinPoint.StaticPart statInfoJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PregnancyBaseHttpProtocol.java", PregnancyBaseHttpProtocol.class);
        // Describes a method call to the static ChannelUtil.getStatisticInfo(Context), which
        // returns String.
        statInfoJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context", "context", "", "java.lang.String"), 44);
    }

    /**
     * Reached when the advice proceeds through GetStatInfoClosure.run. Only the context argument
     * feeds the result.
     */
    static final String getStatisticInfoBody(PregnancyBaseHttpProtocol httpProtocol, Context context, JoinPoint joinPoint) {
        return ChannelUtil.getStatisticInfo(context);
    }

}
