package com.velmefen.seeyou.ui.activity.new_home.helper.weather.model;

/**
 * Posted on the EventBus when the home weather was loaded or changed, so the home cards showing
 * it refresh.
 */
public class HomeWeatherEvent {
}
