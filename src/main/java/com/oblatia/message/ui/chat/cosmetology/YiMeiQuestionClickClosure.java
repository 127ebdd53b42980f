/*
 * Forwards an AspectJ around-advice invocation to QuestionClickListener.handleClick.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YiMeiQuestionClickClosure extends AroundClosure {

    public YiMeiQuestionClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; the listener, View and JoinPoint come from slots 0, 1 and
        // 2 of the state array given to the constructor, in that order.
        Object[] state = getState();
        QuestionClickListener.handleClick(
                (QuestionClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]
        );
        return null;
    }
}
