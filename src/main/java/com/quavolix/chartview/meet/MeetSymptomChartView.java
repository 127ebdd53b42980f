/*
 * Shows one symptom row, built from an inflated layout with an icon, a name, a count label and a
 * MeetSymptomView progress bar. The constructor inflates the layout and keeps references to the
 * four child views. bindSymptom then maps a symptom key to an icon and a localized name and fills
 * in all four views, so it can only be called after construction.
 */
package com.quavolix.chartview.meet;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.chartview.R;

/**
 * 常见症状
 */
public class MeetSymptomChartView extends LinearLayout {
    /**
     * Kept so bindSymptom can look up strings through ResourceHelper.
     */
    private Context context;
    private TextView nameView;
    private TextView countView;
    private MeetSymptomView progressView;
    private ImageView iconView;

    public MeetSymptomChartView(Context context) {
        this(context, null);
    }

    public MeetSymptomChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bindSymptom(int key, int count) {
        // The defaults apply to any key other than 1 to 4, e.g. 0 or 7 shows this icon with
        // string_1.
        int iconResId = R.drawable.ill_icon_xiuke;
        String name = com.quavolix.chartview.util.ResourceHelper.getInstance().getString(context, R.string.chartview_MeetSymptomChartView_string_1);
        switch (key) {
            case 1:
                iconResId = R.drawable.ill_icon_zhang;
                name = com.quavolix.chartview.util.ResourceHelper.getInstance().getString(context, R.string.chartview_MeetSymptomChartView_string_2);
                break;
            case 2:
                iconResId = R.drawable.ill_icon_futong;
                name = com.quavolix.chartview.util.ResourceHelper.getInstance().getString(context, R.string.chartview_MeetSymptomChartView_string_3);
                break;
            case 3:
                iconResId = R.drawable.ill_icon_shimian;
                name = com.quavolix.chartview.util.ResourceHelper.getInstance().getString(context, R.string.chartview_MeetSymptomChartView_string_4);
                break;
            case 4:
                iconResId = R.drawable.ill_icon_fare;
                name = com.quavolix.chartview.util.ResourceHelper.getInstance().getString(context, R.string.chartview_MeetSymptomChartView_string_5);
                break;
        }
        iconView.setImageResource(iconResId);
        nameView.setText(name);
        // The count comes first and the suffix string second, e.g. 3 shows "3" followed by
        // string_6.
        countView.setText(count + com.quavolix.chartview.util.ResourceHelper.getInstance().getString(context, R.string.chartview_MeetSymptomChartView_string_6));
        // The progress bar clamps the count to the range 0 to its max (10 unless changed), so a
        // count of 15 draws a full bar.
        progressView.setProgress(count);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MeetSymptomChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        // Inflates into this LinearLayout; the layout must contain the four ids below, or the
        // lookups return null and bindSymptom fails.
        View.inflate(context, R.layout.meet_symptom_chart_layout, this);
        iconView = findViewById(R.id.symptom_icon);
        nameView = findViewById(R.id.symptom_name);
        countView = findViewById(R.id.symptom_count);
        progressView = findViewById(R.id.symptom_progress);

    }

}
