/*
 * A single cell of the suggestion chart, inflated from its own layout with two images and a count
 * label. The adapter first blanks every cell with hideAll, then puts it in one of two states: the
 * second image alone for a primary range, or the first image with the count label for a secondary
 * range.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class SuggestionItemView extends ConstraintLayout {

    ImageView imageOne;
    TextView timesText;
    ImageView imageTwo;


    public SuggestionItemView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.suggestion_love_item, this);
        imageOne = findViewById(R.id.ivOne);
        timesText = findViewById(R.id.tvTimes);
        imageTwo = findViewById(R.id.ivTwo);
    }

    /**
     * Blanking all three views lets a recycled cell drop whatever an earlier binding showed.
     */
    public void hideAll(){
        imageOne.setVisibility(GONE);
        timesText.setVisibility(GONE);
        imageTwo.setVisibility(GONE);
    }

    /**
     * Leaves the label text unchanged; callers set it afterwards.
     */
    public void showFirstTwo(){
        imageOne.setVisibility(VISIBLE);
        timesText.setVisibility(VISIBLE);
        imageTwo.setVisibility(GONE);

    }

    /**
     * 显示具体做爱次数
     */
    public void showTimes(int times) {
        showFirstTwo();
        // Exactly 1 takes the singular string; any other count, 0 included, takes the plural
        // string formatted with the number.
        if (times == 1) {
            timesText.setText(DynamicLangController.getPluginFormattedString(R.string.health_golden_tongfang_one_time, times));
        } else {
            timesText.setText(DynamicLangController.getPluginFormattedString(R.string.health_golden_tongfang_time, times));
        }
    }

    /**
     * Hides the label too, so any earlier count text stays set but unseen.
     */
    public void showLastOnly() {
        imageOne.setVisibility(GONE);
        timesText.setVisibility(GONE);
        imageTwo.setVisibility(VISIBLE);
    }

    public SuggestionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.suggestion_love_item, this);
        imageOne = findViewById(R.id.ivOne);
        timesText = findViewById(R.id.tvTimes);
        imageTwo = findViewById(R.id.ivTwo);
    }

    public SuggestionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
