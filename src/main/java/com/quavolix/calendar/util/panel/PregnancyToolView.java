/*
 * Calendar panel row linking to the pregnancy tools page. The row is shown when the day's model is
 * in pregnancy and hidden otherwise, and fillData re-evaluates this on each call. Taps are handled
 * by a ToolClickListener that holds this view.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;

/**
 *
 * <p/>
 * 孕期工具
 */
public class PregnancyToolView extends BasePanelView {

    private View itemView;
    private TextView titleTv;
    private ImageView moodIv;

    public PregnancyToolView(Context context) {
        super(context);
        initView();
    }

    /**
     * The layout must be inflated first, because the item, mood icon and title are looked up
     * inside it; the constructor runs this once.
     */
    private void initView() {
        super.infactor(R.layout.layout_calendar_panel_item_pregnancytool);
        itemView = findViewById(R.id.pregnancy_tool_item);
        moodIv = itemView.findViewById(R.id.pregnant_extend_mood);
        titleTv = itemView.findViewById(R.id.pregnancy_tool_tv);

        itemView.setOnClickListener(new ToolClickListener(this));
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void fillData() {
        super.fillData();
        // Any exception here, such as a null mCalendarModel, is printed and swallowed, and the row
        // keeps whatever visibility it had before.
        try {
            if (mCalendarModel.isPregnancy()) {
                show();
            } else {
                hide();
            }
            initItemTitleTv(titleTv, null);
            initRightViewMargin(moodIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillResource() {
        SkinManager2.getInstance().setTextColor(titleTv, R.color.black_a);
    }

}
