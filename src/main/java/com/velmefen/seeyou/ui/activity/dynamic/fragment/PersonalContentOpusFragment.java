/*
 * Shows a person's works in a paged ListView. onActivityCreated wires an
 * OblatiaAccountsOpusAdapter to opusList and asks OblatiaAccountsController for the first page.
 * Results come back asynchronously as AccountsFeedEvent on the main thread, are filtered by
 * instanceId, and either replace or extend opusList. requestData asks for the next page, using the
 * last item's published_date as the cursor.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.os.Bundle;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.adapter.OblatiaAccountsOpusAdapter;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.OblatiaAccountsOpusModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.OblatiaAccountsController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.AccountsFeedEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalContentOpusFragment extends PersonalContentFragment {

    /**
     * Single backing list shared with the adapter; it is changed in place, so the adapter sees
     * each update after notifyDataSetChanged.
     */
    private List<OblatiaAccountsOpusModel> opusList = new ArrayList<>();

    OblatiaAccountsOpusAdapter adapter = null;

    private void initViews() {
        adapter = new OblatiaAccountsOpusAdapter(activity, ViewFactory.from(activity.getApplicationContext()).getLayoutInflater(), opusList, listView, getTabType(), contentType, null);
        adapter.setTabType(getTabType());
        adapter.setUserType(getUserType());
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // initViews must run first, since event handling calls notifyDataSetChanged on the adapter
        // it creates.
        loadData();
    }

    @Override
    public void loadData() {
        // Fetches only when nothing is loaded yet, so a later call after data has arrived does
        // nothing. The empty cursor string requests the first page.
        if (opusList.size() == 0) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                handleState(LoadState.LOADING_NEW_DATA);
                OblatiaAccountsController.getInstance().requestOpus2(instanceId, activity.getApplicationContext(), getUserType(), personUserId, "");
            } else {
                handleState(LoadState.NO_NETWORK);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOblatiaAccountsEvent(AccountsFeedEvent event) {
        isLoading = false;
        // 只处理属于当前实例的事件
        if (event == null || !isSameUser(instanceId, event.instanceId)) {
            return;
        }
        // Event types other than 0 and 3 are ignored.
        switch (event.type) {
            case 0:
                handleOpusEvent(event);
                break;
            case 3:// 被拉黑的结果
                handleState(LoadState.PULL_BLACK);
                break;
        }
    }

    private void handleOpusEvent(AccountsFeedEvent event) {
        if (event.opusList != null) {
            // hasMore false means a fresh first page: the list is replaced, and the state becomes
            // NO_DATA for an empty page or LOADING_COMPLETE otherwise. With hasMore true the page
            // is appended, e.g. 10 loaded items plus 5 new ones give 15, and the footer is marked
            // complete.
            if (!event.hasMore) {// 刷新
                opusList.clear();
                opusList.addAll(event.opusList);
                adapter.notifyDataSetChanged();

                if (event.opusList.size() == 0) {
                    handleState(LoadState.NO_DATA);
                } else {
                    handleState(LoadState.LOADING_COMPLETE);
                }
            } else {
                opusList.addAll(event.opusList);
                adapter.notifyDataSetChanged();
                handleState(LoadState.FOOTER_COMPLETE);
            }
        } else {
            handleState(LoadState.NO_DATA);
        }
    }

    public boolean isSameUser(int localInstanceId, int eventInstanceId) {
        return localInstanceId == eventInstanceId;
    }

    @Override
    public void requestData() {
        // With an empty list there is no cursor, so no request is made and the state is left
        // unchanged.
        if (opusList != null && opusList.size() > 0) {
            handleState(LoadState.LOADING_MORE);
            Logger2.debugLegacy("====" + "published_date=" + opusList.get(opusList.size() - 1).published_date + "" + "userId=" + personUserId + "list.size()=" + opusList.size());
            OblatiaAccountsController.getInstance().requestOpus2(instanceId, activity.getApplicationContext(), getUserType(), personUserId, opusList.get(opusList.size() - 1).published_date);
        }
    }


}
