/*
 * Handles taps in the columnist list. It resolves the tapped PersonalColumnistBean, opens its
 * redirect_url through the Router, then records a statistics event with a fixed source string.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalColumnistBean;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.quavolix.circle.R;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.dynamiclang.DynamicLangManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

class PersonalColumnistClickListener implements AdapterView.OnItemClickListener {

    final PersonalContentColumnistFragment fragment;

    PersonalColumnistClickListener(PersonalContentColumnistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Each guard returns silently, so a tap with no adapter, an out-of-range position or
            // an item without a link does nothing.
            if (adapterView == null || adapterView.getAdapter() == null) {
                return;
            }

            int count = adapterView.getAdapter().getCount();

            if (position < 0 || position >= count) {
                return;
            }

            // The cast assumes the adapter holds PersonalColumnistBean items; any other type
            // throws ClassCastException, which the catch below absorbs.
            PersonalColumnistBean data = (PersonalColumnistBean)adapterView.getAdapter().getItem(position);

            if (data == null) {
                return;
            }

            if (StringUtils.isEmpty(data.redirect_url)) {
                return;
            }

            Router.getInstance().open(data.redirect_url);

            // 统计跳转
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("source", DynamicLangManager.getPluginString(R.string.Seeyou_Mine_PersonalContentColumnistFragment_string_1));
            EventsUtils2.onEventWithParams("grzy-zxt", param);
        } catch (Exception e) {
            // Any exception is printed and dropped, so a bad item never propagates out of the
            // click handler.
            e.printStackTrace();
        }
    }
}
