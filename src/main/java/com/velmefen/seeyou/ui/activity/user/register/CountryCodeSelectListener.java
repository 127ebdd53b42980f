/*
 * Applies a code chosen on the country-code screen to RegisterPhoneActivity. The label gets the
 * zone name plus the code, so zone "Zone" and code "44" show as "Zone(+44)", and countryCode keeps
 * the bare digits that requestPhoneCode later parses. When the phone field is still empty, the
 * keyboard is raised after a delay.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeManager;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

class CountryCodeSelectListener implements CountryCodeManager.OnCountryCodeSelectedListener {
    final RegisterPhoneActivity activity;

    CountryCodeSelectListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountryCodeSelected(String zoneName, String code) {
        activity.countryCodeText.setText(zoneName + "(+" + code + ")");
        activity.countryCode = code;
        if (StringUtils.isEmpty(activity.phoneEditText.getText().toString()))
            BindingController.getInstance(AppContextHolder.getContext()).showKeyboardDelayed();
    }
}
