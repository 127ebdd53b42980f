/*
 * Static helpers for ad tracking: zero-padding strings, a timestamp with zone offsets, request ids
 * hashed with MD5, bounded random ints, and mapping position ids to page ids. isGPSEnable checks
 * location permission first, then gets LocationManager by passing a closure to the location advice
 * in AspectjUtil. The static block builds the join-point static part at class load, so it exists
 * before isGPSEnable can use it.
 */
package com.quavolix.crsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.quavolix.crsdk.model.TimeInfo;
import com.quavolix.crsdk.model.TrackId;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.DigestUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * 位数不够补0
     */
    public static String ensureLength(String s, int len) {
        // A length below 1 returns s as given, even null.
        if (len < 1) {
            return s;
        }
        if (s == null) {
            s = "";
        }
        // Pads or truncates on the left side: ("7", 3) gives "007" and ("12345", 3) gives "123".
        int count = len - s.length();
        if (count == 0) {
            return s;
        }
        else if (count < 0) {
            return s.substring(0, len);
        }
        else {
            StringBuilder sb = new StringBuilder(s);
            for (int i = 0; i < count; i++) {
                sb.insert(0, "0");
            }
            return sb.toString();
        }
    }

    /**
     * Returns the local time as text with millisecond precision, plus the zone and daylight
     * offsets in milliseconds from Calendar.
     */
    public static TimeInfo getCurrentTimeInfo() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                Locale.getDefault());
        String date = sdf.format(calendar.getTime());
        TimeInfo timeInfo = new TimeInfo(date,
                calendar.get(Calendar.ZONE_OFFSET),
                calendar.get(Calendar.DST_OFFSET));
        return timeInfo;
    }

    public static TrackId getGlobalTrackId(int adPageId) {
        TrackId trackId = new TrackId(adPageId);
        return trackId;
    }

    //全局request+页面唯一标识
    public static String getMiaozhenRequestID(int adPageId) {
        TrackId trackId = getGlobalTrackId(adPageId);
        // The MD5 hex of page id, random, uid and time is forced to 32 characters. Its upper-cased
        // characters at indices 3 to 8 (six in all) are then appended to the track id's string
        // form.
        String rst = ensureLength(DigestUtils.md5Hex("" + trackId.getPageid() + trackId.getRandom() + trackId.getUid() + trackId.getTime()), 32);
        return trackId.toString() + rst.toUpperCase()
                .substring(3, 9);
    }

    /**
     * Performs the actual getSystemService call that CommonUtil$AjcClosure1.run invokes.
     */
    static Object getSystemService_aroundBody0(Context context, String name, JoinPoint jP){
        return context.getSystemService(name);
    }

    private static void ajc$preClinit() {
        Factory jFactory = new Factory("CommonUtil.java", CommonUtil.class);
        // Describes the Context.getSystemService(String) call that isGPSEnable passes to
        // Factory.makeJP.
        ajc$tjp_0 = jFactory.makeSJP("method-call",  jFactory.makeMethodSig("401", "getSystemService", "android.content.Context",  "java.lang.String", "arg0", "", "java.lang.Object"), 72);
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * 随机数，包含边界
     */
    public static int getRandom(int Min, int Max) {
        // nextInt(Max) throws when Max is not positive. Example: Min 3 and Max 5 give r in 0..4, r
        // % 3 in 0..2, and a result in 3..5.
        int NEXT_NODE_INDEX = new SecureRandom().nextInt(Max) % (Max - Min + 1) + Min;
        return NEXT_NODE_INDEX;
    }

    /**
     * Ids of four or more characters get their last two digits replaced by "00", so 12345 becomes
     * 12300. Shorter ids such as 987 come back unchanged.
     */
    public static int positionId2pageId(int positionId) {
        String positionIdStr = String.valueOf(positionId);
        if (positionIdStr.length() < 4) {
            return positionId;
        }
        String pageIdStr = positionIdStr.substring(0, positionIdStr.length() - 2) + "00";
        int pageId = Integer.parseInt(pageIdStr);
        return pageId;
    }

    //判断gps是否打开
    public static boolean isGPSEnable() throws Throwable {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }

        // Without fine location permission, the method returns false before touching the location
        // service.
        int value =   ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        if(value != PackageManager.PERMISSION_GRANTED){
            return false;
        }
        // 通过切面获取系统定位服务
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, context, Context.LOCATION_SERVICE);
        LocationManager locationManager = (LocationManager) AspectjUtil.aspectOf().location(
                new CommonUtil$AjcClosure1(new Object[]{context, Context.LOCATION_SERVICE, joinPoint})
                        .linkClosureAndJoinPoint(16));

        // 判断GPS是否正常启动
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }

        return true;
    }

    static {
        ajc$preClinit();
    }
}
