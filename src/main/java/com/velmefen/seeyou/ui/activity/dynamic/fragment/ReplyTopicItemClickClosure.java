/*
 * AspectJ around-closure that, unlike the other closures in this package, calls the listener's own
 * onItemClick directly with the stored adapter view, item view, position and id, unboxed through
 * Conversions, and passes no join point.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ReplyTopicItemClickClosure extends AroundClosure {
  public ReplyTopicItemClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ((ReplyTopicItemClickListener) state[0]).onItemClick((AdapterView) state[1],
        (View) state[2],
        Conversions.intValue(state[3]),
        Conversions.longValue(state[4]));
    return null;
  }
}
