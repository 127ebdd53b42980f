package com.oblatia.framework.statistics;

import android.content.Context;

import com.oblatia.framework.ui.http.HostConfig;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Where the BI events go, and the launch and page state that they carry (how the app was started,
 * the push that opened it, the current page).
 */
public class GaConstant {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    private static volatile int from;
    private static volatile int fromType;
    private static volatile String fromUrl = "";
    private static volatile String fromParams = "";
    private static volatile String sn = "";
    private static volatile String pushJumpedActivity = "";
    private static volatile int startSource;
    private static volatile int initialStartSource = -2;
    private static volatile int launchSource;
    private static volatile String startUri = "";
    private static volatile String currentPage = "";

    /**
     * @param isTcpHost whether the event goes over the TCP channel; both channels use the GA host
     */
    public static String getHost(Context context, boolean isTcpHost) {
        return HostConfig.getGaHost();
    }

    public static String getUrl(Context context, boolean isTcpHost) {
        return getHost(context, isTcpHost);
    }

    /**
     * @param headUri the path on the GA host, e.g. "/page"
     */
    public static String getUrl(Context context, String headUri, boolean isTcpHost) {
        String path = headUri == null ? "" : headUri;
        return getHost(context, isTcpHost) + (path.startsWith("/") || path.isEmpty() ? path : "/" + path);
    }

    public static void setFrom(int value) {
        from = value;
    }

    public static int getFromType() {
        return fromType;
    }

    public static void setFromType(int value) {
        fromType = value;
    }

    public static String getFromUrl() {
        return fromUrl;
    }

    public static void setFromUrl(String value) {
        fromUrl = value;
    }

    public static String getFromParams() {
        return fromParams;
    }

    public static String getSn() {
        return sn;
    }

    public static String getPushJumpedActivity() {
        return pushJumpedActivity;
    }

    public static void setPushJumpedActivity(String value) {
        pushJumpedActivity = value;
    }

    public static int getStartSource() {
        return startSource;
    }

    public static void setStartSource(int value) {
        startSource = value;
    }

    /**
     * @return how the app was first started in this process; -2 until set
     */
    public static int getInitialStartSource() {
        return initialStartSource;
    }

    public static void setInitialStartSource(int value) {
        initialStartSource = value;
    }

    public static int getLaunchSource() {
        return launchSource;
    }

    public static void setStartUri(String value) {
        startUri = value;
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(String value) {
        currentPage = value;
    }
}
