package com.oblatia.yunyu.babyweek.dratevio.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * State of the mother/baby info page shared by everything attached to one activity.
 * ignoreBiResume asks the next BI resume report to be skipped once.
 */
public class MotherBabyInfoViewModel extends ViewModel {

    private boolean ignoreBiResume;

    public static MotherBabyInfoViewModel getInstance(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(MotherBabyInfoViewModel.class);
    }

    public boolean isIgnoreBiResume() {
        return ignoreBiResume;
    }

    public void setIgnoreBiResume(boolean ignoreBiResume) {
        this.ignoreBiResume = ignoreBiResume;
    }
}
