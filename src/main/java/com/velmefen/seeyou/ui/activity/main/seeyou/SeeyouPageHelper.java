/*
 * Deprecated helper that only stores the activity it is given. selectTab and release have empty
 * bodies, so calling them has no effect.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.os.Handler;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

@Deprecated
public class SeeyouPageHelper {

    private FragmentActivity activity;
    private ImageView imageView;
    private Handler handler = new Handler();

    public SeeyouPageHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void selectTab(int item) {
    }

    public void release() {
    }
}
