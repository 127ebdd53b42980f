package com.quavolix.calendar.activity.pregnant.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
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
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoDao;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * Belly photo album: a photo the take-photo page hands over (no camera here: a small picture file) is
 * saved with the description typed on the description page, where the album reads it back by its day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PregnantAddPhotoDescTest {

    private Boolean accepted;

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        if (accepted != null) {
            UserPrivacyPolicyController.getInstance().setAcceptFirstStart(accepted);
        }
    }

    @Test
    public void photoIsKeptWithItsDescription() throws Exception {
        ShadowChoreographer.setPaused(true);
        accepted = UserPrivacyPolicyController.getInstance().isAcceptFirstStart();
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "belly.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // As the take-photo page hands its picture over.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        PregnantAddPhotoDescActivity.start(camera, photo.getPath(), false, false);
        PregnantAddPhotoDescActivity page = Robolectric.buildActivity(PregnantAddPhotoDescActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        // The page first fills in the tip of the chosen day; the user then writes over it.
        EditText description = page.findViewById(R.id.pregnant_addphoto_desc_et);
        assertTrue(AppRun.until(20, () -> description.length() > 0));
        description.setText("Week 20, kicking");
        page.findViewById(R.id.baselayout_tv_right_dratevio).performClick();

        assertTrue("the page did not close after saving", AppRun.until(100, page::isFinishing));
        PhotoTimeAxisModel kept = new PregnantPhotoDao().selectByPhotoDate(page.timestampSeconds);
        assertNotNull("no photo kept for the chosen day", kept);
        assertEquals("Week 20, kicking", kept.getContent());
    }
}
