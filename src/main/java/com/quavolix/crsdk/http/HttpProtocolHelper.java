/*
 * Builds and refreshes the common request parameters, an HttpParams2, sent with the SDK's HTTP
 * calls. The constructor creates one HttpParams2 whose fill() adds device, HMS and time fields
 * before the parent's fill runs, then sets the values that stay fixed for the instance.
 * fillProtocol() updates the user mode, user agent, statistic info and auth token on that same
 * shared object and returns it. The statistic info comes from an AspectJ around advice, which can
 * proceed to getStatisticInfo_aroundBody0.
 */
package com.quavolix.crsdk.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quavolix.crsdk.model.TimeInfo;
import com.quavolix.crsdk.util.ApkUtil;
import com.quavolix.crsdk.util.CommonUtil;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.support.UserSupport;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.http.volley.HttpContext;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HttpProtocolHelper
{
    private static JoinPoint.StaticPart ajc$tjp_0;

    HttpParams2 protocol;

    /**
     * Process-wide cache for getPhoneType. Null or empty means it has not been computed yet.
     */
    private static String phoneType = null;

    static
    {
        ajc$preClinit();
    }

    public HttpProtocolHelper(final Context context)
    {
        protocol = new HttpParams2(context.getApplicationContext())
        {
            @Override
            public synchronized Map<String, String> fill()
            {
                // Entries are written into the parent's map first, and the result of super.fill()
                // is what callers get.
                Map<String, String> map = getMap();
                map.put("dip", DeviceUtils2.getDensity(context) + "");
                map.put("aid", DeviceUtils2.getDeviceId(context) + "");
                map.put("dt", HttpProtocolHelper.getPhoneType(context));
                map.put("model", DeviceUtils2.getDeviceModel());
                map.put("brand", Build.BRAND + "");
                map.put("mnc", DeviceUtils2.getMcc(context));
                map.put("mcc", DeviceUtils2.getMccPrefix(context));
                map.put(HttpContext.USER_AGENT, DeviceUtils2.getUserAgent(context));
                int verCodeOfHms = ApkUtil.getVerCodeOfHms(context);
                // -1 means no HMS version was found. The three time fields are added only inside
                // this branch, and only when a TimeInfo is available.
                if (verCodeOfHms != -1)
                {
                    map.put("ver-code-hms", String.valueOf(verCodeOfHms));  // hms 版本号
                    TimeInfo timeInfo = CommonUtil.getCurrentTimeInfo();
                    if (timeInfo != null)
                    {
                        map.put("client-time", timeInfo.getLocalTime());
                        map.put("zone-offset", String.valueOf(timeInfo.getZoneOffset()));
                        map.put("dst-offset", String.valueOf(timeInfo.getDstOffset()));
                    }
                }
                String verAgCodeOfHms = ApkUtil.getAgVerCodeOfHms(context);     // hms ag 版本号
                // Both an empty string and the literal "-1" count as no version, so the key is
                // left out.
                if (!StringUtils.isEmpty(verAgCodeOfHms) && !"-1".equals(verAgCodeOfHms))
                {
                    map.put("ver-ag-code-hms", verAgCodeOfHms);
                }
                return super.fill();
            }
        };
        protocol.setBundleId(ChannelUtil.getChannelId(context));
        protocol.setVersion(PackageUtil.getVersionName(context));
        protocol.setDeviceId(DeviceUtils2.getImeiFromMap(context));
        protocol.setMyClient(ChannelUtil.getChannel(context));
        protocol.setClientId("0");
        protocol.setAppendUserAgent(false);
    }

    // AspectJ 织入的连接点静态信息
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("HttpProtocolHelper.java", HttpProtocolHelper.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context",
                        "context", "", "java.lang.String"), 79);
    }

    /**
     * Synchronized so that concurrent first calls compute the cached value only once. Later calls
     * return phoneType without querying the device.
     */
    public static synchronized String getPhoneType(Context context)
    {
        if (TextUtils.isEmpty(phoneType))
        {
            try
            {
                if (DeviceUtils2.getPhoneType(context) == 0)
                {
                    phoneType = "tablet";
                }
                else
                {
                    phoneType = "phone";
                }
            }
            catch (Exception e)
            {

            }
            phoneType = "phone";
        }
        return phoneType;
    }

    /**
     * Body of the advised call. The aspect reaches it through HttpProtocolHelper$AjcClosure1.run
     * when it proceeds, and it returns ChannelUtil.getStatInfo for the context.
     */
    static final String getStatisticInfo_aroundBody0(HttpProtocolHelper helper, Context context, JoinPoint joinPoint)
    {
        return ChannelUtil.getStatInfo(context);
    }

    public HttpParams2 fillProtocol(Context context)
    {
        // Mutates and returns the single HttpParams2 created in the constructor. Every caller
        // therefore shares it, and values from the previous call persist until overwritten.
        protocol.setMode(UserSupport.getInstance().getUserIdentify(context) + "");
        protocol.setUa(DeviceUtils2.getUserAgent(context));

        // ChannelUtil.getStatisticInfo 的调用经切面代理
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, context);
        // The aspect decides which string is stored. The closure packs this, the context and the
        // join point in the order its run() unpacks them.
        protocol.setStatInfo((String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(
                new HttpProtocolHelper$AjcClosure1(new Object[]{this, context, joinPoint}).linkClosureAndJoinPoint(4096)));
        String tourist_token = UserSupport.getInstance().getUserVirtualToken(context);
        String token = UserSupport.getInstance().getUserToken(context);
        // A non-blank user token wins over the tourist token, while type is 1 whenever the tourist
        // token is non-blank. Examples: token "u" and tourist "v" give auth "u", type 1; token ""
        // and tourist "v" give auth "v", type 1; token "u" and tourist "" give auth "u", type 0.
        protocol.setAuthToken(StringUtils.isBlank(token) ? tourist_token : token);
        protocol.setType(StringUtils.isBlank(tourist_token) ? 0 : 1);
        return protocol;
    }
}
