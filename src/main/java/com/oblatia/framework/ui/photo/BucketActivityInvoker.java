/*
 * Lets around advice resume a getSystemService call: run casts the four state slots (two
 * BucketActivity references, the service name and the join point) and returns whatever
 * BucketActivity.getSystemServiceBody yields.
 */
package com.oblatia.framework.ui.photo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BucketActivityInvoker extends AroundClosure {

    @Override
    public Object       run(Object[] commons) {
        Object[] state = this.state;
        return BucketActivity.getSystemServiceBody((BucketActivity)state[0], (BucketActivity)state[1], (String)state[2], (JoinPoint)state[3]);
    }

    public BucketActivityInvoker(Object[] commons) {
        super(commons);
    }
}
