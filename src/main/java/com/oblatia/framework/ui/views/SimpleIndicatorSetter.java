/*
 * Forwards selection changes from an AdapterView and from a ViewPager to a YiPageIndicator. It can
 * also be given a title TextView and a PositionListener. AdapterView selections go to the listener
 * first. A LoopAdapter's position is converted back to the real page before it updates the
 * indicator. The title comes from an adapter that implements TitleProvider. Pager selections only
 * move the indicator.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.oblatia.framework.ui.listener.PositionListener;

public class SimpleIndicatorSetter implements AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {
    private YiPageIndicator indicator;
    private TextView titleView;
    PositionListener pageListener;

    public SimpleIndicatorSetter(YiPageIndicator amsIndicator) {
        this(amsIndicator, null);
    }

    public SimpleIndicatorSetter(YiPageIndicator amsIndicator, TextView title) {
        indicator = amsIndicator;
        titleView = title;
    }

    private void showTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setPageListener(PositionListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The listener receives the raw position, before any loop conversion or adapter check.
        if (pageListener != null) {
            pageListener.onPosition(position);
        }
        // Throws if the AdapterView's adapter is not a BaseAdapter.
        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter instanceof AutoScrollGallery.LoopAdapter) {
            AutoScrollGallery.LoopAdapter gAdapter = (AutoScrollGallery.LoopAdapter) adapter;
            // A looping adapter reports positions beyond the page count, so getRealPosition maps
            // them back to the real page for the indicator.
            indicator.setCurrentPage(gAdapter.getRealPosition(position));
        } else {
            indicator.setCurrentPage(position);
        }

        if (adapter instanceof TitleProvider) {
            final TitleProvider titleProvider = (TitleProvider) adapter;
            // getTitle is given the raw selected position, not the converted one.
            showTitle(titleProvider.getTitle(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // On the pager path the title view and the PositionListener are not updated.
        indicator.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface TitleProvider {
        public CharSequence getTitle(int position);
    }
}
