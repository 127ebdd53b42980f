/*
 * Binds each CalendarRangeData to a tab one third of the display wide and tags the item view with
 * its entry, so the switch view can find the centred tab. The selected tab shows title plus
 * subtitle, scaled down in proportion when the clone TextView measures the text wider than the
 * tab. Other tabs show the title at 14 sp, padded with transparent filler on the side their fade
 * flags name. setCloneTextView must be called before a selected entry is bound.
 */
package com.oblatia.yunyu.home.dratevio.module.head.date;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.dratevio.base.utils.DratevioLog;

import java.util.HashMap;
import java.util.Map;

import app.AppContextHolder;

public class HomeCardRangeWrapperAdapter extends BaseQuickAdapter<CalendarRangeData, BaseViewHolder> {
    private static final String PADDING_TEXT = "空白";
    private static final String TRANSPARENT_COLOR = "#00FFFFFF";
    public static final int VIEW_TAG_KEY = 2010201652;
    private TextView textViewClone;
    /**
     * Static, so every adapter shares it; measureScale stores each computed shrink factor, keyed
     * by the measured text.
     */
    public static Map<String, Float> scaleCache = new HashMap<>();

    /**
     * Base size in sp; applyTextSize never sets a size above it.
     */
    private float textSize = 15f;

    public HomeCardRangeWrapperAdapter() {
        super(R.layout.pregnancy_home_header_calendarswitchview_item_homecard);
    }

    /**
     * Measures the text on the clone at textSize with no constraint. If it is wider than i pixels,
     * the size scales by i / width. Example: a tab 360 px wide and text 450 px wide give scale
     * 0.8, so 12 sp; text 300 px wide keeps 15 sp.
     */
    private float measureScale(String displayText, int i) {
        SpannableString ss = new SpannableString(displayText);
        textViewClone.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textViewClone.setText(ss);
        // Mode 0 is UNSPECIFIED, so the clone reports the text's natural width.
        textViewClone.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        float textViewCloneWidth = textViewClone.getMeasuredWidth();
        if (i < textViewCloneWidth) {
            float scale = i * 1.0f / textViewCloneWidth;
            DratevioLog.logDevDebug("HomeCardRangeWrapperAdapter", "convert: textViewCloneWidth=" + textViewCloneWidth + ",scale=" + scale);
            scaleCache.put(textViewClone.getText().toString(), scale);

            return textSize * scale;
        }
        return textSize;
    }

    private void applyTextSize(TextView textView, float calTextSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, calTextSize > textSize ? textSize : calTextSize);
    }

    @Override
    public void convert(BaseViewHolder helper, CalendarRangeData data) {
        if (data == null) {
            return;
        }
        // One third of the display width, so three tabs span one display width with the centred
        // tab in the middle slot.
        int i = (int) (DisplayUtils.getDisplayWidth(AppContextHolder.getContext()) / 3f);
        // The layout position counts the leading spacer; the switch view's onScrolled uses it to
        // find the neighbours.
        data.adapterPosition = helper.getLayoutPosition();
        helper.itemView.setTag(VIEW_TAG_KEY, data);// 作为一个识别对象
        // Params are replaced only when missing or of a different width.
        if (helper.itemView.getLayoutParams() == null || helper.itemView.getLayoutParams().width != i) {
            //  后续的convert自动是这个，不需要再更换
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(i, ViewGroup.LayoutParams.MATCH_PARENT);
            helper.itemView.setLayoutParams(lp);
        }

        AppCompatTextView dateTv = helper.itemView.findViewById(R.id.textview);
        // Spacers keep a full-size item; only their text is hidden.
        dateTv.setVisibility(data.dateType == CalendarRangeData.TYPE_EMPTY ? View.GONE : View.VISIBLE);
        dateTv.clearComposingText();
        if (data.selected) {
            String displayText = data.title + data.subtitle;
            SpannableString ss = new SpannableString(displayText);
            dateTv.setText(ss);
            float calTextSize = measureScale(dateTv.getText().toString(), i);
            applyTextSize(dateTv, calTextSize);
        } else {
            String displayText = data.title;
            if (data.fadeLeft) {
                displayText = PADDING_TEXT + data.title;// 左边 透明
            } else if (data.fadeRight) {
                displayText = data.title + PADDING_TEXT;// 右边 透明
            }
            SpannableString ss = new SpannableString(displayText);
            ForegroundColorSpan fontColor = new ForegroundColorSpan(Color.parseColor(TRANSPARENT_COLOR));
            if (data.fadeLeft) {
                // The span 0..2 covers exactly the two-character PADDING_TEXT that was prepended,
                // so the filler takes up space but stays invisible. The right-side case colours
                // everything after the title.
                ss.setSpan(fontColor, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (data.fadeRight) {
                ss.setSpan(fontColor, data.title.length(), displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            dateTv.setText(ss);
            applyTextSize(dateTv, 14f);
        }
        TabViewUtil.updateBoldStyle(dateTv);
    }

    public void setCloneTextView(TextView textViewClone) {
        this.textViewClone = textViewClone;
    }

}
