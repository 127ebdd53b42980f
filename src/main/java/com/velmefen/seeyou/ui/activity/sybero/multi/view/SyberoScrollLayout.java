/*
 * A ScrollableLayout whose resetAnimation is empty, so a call to it leaves the layout as it is.
 * The three constructors pass straight to the base class, and everything else is inherited.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velmefen.seeyou.ui.view.ScrollableLayout;

public class SyberoScrollLayout extends ScrollableLayout {

    public SyberoScrollLayout(Context context) {
        super(context);
    }

    public SyberoScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyberoScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 不执行{@link ScrollableLayout#resetAnimation}的逻辑
     */
    @Override
    public void resetAnimation() {
    }
}
