/*
 * Default listener for the cancel view that swallows clicks until setOnCancelClickListener
 * replaces it with a wrapper.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
    final  VideoCompleteLayout layout;

    CancelClickListener(VideoCompleteLayout layout){
        this.layout = layout;
    }

    @Override
    public void onClick(View view){
        // 仅拦截点击，不做处理
    }
}
