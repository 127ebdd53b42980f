/*
 * Opens the circle group page through the router when the footer's circle entry is tapped, then
 * records a statistics event. The group id sent is the fragment's commendId when that is positive,
 * so an id delivered later by the fragment's event handler overrides the one fixed at
 * construction.
 */
package com.oblatia.home.tips;

import android.view.View;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;

import java.util.HashMap;

class CircleJumpClickListener implements View.OnClickListener {
    final int groupId;
    final TodayTipsBFragment fragment;

    CircleJumpClickListener(TodayTipsBFragment fragment, int groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        if (fragment.commendId > 0) {
            stringObjectHashMap.put("groupID", fragment.commendId);
        } else {
            stringObjectHashMap.put("groupID", groupId);
        }
        stringObjectHashMap.put("locate_topic_id", "0");
        Router for_id = Router.getInstance();
        for_id.navigate("oblatia", "/circles/group", stringObjectHashMap);
        StatisticsManager.onEvent(fragment.activity.getApplicationContext(), "jrmb_qztz");
    }


}
