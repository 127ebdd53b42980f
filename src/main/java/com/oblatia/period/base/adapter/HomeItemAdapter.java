/*
 * Abstract contract for one kind of home list item: subclasses create and bind its view for a
 * style type and manage the message models it shows. The view type defaults to 0, and setting a
 * selected position does nothing unless a subclass overrides it.
 */
package com.oblatia.period.base.adapter;

import android.content.Context;
import android.view.View;

import message.MessageBaseModel;

import java.util.List;

public abstract class HomeItemAdapter {

    public abstract View createView(Context context, View view, MessageBaseModel itemModel, int styleType);

    public abstract void bindView(View view, MessageBaseModel itemModel, int styleType);

    public int getItemViewType() {
        return 0;
    }

    public abstract void setItems(List<MessageBaseModel> models);

    public abstract void addItem(MessageBaseModel model);

    public abstract void removeItem(MessageBaseModel model);

    public abstract void removeItems(List<MessageBaseModel> models);

    public abstract List<MessageBaseModel> getItems();

    public void setSelectedPosition(int selectedPosition) {

    }

}
