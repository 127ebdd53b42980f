/*
 * Fade-in tip screen about an identity change. The static entryActivity reads the current time
 * text, drops its first two characters when it is long enough, and starts this activity from the
 * application context with the old and new types in extras. init reads those extras back, hides
 * the title bar and hands display to an IdentityTipPresenter. Lifecycle callbacks are forwarded to
 * the presenter, and finish plays the fade animation and calls the presenter's static clear.
 */
package com.quavolix.calendar.activity.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarRecordController;
import app.AppContextHolder;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.StringUtil;

/**
 * 身份提示Activity
 */
public class CalendarIdentityActivity extends TorneViaActivity {

    /**
     * Extra keys written by entryActivity and read in init; both sides must use the same names.
     */
    private static final String NEW_TYPE_KEY = "new_type_key";
    private static final String CURRENT_TYPE_KEY = "current_type_key";
    private static final String TIME_KEY = "time_key";

    private int newType;
    private int currentType;
    private String time;
    private IdentityTipPresenter tipPresenter;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        IdentityTipPresenter.clear();
    }

    /**
     * Example: a time text of "xx12345" (7 characters, more than 6) becomes "12345"; text of 6 or
     * fewer characters after trimming is passed unchanged.
     */
    public static void entryActivity(int newType, int currentType) {
        String time = CalendarRecordController.getInstance().getTimeText();
        if (StringUtil.isNotEmpty(time) && time.trim().length() > 6) { //防止长度不够导致越界
            try {
                //去掉前两个字符
                time = time.substring(2, time.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(AppContextHolder.getContext(), CalendarIdentityActivity.class);
        intent.putExtra(NEW_TYPE_KEY, newType);
        intent.putExtra(CURRENT_TYPE_KEY, currentType);
        intent.putExtra(TIME_KEY, time);
        // Needed because the start comes from the application context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_calendar_new_tip;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter exists only after init runs in onCreate, so each forwarded callback checks
        // for null.
        if (tipPresenter != null)
            tipPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tipPresenter != null)
            tipPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        if (tipPresenter != null)
            tipPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        titleBarCommon.setVisibility(View.GONE);

        // A missing extra yields 0 for either type and null for the time.
        newType = getIntent().getIntExtra(NEW_TYPE_KEY, 0);
        currentType = getIntent().getIntExtra(CURRENT_TYPE_KEY, 0);
        time = getIntent().getStringExtra(TIME_KEY);
        tipPresenter = new IdentityTipPresenter();
        tipPresenter.init(this, getParentView());
        tipPresenter.showTip(newType, currentType, time);
    }
}
