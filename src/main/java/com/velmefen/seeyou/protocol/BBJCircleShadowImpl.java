/*
 * Binds the "BBJCircleShadow" protocol key to a backToMainActivity entry point taking a Context.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.oblatia.framework.summer.Protocol;

@Protocol("BBJCircleShadow")
public class BBJCircleShadowImpl {


    public void backToMainActivity(Context activity) {
    }
}
