/*
 * Helper for the home fragment. It slides a view in or out with a fade, and it rejects repeated
 * clicks within one second using a time stamp shared by all instances. It also handles a category
 * selection: in the pregnancy baby mode reported by CalendarRouterMainStub, it posts a SlotState
 * on the EventBus and stops both red-point polling tasks instead. City changes go to CRController
 * and are saved in DataSaverPrefs.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment;

import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.new_home.helper.NewsHomeCommendRedPointTask;
import com.velmefen.seeyou.ui.activity.new_home.helper.NewsHomeRedPointTask;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.sdk.core.Logger2;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

import app.event3.SlotState;

import org.greenrobot.eventbus.EventBus;

public class HomeFragmentHelper {

    /**
     * Static, so all helpers share it. It starts at 0, which makes the first isDoubleClick call
     * return false.
     */
    private static long lastClickTime;

    public void ensureContext() {
        AppContextHolder.getContext();
    }

    public int countCategories(List<NewsHomeClassifyModel> listItems) {
        if (listItems == null) {
            return 0;
        }
        for (int i = 0, cnt = listItems.size(); i < cnt; ++i) {
            NewsHomeClassifyModel item = listItems.get(i);
        }
        return 0;
    }

    public int countClassifyItems(List<NewsHomeClassifyModel> listItems) {
        if (listItems == null) {
            return 0;
        }
        for (int i = 0, cnt = listItems.size(); i < cnt; ++i) {
            NewsHomeClassifyModel item = listItems.get(i);
        }
        return 0;
    }

    public void onFollowEvent(MyhFollowEvent event) {
        Logger2.debugLegacy("=====MyhFollowEvent event=" + event);
        boolean success = event.success;
    }

    private void sendCityId2(String cityIds, String cityName) {
        // Looks up the ICRCommonSend implementation through ProtocolInterpreter on each call and
        // sends only the id.
        ICRCommonSend crCommonSend = ProtocolInterpreter.getDefault().create(ICRCommonSend.class);
        crCommonSend.sendCityId(cityIds);
    }

    private void updateCityId(String cityId, String cityName) {
        // The id goes to CRController and is saved before the city name is saved.
        setCityId(cityId);
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).setHomeCityName(cityName);
    }

    private void setCityId(String cityId) {
        CRController.getInstance().setCityID(cityId);
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).setHomeCityId(cityId);
    }


    public void onClassifySelected(List<NewsHomeClassifyModel> listItems, int position) {
        AppContextHolder.getContext();
        // This check runs before the list checks, so the SlotState post and both polling stops
        // happen even when listItems is null or position is out of range.
        if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).isInPregnancyBabyMode()) {
            EventBus.getDefault().post(new SlotState(0, false, 0, 0));
            NewsHomeRedPointTask.getInstance().stopPolling();
            NewsHomeCommendRedPointTask.getInstance().stopPolling();
            return;
        }
        if (listItems == null) {
            return;
        } else if (!(position >= 0 && position < listItems.size())) {
            return;
        }
        int id = listItems.get(position).catid;
    }

    /**
     * True when called less than 1000 ms after the last call that returned false.
     */
    public boolean isDoubleClick() {
        return isWithinInterval(1000);
    }

    // 间隔内的再次调用返回 true，且不刷新记录的时间
    private boolean isWithinInterval(int internal) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // Example: with lastClickTime at 10000, a call at 10500 gives 500, returns true and keeps
        // 10000; a call at 11200 gives 1200, returns false and records 11200. A zero or negative
        // gap also returns false and records the time.
        if (0 < timeInterval && timeInterval < internal) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }



    /**
     * Slides the view right by its own width over 200 ms while fading it out over 240 ms; a view
     * that is already GONE is left alone.
     */
    public void animateHide(final View view) {
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        new ObjectAnimator();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth());
        animatorX.setDuration(200);
        new ObjectAnimator();
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        animatorAlpha.setDuration(240);
        animatorSet.playTogether(animatorX, animatorAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end callback hides the view; if the set is cancelled, the view stays
                // visible at whatever translation and alpha it reached.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Makes the view VISIBLE first so the animation can be seen, then slides it in from one width
     * to the right while fading in. If the view has not been laid out, getWidth is 0 and only the
     * fade shows.
     */
    public void animateShow(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        new ObjectAnimator();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", view.getWidth(), 0);
        animatorX.setDuration(200);
        new ObjectAnimator();
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animatorAlpha.setDuration(240);
        animatorSet.playTogether(animatorX, animatorAlpha);
        animatorSet.start();
    }

    public interface Callback2 {
        void onCallback();
    }
}
