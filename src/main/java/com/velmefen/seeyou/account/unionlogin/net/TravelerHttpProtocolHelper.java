/*
 * Prepares the common parameters sent with traveler login requests. Each helper owns one
 * DefaultHttpProtocol. On every request, buildProtocol stamps the current auth token, token type,
 * user mode, statistics info and channel onto a given HttpParams2, and it returns that same
 * object. The statistics string is requested through AspectjUtil's around advice with a
 * StatInfoClosure, which can proceed into fetchStatInfo. The static join point that this needs is
 * prepared in the static initializer before any call.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.content.Context;

import app.FrameworkClient;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.support.CommonSupport;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TravelerHttpProtocolHelper {

    private Context context;

    HttpParams2 protocol;

    static {
        // Runs before any static method, so ajc$tjp_0 is set before buildProtocol first passes it
        // to Factory.makeJP.
        initJoinPoints();
    }

    public TravelerHttpProtocolHelper(Context context) {
        this.context = context;
        protocol = new DefaultHttpProtocol(context);
    }


    /**
     * Sets version, app id, channel id, device id and channel once, when the helper is created;
     * the auth fields are left to buildProtocol.
     */
    public static class DefaultHttpProtocol extends HttpParams2 {

        public DefaultHttpProtocol(Context context) {
            super(context);
            // 版本号
            setVersion(String.valueOf(PackageUtil.getPackageInfo2(context).versionName));
            setClientId("" + BizHelper.getInstance().getAppId());
            setBundleId(ChannelUtil.getChannelId(context));
            setDeviceId(DeviceUtils2.getImeiFromMap(context));
            setMyClient(ChannelUtil.getChannel(context));
        }
    }

    public static HttpParams2 buildProtocol(Context context, HttpParams2 httpBizProtocol) {
        String token = FrameworkClient.getInstance().getVirtualToken();
        // A flagged virtual token becomes an empty string, so a guest sends "" rather than the
        // flagged value.
        if (StringUtils.isNull(token)) {
            token = "";
        }
        String real = FrameworkClient.getInstance().getRealToken();
        if (!StringUtils.isNull(real)) {
            token = real;
        }
        int userIdentify = CommonSupport.getInstance().getUserIdentify(context);
        String authToken = "";
        // Example: virtual "v1" with a flagged real token gives type 1 and auth "v1"; real "r9"
        // gives type 0 and auth "r9", whatever the virtual token is.
        if (StringUtils.isNull(real)) {
            // 游客 token
            httpBizProtocol.setType(1);
            authToken = token;
        } else {
            httpBizProtocol.setType(0);
            authToken = real;
        }
        httpBizProtocol.setAuthToken(authToken);
        httpBizProtocol.setMode(String.valueOf(userIdentify));

        // The advice gets a closure holding the context and a join point for the
        // ChannelUtil.getStatisticInfo call; if it proceeds, StatInfoClosure.run calls
        // fetchStatInfo. The result is cast to String.
        httpBizProtocol.setStatInfo((String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new StatInfoClosure(new Object[]{context, Factory.makeJP(ajc$tjp_0, null, null, context)}).linkClosureAndJoinPoint(0)));
        httpBizProtocol.setMyClient(ChannelUtil.getChannel(context));
        return httpBizProtocol;
    }

    /**
     * Has no initializer, so the value assigned by the static block above is kept.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * 初始化统计信息调用的连接点
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TravelerHttpProtocolHelper.java", TravelerHttpProtocolHelper.class);
        // Describes a method-call join point for getStatisticInfo on ChannelUtil, which takes a
        // Context named context and returns String.
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context", "context", "", "java.lang.String"), 47);
    }

    /**
     * Called from StatInfoClosure.run; the join point argument is not read here.
     */
    final static String fetchStatInfo(Context context, JoinPoint joinPoint) {
        return ChannelUtil.getStatisticInfo(context);
    }

    public HttpParams2 getProtocol() {
        return protocol;
    }
}
