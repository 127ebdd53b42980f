/*
 * Hosts the shared calendar screen and an ad animation overlay on top of it. On creation it adds
 * the calendar fragment to its container, or reuses the one already attached under the same tag
 * after recreation, and builds an AnimTools around the animation view. AnimTools then sees touches
 * before the normal dispatch, gets animation events sized to the calendar container, and is
 * started, stopped or cleared as the screen resumes, is left or stops. A ToggleValue event closes
 * the screen when the cycle mode is no longer 1.
 */
package com.quavolix.calendar.activity.tool;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarBaseActivity;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.event.AnimCREvent;
import com.quavolix.crsdk.manager.AnimTools;

import app.event2.ToggleValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pregnancy calendar page; the layout comes from getLayoutId and the calendar itself lives in the
 * fragment added to id_calendar_layout.
 */
public class PregnancyCalendarActivity extends CalendarBaseActivity {
    private static final String FRAGMENT_TAG = "Pregnancy_CalendarFragment";
    private CalendarFragment calendarFragment;
    private View calendarContainer;

    private AnimTools mAnimTools;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch consumed by the animation overlay is not passed on to the views beneath it.
        if (null != mAnimTools && mAnimTools.interceptEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pregnancy_calendar_layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnimCREvent(AnimCREvent event){
        if (null!=mAnimTools){
            // The container height is read here, at event time, so it reflects the laid-out
            // calendar.
            AnimTools.handleEvent(this, mAnimTools, event, calendarContainer.getHeight());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleBar().setVisibility(View.GONE);
        if (getSwipeBackLayout() != null) {
            // Widens the area from which a swipe-back gesture may start; the layout may be absent,
            // hence the null check.
            getSwipeBackLayout().setEdgeSize(200);
        }
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change or process restore the fragment may already be attached;
        // looking it up by tag avoids adding a second copy.
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            calendarFragment = new CalendarFragment();
            calendarFragment.setCalendarLoaded(true);
            fm.beginTransaction().add(R.id.id_calendar_layout, calendarFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // Reuse the restored instance so its state is kept, and mark it loaded as in the fresh
            // case.
            calendarFragment = (CalendarFragment) fragment;
            calendarFragment.setCalendarLoaded(true);
            fm.beginTransaction().show(calendarFragment);
        }
        calendarContainer = findViewById(R.id.id_calendar_layout);
        // Built last, after the container is found, because the event and touch handlers above
        // read both.
        mAnimTools = new AnimTools(findViewById(R.id.ivAdAnim));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifyEvent(ToggleValue value){
        if (null != value){
            // Any non-null toggle event while the cycle mode differs from 1 closes this screen.
            if (CalendarDataProvider.getInstance().getCycleManager().getMode() != 1){
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The record ad manager is paused and resumed in step with this activity.
        CRController.getInstance().getRecordAdManager().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(null != mAnimTools){
            // Replays the overlay animation if AnimTools decides it is due.
            mAnimTools.checkPlayAnim();
        }
        CRController.getInstance().getRecordAdManager().onResume(this);
    }

    @Override
    protected void onStop() {
        if(null != mAnimTools){
            // Overlay state is cleared before the activity stops so nothing keeps animating off
            // screen.
            mAnimTools.clear();
        }
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        if(null != mAnimTools){
            // Leaving via the home key or another app stops the animation at once.
            mAnimTools.stopAnim();
        }
        super.onUserLeaveHint();
    }
}
