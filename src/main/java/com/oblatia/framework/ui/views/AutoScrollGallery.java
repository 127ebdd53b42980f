package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * A Gallery whose adapter may loop: a LoopAdapter reports many more positions than it has pages,
 * and maps each back to its page.
 */
@SuppressWarnings("deprecation")
public class AutoScrollGallery extends Gallery {

    public AutoScrollGallery(Context context) {
        super(context);
    }

    public AutoScrollGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An adapter over getRealCount pages that, with more than one page, repeats them without end.
     */
    public abstract static class LoopAdapter extends BaseAdapter {

        /** The number of real pages. */
        public abstract int getRealCount();

        @Override
        public int getCount() {
            int realCount = getRealCount();
            return realCount > 1 ? Integer.MAX_VALUE : realCount;
        }

        /** The real page shown at a gallery position. */
        public int getRealPosition(int position) {
            int realCount = getRealCount();
            return realCount <= 0 ? 0 : position % realCount;
        }
    }
}
