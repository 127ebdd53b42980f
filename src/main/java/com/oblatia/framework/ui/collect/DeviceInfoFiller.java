/*
 * Fills requested device fields into a map handed over by DetectorManager, overwriting only keys
 * the map already contains. The imei value is read directly. The imsi and mac values go through
 * AspectjUtil.handleGlobalGetDeviceInfo with an ImsiClosure or MacClosure, whose run methods call
 * back into the static helpers here to do the actual lookup.
 */
package com.oblatia.framework.ui.collect;

import android.content.Context;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.detector.DetectorManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.UniqueIdUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeviceInfoFiller implements DetectorManager.InfoFiller {

    /**
     * Describes the DeviceUtils.getProvidersIMSI(Context) call; macPart does the same for
     * UniqueIdUtils.getDeviceInfo(Context, DEVICES_INFO). Both are built once in the static block.
     */
    private static JoinPoint.StaticPart imsiPart;
    private static JoinPoint.StaticPart macPart;

    final CollectInfoController controller;
    final Context context;

    static {
        initJoinPoints();
    }

    DeviceInfoFiller(CollectInfoController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CollectInfoController.java", DeviceInfoFiller.class);
        imsiPart = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getProvidersIMSI", "com.oblatia.sdk.core.DeviceUtils", "android.content.Context", "mContext",
                        "", "java.lang.String"), 65);
        macPart = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils",
                        "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "",
                        "java.lang.String"), 68);
    }

    @Override
    public Map<String, Object> fillInfo(Map<String, Object> o) {
        // A null map is returned as is. Keys the caller left out are never added; for example, a
        // map holding only mac gets just its mac entry replaced.
        if (o != null) {
            if (o.containsKey("imei")) {
                o.put("imei", DeviceUtils.getImei(context));
            }
            if (o.containsKey("imsi")) {
                JoinPoint joinPoint = Factory.makeJP(imsiPart, this, null, context);
                AspectjUtil util = AspectjUtil.aspectOf();
                // Slot order (filler, context, join point) must match the casts in
                // ImsiClosure.run.
                Object[] state = {this, context, joinPoint};
                o.put("imsi", (String) util.handleGlobalGetDeviceInfo(new ImsiClosure(state).linkClosureAndJoinPoint(4096)));
            }
            if (o.containsKey("mac")) {
                UniqueIdUtils.DEVICES_INFO info = UniqueIdUtils.DEVICES_INFO.MAC;
                JoinPoint joinPoint = Factory.makeJP(macPart, this, null, context, info);
                AspectjUtil util = AspectjUtil.aspectOf();
                // Slot order (filler, context, info kind, join point) must match the casts in
                // MacClosure.run.
                Object[] state = {this, context, info, joinPoint};
                // Concatenating with an empty string stores a null result as the text null rather
                // than as a null value.
                o.put("mac", "" + (String) util.handleGlobalGetDeviceInfo(new MacClosure(state).linkClosureAndJoinPoint(4096)));
            }
        }
        return o;
    }

    /**
     * Invoked from ImsiClosure.run; getDeviceInfo below is invoked from MacClosure.run. Each uses
     * only its context argument and, for getDeviceInfo, the info kind.
     */
    static final String getProvidersImsi(DeviceInfoFiller filler, Context context, JoinPoint joinPoint) {
        return DeviceUtils.getProvidersIMSI(context);
    }

    static final String getDeviceInfo(DeviceInfoFiller filler, Context context, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }
}
