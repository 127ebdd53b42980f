package com.velmefen.seeyou.account.utils;

public class AccountConstants {
    public final static String AUTH_TOKEN_KEY = "authentication_token";
    public final static String SYNC_USER_INFO_ACTION = "SYNC_USER_INFO";


    /**
     * Same value as HashUtils.SIGN_SECRET; both must change together.
     */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /**
     * The params values are opaque and must be kept byte for byte.
     */
    public static final String PURE_WEB_URL_FIRST = "oblatia:///web/pure?params=eyJ1cmwiOiJodHRwczovL3d3dy5tZWV0eW91aW50bC5jb20vdXNlcnMvZW1haWwuaHRtbCJ9";
    public static final String PURE_WEB_URL_SECOND = "oblatia:///web/pure?params=eyJ1cmwiOiJodHRwczovL3d3dy5tZWV0eW91aW50bC5jb20vaGVscC9xYSJ9";
    public static final String PURE_WEB_URL_THIRD = "oblatia:///web/pure?params=eyJ1cmwiOiJodHRwczovL3d3dy5tZWV0eW91aW50bC5jb20vdXNlcnMvYWNjb3VudC1jYW5jZWxsYXRpb24ifQ==";
}
