/*
 * Builds and sends the synchronous request for the daily home cards. fetchTalkCards assembles the
 * query parameters and calls requestWithParser with the indexDailyCard endpoint and a TalkModel
 * list parser. Any failure ends as a null result.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import android.content.Context;

import api.endpoints.ApiEndpoint;

import com.velmefen.seeyou.http.manager.SeeyouManager;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.WrappedListResponseParser;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;

/**
 * 主页 卡片相关的流程
 */
public class HomeCardManager extends SeeyouManager {
    public HomeCardManager(Context context) {
        super(context);
    }

    /**
     * 解析失败时返回 null
     */
    private <T, K> HttpResult<K> requestWithParser(HttpHelper connectionFactory, ApiEndpoint URL, RequestParams parameters, HttpResponseParser<T> parser) throws IOException, HttpException {
        // Both the URL and the HTTP method come from the endpoint. A ParseException becomes null,
        // while IO and HTTP errors propagate to the caller.
        try {
            HttpResult<K> response = request(connectionFactory, URL.getUrl(), URL.getMethod(), parameters, parser);
            return response;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 同步的方式请求数据
     */
    public HttpResult<LingganDataListWrapper<TalkModel>> fetchTalkCards(HttpHelper helper,String cardId) {
        HashMap<String, String> params = new HashMap<>();
        // The image type comes from the same getImageType call that HomeYimaStatusHelper uses to
        // size its images.
        params.put("img_type", String.valueOf(NewsHomeDoorController.getInstance().getImageType(mContext)));
        int cycle = CalendarJsManager.getInstance(mContext).getPeriodCircle2();
        // The cycle is sent only when it is positive: 28 sends avgperoid=28, while 0 leaves the
        // key out.
        if (cycle > 0){
            params.put("avgperoid", String.valueOf(cycle));
        }
        params.put("card_id",cardId);
        HttpResult<LingganDataListWrapper<TalkModel>> ret = null;
        // Any exception here, including those requestWithParser rethrows, is printed and leaves
        // ret null, so callers must check for null.
        try {
            RequestParams entity = new RequestParams(params);
            ret = requestWithParser(helper, ApiEndpoint.indexDailyCard, entity, new WrappedListResponseParser<>(TalkModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
