/*
 * Applies a country picked from the country-code list to a FindPasswordByPhoneActivity. It shows
 * the country in countryCodeText, stores the code for requestCode, and brings up the keyboard if
 * no phone number has been entered yet.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.text.Editable;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeManager;
import com.oblatia.sdk.core.StringUtils;

class CountryCodeListener implements CountryCodeManager.OnCountryCodeSelectedListener {
    final FindPasswordByPhoneActivity activity;

    CountryCodeListener(FindPasswordByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountryCodeSelected(String countryName, String countryCode) {
        // For example, name X with code 86 shows "X(+86)". This setText also fires
        // countryCodeWatcher, which updates phoneFilled.
        activity.countryCodeText.setText(countryName + "(+" + countryCode + ")");
        activity.countryCode = countryCode;
        Editable input = activity.phoneCodeInput.getText();
        if (StringUtils.isNull(input.toString()))//如果为空+光标设置在编辑框之内
            BindingController.getInstance(AppContextHolder.getContext()).showKeyboardDelayed();
    }
}
