/*
 * Opens the personal page of a row's user when the account area is tapped. For one account type,
 * it first reports a statistic event. The intent comes from PersonalActivity for the row's user_id
 * and is launched through the HomePageProtocol implementation.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.content.Intent;
import android.view.View;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;

class PersonalClickListener implements View.OnClickListener {
    final MyhTabUserAdapter adapter;
    final SearchUserModel model;

    PersonalClickListener(MyhTabUserAdapter adapter, SearchUserModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Only accounts of the OBLATIA_ACCOUNT type report this event. The page opens for every
        // user.
        if (model != null&&model.user_type == AccountAction.OBLATIA_ACCOUNT.getAccountType()) {
            StatisticsManager.reportEvent(adapter.activity, "myh-grzy");
        }
        Intent intent = PersonalActivity.getNotifyIntent(adapter.activity, model.user_id);
        // The launch goes through the protocol instance the interpreter creates, not through the
        // activity's own startActivity.
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).startActivity(adapter.activity, intent);
    }

}
