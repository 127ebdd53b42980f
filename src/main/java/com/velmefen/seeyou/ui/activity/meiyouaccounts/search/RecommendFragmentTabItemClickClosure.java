/*
 * Holds a UserItemClickListener, the AdapterView, the row View, the boxed position and the boxed
 * id in state[0] to state[4]. When the around advice proceeds, run unboxes position and id with
 * Conversions and calls onItemClick with them.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RecommendFragmentTabItemClickClosure extends AroundClosure {
    public RecommendFragmentTabItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((UserItemClickListener) state[0]).onItemClick((AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]));
        return null;
    }
}
