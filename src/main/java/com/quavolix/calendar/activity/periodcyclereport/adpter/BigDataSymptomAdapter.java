/*
 * Feeds a LinearGrid with symptom-rate rows. Each row shows an icon, a name, the rate as a percent
 * label and a gradient progress bar on a 0 to 100 scale filled to that rate. The list is supplied
 * through setBigDataSymptoms, and getCount treats a null list as empty.
 */
package com.quavolix.calendar.activity.periodcyclereport.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSymptomSublModel;
import com.quavolix.calendar.view.MeetSymptomProgressView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;

import java.util.List;

import app.AppContextHolder;

public class BigDataSymptomAdapter implements LinearGrid.GridAdapter {

    private List<BigDataHealthReportSymptomSublModel> bigDataSymptoms;

    public void setBigDataSymptoms(List<BigDataHealthReportSymptomSublModel> bigDataSymptoms) {
        this.bigDataSymptoms = bigDataSymptoms;
    }

    @Override
    public int getCount() {
        return bigDataSymptoms == null ? 0 : bigDataSymptoms.size();
    }

    @Override
    public View getView(int position, View convertView) {
        // A fresh row is inflated on every call without a parent, so no state from an earlier row
        // carries over.
        convertView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.adapter_cycle_symptom_compares_item, null);
        ImageView symptomIcon = convertView.findViewById(R.id.cycle_symptom_compares_item_icon_iv);
        TextView symptomName = convertView.findViewById(R.id.cycle_symptom_compares_item_name_tv);
        TextView symptomPercent = convertView.findViewById(R.id.cycle_symptom_compares_item_percent_tv);
        MeetSymptomProgressView meetSymptomProgressView = convertView.findViewById(R.id.cycle_symptom_compares_item_bar);
        // position must lie in 0 to getCount() - 1, or get throws.
        BigDataHealthReportSymptomSublModel symptom = bigDataSymptoms.get(position);
        symptomIcon.setImageResource(symptom.getDrawableId());
        symptomName.setText(symptom.getName());
        symptomPercent.setText(symptom.getRate() + "%");
        meetSymptomProgressView.setBackgroundStartColor(0xFFE8E8E8);
        meetSymptomProgressView.setBackgroundEndColor(0xFFE8E8E8);
        meetSymptomProgressView.setProgressStartColor(0xFFFF74B9);
        meetSymptomProgressView.setProgressEndColor(0xFFFFBDDE);
        // With max 100 the rate reads as a percentage: a rate of 35 fills 35% of the bar and
        // labels the row "35%".
        meetSymptomProgressView.setMax(100);
        meetSymptomProgressView.setProgress(symptom.getRate());
        return convertView;
    }
}
