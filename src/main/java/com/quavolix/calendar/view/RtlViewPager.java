/*
 * Wraps the adapter in a mirroring adapter for right-to-left layouts and translates positions
 * where callers meet the pager. Both setCurrentItem overloads and getCurrentItem pass through
 * convert, which flips an index against the count only while the wrapper is installed, and
 * getAdapter hands back the unwrapped delegate. The wrapper forwards each callback to the delegate
 * with its position flipped, and relays the delegate's change notifications to the pager.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages from right to left when its layout direction is RTL. The adapter is
 * wrapped so its last page is laid out first, and item positions seen by callers stay the
 * adapter's own positions. The direction is read when the adapter is set.
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Mirrors a position against the item count only when the installed adapter is the wrapper;
     * with 5 pages, 0 becomes 4 and 4 becomes 0. Applying it twice returns the input, so the same
     * method maps both ways.
     */
    private int convert(int position) {
        PagerAdapter adapter = super.getAdapter();
        if (!(adapter instanceof ReversingAdapter)) {
            return position;
        }
        return adapter.getCount() - 1 - position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter != null && isRtl()) {
            super.setAdapter(new ReversingAdapter(adapter));
            // A newly set adapter starts the pager at internal index 0, which is the delegate's
            // last page; converting 0 jumps without animation to internal index count - 1, the
            // delegate's first page.
            super.setCurrentItem(convert(0), false);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get back the adapter they passed in, not the wrapper, so their own calls on it
        // keep the delegate's order.
        PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof ReversingAdapter) {
            return ((ReversingAdapter) adapter).delegate;
        }
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        // Reports the delegate's position: with 5 pages, internal item 4 reads back as 0.
        return convert(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(convert(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(convert(item), smoothScroll);
    }

    /**
     * Shows the delegate's pages in reverse order and forwards its data changes.
     */
    private static class ReversingAdapter extends PagerAdapter {
        final PagerAdapter delegate;

        ReversingAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
            // The pager observes only the wrapper, so a data change announced on the delegate
            // reaches the pager only through this forwarding.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Same flip as convert, but computed from the delegate's count, which getCount also
         * reports for the wrapper.
         */
        private int reverse(int position) {
            return delegate.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return delegate.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            delegate.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            delegate.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            delegate.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            delegate.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return delegate.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = delegate.getItemPosition(object);
            // Only non-negative results are positions and get flipped; the negative PagerAdapter
            // markers POSITION_UNCHANGED (-1) and POSITION_NONE (-2) pass through as they are.
            if (position >= 0) {
                return reverse(position);
            }
            return position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(reverse(position));
        }
    }
}
