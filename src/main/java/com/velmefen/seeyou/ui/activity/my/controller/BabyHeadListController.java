/*
 * Keeps the baby avatar list in step with stored baby data. A bound view triggers a load through
 * BabyController, whose callback sorts the list by birthday, newest first, and stores it. A
 * background task may then trim the list to new babies and mark the scheme view as shown,
 * depending on the calendar identity mode. Finally the list is handed to the view. One shared
 * instance holds the view and the latest list between calls.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.view.BabyHeadListView;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Collections;
import java.util.List;

import app.AppContextHolder;

/**
 * 宝宝头像列表
 */
public class BabyHeadListController {


    /**
     * Created lazily on the first getInstance call and shared afterwards, so the bound view and
     * list outlive any single screen.
     */
    private static BabyHeadListController instance;

    /**
     * Last view passed to bindHeadListView. reload does nothing until this is set.
     */
    private BabyHeadListView headListView;
    /**
     * Latest sorted list from BabyController. The refresh task may trim it in place before the
     * view receives it.
     */
    private List<BabyModel> babyList;

    private int getIdentifyModelValue() {
        // Reads the mode through the protocol bridge on every call rather than caching it, so each
        // refresh sees the current mode.
        CalendarRouterProtocol calendarRouterProtocol = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        return calendarRouterProtocol.getIdentifyModelValue();
    }

    public static BabyHeadListController getInstance() {
        if (instance == null) {
            instance = new BabyHeadListController();
        }
        return instance;
    }


    private void refreshBabyHeadList() {
        // onExcute decides whether to trim the list and mark the scheme as shown. onFinish always
        // pushes babyList, as it stands after onExcute, to the view.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                int mode = getIdentifyModelValue();
                boolean hasNewBaby = BabyController.getInstance().hasNewBaby(babyList);
                boolean isAddedBabySchemeShowed = BabyController.getInstance().isViewShown();
                // Trimming needs mode 0 or 2 and no new, deleted or already shown baby. Example:
                // mode 2 with none of those leaves only the new babies in babyList.
                if ((mode == 0 || mode == 2) && !hasNewBaby && !BabyController.getInstance().hasDeletedBaby() && !isAddedBabySchemeShowed) {
                    BabyController.getInstance().removeNonNewBabies(babyList);
                }
                // An empty list returns false before markViewShown, but only in modes other than 1
                // and 3 and with no deleted baby and no shown scheme. Every other case marks the
                // view shown if it was not already.
                if (babyList.isEmpty() && mode != 1 && mode != 3 && !BabyController.getInstance().hasDeletedBaby() && !isAddedBabySchemeShowed) {
                    return false;
                } else {
                    if (!isAddedBabySchemeShowed) {
                        BabyController.getInstance().markViewShown();
                    }
                }
                return true;
            }

            @Override
            public void onFinish(Object object) {
                headListView.setData(babyList);
            }
        });

    }

    private void onBabyListReceived(List mBabyList) {
        // The list is sorted in place and then stored, so the refresh task always sees it newest
        // first.
        mBabyList = sortByBirthday(mBabyList);
        this.babyList = mBabyList;

        refreshBabyHeadList();
    }

    /**
     * Compares the text form of each birthday, with b before a, which reverses natural string
     * order. "20" sorts before "19", and a null birthday becomes the text "null".
     */
    private static int compareBirthday(Object a, Object b) {
        BabyModel am = (BabyModel) a;
        BabyModel bm = (BabyModel) b;
        String at = am.getBirthday() + "";
        String bt = bm.getBirthday() + "";
        return bt.compareTo(at);
    }

    private List<BabyModel> sortByBirthday(List<BabyModel> list) {

        // Collections.sort is stable, so babies with equal birthday text keep their loaded order.
        Collections.sort(list, (o1, o2) -> compareBirthday(o1, o2));
        return list;
    }

    /**
     * 重新请求数据刷新视图
     */
    public void reload() {
        // Reloading needs a view that was bound earlier, and rebinding it starts a fresh load.
        if (headListView != null) {
            bindHeadListView(headListView);
        }
    }

    public void bindHeadListView(BabyHeadListView headListView) {
        // A later bind replaces the earlier view, and results go to the newest view.
        this.headListView = headListView;
        BabyController.getInstance().loadBabyList(list-> onBabyListReceived(list));
    }

}
