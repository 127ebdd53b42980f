/*
 * Record-page row that shows a rate as auxiliary text and opens the model URL when tapped. It asks
 * for an EventBus subscription and for animation. When a DatedRatio event arrives on the main
 * thread for a date one day from now, the formatted ratio plus a percent sign replaces the
 * auxiliary text and the row rebinds. A tap saves the click date through a calendar stub, routes
 * to the URL and asks for a refresh.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.text.TextUtils;

import app.event2.DatedRatio;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.util_seeyou.DecimalFormatUtils;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.home.sybero.model.SyberoRecordBarModel;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 记录页 - 真爱度
 */
public class PregnancyScoreBar extends NormalBar {

    PregnancyScoreBar(BarHost host) {
        super(host);
    }

    @Override
    protected void onModelUpdated(@NotNull SyberoRecordBarModel model) {
        super.onModelUpdated(model);
        // If the new model has no auxiliary text, the text already shown (such as a rate set by
        // onNorteVelEvent) carries over instead of being blanked.
        if (this.model != null && TextUtils.isEmpty(model.auxiliaryText)) {
            model.auxiliaryText = this.model.auxiliaryText; // 沿用当前辅助文字
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected boolean shouldAnimate() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNorteVelEvent(DatedRatio event) {
        if (model == null) {
            return;
        }
        // Only events for which daysBetween(now, event.date) returns 1 change the text; any other
        // result leaves it as it is.
        if (DateUtil.daysBetween(Calendar.getInstance(), event.date) == 1) {
            String rate = DecimalFormatUtils.formatFloat(event.ratio) + "%";
            // An identical string returns early, so repeated events with the same ratio do not
            // rebind the row.
            if (TextUtils.equals(rate, model.auxiliaryText)) {
                return;
            }
            model.auxiliaryText = rate;
            super.bind(model);
        }
    }

    @Override
    protected void bind(@NotNull SyberoRecordBarModel model) {
        super.bind(model);
    }

    @Override
    protected void onBarClick() {
        super.onBarClick();
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).savePregnancyScoreClickDate();
        Router.getInstance().handleUrl(model.url);
        postRefresh();
    }

}
