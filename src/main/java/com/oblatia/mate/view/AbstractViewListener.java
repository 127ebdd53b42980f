/*
 * Supplies empty setText, reset and onDestroy bodies so subclasses override only what they use.
 */
package com.oblatia.mate.view;

public abstract class AbstractViewListener implements MateSection {

    @Override
    public void setText(String msg) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onDestroy() {

    }
}
