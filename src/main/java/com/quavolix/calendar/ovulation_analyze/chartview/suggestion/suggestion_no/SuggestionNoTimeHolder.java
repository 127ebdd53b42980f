/*
 * Holds the root layout and item view of one day column, looked up once by id so the adapter can
 * set the background, the last-item flag and the content on each bind.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion.suggestion_no;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionItemView;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionLinearLayout;

public class SuggestionNoTimeHolder extends RecyclerView.ViewHolder {
    SuggestionItemView contentView;
    SuggestionLinearLayout rootLayout;
    public SuggestionNoTimeHolder(@NonNull View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root);
        contentView = itemView.findViewById(R.id.itemView);
    }
}
