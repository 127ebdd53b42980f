/*
 * Holds no state; its constructor takes a Context and keeps nothing.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.content.Context;

/**
 * 类描述：有姿界数据层功能的封装
 *
 */
public class YouzijieModel {

    public YouzijieModel(Context context) {
    }


}
