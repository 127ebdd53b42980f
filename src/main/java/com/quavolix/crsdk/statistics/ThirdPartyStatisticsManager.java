/*
 * Fills placeholder tokens in an ad's landing links, attribute text and tracking URL lists with
 * click coordinates, view size, timestamps and video-playback figures, editing the CRModel in
 * place. replaceClickUrl is the entry point for clicks: it runs at most one vendor pass, chosen by
 * the CRModel's ad-type checks, and then the shared __QUAVOLIX_ pass over click_ping and the
 * deep-link tracking lists. Each substitution is a literal String.replace of every occurrence. The
 * key maps are rebuilt from ClickParams and the clock on every call. videoPlayReport fills a
 * Tencent video-view link from VideoPlayParams and sends it as a GET.
 */
package com.quavolix.crsdk.statistics;

import android.graphics.PointF;
import android.text.TextUtils;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.listener.ClickPosition;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.DeepLinkTracking;
import com.quavolix.crsdk.model.TencentExt;
import com.quavolix.crsdk.net.MoutainManager;
import com.quavolix.crsdk.util.HttpUtils;
import com.quavolix.crsdk.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ThirdPartyStatisticsManager {

    /**
     * The single instance has no fields, so all state lives in the CRModel and parameter objects
     * passed in.
     */
    INSTANCE;

    /**
     * Used only by the Inmobi pass, so Inmobi URLs may carry either the Tencent-style or the
     * dollar-style tokens. The two key sets share no names, so neither putAll overwrites the
     * other.
     */
    private Map<String, String> getAllClickParams(ClickParams clickParams) {
        Map<String, String> replaceKeys = new HashMap<>();
        Map<String, String> tencentReplaceKeys = getTencentClickParams(clickParams);
        replaceKeys.putAll(tencentReplaceKeys);
        replaceKeys.putAll(getOppoClickParams(clickParams.getClickPosition()));

        return replaceKeys;
    }

    private Map<String, String> getCommonClickParams(ClickParams clickParams) {

        ClickPosition clickPosition = clickParams.getClickPosition();
        PointF pointDown = clickPosition.getLastDownPosition();
        PointF pointUp = clickPosition.getLastUpPosition();

        // Starts from the two timestamp keys. None of the shorter vendor tokens such as __DOWN_X__
        // is a substring of a __QUAVOLIX_ token, because those have a single underscore before
        // DOWN, UP, W or H. Running this pass after a vendor pass therefore cannot corrupt
        // anything.
        Map<String, String> replaceKeys = new HashMap<>(getCommonParams());

        replaceKeys.put("__QUAVOLIX_W__", String.valueOf(clickParams.getViewWidth()));
        replaceKeys.put("__QUAVOLIX_H__", String.valueOf(clickParams.getViewHeight()));

        // The cast truncates toward zero, so a down point at (123.9, 45.2) is written as "123" and
        // "45".
        replaceKeys.put("__QUAVOLIX_DOWN_X__", String.valueOf((int) pointDown.x));
        replaceKeys.put("__QUAVOLIX_DOWN_Y__", String.valueOf((int) pointDown.y));
        replaceKeys.put("__QUAVOLIX_UP_X__", String.valueOf((int) pointUp.x));
        replaceKeys.put("__QUAVOLIX_UP_Y__", String.valueOf((int) pointUp.y));

        return replaceKeys;
    }

    private Map<String, String> getCommonParams() {
        Map<String, String> replaceKeys = new HashMap<>();

        long currentMilliseconds = System.currentTimeMillis();
        // Integer division drops the fraction: a clock reading of 12345 ms gives "12" seconds and
        // "12345" for the millisecond key. The clock is read again on every call.
        long currentSeconds = currentMilliseconds / 1000;
        replaceKeys.put("__QUAVOLIX_TIMESTAMP__", String.valueOf(currentSeconds));
        replaceKeys.put("__QUAVOLIX_MICRO_TIMESTAMP__", String.valueOf(currentMilliseconds));
        return replaceKeys;
    }

    private Map<String, String> getOppoClickParams(ClickPosition clickPosition) {

        PointF pointDown = clickPosition.getLastDownPosition();
        PointF pointUp = clickPosition.getLastUpPosition();

        Map<String, String> replaceKeys = new HashMap<>();
        replaceKeys.put("$dx$", String.valueOf((int) pointDown.x));
        replaceKeys.put("$dy$", String.valueOf((int) pointDown.y));
        replaceKeys.put("$ux$", String.valueOf((int) pointUp.x));
        replaceKeys.put("$uy$", String.valueOf((int) pointUp.y));
        return replaceKeys;
    }


    /**
     * Width and height are written as returned by ClickParams, and coordinates are truncated to
     * int in the same way as the common pass.
     */
    private Map<String, String> getTencentClickParams(ClickParams clickParams) {
        ClickPosition clickPosition = clickParams.getClickPosition();
        PointF pointDown = clickPosition.getLastDownPosition();
        PointF pointUp = clickPosition.getLastUpPosition();

        Map<String, String> replaceKeys = new HashMap<>();

        replaceKeys.put("__WIDTH__", String.valueOf(clickParams.getViewWidth()));
        replaceKeys.put("__HEIGHT__", String.valueOf(clickParams.getViewHeight()));

        replaceKeys.put("__DOWN_X__", String.valueOf((int) pointDown.x));
        replaceKeys.put("__DOWN_Y__", String.valueOf((int) pointDown.y));
        replaceKeys.put("__UP_X__", String.valueOf((int) pointUp.x));
        replaceKeys.put("__UP_Y__", String.valueOf((int) pointUp.y));

        return replaceKeys;
    }

    private Map<String, String> getVideoPlayParams(VideoPlayParams videoPlayParams) {

        Map<String, String> replaceKeys = new HashMap<>();
        replaceKeys.put("__VIDEO_TIME__", String.valueOf(videoPlayParams.mVideoTime));
        replaceKeys.put("__BEGIN_TIME__", String.valueOf(videoPlayParams.mBeginTime));
        replaceKeys.put("__END_TIME__", String.valueOf(videoPlayParams.mEndTime));
        // Booleans are sent as digits: true becomes "1" and false becomes "0".
        replaceKeys.put("__PLAY_FIRST_FRAME__", String.valueOf(videoPlayParams.mPlayFirstFrame ? 1 : 0));
        replaceKeys.put("__PLAY_LAST_FRAME__", String.valueOf(videoPlayParams.mPlayLastFrame ? 1 : 0));

        // A null enum leaves its key out of the map, so the matching placeholder stays literally
        // in the link.
        if (videoPlayParams.mScene != null) {
            replaceKeys.put("__SCENE__", String.valueOf(videoPlayParams.mScene.mValue));
        }
        if (videoPlayParams.mType != null) {
            replaceKeys.put("__TYPE__", String.valueOf(videoPlayParams.mType.mValue));
        }
        if (videoPlayParams.mBehavior != null) {
            replaceKeys.put("__BEHAVIOR__", String.valueOf(videoPlayParams.mBehavior.mValue));
        }
        if (videoPlayParams.mStatus != null) {
            replaceKeys.put("__STATUS__", String.valueOf(videoPlayParams.mStatus.mValue));
        }

        return replaceKeys;
    }

    private static boolean notNullAndEmpty(List<String> ls) {
        // True only when the list is non-null and holds at least one entry.
        return ls != null && ls.size() != 0;
    }

    /**
     * Each of the four lists gets its own replaceCommon call. Each call reads the clock
     * separately, so the timestamps of different lists can differ by a few milliseconds.
     */
    private void replaceDeepLinkTracking(DeepLinkTracking deep_link_tracking, ClickParams clickParams) {
        if (deep_link_tracking == null) {
            return;
        }

        if (notNullAndEmpty(deep_link_tracking.app_installed_url)) {
            replaceCommon(deep_link_tracking.app_installed_url, clickParams);
        }

        if (notNullAndEmpty(deep_link_tracking.over_deep_link_url)) {
            replaceCommon(deep_link_tracking.over_deep_link_url, clickParams);
        }

        if (notNullAndEmpty(deep_link_tracking.fallback_url)) {
            replaceCommon(deep_link_tracking.fallback_url, clickParams);
        }

        if (notNullAndEmpty(deep_link_tracking.uninstall_invoke_fail_url)) {
            replaceCommon(deep_link_tracking.uninstall_invoke_fail_url, clickParams);
        }
    }

    private void replaceInmobi(CRModel crModel, ClickParams clickParams) {
        Map<String, String> replaceKeys = getAllClickParams(clickParams);
        // The flags are computed once before the loop. Substituted values are non-empty digit
        // strings, so a target that starts non-empty stays non-empty.
        boolean attr_text_need_replace = !TextUtils.isEmpty(crModel.attr_text);

        String uri = UrlUtil.getLandingUrl(crModel);
        // The flag tests scheme_uri rather than the landing URL itself. The write-back after the
        // loop runs whether or not the flag is set.
        boolean uri_need_replace = !TextUtils.isEmpty(crModel.scheme_uri);
        boolean deeplink_need_replace = !TextUtils.isEmpty(crModel.deeplink);

        boolean show_ping_need_replace = crModel.show_ping != null && !crModel.show_ping.isEmpty();
        boolean click_ping_need_replace = crModel.click_ping != null && !crModel.click_ping.isEmpty();

        // Each key is applied to every target before the next key. Values are numbers containing
        // no token text, so HashMap iteration order does not change the result.
        for (Map.Entry<String, String> entry : replaceKeys.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (attr_text_need_replace) {
                crModel.attr_text = crModel.attr_text.replace(key, value);
            }

            if (uri_need_replace) {
                uri = uri.replace(key, value);
            }

            if (deeplink_need_replace) {
                crModel.deeplink = crModel.deeplink.replace(key, value);
            }


            if (show_ping_need_replace) {
                // Entries are rewritten with set, so the list must allow replacement. Empty or
                // null entries are left as they are.
                int size = crModel.show_ping.size();
                for (int i = 0; i < size; i++) {
                    String tracking_url = crModel.show_ping.get(i);
                    if (!TextUtils.isEmpty(tracking_url)) {
                        crModel.show_ping.set(i, tracking_url.replace(key, value));
                    }
                }
            }

            if (click_ping_need_replace) {
                int size = crModel.click_ping.size();
                for (int i = 0; i < size; i++) {
                    String tracking_url = crModel.click_ping.get(i);
                    if (!TextUtils.isEmpty(tracking_url)) {
                        crModel.click_ping.set(i, tracking_url.replace(key, value));
                    }
                }
            }
        }

        // The substituted landing URL goes to UrlUtil under the "url" key, and scheme_uri is
        // rebuilt from the result.
        uri = UrlUtil.replaceUriJsonValue(crModel, "url", uri);
        crModel.scheme_uri = UrlUtil.replaceUriHelper(crModel.scheme_uri, uri);

    }

    /**
     * Rewrites the first size entries in place. size must not exceed the list length, and entries
     * must be non-null because each one is dereferenced.
     */
    private void replaceItem(String key, String value, int size, List<String> url_list) {
        for (int i = 0; i < size; i++) {
            String url = url_list.get(i);
            url_list.set(i, url.replace(key, value));
        }
    }

    /**
     * Only click_ping is touched here, using the dollar-style tokens. Landing links and attribute
     * text are left alone.
     */
    private void replaceOppo(CRModel crModel, ClickPosition clickPosition) {
        if (crModel.click_ping == null || crModel.click_ping.isEmpty()) {
            return;
        }
        Map<String, String> replaceKeys = getOppoClickParams(clickPosition);

        int size = crModel.click_ping.size();
        // Each URL receives every key before a single set writes it back.
        for (int i = 0; i < size; i++) {
            String tracking_url = crModel.click_ping.get(i);
            if (TextUtils.isEmpty(tracking_url)) {
                continue;
            }
            for (Map.Entry<String, String> entry : replaceKeys.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                tracking_url = tracking_url.replace(key, value);
            }
            crModel.click_ping.set(i, tracking_url);
        }
    }

    /**
     * Fills Tencent tokens into the landing URL, the download landing URL and attr_text, but not
     * click_ping. That list gets only the __QUAVOLIX_ keys from the shared pass in
     * replaceClickUrl.
     */
    private void replaceTencent(CRModel crModel, ClickParams clickParams) {
        Map<String, String> replaceKeys = getTencentClickParams(clickParams);

        String uri = UrlUtil.getLandingUrl(crModel);
        boolean uri_need_replace = !TextUtils.isEmpty(crModel.scheme_uri);

        String downloadUrl = UrlUtil.getDownloadLandingUrl(crModel);
        // As with the landing URL, whether replacement happens depends on download_scheme_uri
        // being non-empty.
        boolean downloadUrl_need_replace = !TextUtils.isEmpty(crModel.download_scheme_uri);

        boolean attr_text_need_replace = !TextUtils.isEmpty(crModel.attr_text);

        for (Map.Entry<String, String> entry : replaceKeys.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (uri_need_replace) {
                uri = uri.replace(key, value);
            }
            if (downloadUrl_need_replace) {
                downloadUrl = downloadUrl.replace(key, value);
            }

            if (attr_text_need_replace) {
                crModel.attr_text = crModel.attr_text.replace(key, value);
            }
        }
        // 最后将替换后的链接写回Model
        uri = UrlUtil.replaceUriJsonValue(crModel, "url", uri);
        crModel.scheme_uri = UrlUtil.replaceUriHelper(crModel.scheme_uri, uri);

        // The download link follows the same two-step write-back as the landing link, using the
        // download variants of the UrlUtil calls.
        downloadUrl = UrlUtil.replaceDownloadUriJsonValue(crModel, "url", downloadUrl);
        crModel.download_scheme_uri = UrlUtil.replaceUriHelper(crModel.download_scheme_uri, downloadUrl);
    }

    /**
     * 替换点击链接
     */
    public void replaceClickUrl(CRModel crModel, ClickParams clickParams) {
        // Every pass reads click coordinates, so a missing model, parameters or position leaves
        // the model unchanged.
        if (crModel == null || clickParams == null) {
            return;
        }
        ClickPosition clickPosition = clickParams.getClickPosition();
        if (clickPosition == null) {
            return;
        }

        // The first true check wins. An ad matching none of them skips the vendor step but still
        // gets the shared pass below. show_ping and deeplink are rewritten only on the Inmobi
        // path.
        if (crModel.isTencentAd()) {
            replaceTencent(crModel, clickParams);
        } else if (crModel.isOppoAd()) {
            replaceOppo(crModel, clickPosition);
        } else if (crModel.isInmobiAd()) {
            replaceInmobi(crModel, clickParams);
        }

        // Runs after the vendor step on every path. For Oppo and Inmobi, click_ping has already
        // had its vendor placeholders filled, and this pass adds the __QUAVOLIX_ keys.
        replaceCommon(crModel.click_ping, clickParams);
        replaceDeepLinkTracking(crModel.deep_link_tracking, clickParams);
    }

    /**
     * Substitutes only the two timestamp keys and no click data. For example,
     * "t=__QUAVOLIX_TIMESTAMP__" with a clock reading of 12345 ms becomes "t=12". url must be
     * non-null because the map always has entries to apply.
     */
    public String replaceCommon(String url) {
        Map<String, String> replaceKeys = getCommonParams();
        for (Map.Entry<String, String> entry : replaceKeys.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            url = url.replace(key, value);
        }
        return url;
    }

    /**
     * crModel and videoPlayParams must be non-null. Non-Tencent ads and a missing or empty
     * video_view_link return without any request. The model's stored link is not modified; the
     * filled copy is only sent.
     */
    public void videoPlayReport(CRModel crModel, VideoPlayParams videoPlayParams) {
        if (!crModel.isTencentAd()) {
            return;
        }
        TencentExt tencentExt = crModel.tencent_ext;
        if (tencentExt == null || TextUtils.isEmpty(tencentExt.video_view_link)) {
            return;
        }

        String videoViewLink = crModel.tencent_ext.video_view_link;
        Map<String, String> replaceKeys = getVideoPlayParams(videoPlayParams);
        for (Map.Entry<String, String> entry : replaceKeys.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            videoViewLink = videoViewLink.replace(key, value);
        }
        // ApiManager.useMoutain() chooses which client sends the GET. No response is read here.
        if (ApiManager.useMoutain()) {
            MoutainManager.thirdMethodGet(videoViewLink, null);
        } else {
            HttpUtils.INSTANCE.get(videoViewLink);
        }
    }

    /**
     * The map is built once per call, so every URL in one list gets the same timestamp. Null or
     * empty entries are skipped, and the list is updated in place with set.
     */
    private void replaceCommon(List<String> url_list, ClickParams clickParams) {
        if (url_list == null || url_list.isEmpty()) {
            return;
        }
        Map<String, String> replaceKeys = getCommonClickParams(clickParams);

        int size = url_list.size();
        for (int i = 0; i < size; i++) {
            String tracking_url = url_list.get(i);
            if (TextUtils.isEmpty(tracking_url)) {
                continue;
            }
            for (Map.Entry<String, String> entry : replaceKeys.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                tracking_url = tracking_url.replace(key, value);
            }
            url_list.set(i, tracking_url);
        }
    }

    /**
     * A mutable holder whose public fields are read by getVideoPlayParams. Callers set the fields
     * before calling videoPlayReport and may reuse the object through clean().
     */
    public static class VideoPlayParams {
        /**
         * mVideoTime is not reset by init, so it keeps its value across clean() and starts at the
         * Java default of 0.
         */
        public int mVideoTime;
        public int mBeginTime;
        public int mEndTime;
        public boolean mPlayFirstFrame;
        public boolean mPlayLastFrame;
        /**
         * mScene is set only here and not in init, so clean() keeps whatever scene was last
         * assigned.
         */
        public Scene mScene = Scene.ONE;
        public Type mType;
        public Behavior mBehavior;
        public Status mStatus;

        public VideoPlayParams() {
            init();
        }

        /**
         * Resets the begin and end times, both frame flags, and the type, behavior and status
         * enums to their defaults. The constructor and clean() therefore produce the same state,
         * apart from mVideoTime and mScene.
         */
        private void init() {
            mBeginTime = 0;
            mEndTime = 0;
            mPlayFirstFrame = false;
            mPlayLastFrame = false;

            mType = Type.ONE;
            mBehavior = Behavior.ONE;
            mStatus = Status.ZERO;
        }

        public void clean() {
            init();
        }
    }

    public enum Scene {
        ZERO(0),
        ONE(1),
        TWO(2),
        THREE(3);

        /**
         * The integer written for __SCENE__. It is private, but the enclosing class can read it.
         */
        private int mValue;

        Scene(int value) {
            mValue = value;
        }
    }

    public enum Type {
        ONE(1),
        TWO(2),
        THREE(3);

        /**
         * The integer written for __TYPE__.
         */
        private int mValue;

        Type(int value) {
            mValue = value;
        }
    }

    public enum Behavior {
        ONE(1),
        TWO(2);

        /**
         * The integer written for __BEHAVIOR__.
         */
        private int mValue;

        Behavior(int value) {
            mValue = value;
        }
    }

    public enum Status {
        ZERO(0),
        ONE(1),
        TWO(2);

        /**
         * The integer written for __STATUS__.
         */
        private int mValue;

        Status(int value) {
            mValue = value;
        }
    }
}
