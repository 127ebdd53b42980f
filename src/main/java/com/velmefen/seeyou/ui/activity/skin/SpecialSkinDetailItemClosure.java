/*
 * Lets an around advice proceed to an item click: run unpacks the six slots
 * TopicItemClickListener.onItemClick builds, unboxing position and id with Conversions, and calls
 * handleItemClick, which opens the skin detail.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SpecialSkinDetailItemClosure  extends AroundClosure {

    public SpecialSkinDetailItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        SpecialSkinDetailActivity.TopicItemClickListener.handleItemClick((SpecialSkinDetailActivity.TopicItemClickListener) state[0],(AdapterView) state[1],(View) state[2],Conversions.intValue(state[3]),Conversions.longValue(state[4]),(JoinPoint) state[5]);
        return null;
    }
}
