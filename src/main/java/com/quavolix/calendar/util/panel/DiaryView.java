/*
 * Builds the diary row of the calendar record panel. initViews inflates the layout, hides the
 * three indicator icons and the empty placeholder, and sends row clicks to OnMoodClickListener,
 * which calls back into biRecordClick. fillData reads mCalendarModel to pick the title icon and
 * the biType used for statistics. It then shows either the indicators that match the day's diary
 * or the placeholder. fillResource applies skin drawables and colors to the same views, looked up
 * again by id. biType is shared state: a click reports whatever the last fillData chose, or 6
 * before fillData has run.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.procotol.IconfontProtocal;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class DiaryView extends BasePanelView {
    private ImageView moodPicView;
    private ImageView moodContentView;
    private ImageView moodEventView;
    private ImageView noContentView;
    private ImageView moodIconView;
    private RelativeLayout moodContainer;
    private TextView moodTitleView;
    /**
     * Statistics type sent by biRecordClick; fillData rewrites it to 18 in pregnancy mode or 6
     * otherwise on every refresh.
     */
    private int biType = 6;

    public DiaryView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Gravity 0 falls to the default branch, so the icon goes at the start. The padding argument 0
     * is skipped by setCompoundDrawable, so the view keeps its existing drawable padding.
     */
    private void applyDrawable(int drawableId, int gravity, TextView tv) {
        this.setCompoundDrawable(drawableId, gravity, tv, 0);
    }

    /**
     * @param gravity 1  上 2  右 3  下 其它 左
     */
    private void setCompoundDrawable(int drawableId, int gravity, TextView tv, int heightDimenResId) {
        Drawable left = SkinManager2.getInstance().getDrawable(drawableId);
        // setCompoundDrawablesRelative draws each drawable with its current bounds and does not
        // size it. The bounds are therefore set to the minimum size first; a fresh drawable's
        // bounds are all zero and it would not show.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        switch (gravity) {
            case 1:
                tv.setCompoundDrawablesRelative(null, left, null, null);
                break;
            case 2:
                tv.setCompoundDrawablesRelative(null, null, left, null);
                break;
            case 3:
                tv.setCompoundDrawablesRelative(null, null, null, left);
                break;
            default:
                tv.setCompoundDrawablesRelative(left, null, null, null);
                break;
        }


        // Only a positive value touches the padding, so callers pass 0 to leave it unchanged.
        if (heightDimenResId > 0) {
            tv.setCompoundDrawablePadding(heightDimenResId);
        }
    }

    private void setIconfontImage(ImageView imageView, @StringRes int style) {
        ColorStateList colorStateList = SkinManager2.getInstance().getColorStateList(R.color.red_bt);
        Drawable drawable = ProtocolInterpreter.getDefault().create(IconfontProtocal.class)
                .getIconfont(colorStateList, 22f, imageView.getContext().getString(style));
        imageView.setImageDrawable(drawable);
    }

    /**
     * Runs once from the constructor and must come before fillData, which uses the fields assigned
     * here.
     */
    public void initViews() {
        super.infactor(R.layout.layout_calendar_panel_item_xinqingriji);
        moodIconView = (ImageView) findViewById(R.id.record_tv_extend_mood);
        BitmapRtlUtil.Companion.mirrorDrawable(moodIconView);
        moodPicView = (ImageView) findViewById(R.id.record_tv_extend_mood_pic);
        moodContentView = (ImageView) findViewById(R.id.record_tv_extend_mood_ctn);
        moodEventView = (ImageView) findViewById(R.id.record_tv_extend_mood_event);
        noContentView = (ImageView) findViewById(R.id.record_iv_no_content);
        moodTitleView = (TextView) findViewById(R.id.tvXinqing);

        // All indicators and the placeholder start hidden; fillData decides which of them to show.
        moodPicView.setVisibility(View.GONE);
        moodContentView.setVisibility(View.GONE);
        moodEventView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        moodContainer = (RelativeLayout) findViewById(R.id.linearMood);
        // The listener keeps this view so its click handler can reach the panel's activity, model
        // and biRecordClick.
        findViewById(R.id.linearMood).setOnClickListener(new OnMoodClickListener(this));
    }

    @Override
    protected void biRecordClick() {
        try {
            BiStatisticsController.getInstance().recordBi(getContext(), biType, 2, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillData() {
        try {
            // Both branches set the same title text; they differ only in the title icon and in
            // biType.
            if (mCalendarModel.isPregnancy()) {
                biType = 18;
                moodTitleView.setText(DynamicLangController.getPluginString(R.string.mood_diary));
                applyDrawable(R.drawable.record_icon_yunqiriji, 0, moodTitleView);
            } else {
                biType = 6;
                moodTitleView.setText(DynamicLangController.getPluginString(R.string.mood_diary));
                applyDrawable(R.drawable.record_icon_riji, 0, moodTitleView);
            }

            // With a diary, each indicator follows its own field independently, and the
            // placeholder is hidden. For example, text with no images and no event shows only
            // moodContentView. Without a diary, all three indicators are hidden and only the
            // placeholder shows.
            if (mCalendarModel.record.hasDiary()) {
                if (!StringUtils.isEmpty(mCalendarModel.record.getOldDiaryContent())) {
                    moodContentView.setVisibility(View.VISIBLE);
                } else {
                    moodContentView.setVisibility(View.GONE);
                }
                List<String> urls = mCalendarModel.record.getOldDiaryImages();
                // A null list and an empty list are treated alike and hide the picture icon.
                if (urls != null && urls.size() > 0) {
                    moodPicView.setVisibility(View.VISIBLE);
                } else {
                    moodPicView.setVisibility(View.GONE);
                }
                if (mCalendarModel.record.hasEventNew()) {
                    moodEventView.setVisibility(View.VISIBLE);
                } else {
                    moodEventView.setVisibility(View.GONE);
                }
                noContentView.setVisibility(View.GONE);
            } else {
                moodPicView.setVisibility(View.GONE);
                moodContentView.setVisibility(View.GONE);
                moodEventView.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
            }
            initItemTitleTv(moodTitleView, null);
            initRightViewMargin(moodIconView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moodIconView.getLayoutParams();
            // The start margin is dp14 when abInCardLikeSwitch is set, otherwise dp16. The params
            // are handed back through setLayoutParams so the view lays out again with the new
            // margin.
            layoutParams.setMarginStart(abInCardLikeSwitch ? dp14 : dp16);
            moodIconView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void fillResource() {
        // Views are found again through rootView by id instead of the cached fields. The
        // placeholder gets the take-photo drawable, the arrow its icon, and the row its selector
        // background.
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.record_iv_no_content),
                R.drawable.record_btn_takephoto);
        SkinManager2.getInstance().setImageDrawable((ImageView) rootView.findViewById(R.id.record_tv_extend_mood),
                R.drawable.all_icon_arrow);
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.linearMood),
                R.drawable.apk_all_white_selector);
        SkinManager2.getInstance().setTextColor(
                (TextView) rootView.findViewById(R.id.tvXinqing), R.color.black_a);
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.dividerXinqingriji),
                R.drawable.apk_all_lineone);
    }

}
