/*
 * AspectJ around-closure for the delete tap. run unpacks the state array built in
 * DeleteRecordClickListener.onClick, in the order listener, view, join point, and calls
 * deleteRecord, returning null because onClick is void.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.quavolix.calendar.adapter.LactationAllRecordAdapter.OnetimeRecordAdapter.DeleteRecordClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteRecordClosure extends AroundClosure {

    public DeleteRecordClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteRecordClickListener.deleteRecord((DeleteRecordClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
