/*
 * Feeds a LinearGrid with symptom-count rows. Each row shows the count from the last cycle, the
 * recent count and their difference, with the difference given a sign and a color by whether it is
 * positive, zero or negative. The list comes from setSymptoms, and getCount treats null as empty.
 */
package com.quavolix.calendar.activity.periodcyclereport.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SymptomReportModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;

import java.util.List;

import app.AppContextHolder;

public class SymptomReportAdapter implements LinearGrid.GridAdapter {
    private List<SymptomReportModel> symptoms;

    public void setSymptoms(List<SymptomReportModel> symptoms) {
        this.symptoms = symptoms;
    }

    @Override
    public int getCount() {
        return symptoms == null ? 0 : symptoms.size();
    }

    @Override
    public View getView(int position, View convertView) {
        // A new row is inflated for every position, so views never carry values from another
        // symptom.
        convertView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.adapter_cycle_symptom_item, null);
        ImageView symptomIcon = convertView.findViewById(R.id.cycle_symptom_item_icon_iv);
        TextView symptomName = convertView.findViewById(R.id.cycle_symptom_item_name_tv);
        TextView lastCycleTimes = convertView.findViewById(R.id.cycle_symptom_item_last_tv);
        TextView recentCycleTimes = convertView.findViewById(R.id.cycle_symptom_item_up_tv);
        TextView recentAndLastTimes = convertView.findViewById(R.id.cycle_symptom_item_sub_tv);
        SymptomReportModel symptom = symptoms.get(position);
        symptomIcon.setImageResource(symptom.getDrawableId());
        symptomName.setText(symptom.getSymptomName());
        lastCycleTimes.setText(symptom.getLastTimes() + "");
        recentCycleTimes.setText(symptom.getUpTimes() + "");
        int subTimes = symptom.getSubTimes();
        // Only positive values get an explicit plus: 3 gives "+3", 0 gives "0", and -2 gives "-2".
        String subText = subTimes > 0 ? "+" + subTimes : (subTimes + "");
        recentAndLastTimes.setText(subText);
        // Positive, zero and negative differences each get their own ARGB color.
        int textColor = subTimes > 0 ? 0xFFFF3D3D : (subTimes == 0 ? 0xFFFF74B9 : 0xFF10B793);
        recentAndLastTimes.setTextColor(textColor);
        return convertView;
    }
}
