/*
 * Opens the food page for today at midnight with a meal number, puts one food into its cart
 * through the presenter as the unit dialog would, taps the cart's confirm and reads the
 * weight-loss database for that day. Exactly one row must be stored, with the food's name and a
 * heat of 104, and the page must close after submitting.
 */
package com.quavolix.calendar.reduce.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.Calendar;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.db.ReduceFoodDBManager;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** The food page: a food put in the cart and submitted is stored as the day's meal in the weight-loss database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class ReduceFoodHomeActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void submittedCartIsStoredForTheDay() throws Exception {
        ShadowChoreographer.setPaused(true);
        // the day the diary page passes (its selected day, at midnight)
        Calendar day = Calendar.getInstance();
        // Zeroing hours, minutes and seconds here, and milliseconds on the next line, gives the
        // start of the day, so the page's save and the query below use the same midnight value.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReduceFoodHomeActivity.class);
        // Meal number 2 and the day's millis go under the activity's own extra keys.
        intent.putExtra(ReduceFoodHomeActivity.mealsKey, 2);
        intent.putExtra(ReduceFoodHomeActivity.timeKey, day.getTimeInMillis());
        ReduceFoodHomeActivity page = Robolectric.buildActivity(ReduceFoodHomeActivity.class, intent).setup().get();
        // Lets the page's startup work run before the cart is used.
        AppRun.steps(20);

        // what the unit dialog's confirm hands to the cart
        ReduceFoodDo food = new ReduceFoodDo();
        food.setItem_id(4711);
        food.setItem_name("apple");
        food.setItem_unit_id(1);
        food.setQuantity(2);
        food.setHeat(104);
        food.setType(2);
        page.foodPresenter.saveFood(null, food, null);
        page.findViewById(R.id.reduce_cart_ok_tv).performClick();
        AppRun.steps(20);

        // The query takes the same midnight Calendar the page was given; a size other than 1 means
        // either a missing save or a duplicate row.
        List<ReduceFoodDo> stored = ReduceFoodDBManager.getInstance().queryByDate(day);
        assertEquals(1, stored.size());
        assertEquals("apple", stored.get(0).getItem_name());
        // Heat is compared as a double with 0.001 tolerance, so 104 passes whether the getter
        // returns an integer or a floating value.
        assertEquals(104, stored.get(0).getHeat(), 0.001);
        assertTrue(page.isFinishing());
    }
}
