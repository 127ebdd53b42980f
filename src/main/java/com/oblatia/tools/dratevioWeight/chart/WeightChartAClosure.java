/*
 * Holds a state array and, when run, passes its manager, String and JoinPoint to
 * WeightChartManager.createWeightFormat.
 */
package com.oblatia.tools.dratevioWeight.chart;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeightChartAClosure extends AroundClosure {

    public WeightChartAClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores args; state must hold these types at slots 0, 1 and 2, or a cast fails.
        Object[] state = this.state;
        WeightChartManager preobj = (WeightChartManager) state[0];
        String timeBucket = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return WeightChartManager.createWeightFormat(preobj, timeBucket, joinPoint);
    }
}
