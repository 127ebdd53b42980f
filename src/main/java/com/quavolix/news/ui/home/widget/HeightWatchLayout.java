/*
 * View that reports changes to its own height to one optional listener, from onSizeChanged after
 * layout.
 */
package com.quavolix.news.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HeightWatchLayout extends View {
    public HeightWatchLayout(Context context) {
        super(context);
    }

    public HeightWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightWatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnHeightChangedListener heightListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
      super.onSizeChanged(w,h,oldW,oldH);
      // Only positive, changed heights are reported: 0 to 120 gives (0, 120), 120 to 0 gives
      // nothing, and changes to width alone give nothing.
      if (heightListener != null && h>0 && h != oldH) {
          heightListener.onHeightChanged(oldH, h);
      }



    }

    public void setOnHeightChangedListener(OnHeightChangedListener onHeightChangedListener) {
        this.heightListener = onHeightChangedListener;
    }

    public interface OnHeightChangedListener {
        void onHeightChanged(int oldH, int newH);
    }
}
