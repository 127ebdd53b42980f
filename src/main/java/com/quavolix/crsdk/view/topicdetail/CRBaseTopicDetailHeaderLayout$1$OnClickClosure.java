/*
 * Around closure for the topic-detail header click listener. It unpacks state in the order
 * listener, clicked view, join point, as packed by CRBaseTopicDetailHeaderLayout$1.onClick, and
 * calls its onClickAroundBody. The run args are not used.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 *
 *此类代码为自动生成，请勿修改
 *
 */
public class CRBaseTopicDetailHeaderLayout$1$OnClickClosure extends AroundClosure{
    public CRBaseTopicDetailHeaderLayout$1$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object this_ = state[0];
        Object view = state[1];
        CRBaseTopicDetailHeaderLayout$1.onClickAroundBody((CRBaseTopicDetailHeaderLayout$1) this_,(View)view,(JoinPoint) state[2]);
        return null;
    }

}
