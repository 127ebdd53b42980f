/*
 * Maps each technique to an animator class and builds a new instance per call through its
 * no-argument constructor. It throws an Error if that fails.
 */
package com.oblatia.dratevio.base.third.anim_yoyo;

public enum Techniques {

    Pulse(PulseAnimator.class);
    private Class animatorClazz;

    private Techniques(Class clazz) {
        animatorClazz = clazz;
    }

    public BaseYoyoAnimator getAnimator() {
        try {
            return (BaseYoyoAnimator) animatorClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
