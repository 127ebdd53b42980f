/*
 * Shows the user's city page and reports its closing to one listener supplied by the caller.
 * enterActivity stores the listener in a static field before it starts the page. onCreate shows
 * the city saved in DataSaverPrefs and wires the back button to finish, and finish then calls the
 * listener.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;

/**
 * The user's city page. It shows the city saved in DataSaverPrefs (getAccountStringB); the
 * listener given to enterActivity hears when the page closes, and reads the city from there.
 */
public class MyCityActivity extends TorneViaActivity {
    /**
     * The field is static, so it outlives the activity instance and holds only one listener. A
     * second call to enterActivity before finish replaces the first listener.
     */
    private static ActivityFinishListener finishListener;

    public static Intent enterIntent(Context context) {
        Intent intent = new Intent(context, MyCityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void enterActivity(Activity activity, ActivityFinishListener listener) {
        finishListener = listener;
        Intent intent = new Intent(activity, MyCityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_start_plain_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.start_page_title)).setText(R.string.start_city_title);
        String city = DataSaverPrefs.getInstance(getApplicationContext()).getAccountStringB();
        // When no city is saved, the text view keeps the text from its layout.
        if (!StringUtils.isEmpty(city)) {
            ((TextView) findViewById(R.id.start_page_text)).setText(getString(R.string.start_city_current, city));
        }
        findViewById(R.id.start_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The field is cleared before the callback runs, so each listener is called at most once
        // even if finish runs again.
        ActivityFinishListener listener = finishListener;
        finishListener = null;
        if (listener != null) {
            listener.onActivityFinish();
        }
    }
}
