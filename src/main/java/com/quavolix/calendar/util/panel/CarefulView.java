/*
 * Panel that inflates the careful layout, sends root-view clicks to CarefulViewClickListener, and
 * in fillData shows the root only when HeHuController.shouldShow accepts the panel's date, then
 * applies the base class spacing.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.HeHuController;

public class CarefulView extends BasePanelView {

    private TextView titleView;
    private ImageView rightImageView;
    private TextView tipView;

    public CarefulView(Context context) {
        // The super constructor registers on the bus before the views below exist, so early events
        // must tolerate null fields.
        super(context);
        initViews();
        initClickListener();
    }

    private void initViews() {
        // This must run before the findViewById calls, which return null while rootView is unset.
        infactor(R.layout.layout_calendar_panel_item_careful);
        titleView = (TextView) findViewById(R.id.careful_title);
        rightImageView = (ImageView) findViewById(R.id.careful_right_iv);
        tipView = (TextView) findViewById(R.id.tv_careful_tip);
    }

    private void initClickListener() {
        if (rootView != null) {
            rootView.setOnClickListener(new CarefulViewClickListener(this));
        }
    }


    /**
     * Package-private and final so the click listener can trigger the click statistic.
     */
    final void onRecordClick() {
        biRecordClick();
    }

    @Override
    public void fillData() {
        super.fillData();
        if (rootView == null) {
            return;
        }
        if (HeHuController.getInstance().shouldShow(mCalendar)) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
        // Passing no varargs keeps the title at its original width with 16dp start padding unless
        // the panel is card-like.
        initItemTitleTv(titleView,null);
        initRightViewMargin(rightImageView);
    }
}
