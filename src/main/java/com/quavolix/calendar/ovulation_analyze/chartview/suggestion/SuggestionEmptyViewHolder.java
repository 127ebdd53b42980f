package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of an empty placeholder column in the ovulation analysis charts.
 */
public class SuggestionEmptyViewHolder extends RecyclerView.ViewHolder {

    public SuggestionEmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
