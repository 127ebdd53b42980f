package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Its state holds the listener, the adapter view, the boxed position, the boxed id and the join
 * point. Position and id are unboxed with Conversions before onItemClick is called.
 */
public class FamousPersonItemClosure extends AroundClosure {
    public FamousPersonItemClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] objects = this.state;
        FamousPersonItemClickListener famousPersonItemClickListener = (FamousPersonItemClickListener) objects[0];
        AdapterView adapterView = (AdapterView) objects[1];
        View view = (View) objects[2];
        int position = Conversions.intValue(objects[3]);
        long my_id = Conversions.longValue(objects[4]);
        JoinPoint joinPoint = (JoinPoint) objects[5];
        famousPersonItemClickListener.onItemClick(adapterView, view, position, my_id);
        return null;
    }
}
