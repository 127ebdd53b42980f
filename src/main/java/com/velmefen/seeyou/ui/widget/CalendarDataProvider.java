package com.velmefen.seeyou.ui.widget;

import android.animation.Animator;
import android.util.StateSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A state list animator for StateFrameLayout: each added state spec has an animator, and when
 * the view's drawable state changes the first matching spec's animator runs on the target view.
 */
public class CalendarDataProvider {

    private static final class Tuple {
        final int[] specs;
        final Animator animator;

        Tuple(int[] specs, Animator animator) {
            this.specs = specs;
            this.animator = animator;
        }
    }

    private final List<Tuple> tuples = new ArrayList<>();
    private Tuple lastMatch;
    private Animator running;
    private View target;

    /**
     * Adds an animator for a state spec; specs are tried in the order they were added.
     */
    public void addState(int[] specs, Animator animator) {
        tuples.add(new Tuple(specs, animator));
        if (target != null) {
            animator.setTarget(target);
        }
    }

    /**
     * The view the animators run on; null detaches them and stops the running one.
     */
    public void setTarget(View view) {
        if (target == view) {
            return;
        }
        if (running != null) {
            running.cancel();
            running = null;
        }
        target = view;
        for (Tuple tuple : tuples) {
            tuple.animator.setTarget(view);
        }
        lastMatch = null;
    }

    public void setState(int[] state) {
        Tuple match = null;
        for (Tuple tuple : tuples) {
            if (StateSet.stateSetMatches(tuple.specs, state)) {
                match = tuple;
                break;
            }
        }
        if (match == lastMatch) {
            return;
        }
        if (running != null) {
            running.cancel();
            running = null;
        }
        lastMatch = match;
        if (match != null && target != null) {
            running = match.animator;
            running.start();
        }
    }

    /**
     * Ends the running animator at once, so the view shows its end values.
     */
    public void jumpToCurrentState() {
        if (running != null) {
            running.end();
            running = null;
        }
    }
}
