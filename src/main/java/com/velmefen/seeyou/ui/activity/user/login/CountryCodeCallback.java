/*
 * Receives the choice from the country-code picker and pushes it into a LoginTestCAFragment. The
 * label shows "+" plus the code, the countryCode field gets the bare code, the keyboard is
 * reopened when no phone number has been typed, and the button state is recomputed.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeManager;
import com.oblatia.sdk.core.StringUtils;

class CountryCodeCallback implements CountryCodeManager.OnCountryCodeSelectedListener {
    final LoginTestCAFragment fragment;

    CountryCodeCallback(LoginTestCAFragment context) {
        this.fragment = context;
    }

    @Override
    public void onCountryCodeSelected(String countryName, String countryCode) {
        fragment.countryCodeText.setText("+" + countryCode);
        fragment.countryCode = countryCode;
        if (StringUtils.isNull(fragment.getPhoneText())) {
            BindingController.getInstance(AppContextHolder.getContext()).showKeyboardDelayed();
        }

        // Needed because the send-code rule depends on the code: with "86" only an 11-digit number
        // enables it, with any other code 5 or more digits do, so a typed "123 45" becomes
        // sendable after leaving "86".
        fragment.updateButtons();
    }
}
