/*
 * Reports the start and end of an auth-token refresh as analytics events, sending MD5 fingerprints
 * of the tokens rather than the tokens themselves. Both trackers read the currently stored auth
 * token and refresh token from UserConfigPrefs, so they describe the old pair only if they run
 * before new values are written. Any exception while building or sending an event is caught and
 * printed, so it does not reach the caller.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import app.AppContextHolder;

import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class AuthRefreshTracker {

    private static AuthRefreshTracker instance;

    public static AuthRefreshTracker getInstance() {
        if (instance == null) {
            instance = new AuthRefreshTracker();
        }
        return instance;
    }

    /**
     * saved and source are passed through unchanged as event fields; RefreshTokenController sends
     * saved 1 with the server's new tokens on success, and 0 with empty strings on failure.
     */
    public void trackRefreshEnd(String newToken, String newRefresh, int saved, int source) {
        try {
            String oldToken = UserConfigPrefs.getInstance(AppContextHolder.getContext()).getUserIdToken();
            String oldRefresh = UserConfigPrefs.getInstance(AppContextHolder.getContext()).getStr("refresh_token", "");
            HashMap<String, Object> params = new HashMap<>();
            params.put("old_token", fingerprint(oldToken));
            params.put("new_token", fingerprint(newToken));
            params.put("old_refresh", fingerprint(oldRefresh));
            params.put("new_refresh", fingerprint(newRefresh));
            params.put("saved", saved);
            params.put("source", source);
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/auth_refresh_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty input gives "" rather than a hash, so an absent token stays distinguishable from a
     * present one in the event.
     */
    private static String fingerprint(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return DigestUtils.md5Hex(value);
    }

    /**
     * Sends only the old pair because no new tokens exist yet; trackRefreshEnd closes the same
     * refresh.
     */
    public void trackRefreshBegin() {
        try {
            String oldToken = UserConfigPrefs.getInstance(AppContextHolder.getContext()).getUserIdToken();
            String oldRefresh = UserConfigPrefs.getInstance(AppContextHolder.getContext()).getStr("refresh_token", "");
            HashMap<String, Object> params = new HashMap<>();
            params.put("old_token", fingerprint(oldToken));
            params.put("old_refresh", fingerprint(oldRefresh));
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/auth_refresh_begin", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
