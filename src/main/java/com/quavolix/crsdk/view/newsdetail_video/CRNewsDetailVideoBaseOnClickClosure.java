/*
 * Closure that carries one click's captured arguments to
 * CRNewsDetailVideoBaseClickListener.onClickAroundBody when the around handler runs it.
 */
package com.quavolix.crsdk.view.newsdetail_video;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRNewsDetailVideoBaseOnClickClosure extends AroundClosure {
    public CRNewsDetailVideoBaseOnClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored; the state order of listener, view and join point must
        // match the array built in onClick.
        CRNewsDetailVideoBaseClickListener.onClickAroundBody(((CRNewsDetailVideoBaseClickListener) state[0]), ((View) state[1]), ((JoinPoint) state[2]));
        return null;
    }
}
