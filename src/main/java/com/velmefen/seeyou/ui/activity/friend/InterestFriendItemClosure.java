/*
 * Stores an ItemClickListener, the adapter view, the clicked row view, a boxed position, a boxed
 * id and a join point. run ignores its own argument, unboxes position and id, hands everything to
 * ItemClickListener.handleItemClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class InterestFriendItemClosure extends AroundClosure {
    public InterestFriendItemClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] objects = this.state;
        ItemClickListener interestFriendItemClickListener = (ItemClickListener) objects[0];
        AdapterView adapterView = (AdapterView) objects[1];
        View view = (View) objects[2];
        // Slots 3 and 4 must hold a boxed Integer and a boxed Long for these Conversions calls.
        int position = Conversions.intValue(objects[3]);
        long my_id = Conversions.longValue(objects[4]);
        JoinPoint joinPoint = (JoinPoint) objects[5];
        ItemClickListener.handleItemClick(interestFriendItemClickListener, adapterView, view, position, my_id, joinPoint);
        return null;
    }
}
