/*
 * List adapter that mixes CRModel recommendation items into a wrapped list adapter. The base class
 * helper mHelper keeps the insertion positions and removals. Each inserted row is a
 * CRCanEatOrNotRecommendView whose close icon gets a RemoveClickListener and whose whole row gets
 * an AdClickListener.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.eat.CRCanEatOrNotRecommendView;

public class CanEatRecommonAdapter extends CRListBaseAdapter {

    private static final String TAG = CanEatRecommonAdapter.class.getSimpleName();
    protected static final int VIEW_TYPE_START = 60;
    private static final int VIEW_TYPE_COUNT = 70;

    public CanEatRecommonAdapter(Context context, AbsListView absListView, BaseAdapter origAdapter) {
        super(context, absListView, origAdapter);
        // The helper's insert data is reset on construction, and clear() resets it the same way to
        // drop inserted items.
        mHelper.initInsertData();
    }

    public void clear(){
        mHelper.initInsertData();
    }

    @Override
    protected View getInsertView(final int position, View convertView, ViewGroup parent) {
        CRCanEatOrNotRecommendView view;
        if (convertView instanceof CRCanEatOrNotRecommendView) {
            view = (CRCanEatOrNotRecommendView) convertView;
        } else {
            view = new CRCanEatOrNotRecommendView(mContext);
        }
        Object data = getItem(position);
        // Items that are not CRModel leave the view unbound and without listeners.
        if (data instanceof CRModel) {
            final CRModel model = (CRModel) data;
            view.setData(model);
            if(view.getiClose()!=null) {
                // The position is captured at bind time, and the remove listener drops the item at
                // that index.
                view.getiClose().setOnClickListener(new RemoveClickListener(CanEatRecommonAdapter.this, position, model));
            }
            view.setOnClickListener(new AdClickListener(CanEatRecommonAdapter.this, model));
            View dividerView = view.getDividerView();
            if(dividerView!=null) {
                // The divider is hidden only on the last row. With getCount() of 10, position 9
                // has none, and a recycled view shown elsewhere gets it back.
                if (position == getCount()-1) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }
    @Override
    public long getItemId(int position) {
        // Inserted items use their own position as id, while original items ask the wrapped
        // adapter at the mapped position.
        return isOrigData(position) ? mOrigAdapter.getItemId(getOrigPos(position)) : position;
    }
    @Override
    public int getRealPosition(int position) {
        return mHelper.getRealPosition(position);
    }

    @Override
    public int getViewTypeCount() {
        // Reserves VIEW_TYPE_COUNT extra types on top of the wrapped adapter's own.
        return mOrigAdapter.getViewTypeCount() + VIEW_TYPE_COUNT;
    }
}
