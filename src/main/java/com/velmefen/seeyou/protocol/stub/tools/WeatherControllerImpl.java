/*
 * Registered as the "WeatherController" protocol, it returns an empty tool string and passes
 * location requests for an activity on to GpsLocationController.
 */
package com.velmefen.seeyou.protocol.stub.tools;

import com.velmefen.seeyou.ui.activity.new_home.controller.GpsLocationController;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.base.VelmefenActivity;

@Protocol(value = "WeatherController")
public class WeatherControllerImpl {

    public String getABToolString() {
        return "";
    }

    public void starLocation(VelmefenActivity velmefenActivity) {
        GpsLocationController.getInstance().requestLocation(velmefenActivity);
    }

}
