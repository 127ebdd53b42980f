package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

import calendar.holder.CalendarPanelScrollerViewInitOkEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "trying to conceive" row of the record panel, next to the pregnancy row of PregnancyView:
 * a tap opens the mode change screen for the prepare mode (2). The row is hidden in the
 * pregnancy (1) and baby (3) modes. PanelHelper reads layoutPrepare to report its exposure.
 */
public class PregnancyPrepareView extends BasePanelView {

    public View layoutPrepare;
    private TextView titleTv;
    private ImageView rightIv;

    public PregnancyPrepareView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        super.infactor(R.layout.layout_calendar_panel_item_prepare);
        layoutPrepare = findViewById(R.id.layout_prepare);
        titleTv = findViewById(R.id.prepare_title_tv);
        rightIv = findViewById(R.id.prepare_right_iv);
        layoutPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).enterActivityModeChangeActivity(2);
            }
        });
    }

    /**
     * Named for this view in CalendarSubscriberIndex: once the panel scroller is ready the row is
     * filled again, so its visibility matches the mode when PanelHelper checks its exposure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarPanelScrollerViewInitOkEvent(CalendarPanelScrollerViewInitOkEvent event) {
        fillData();
    }

    @Override
    public void fillData() {
        super.fillData();
        try {
            IdentifyModeManager modeManager = CalendarController2.getInstance().getCycleManager();
            boolean hidden = modeManager.isModeOne() || modeManager.isModeThree();
            layoutPrepare.setVisibility(hidden ? View.GONE : View.VISIBLE);
            initItemTitleTv(titleTv, null);
            initRightViewMargin(rightIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
