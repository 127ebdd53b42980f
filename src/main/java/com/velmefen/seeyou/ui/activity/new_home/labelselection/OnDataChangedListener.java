package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import java.util.List;

/**
 * Told the label lists after an edit ends: selected labels, addable labels and added options.
 */
public interface OnDataChangedListener {
    void onDataChanged(List<Label> selectedLabels, List<Label> unSelectedLabels, List<Label> optionsLabels);
}
