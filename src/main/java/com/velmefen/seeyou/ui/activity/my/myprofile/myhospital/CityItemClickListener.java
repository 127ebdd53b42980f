/*
 * Opens the hospital list for the tapped city, passing that city's id as the "id" extra that
 * HospitalActivity reads as its intentId.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选中城市，进入该城市的医院列表
 *
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

    final HospitalCityActivity activity;

    CityItemClickListener(HospitalCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Static config is shared by every later HospitalActivity, so this switches the next page
        // to the plain select-hospital title without the change-city action.
        HospitalActivity.config.isSameCity = false;
        Intent intent = new Intent(activity.context, HospitalActivity.class);
        Hospital hospital = activity.cities.get(i);
        intent.putExtra("id", hospital.id);
        activity.context.startActivity(intent);
    }

}
