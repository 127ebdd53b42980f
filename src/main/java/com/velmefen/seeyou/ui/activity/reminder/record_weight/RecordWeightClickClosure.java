/*
 * Holds the activity, the clicked view and the join point, and passes all three to
 * RecordWeightReminderActivity.handleClick when AspectJ around advice calls run.
 */
package com.velmefen.seeyou.ui.activity.reminder.record_weight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecordWeightClickClosure extends AroundClosure {
    public RecordWeightClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        RecordWeightReminderActivity.handleClick((RecordWeightReminderActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
