package com.quavolix.crsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Feeds a CRMLGridView: the number of items, the number of columns a row holds, and the view of
 * each item.
 */
public abstract class CRMineCustomBaseAdapter {

    public abstract int getCount();

    public abstract int getCloum();

    public abstract View getView(ViewGroup parent, int position);
}
