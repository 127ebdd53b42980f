package com.velmefen.seeyou.ui.activity.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The topic's posture score ("优姿分") on a personal topic row: the score with one decimal, e.g.
 * "8.5分"; a whole score shows without decimals, e.g. "9分".
 */
public class DynamicYouziScoreView extends AppCompatTextView {

    public DynamicYouziScoreView(Context context) {
        super(context);
        init();
    }

    public DynamicYouziScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicYouziScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setScore(double score) {
        String text;
        if (score == Math.rint(score)) {
            text = String.valueOf((long) score);
        } else {
            text = String.format(Locale.US, "%.1f", score);
        }
        setText(text + "分");
    }
}
