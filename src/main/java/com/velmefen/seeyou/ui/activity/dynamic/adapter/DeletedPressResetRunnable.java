/*
 * Clears the selected state on the tapped row's container, undoing the pressed look
 * DeletedTopicClickListener.handleClick sets before posting this.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

class DeletedPressResetRunnable implements Runnable {
    final DeletedTopicClickListener listener;

    DeletedPressResetRunnable(DeletedTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.containerLayout.setSelected(false);
    }
}
