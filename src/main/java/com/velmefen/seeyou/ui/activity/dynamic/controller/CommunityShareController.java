/*
 * Singleton that reports post and news shares to the server on background network tasks, handing
 * each request to one ShareMyTalkManager built from the application context.
 */
package com.velmefen.seeyou.ui.activity.dynamic.controller;

import com.velmefen.seeyou.ui.activity.dynamic.share.ShareMyTalkManager;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import app.AppContextHolder;

public class CommunityShareController extends SeeyouController {
    /**
     * 社区帖子分享操作管理类
     */
    ShareMyTalkManager shareManager = new ShareMyTalkManager(AppContextHolder.getContext());


    /**
     * The instance is created when getInstance first touches this holder, and class loading makes
     * that creation happen once.
     */
    static class ShareControllerHolder {
        static CommunityShareController instance = new CommunityShareController();
    }

    public static CommunityShareController getInstance() {
        return ShareControllerHolder.instance;
    }

    /**
     * 上报社区帖子分享
     */
    public void shareCommunityPost(long id, final int type) {
        // The request runs later on the network task, so it uses the id and type captured at call
        // time.
        submitNetworkTask("postCommunityShare", new NetworkRunnable() {

            @Override
            public void run() {
                shareManager.shareTalk(getHttpHelper(), id, type);
            }
        });
    }

    public void shareNews(long id) {
        // Reports a news share with an empty text as its type.
        shareNewsWithText(id, "");
    }

    public void shareNewsWithText(long id, String type) {
        submitNetworkTask("postNewsShare", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = shareManager.reportNewsBi(getHttpHelper(), id, type);
                if (result != null) {
                    result.isSuccess();
                }
            }
        });
    }
}
