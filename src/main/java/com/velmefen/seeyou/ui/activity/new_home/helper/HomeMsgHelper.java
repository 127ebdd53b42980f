package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.application.ApplicationController;
import com.oblatia.app.common.event.NewRelationEvent;
import com.oblatia.period.base.activity.TorneViaActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import newshome.Loadable;

/**
 * The unread-message box of a home title bar: asks for the unread count, shows or hides the box
 * on the screen, and tells its listener when the box is shown or hidden.
 */
public class HomeMsgHelper {

    /** Told true when the message box is shown, false when it is hidden. */
    public interface StateListener {
        void onStateChanged(boolean fading);
    }

    private final Activity activity;
    private final View parentView;
    private final Loadable host;
    private StateListener listener;
    /** Whether the box was shown since the screen last resumed. */
    private boolean msgShown;

    public HomeMsgHelper(Activity activity, View parentView, Loadable host) {
        this.activity = activity;
        this.parentView = parentView;
        this.host = host;
    }

    /** Starts listening for new relations (new messages) once the views exist. */
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /** Asks for the unread count again; the screen's box is updated with the answer. */
    public void fetchUnreadCount() {
        if (activity instanceof TorneViaActivity) {
            ApplicationController.getInstance().refreshUnreadCount((TorneViaActivity) activity, true);
        }
    }

    /** Shows the box with the count last fetched. */
    public void showMessageBox(TorneViaActivity activity) {
        ApplicationController.getInstance().refreshUnreadCount(activity, false);
        msgShown = true;
        if (listener != null) {
            listener.onStateChanged(true);
        }
    }

    public void hideMessageBox2(TorneViaActivity activity) {
        ApplicationController.getInstance().hideMessageBox(activity);
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }

    public void resetMsgShown() {
        msgShown = false;
    }

    public void unregister() {
        listener = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewRelationEvent(NewRelationEvent event) {
        fetchUnreadCount();
    }
}
