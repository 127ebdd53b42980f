/*
 * Supplies the view that ScrollableHelper checks and flings.
 */
package com.velmefen.seeyou.ui.view;

import android.view.View;

public interface ScrollableView {
     View getScrollableView();
}
