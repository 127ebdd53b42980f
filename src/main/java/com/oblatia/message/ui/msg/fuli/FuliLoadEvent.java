/*
 * Carries one load result from FuliController to its subscribers. append=true means the list adds
 * older entries, and false means it replaces the shown list. The list is null when the database
 * returned nothing.
 */
package com.oblatia.message.ui.msg.fuli;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

public class FuliLoadEvent {

    private List<MessageAdapterModel> list;
    private boolean append;

    public FuliLoadEvent(List<MessageAdapterModel> list, boolean append) {
        this.list = list;
        this.append = append;
    }

    public List<MessageAdapterModel> getList() {
        return list;
    }

    public boolean isAppend() {
        return append;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public void setList(List<MessageAdapterModel> list) {
        this.list = list;
    }
}
