/*
 * Passes the Boolean result of the add-baby screen, opened from the pregnancy operation menu, to
 * the menu's OperationCallback, using action 2 for both outcomes.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import callback.ResultCallback;

class BabyAddResultListener implements ResultCallback {
    final OperationItemClickListener listener;

    public BabyAddResultListener(OperationItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object object) {
        // Non-Boolean results and a null callback are ignored, so the callback is never told.
        if (object instanceof Boolean) {
            boolean sucess = (boolean) object;
            if (null != listener.callback) {
                if (sucess) {
                    listener.callback.onComplete(2);
                } else {
                    listener.callback.onError(2);
                }
            }
        }
    }
}
