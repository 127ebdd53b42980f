/*
 * Holder base for the pull-refresh adapters that adds nothing to BaseViewHold's click wiring.
 */
package com.quavolix.pullrefresh;

import android.view.View;

/**
 * 下拉刷新的ViewHold基类
 *
 */
public class BasePtrViewHold extends BaseViewHold {

    public BasePtrViewHold(View itemView, ItemClickListener listener) {
        super(itemView, listener);
    }


}
