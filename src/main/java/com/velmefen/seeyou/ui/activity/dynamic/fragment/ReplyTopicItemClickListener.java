/*
 * Opens the reply detail page for the topic of the tapped row in the user's reply list. It records
 * a statistics event before navigating and a BI record after.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.dynamic.controller.DynamicBiStatistics;
import com.velmefen.seeyou.ui.activity.replymiddlepage.ui.ReplyDetailMiddleActivity;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.Logger2;

class ReplyTopicItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalContentReplytopicFragment fragment;

    ReplyTopicItemClickListener(PersonalContentReplytopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        MyTopicModel model = fragment.adapter.getItem(position);
        Logger2.d("====回复 type=" + model.type);
        StatisticsManager.onEvent(fragment.activity, "wdhf-hfxq");
        ReplyDetailMiddleActivity.enterReplyDetailActivity(fragment.getActivity(), model.topic_id,
                model.type, 2);
        // The BI record is sent after navigation, and any Exception it throws is only printed, so
        // a statistics failure never stops the page from opening.
        try {
            DynamicBiStatistics.sendSelfHomeStat(fragment.getUserType(), fragment.getTabType(), 2, model.topic_id, -1, -1, model.is_new_community);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
