/*
 * Starts background network work for the home cards. loadYimaData fetches the cards for an ID
 * through HomeCardManager and, on success, posts them on the default EventBus together with the
 * caller's type and card ID. syncDiaryNodes runs a blocking sync inside a network task, and
 * hasRecommType scans a card list for a recommendation type.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import app.AppContextHolder;
import app.event3.TalkListHolder;

import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 首页 卡片控制器
 */
public class HomeCardController extends SeeyouController {

    // 业务类
    HomeCardManager cardManager = new HomeCardManager(AppContextHolder.getContext());

    private static class Holder {
        public static final HomeCardController INSTANCE = new HomeCardController();
    }

    public static HomeCardController getInstance() {
        return HomeCardController.Holder.INSTANCE;
    }

    public String getCardTag(List<TalkModel> talkModels) {
        String result = "";
        return result;
    }

    /**
     * 判断列表中是否包含指定推荐类型的数据
     */
    public boolean hasRecommType(List<TalkModel> models, int type) {
        // A null or empty list gives false; otherwise the first match stops the scan, so types [2,
        // 5] with type 5 return true.
        boolean tagReminderCard = false;
        if (models == null || models.size() == 0) {
            return false;
        }
        for (TalkModel model : models) {
            if (model.recomm_type == type) {
                tagReminderCard = true;
                break;
            }
        }

        return tagReminderCard;
    }

    /**
     * 请求首页卡片数据，成功后通过事件总线发送
     */
    public void loadYimaData(String cardId, int type) {
        // Without a network the method returns and nothing is posted.
        if (!NetworkUtils.isNetworkAvailable(CalendarApp.getContext())) {
            return;
        }
        submitNetworkTask("request-home-yima-data", new NetworkRunnable() {
            @Override
            public void run() {
                // fetchTalkCards blocks, which is why it runs inside the network task. A null
                // result, a failed flag or a missing list means nothing is posted.
                HttpResult<LingganDataListWrapper<TalkModel>> httpResult = cardManager.fetchTalkCards(getHttpHelper(),cardId);
                if (httpResult != null && httpResult.getResult() != null && httpResult.getResult().isSuccess() &&
                        httpResult.getResult().dataList != null) {
                    // type and cardId are echoed back so subscribers can tell which request the
                    // list answers.
                    TalkListHolder talkListHolder = new TalkListHolder(type, cardId,httpResult.getResult().dataList);
                    EventBus.getDefault().post(talkListHolder);
                }
            }
        });
    }

    //同步日记节点数据
    public void syncDiaryNodes() {
        // The sync call waits inside the task; this try covers only submitting the task.
        try {
            submitNetworkTask("diary-node-get", new NetworkRunnable() {
                @Override
                public void run() {
                    SynchroController.getInstance().requestSyncAndWait(false, true, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
