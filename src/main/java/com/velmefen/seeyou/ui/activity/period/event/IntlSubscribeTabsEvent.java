/*
 * Parses a successful subscribe-tab response, whose data string is a JSON array of
 * IntlSubscribeTabData, into the subscribeTabs list. Each tab is locked unless IntlSubscribeHelper
 * reports plan 7 as open. The constructor keeps the server's order, and a parse failure leaves the
 * list empty while the event itself is still created. The ready flag is only set and read by
 * callers.
 */
package com.velmefen.seeyou.ui.activity.period.event;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeHelper;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeTabData;
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisHomeCardModel;
import com.velmefen.seeyou.ui.activity.period.model.GeneralToolsHomeCardModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeOnePicBannerModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IntlSubscribeTabsEvent extends BaseNetEvent{

    /**
     * Holds the parsed tabs in array order, and is filled once by the constructor.
     */
    public List<SortableModel> subscribeTabs = new ArrayList<>();

    private boolean ready;

    /**
     * Returns UserController.getLatestTimestamp for the app context.
     */
    private long getCurrentUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    /**
     * These parse helpers return null when fastjson throws instead of letting the exception
     * escape.
     */
    private DiagnosisHomeCardModel parseDiagnosisCard(@NotNull String str) {
        DiagnosisHomeCardModel diagnosisHomeCardModel = null;
        try {
            diagnosisHomeCardModel = JSON.parseObject(str, DiagnosisHomeCardModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diagnosisHomeCardModel;
    }

    private GeneralToolsHomeCardModel parseGeneralToolsCard(@NotNull String str) {
        GeneralToolsHomeCardModel generalToolsHomeCardModel = null;
        try {
            generalToolsHomeCardModel = JSON.parseObject(str, GeneralToolsHomeCardModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return generalToolsHomeCardModel;
    }

    private HomeOnePicBannerModel parseOnePicBanner(String str) {
        HomeOnePicBannerModel model = null;
        try {
            model = JSON.parseObject(str, HomeOnePicBannerModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 对首页卡片进行排序
     */
    private void sortSubscribeTabs() {
        // Sorts ascending by getSort. Collections.sort is stable, so tabs with equal sort values
        // keep their array order.
        Collections.sort(subscribeTabs, new Comparator<SortableModel>() {
            public int compare(SortableModel o1, SortableModel o2) {
                return o1.getSort() < o2.getSort() ? -1 : (o1.getSort() == o2.getSort() ? 0 : 1);
            }
        });
    }

    public IntlSubscribeTabsEvent(HttpResult result, long requestTime) {
        super(result, requestTime);
        try {
            if (isSuccess) {
                String subscribeTabsStr = dataString;
                if (StringUtils.isNotEmpty(subscribeTabsStr)) {
                    try {
                        // A null result from parseArray adds nothing, and a parse exception is
                        // caught right below, leaving the list empty.
                        List<IntlSubscribeTabData> listSubscribes = JSON.parseArray(subscribeTabsStr, IntlSubscribeTabData.class);
                        if (listSubscribes != null) {
                            for (IntlSubscribeTabData subData : listSubscribes) {
                                // The plan check runs once per tab, and each tab's lock is set to
                                // the negation of its result.
                                boolean isOpenPlan7 = IntlSubscribeHelper.getInstance().checkPlan(7);
                                subData.setLock(!isOpenPlan7);
                            }
                            subscribeTabs.addAll(listSubscribes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
