/*
 * Reacts to a country-code pick by writing it back into the given LoginTestCFragment. It shows the
 * choice in that fragment's label, stores the bare code, re-decides whether the SMS-code button is
 * enabled, and re-checks the saved suspicious state.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeManager;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

class CountryCodeSelectListener implements CountryCodeManager.OnCountryCodeSelectedListener {
    final LoginTestCFragment fragment;

    CountryCodeSelectListener(LoginTestCFragment loginTestCFragment) {
        fragment = loginTestCFragment;
    }

    @Override
    public void onCountryCodeSelected(String countryName, String countryCode) {
        // The label reads name followed by the code in brackets, e.g. "X(+44)"; checkSuspicious
        // compares this exact text with the saved one.
        fragment.countryCodeView.setText((new StringBuilder(String.valueOf(countryName))).append("(+").append(countryCode).append(")").toString());
        fragment.countryCode = countryCode;
        // With no phone typed yet, the keyboard is brought up after a delay.
        if (StringUtils.isEmpty(fragment.phoneEdit.getText().toString())) {
            BindingController.getInstance(AppContextHolder.getContext()).showKeyboardDelayed();
        }
        // Code "86" needs exactly 11 characters and any other code at least one; -1 leaves the
        // label unchanged when disabling.
        if (fragment.countryCode.equals("86") && fragment.phoneEdit.getText().toString().length() == 11) {
            fragment.updateSmsButton(true, -1);
        } else if (!fragment.countryCode.equals("86") && fragment.phoneEdit.getText().toString().length() > 0) {
            fragment.updateSmsButton(true, -1);
        } else {
            fragment.updateSmsButton(false, -1);
        }
        fragment.checkSuspicious();
    }
}
