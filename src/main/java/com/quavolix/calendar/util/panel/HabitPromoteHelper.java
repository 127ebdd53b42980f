/*
 * Shows the habit card when the default EventBus delivers a panel event of type 3, using the
 * title, progress and flag from the event's Bundle. The container is inflated from the ViewStub on
 * first use unless the deprecated constructor supplied it. One HabitDialogView is then added,
 * centered with an 80 dp bottom margin, and given the container as the root view it animates.
 * Calendar pause events cancel the animation. Both constructors register with the bus, so
 * unregisterEvents must be called to stop delivery.
 */
package com.quavolix.calendar.util.panel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quavolix.calendar.R;
import calendar.holder.CalendarFragmentPauseEvent;
import app.event2.PanelEvent;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import app.AppContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HabitPromoteHelper {

    private final static String TAG = "HabitPromoteHelper";
    private ViewGroup container;
    private Activity activity;
    private HabitDialogView habitView;

    private ViewStub stub;

    public HabitPromoteHelper(ViewStub stub, Activity activity) {
        this.stub = stub;
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    @Deprecated
    public HabitPromoteHelper(RelativeLayout rlHabitPromote, Activity activity) {
        this.container = rlHabitPromote;
        this.activity = activity;
        EventBus.getDefault().register(this);
    }


    /**
     * 展示习惯任务弹窗
     * @param title
     * @param progress
     * @param isCancleHabit
     */
    private void showHabitView(String title, int progress, boolean isCancleHabit){
        // With the ViewStub constructor, the container stays null until the first show. The stub
        // is inflated only once and the container is kept, and it starts INVISIBLE.
        if(container == null){
            View view = stub.inflate();
            container = view.findViewById(R.id.fl_calendar_score);
            container.setVisibility(View.INVISIBLE);
        }
        if (habitView == null) {
            habitView = new HabitDialogView(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            int bottomMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 80);
            lp.bottomMargin = bottomMargin;
            container.addView(habitView, lp);
            Logger2.warn(TAG, "--- rlHabitPromote === " + container.getVisibility());
            habitView.setRootView(container);
        }
        // A request with isCancleHabit true only refreshes the card when the container is already
        // visible. The fade-out sets the container to GONE, so after a finished cycle such
        // requests are dropped until a show with the flag false.
        if (!isCancleHabit) {
            container.setVisibility(View.VISIBLE);
        } else {
            if (container.getVisibility() != View.VISIBLE) {
                return;
            }
        }
        habitView.showHabit(progress,title);
    }

    /**
     * 取消习惯任务动画
     */
    public void cancelHabitAnimation() {
        if (habitView != null) {
            habitView.cancelAnimations();
        }
    }

    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarFragmentPauseEvent(CalendarFragmentPauseEvent event) {
        cancelHabitAnimation();
    }

    /**
     * Only type 3 is handled, and its data must be a Bundle. Missing keys give a null title,
     * progress 0 and false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelEvent(PanelEvent event) {
        switch (event.type) {
        case 3:
            Bundle bundle = (Bundle) event.data;
            String title = bundle.getString("title");
            int progress = bundle.getInt("progress");
            boolean isCancleHabit = bundle.getBoolean("isCancleHabit");
            showHabitView(title, progress,  isCancleHabit);
            break;
        }
    }
}
