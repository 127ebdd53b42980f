package com.velmefen.seeyou.ui.activity.period.general.viewmodel;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.ExposuredModel;

import java.util.List;

/**
 * What the general tools card view model works with: the card's root view, its fragment and
 * activity, and the list of items already reported as seen.
 */
public class GeneralToolsConfig {

    private final View rootView;
    private final Fragment fragment;
    private final Activity activity;
    private final List<ExposuredModel> exposuredModels;

    public GeneralToolsConfig(View rootView, Fragment fragment, Activity activity, List<ExposuredModel> exposuredModels) {
        this.rootView = rootView;
        this.fragment = fragment;
        this.activity = activity;
        this.exposuredModels = exposuredModels;
    }

    public View getRootView() {
        return rootView;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        return activity;
    }

    public List<ExposuredModel> getExposuredModels() {
        return exposuredModels;
    }
}
