/*
 * Keeps one MateSection at a time inside a container and remembers which MateState it shows.
 * switchState clears the container, sets the placeholder's visibility and whether pull-to-refresh
 * is on for the new state, builds a fresh section, then gives it the content and attaches it.
 * destroyCurrentView passes onDestroy to the section last built; switchState does not call it on
 * the section it replaces.
 */
package com.oblatia.mate.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppContextHolder;

import com.quavolix.account.group.MateState;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

public class MateStateController {
    MateState state;
    private LayoutInflater inflater;
    private ViewGroup container;
    private MateSection currentSection;
    private View placeholderView;
    private PullToRefreshBase pullToRefreshView;
    private Activity activity;

    public MateStateController(Activity activity, ViewGroup container, View placeView, PullToRefreshBase refreshBase) {
        // Starts as INITIAL although no section exists until the first switchState call.
        state = MateState.INITIAL;
        this.inflater = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater();
        this.container = container;
        this.activity = activity;
        this.placeholderView = placeView;
        this.pullToRefreshView = refreshBase;
    }

    public MateState getState() {
        return state;
    }

    public void destroyCurrentView(){
        if(currentSection != null){
            currentSection.onDestroy();
        }
    }

    public void switchState(MateState newState, String content) {
        // Cleared first so the new section's view is the only child; PairedView.attachTo, for one,
        // adds its own root to this container.
        container.removeAllViews();
        switch (newState) {
            case PAIRED:
                placeholderView.setVisibility(View.GONE);
                pullToRefreshView.setPullToRefreshEnabled(true);
                currentSection = new PairedView(activity, inflater);
                break;
            case INVITE:
                placeholderView.setVisibility(View.GONE);
                pullToRefreshView.setPullToRefreshEnabled(true);
                currentSection = new MateInviteView(activity, inflater);
                break;
            case INITIAL:
                // INITIAL is the only listed state that shows the placeholder and turns
                // pull-to-refresh off, and the placeholder is also handed to MateInitialView.
                placeholderView.setVisibility(View.VISIBLE);
                pullToRefreshView.setPullToRefreshEnabled(false);
                currentSection = new MateInitialView(activity, inflater, placeholderView);
                break;
            default:
                break;
        }

        state = newState;
        currentSection.setText(content);
        currentSection.attachTo(container);
    }
}
