/*
 * Score row on the record page. A tap saves a shown flag through a calendar stub, routes to the
 * model URL and asks for a refresh. The auxiliary text is the model's text with a localized plugin
 * string appended.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 记录页 - 姨妈分数
 */
class YimaScoreBar extends NormalBar {

    YimaScoreBar(BarHost host) {
        super(host);
    }

    @Override
    protected void onBarClick() {
        super.onBarClick();
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).saveYimaScoreShowFlag();
        Router.getInstance().handleUrl(model.url);
        postRefresh();
    }

    @Override
    protected void bindAuxiliaryText() {
        auxiliaryView.setText(model.auxiliaryText + DynamicLangController.getPluginString(R.string.app_YimaScoreBar_string_1));
    }

}
