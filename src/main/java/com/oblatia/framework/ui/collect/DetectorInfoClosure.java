/*
 * Holds the state captured by CollectInfoController for the detection call so that AspectjUtil can
 * run it; run ignores its arguments and passes state slots 0, 1 and 2 to getDetectionInfo.
 */
package com.oblatia.framework.ui.collect;

import com.oblatia.detector.DetectorManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetectorInfoClosure extends AroundClosure {
    public DetectorInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args1) {
        Object[] state = this.state;
        return CollectInfoController.getDetectionInfo((CollectInfoController) state[0], (DetectorManager) state[1], (JoinPoint) state[2]);
    }
}
