/*
 * Lets an around advice proceed to an item click: run passes six state slots to
 * TopicItemClickListener.onItemClickAdvice, unboxing position and id from slots 3 and 4 with
 * Conversions; the join point sits in slot 5.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SpecialSkinActivityItemClosure  extends AroundClosure {

    public SpecialSkinActivityItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        TopicItemClickListener.onItemClickAdvice((TopicItemClickListener) state[0],(AdapterView) state[1],(View) state[2],Conversions.intValue(state[3]),Conversions.longValue(state[4]),(JoinPoint) state[5]);
        return null;
    }
}
