/*
 * Scrolls the fragment's right user list back to its first row. CategoryClickListener posts it
 * after refreshing stored users.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

class ScrollToTopRunnable implements Runnable {
    final CategoryClickListener listener;

    ScrollToTopRunnable(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.rightListView.setSelection(0);
    }
}
