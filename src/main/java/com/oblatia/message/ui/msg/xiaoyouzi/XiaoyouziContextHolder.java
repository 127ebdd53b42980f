/*
 * Keeps the Context passed at construction in a private field.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;

public class XiaoyouziContextHolder {
    private Context context;

    public XiaoyouziContextHolder(Context context) {
        this.context = context;
    }

}
