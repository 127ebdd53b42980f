/*
 * Builds one growth chart page. newInstance puts the title and page position into the fragment's
 * arguments, and onCreate reads them back. onCreateView inflates the chart layout and keeps its
 * line chart view for the caller to fill.
 */
package com.quavolix.calendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavolix.calendar.R;
import com.quavolix.chartview.view.LineChartView;

/**
 * One page of the growth chart pager: the growth chart layout for one chart type. The title and
 * the page position (0 to 2, which is also the chart type) come in through the arguments.
 */
public class GrowthChartFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_POSITION = "position";

    private String title;
    private int position;
    private LineChartView chartView;

    /**
     * Passes the values through the arguments bundle rather than through fields, so they come back
     * when the system recreates the fragment.
     */
    public static GrowthChartFragment newInstance(String title, int position) {
        GrowthChartFragment fragment = new GrowthChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, title stays null and position stays 0.
        if (args != null) {
            title = args.getString(ARG_TITLE);
            position = args.getInt(ARG_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.growth_analysis_chart, container, false);
        chartView = view.findViewById(R.id.line_chart);
        return view;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Null until onCreateView has run.
     */
    public LineChartView getChartView() {
        return chartView;
    }
}
