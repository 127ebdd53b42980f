/*
 * Checks SkinManager2's default skin. setTextColor resolves a colour resource through the
 * application and applies it as the text colour. setViewResource puts the same colour on an
 * ImageView as its image drawable, but on any other View as its background.
 */
package com.oblatia.framework.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class SkinManager2Test {

    @Test
    public void defaultSkinTakesColoursFromTheAppAndKnowsImagesFromBackgrounds() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        SkinManager2 skin = SkinManager2.getInstance();
        // The expected colour, read straight from the application's resources.
        int red = app.getColor(android.R.color.holo_red_dark);

        TextView text = new TextView(app);
        skin.setTextColor(text, android.R.color.holo_red_dark);
        assertEquals(red, text.getCurrentTextColor());

        ImageView image = new ImageView(app);
        View divider = new View(app);
        skin.setViewResource(image, android.R.color.holo_red_dark);
        skin.setViewResource(divider, android.R.color.holo_red_dark);
        assertEquals(red, ((ColorDrawable) image.getDrawable()).getColor());
        // The ImageView's background stays null, so the colour went only to its image.
        assertNull(image.getBackground());
        assertEquals(red, ((ColorDrawable) divider.getBackground()).getColor());
    }
}
