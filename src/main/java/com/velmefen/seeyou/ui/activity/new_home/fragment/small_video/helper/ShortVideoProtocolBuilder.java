/*
 * Turns a short video's news id into the JSON detail protocol string, either from a bare id or
 * from a list item. Both builders fill the same model with the same fixed category id, so their
 * output differs only by news id.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.helper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.detail.ShortVideoDetailProtocolInfoModel;
import com.quavolix.news.ui.news_home.short_video.NewsShortVideoItemModel;

/**
 * short video协议转换工具
 */
public class ShortVideoProtocolBuilder {

    /**
     * @param newsId 视频id
     * @return 小视频详情协议JSON
     */
    public static String buildProtocolByNewsId(int newsId) {
        ShortVideoDetailProtocolInfoModel shortVideoDetailProtocolInfoModel = new ShortVideoDetailProtocolInfoModel();
        shortVideoDetailProtocolInfoModel.setNewsId(newsId);
        shortVideoDetailProtocolInfoModel.setCatid(66);
        return JSON.toJSONString(shortVideoDetailProtocolInfoModel);
    }

    /**
     * The item must not be null. Only its id goes into the protocol, and the item's other fields
     * are ignored.
     */
    public static String buildProtocolByItem(@NonNull NewsShortVideoItemModel model) {
        ShortVideoDetailProtocolInfoModel shortVideoDetailProtocolInfoModel = new ShortVideoDetailProtocolInfoModel();
        shortVideoDetailProtocolInfoModel.setNewsId(model.getId());
        shortVideoDetailProtocolInfoModel.setCatid(66);
        return JSON.toJSONString(shortVideoDetailProtocolInfoModel);
    }
}
