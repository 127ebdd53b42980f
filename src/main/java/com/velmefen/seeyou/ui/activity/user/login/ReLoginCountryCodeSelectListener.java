/*
 * Receives the country picked in CountryCodeActivity for ReLoginPhoneFragment. It shows the choice
 * as "name(+code)" and stores the code in the fragment. It then re-decides whether the SMS-code
 * button may be enabled.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeManager;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

class ReLoginCountryCodeSelectListener implements CountryCodeManager.OnCountryCodeSelectedListener {

    final ReLoginPhoneFragment fragment;

    ReLoginCountryCodeSelectListener(ReLoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountryCodeSelected(String name, String code) {
        fragment.countryCodeView.setText(name + "(" + "+" + code + ")");
        fragment.countryCode = code;
        if (StringUtils.isEmpty(fragment.phoneInput.getText().toString())) {
            BindingController.getInstance(AppContextHolder.getContext()).showKeyboardDelayed();
        }
        // Code 86 needs exactly 11 characters and any other code needs at least one; unlike the
        // fragment's TextWatcher, the text is not trimmed here. For example, code 1 with 5 digits
        // enables, while code 86 with 10 digits disables. Passing -1 when disabling leaves the
        // label text as it is.
        if (fragment.countryCode.equals("86") && fragment.phoneInput.getText().toString().length() == 11) { //输入手机号时，获取验证码按钮的反馈
            fragment.updateSmsButton(true, -1);
        }else if(!fragment.countryCode.equals("86") && fragment.phoneInput.getText().toString().length() > 0){
            fragment.updateSmsButton(true, -1);
        }else {
            fragment.updateSmsButton(false, -1);
        }
    }
}
