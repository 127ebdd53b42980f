/*
 * Handles a tap on the follow button of one search result row. It first runs three gates in order:
 * login, the phone-binding check, and the "focus" operation switch. Then model.relation picks the
 * action. Relations 0, 2, 5, 1 and 4 report statistics, show a message dialog and send a follow
 * request with the current relation. Relation 3 opens a confirmation dialog whose buttons
 * FollowDialogListener handles. The adapter supplies the activity, the fromSszhjg flag and the
 * shared search controller.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.util_seeyou.OperationDisableHelper;
import com.quavolix.circle.R;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

class FollowClickListener implements View.OnClickListener {
    final MyhTabUserAdapter adapter;
    final SearchUserModel model;

    FollowClickListener(MyhTabUserAdapter adapter, SearchUserModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // When the user is not logged in, a toast is shown, the login screen opens and the click
        // ends with no request sent.
        if (!UserController.getInstance().isLoggedIn(adapter.activity)) {//如果没有登录
            ToastUtils2.showToastSafe(adapter.activity, adapter.activity.getResources().getString(R.string.login_if_youwant_something));
            LoginActivity.enterActivity(adapter.activity, false, null);
            return;
        }
        //是否绑定手机号
        if (NewsHomeDoorController.getInstance().isFollowEnabled() && PhoneBindController.getInstance()
                .enterBindingFromMine(adapter.activity)) {
            // The binding check runs only while following is enabled, because && short-circuits.
            // The click stops when that check returns true.
            return;
        }

        // When the "focus" operation is switched off, the click ends silently, with no toast,
        // statistics or request.
        if (OperationDisableHelper.isOperationDisabled("focus")) {
            return;
        }

        // toast stays null for any relation not listed below. Then neither branch at the end runs
        // unless the relation is 3.
        String toast = null;
        switch (model.relation) {
            case 0:
            case 2:
            case 5:
                toast = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_1);

                // The first event name depends on whether the adapter was built for the
                // search-center screen.
                StatisticsManager.reportEvent(adapter.activity, adapter.fromSszhjg ? "sszhjg-gz" : "zhlb-gz");
                EventReporter.getInstance().recordStatistic(adapter.activity, "myhlb-gz", -334, null);
                StatisticsManager.reportEvent(adapter.activity, "myhkps_gz");
                break;
            case 1:
            case 4:
                toast = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_2);
                HashMap<String, String> map = new HashMap<>();
                // Both the parameter key and its value come from plugin strings, so they follow
                // the current language.
                map.put(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_3), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_4));
                StatisticsManager.reportEventWithParams(adapter.activity, "qxgz", map);
                StatisticsManager.reportEvent(adapter.activity, "myhkps_qxgz");
                break;
        }
        // The dialog opens and the request is sent right away, without waiting for a reply. For
        // example, relation 2 shows string_1 and calls requestFollow(activity, 2, user_id).
        if (!StringUtils.isEmpty(toast)) {
            DialogManager.showMessageDialogWithListener(adapter.activity, toast, new UnfollowCancelListener(this));
            adapter.getSearchController().requestFollow(adapter.activity, model.relation, model.user_id);
        } else if (model.relation == 3) {
            ConfirmDialog dialog = new ConfirmDialog(adapter.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_5),
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_6));
            // The listener is given the dialog itself so that either button can dismiss it.
            dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_7))
                    .setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_8))
                    .setOnClickListener(new FollowDialogListener(this, dialog));
            dialog.show();
        }

    }
}
