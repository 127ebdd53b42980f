/*
 * Click handler for the hospital address card: when the card has an address it copies it to the
 * clipboard and shows a toast only if the copy succeeded, then it always reports the menu click
 * with the id held in the view's position field.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.StringUtils;

/**
 * Copies the card's address to the clipboard and reports the menu click.
 */
class ClickListener implements View.OnClickListener {

    final YiMeiOptionCardAddressView addressView;

    ClickListener(YiMeiOptionCardAddressView addressView) {
        this.addressView = addressView;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(addressView.address)) {
            boolean success = StringUtils.copyToClipboard(addressView.getContext().getApplicationContext(), addressView.address);
            if (success) {
                ToastUtils2.showToast(addressView.getContext(), "\u5e97\u5740\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
            }
        }
        // This runs even when the address is empty, so every tap is reported.
        addressView.reportMenuClick(addressView.position);
    }
}
