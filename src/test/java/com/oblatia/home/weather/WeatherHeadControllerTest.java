package com.oblatia.home.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import api.endpoints.HttpWhiteListController;
import app.AppRun;
import com.oblatia.home.weather.model.WeatherLocationModel;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * The home weather strip: with a located city kept as the location step keeps it, the home page's
 * forced refresh asks the weather server for the days' weather and keeps its answer, which the strip
 * then shows (display type 2, the temperature of the day); the city the answer names is reported
 * back to the weather server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class WeatherHeadControllerTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        WeatherHeadController.Companion.getInstance().saveLocationModel(new WeatherLocationModel());
    }

    @Test
    public void refreshFetchesWeatherAndReportsLocatedCity() throws Exception {
        ShadowChoreographer.setPaused(true);
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        AppRun.seed("/v3/weather/home_list", "[{\"cid\":\"101020100\",\"city_name\":\"Shanghai\",\"temperature\":\"23\",\"text\":\"Sunny\"}]");
        // The app's start, until the white list it takes from the config center lets the weather server's requests out.
        Robolectric.buildActivity(SeeyouActivity.class).setup();
        assertTrue(AppRun.until(60, () -> HttpWhiteListController.INSTANCE.isWhiteListedUrl("https://weather.example/v3/weather/home_list")));

        WeatherHeadController controller = WeatherHeadController.Companion.getInstance();
        WeatherLocationModel located = new WeatherLocationModel();
        located.setGps(true);
        located.setGpsCity("Shanghai");
        located.setGpsDistrict("Xuhui");
        located.setGpsLatitude("31.2");
        located.setGpsLongitude("121.4");
        controller.saveLocationModel(located);
        controller.requestLocationAndWeather(0, true);

        assertTrue("the weather came back", AppRun.until(50, () -> controller.getDisplayType(0) == 2));
        assertEquals("23", controller.readLocationModel().getWeather().getTemperature());
        // A located (GPS) city that the answer names is reported to the weather server.
        assertTrue("the city was reported", AppRun.until(30,
                () -> AppRun.read("/v3/weather/report_location").contains("\"city_name\":\"Shanghai\"")));
    }
}
