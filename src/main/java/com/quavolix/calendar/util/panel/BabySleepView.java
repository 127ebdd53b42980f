/*
 * Shows a tappable baby-sleep row on the calendar panel only when the pregnancy-calendar protocol
 * reports real mode 3. It records BI exposure and click counts, and a tap opens the sleep tool
 * route with a flag marking that it came from a record.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

public class BabySleepView extends BasePanelView implements View.OnClickListener {

    private View sleepLayout;
    private TextView titleView;
    private ImageView moreIcon;

    public BabySleepView(Context context) {
        super(context);
        // Inflates the item layout first so the findViewById calls below can resolve its ids; the
        // click listener goes on the whole sleep row, not on the more icon.
        infactor(R.layout.layout_calendar_panel_item_baby_sleep);
        sleepLayout = findViewById(R.id.id_ll_baby_sleep);
        sleepLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.id_tv_baby_sleep_title);
        moreIcon = (ImageView) findViewById(R.id.id_iv_baby_sleep_more);
    }

    /**
     * 展示所有项目，封装了隐藏逻辑
     */
    @Override
    public void fillData() {
        super.fillData();
        // Starts false and is set only after the mode lookup succeeds, so any exception in the try
        // block leaves the row hidden by the setVisibility call below.
        boolean showItem = false;
        try {
            // 仅在 realMode 为 3 时显示
            showItem = ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).getRealMode() == 3;
            initItemTitleTv(titleView, null);
            initRightViewMargin(moreIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sleepLayout.setVisibility(showItem ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when the exposure record call completes; a thrown exception is logged and
     * reported as false.
     */
    @Override
    protected boolean biRecordExposure() {
        try {
            BiStatisticsController.getInstance().recordBi(getContext(), 132, 2, 1);
            return true;
        } catch (Exception e) {
            Logger2.errorWithCause(BaseHelper.TAG, "Fail to exposure", e);
            return false;
        }
    }

    @Override
    protected void biRecordClick() {
        try {
            BiStatisticsController.getInstance().recordBi(getContext(), 132, 2, 2);
        } catch (Exception e) {
            Logger2.errorWithCause(BaseHelper.TAG, "Fail to bi click", e);
        }
    }

    /**
     * The id check keeps the route from opening for any view other than the sleep row.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_ll_baby_sleep) {

            biRecordClick();
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("from_record", true);
            Router.getInstance().openWithParams("oblatia:///tools/sleep", extra);
        }
    }
}
