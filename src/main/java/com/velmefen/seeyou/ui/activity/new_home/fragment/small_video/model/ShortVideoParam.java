/*
 * Carries the launch settings for the short-video detail screen and parses the raw JSON entries it
 * was given only when they are needed. The integer source code in from drives the flag methods,
 * which decide pull-to-refresh, load-more, autoplay and which data to request. infoList holds one
 * JSON string per video, and loadedModels caches the parsed models in list order. getFirstData
 * seeds the cache when it is empty, loadMoreCover appends the next batch of up to ten, and
 * getVideoData and getLastData read from the cache or parse as a fallback. Each construction reads
 * two DoorStore switches into static fields that all instances share.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.detail.ShortVideoDetailProtocolInfoModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.StringUtils;

import json.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import door.DoorStore;

import app.AppContextHolder;

public class ShortVideoParam implements Serializable {
    /**
     * Source code of the launch: the isFrom methods map 7, 8 or 9, 11, 12, 13 and 14 to their
     * sources, and the behaviour flags combine those checks.
     */
    private int from;
    private int biFrom;
    private int gaPosition;

    private int firstNewsId;// 列表中第一个元素ID
    private int tab_id;


    private int video_userId;
    private boolean fromVideoPlan1;//视频计划1用的
    private boolean seeyouTab = false;
    private List<String> urlList;//视频url集合
    private List<String> infoList;//视频模型Json集合
    private int bi_videoplay_position = -1;
    public int fromCard;

    private int initialPosition;
    /**
     * Static, so every constructor writes it through loadSwitches and all instances share it; the
     * most recent construction wins.
     */
    private static boolean previewImgCover;
    private static boolean renamePlayName;

    /**
     * True when the seeyou tab flag is set, or when from is 7, 8, 9, 12 or 13.
     */
    public boolean enablePullToRefresh() {
        return isSeeyouTab() || isFromPush() || isFromTabButton() || isFromDratevioType() || isFromJingqiHomeVideoTab();
    }

    /**
     * Only the special-subject source (from 11) turns off loading more.
     */
    public boolean disableLoadMore() {
        return isFromSpecialSubject();
    }

    public boolean isFromJingqiHomeSmallVideoTab() {
        return from == 14;
    }

    public boolean isFromVideoPlan1() {
        return fromVideoPlan1;
    }

    public boolean putVideoAtOneThird() {
        if (!isPlan34() && !isFromJingqiHomeVideoTab() && !isFromSpecialSubject() && !isFromPush()) {
            isFromJingqiHomeSmallVideoTab();
        }
        return false;
    }


    /**
     * False, meaning no autoplay, for plan-1 launches and for from 7, 8, 9, 11, 12, 13 or 14; true
     * for any other code, including the 0 left by the no-argument constructor.
     */
    public boolean isAutoPlay() {
        return !(isPlan34() || isFromVideoPlan1() || isFromPush() || isFromSpecialSubject() || isFromJingqiHomeVideoTab() || isFromJingqiHomeSmallVideoTab());
    }

    public boolean isIsRenamePlayName() {
        return renamePlayName;
    }

    public boolean scaleVideoWhenCommentExpanded() {
        return false;
    }

    public boolean isFromTabButton() {
        return from == 7;
    }

    public boolean isFromDratevioType() {
        return from == 9 || from == 8;
    }

    public boolean isFromPush() {
        return from == 13;
    }

    public boolean isFromSpecialSubject() {
        return from == 11;
    }

    public boolean isFromJingqiHomeVideoTab() {
        return from == 12;
    }

    // 处于视频计划3，4
    public boolean isPlan34() {
        return isFromTabButton() || isFromDratevioType();
    }

    // 只请求小视频的类型
    public boolean onlyRequestShortVideo() {
        return isFromJingqiHomeVideoTab() || isFromSpecialSubject() || isFromPush() || isFromJingqiHomeSmallVideoTab();
    }

    public ShortVideoParam(int from) {
        this.from = from;
        loadSwitches();
    }

    /**
     * Stores the caller's lists without copying them, so later changes the caller makes show up
     * here; clone makes copies instead.
     */
    public ShortVideoParam(List<String> infoList, List<String> urlList, int from, int video_userId) {
        this.infoList = infoList;
        this.urlList = urlList;
        this.from = from;
        this.video_userId = video_userId;
        loadSwitches();
    }

    public ShortVideoParam() {
        loadSwitches();
    }

    /**
     * Reads the two DoorStore switches with defaults false and true, so AppContextHolder must
     * already hold a context whenever any constructor runs.
     */
    private void loadSwitches() {
        ShortVideoParam.previewImgCover =
                DoorStore.getStatus(AppContextHolder.getContext(), "smallvideo_previewimg_cover", false);
        ShortVideoParam.renamePlayName =
                DoorStore.getStatus(AppContextHolder.getContext(), "smallvideo_tabstyle_isrenameplaynamer", true);

    }

    public int getVideo_userId() {
        return video_userId;
    }

    public void setVideo_userId(int video_userId) {
        this.video_userId = video_userId;
    }

    /**
     * Stays 0 until getFirstData parses a non-null first model.
     */
    public int getFirstNewsId() {
        return firstNewsId;
    }

    private void setFirstNewsId(int firstNewsId) {
        this.firstNewsId = firstNewsId;
    }

    @Nullable
    private ShortVideoDetailProtocolInfoModel parseModel(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                return JSON.parseObject(json, ShortVideoDetailProtocolInfoModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public ShortVideoDetailProtocolInfoModel getFirstData() {
        ShortVideoDetailProtocolInfoModel firstModel = null;
        try {
            if (loadedModels.size() > 0) {
                firstModel = loadedModels.get(0);
            } else {
                if (getInfoList() != null && getInfoList().size() > 0)
                    firstModel = parseModel(getInfoList().get(0));
                loadedModels.add(firstModel);
            }
            if (null != firstModel) {
                setFirstNewsId(firstModel.getNewsId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstModel;
    }

    @Nullable
    public ShortVideoDetailProtocolInfoModel getLastData() {
        ShortVideoDetailProtocolInfoModel temp = null;
        try {
            //如果两个列表相等，说明全部解析了，否则解析最后一条
            if (getInfoList() != null && getInfoList().size() == loadedModels.size())
                temp = loadedModels.get(loadedModels.size() - 1);
            else if (getInfoList() != null && getInfoList().size() > 0) {
                String info = getInfoList().get(getInfoList().size() - 1);
                temp = parseModel(info);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 预加载后续最多10条视频发布者的头像
     */
    public void loadMoreAvatar() {
        try {
            if (getInfoList() != null && getInfoList().size() > 0) {
                // The window starts at the cache size, so it covers the entries that loadMoreCover
                // has not parsed yet. Models parsed here are not cached, so repeated calls
                // reprocess the same window.
                int startIndex = loadedModels.size();
                int count = 0;
                for (int i = startIndex; i < getInfoList().size(); i++) {
                    String s = getInfoList().get(i);
                    ShortVideoDetailProtocolInfoModel model = parseModel(s);
                    if (null != model) {
                        String url = model.getRedirect_url();
                        if (StringUtils.isNotEmpty(url)) {
                            // Reads topParams.publisher.avatar from the redirect URL's query
                            // parameters. Any exception here, such as a missing object, ends the
                            // whole batch, because the try wraps the loop.
                            String avatarUrl = JsonUtils.parseUrlParams(url).getJSONObject("topParams")
                                    .getJSONObject("publisher").getString("avatar");
                            ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), avatarUrl, new ImageOptions(), null);
                        }
                    }
                    // Counted for every entry, whether or not it parsed, so the limit is ten
                    // entries rather than ten avatars.
                    ++count;
                    if (count >= 10) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the next window of up to ten entries after the cache and appends them, so each call
     * moves the start of the next one forward. Example: with 3 cached and 20 infos it parses
     * indices 3 to 12. Unparsable entries are skipped but still counted, and after that, cache
     * positions no longer match infoList positions.
     */
    public void loadMoreCover() {
        try {
            if (getInfoList() != null && getInfoList().size() > 0) {
                int startIndex = loadedModels.size();
                int count = 0;
                for (int i = startIndex; i < getInfoList().size(); i++) {
                    String s = getInfoList().get(i);
                    ShortVideoDetailProtocolInfoModel model = parseModel(s);
                    if (null != model) {
                        loadedModels.add(model);
                    }
                    ++count;
                    if (count >= 10) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSeeyouTab() {
        return seeyouTab;
    }

    public void setSeeyouTab(boolean seeyouTab) {
        this.seeyouTab = seeyouTab;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public List<String> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<String> infoList) {
        this.infoList = infoList;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getBiFrom() {
        return biFrom;
    }

    public ShortVideoParam setBiFrom(int biFrom) {
        this.biFrom = biFrom;
        return this;
    }

    public int getGaPosition() {
        return gaPosition;
    }

    public ShortVideoParam setGaPosition(int gaPosition) {
        this.gaPosition = gaPosition;
        return this;
    }

    public int getBi_videoplay_position() {
        return bi_videoplay_position;
    }

    public ShortVideoParam setBi_videoplay_position(int bi_videoplay_position) {
        this.bi_videoplay_position = bi_videoplay_position;
        return this;
    }

    @Override
    @NonNull
    public ShortVideoParam clone() {
        // Copies both lists (a null list becomes empty) and the launch fields, but not seeyouTab,
        // tab_id, firstNewsId or the parse cache, which the copy rebuilds from its own infoList.
        // Going through the constructor also rereads the switches.
        return new ShortVideoParam(this.infoList != null ? new ArrayList<>(this.infoList) : new ArrayList<String>(), this.urlList != null ? new ArrayList<>(this.urlList) : new ArrayList<String>(), this.from, this.video_userId).setGaPosition(this.gaPosition).setBi_videoplay_position(this.bi_videoplay_position).setIsFromVideoPlan1(this.isFromVideoPlan1()).setBiFrom(this.biFrom).setFromCard(this.fromCard).setInitialPosition(this.initialPosition);
    }

    public ShortVideoParam setIsFromVideoPlan1(boolean fromVideoPlan1) {
        this.fromVideoPlan1 = fromVideoPlan1;
        return this;
    }

    public ShortVideoParam setFromCard(int fromCard) {
        this.fromCard = fromCard;
        return this;
    }

    public ShortVideoDetailProtocolInfoModel getVideoData(int position) {
        // Positions past the end of the cache fall back to the first model instead of parsing the
        // requested entry.
        return loadedModels.size() > position ? loadedModels.get(position) : getFirstData();
    }

    public ShortVideoParam setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
        return this;
    }

    public int getInitialPosition() {
        return initialPosition;
    }

    public int getTab_id() {
        return tab_id;
    }

    public void setTab_id(int tab_id) {
        this.tab_id = tab_id;
    }

    /**
     * Parsed models, filled at index 0 by getFirstData and extended in batches by loadMoreCover.
     */
    private final List<ShortVideoDetailProtocolInfoModel> loadedModels = new ArrayList<>();

    public boolean isDataEmpty() {
        // Checks the raw infoList, not the parse cache.
        return infoList == null || infoList.isEmpty();
    }
}
