/*
 * Applies a country-code choice to the phone login screen, showing the keyboard when no number is
 * typed yet and then rechecking the suspicious status.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeManager;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

class PhoneLoginCountryCodeCallback implements CountryCodeManager.OnCountryCodeSelectedListener {
    final PhoneLoginActivity activity;

    PhoneLoginCountryCodeCallback(PhoneLoginActivity phoneloginactivity) {
        activity = phoneloginactivity;
    }

    @Override
    public void onCountryCodeSelected(String name, String code) {
        // E.g. name China and code 86 show China(+86), while countryCode below keeps the bare 86.
        activity.countryCodeText.setText(name + "(+" + code + ")");
        activity.countryCode = code;
        if (StringUtils.isEmpty(activity.phoneEdit.getText().toString())) {
            BindingController.getInstance(AppContextHolder.getContext()).showKeyboardDelayed();
        }
        // Runs last, once countryCode already holds the new choice.
        activity.checkSuspiciousStatus();
    }
}
