/*
 * Calendar panel row leading to pregnancy photos. It follows the same show-on-pregnancy rule as
 * the tool row, and each fillData also sets the icon's right margin from the base class flag. Taps
 * go to PhotoClickListener, which reads mActivity from this view.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;

/**
 *
 * <p/>
 * 孕期照片
 */
public class PregnantView extends BasePanelView {
    private View photoItem;
    private ImageView moodIv;//表情标示
    private TextView tvTitle;
    private ImageView iconIv;

    public PregnantView(Context context) {
        super(context);
        initView();
    }

    /**
     * Public and also called by the constructor; the layout must be inflated before the item,
     * title, mood icon and icon are found in it.
     */
    public void initView() {
        super.infactor(R.layout.layout_calendar_panel_item_pregnant_photo);
        photoItem = findViewById(R.id.pregnant_photo_item);
        tvTitle = (TextView) findViewById(R.id.pregnant_tv);
        moodIv = (ImageView) findViewById(R.id.pregnant_extend_mood);
        iconIv = (ImageView) findViewById(R.id.iv_icon);
        photoItem.setOnClickListener(new PhotoClickListener(this));
    }

    public void hide() {
        photoItem.setVisibility(View.GONE);
    }

    public void show() {
        photoItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void fillData() {
        super.fillData();
        try {
            if (mCalendarModel.isPregnancy()) {
                show();
            } else {
                hide();
            }
            initItemTitleTv(tvTitle, null);
            initRightViewMargin(moodIv);
            // The cast assumes the icon's parent is a RelativeLayout; otherwise the
            // ClassCastException is caught below and the margin stays unchanged.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconIv.getLayoutParams();
            // dp14 applies when abInCardLikeSwitch is set and dp16 otherwise. The params object is
            // changed in place and only takes effect through setLayoutParams.
            layoutParams.rightMargin = abInCardLikeSwitch?dp14:dp16;

            iconIv.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillResource() {
        SkinManager2.getInstance().setTextColor((TextView) photoItem.findViewById(R.id.pregnant_tv), R.color.black_a);
    }

}
