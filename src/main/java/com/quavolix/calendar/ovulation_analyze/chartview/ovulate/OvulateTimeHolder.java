/*
 * Caches the two views OvulateRecyclerAdapter touches on each bind: the root, whose background and
 * last-item flag it sets, and the content layout that holds the per-column OvulateItemView
 * children.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.ovulate;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionLinearLayout;

public class OvulateTimeHolder extends RecyclerView.ViewHolder {
	SuggestionLinearLayout contentRoot;
	LinearLayout contentLayout;
	public OvulateTimeHolder(@NonNull View itemView) {
		super(itemView);
		contentRoot = itemView.findViewById(R.id.root);
		contentLayout = itemView.findViewById(R.id.contentl);
	}
}
