package com.quavolix.calendar.ovulatepaper;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import java.util.Calendar;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.AppRun;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * The ovulation test paper's result page, as the crop step opens it for a new paper: saving it
 * stores the paper at its shooting time. (Taking and cropping the photo needs a camera.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class OvulatePagerResultActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void savedPaperIsStored() throws Exception {
        ShadowChoreographer.setPaused(true);
        // the user's current cycle: a period started ten days ago
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -10);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_YEAR, 4);
        CalendarController2.getInstance().getCurrentPeriodManager().addPeriod(start, end);
        OvulatePaperController controller = new OvulatePaperController();
        long shootTime = (System.currentTimeMillis() - 3600_000L) / 60_000L * 60_000L;
        OvulatePaperDO paper = new OvulatePaperDO();
        paper.setShootTime(shootTime);
        paper.setUserId(controller.getTodayMillis());
        paper.setDegree(60);
        // the cropped photo, as saveCroppedBitmap writes it
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "ovulate_crop_test.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 50, out);
        }
        paper.setLocalImageUrl(photo.getAbsolutePath());
        // as OvulatePagerResultActivity.newInstance puts them for a freshly cropped photo
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OvulatePagerResultActivity.class);
        intent.putExtra("isCover", true);
        intent.putExtra("position", "");
        intent.putExtra("isNew", true);
        intent.putExtra("ovulate", paper);
        intent.putExtra("isFromShoot", true);
        OvulatePagerResultActivity page = Robolectric.buildActivity(OvulatePagerResultActivity.class, intent).setup().get();
        AppRun.steps(5);

        page.findViewById(R.id.btn_save).performClick();
        for (int step = 0; step < 30 && !page.isFinishing(); step++) {
            AppRun.step();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // saving into another cycle than the one shown is confirmed
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnOK) != null) {
                dialog.findViewById(R.id.btnOK).performClick();
            }
        }
        assertTrue(page.isFinishing());
        assertTrue(controller.isPaperSaved(shootTime));
    }
}
