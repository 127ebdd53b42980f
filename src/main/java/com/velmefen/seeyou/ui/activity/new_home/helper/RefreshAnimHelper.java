/*
 * A process-wide singleton that keeps a loading flag for a refresh icon and posts RefreshAnimEvent
 * objects on the default EventBus. The events carry STATE_RUNNING when loading starts, STATE_IDLE
 * when it stops, and STATE_CHANGED for visibility. startRotate spins a supplied ImageView
 * endlessly and stopRotate halts it. Because there is a single rotateAnimator, starting a rotation
 * ends the previous one on whatever view it ran.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.SkinManager2;

import org.greenrobot.eventbus.EventBus;

import event.RefreshAnimEvent;

@Deprecated
public class RefreshAnimHelper {


    /**
     * State codes carried in events: 0 idle, 1 running, 2 visibility changed.
     */
    public static  int STATE_IDLE = 0;
    public static int STATE_RUNNING = 1;
    public static int STATE_CHANGED = 2;

    /**
     * Never reassigned in this class, so both notify methods post only when isUp is true.
     */
    private boolean pending = false;
    private boolean loading = false;
    private ObjectAnimator rotateAnimator;
    private ImageView imageView;


    int normalIconRes =  R.drawable.apk_all_bottommeetyou;

    int upIconRes =  R.drawable.apk_all_bottommeetyou_up;
    int refreshIconRes = R.drawable.apk_all_bottomrefresh_up;


    private RefreshAnimHelper() {
    }

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first initialized, and class
     * initialization runs only once.
     */
    public static RefreshAnimHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        private static final RefreshAnimHelper INSTANCE = new RefreshAnimHelper();
    }

    public void attachView(ImageView view) {
    }

    public void detachView(ImageView view) {
    }

    public void startLoading() {
        loading = true;
        EventBus.getDefault().post(new RefreshAnimEvent(0, STATE_RUNNING));
    }

    public void stopLoading() {
        loading = false;
        EventBus.getDefault().post(new RefreshAnimEvent(0, STATE_IDLE));
    }

    /**
     * A null view returns before the animator is touched. Otherwise this clears the view's
     * animations and ends the shared animator, whichever view it was started on.
     */
    public void stopAnimation(ImageView view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
        resetIcon(view);
    }


    public void updateIconState(ImageView imageView, boolean b) {
    }

    public void updateIcon(ImageView imageView, boolean object) {
    }

    private void resetIcon(ImageView view) {
    }

    public boolean isLoading() {
        return loading;
    }


    public void notifyVisibility(boolean isUp) {
        if (pending == isUp) {
            return;
        } else {
            EventBus.getDefault().post(new RefreshAnimEvent(0, STATE_CHANGED, isUp));
        }
    }

    /**
     * Uses the same pending check as notifyVisibility and also carries the tag in the event.
     */
    public void notifyVisibilityWithTag(boolean isUp, String tag) {
        if (pending == isUp) {
            return;
        }
        EventBus.getDefault().post(new RefreshAnimEvent(0, STATE_CHANGED, isUp, tag));
    }


    public boolean isPending() {
        return pending;
    }


    /**
     * Swaps in the refresh icon and stops any earlier rotation. It then turns the view from 0 to
     * 359 degrees every 1000 ms with a linear interpolator, repeating without end.
     */
    public void startRotate(ImageView view) {
        if (view == null) {
            return;
        }
        view.setImageDrawable(SkinManager2.getInstance().getDrawable(refreshIconRes));
        stopAnimation(view);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation",0, 359);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(lin);
        rotateAnimator.setDuration(1000);
        rotateAnimator.start();
        // Sets loading without posting STATE_RUNNING, unlike startLoading.
        loading = true;
        resetIcon(view);
        updateIconState(view,false);
    }

    public void stopRotate(ImageView view) {
        if(view==null){
            return;
        }
        stopAnimation(view);
        // stopLoading clears loading and posts STATE_IDLE. A null view returns earlier, so it
        // skips both.
        stopLoading();
        loading=false;
    }




}
