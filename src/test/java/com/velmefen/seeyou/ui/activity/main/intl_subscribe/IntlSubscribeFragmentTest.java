package com.velmefen.seeyou.ui.activity.main.intl_subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.AppRun;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Job 42: the subscription tab shows the subjects the backend lists, locked for a user who has not paid
 * (the billing stand-in answers unpaid); a tap on a locked subject goes to the pay route (sign-in first for a
 * guest), not to the subject.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class IntlSubscribeFragmentTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void subjectsShowLockedAndTapOpensPay() throws Exception {
        AppRun.seed("/v3/knowledge/category_info", "[{\"name\":\"Your first year\",\"sort\":1,\"subject\":[{\"id\":31,"
                + "\"name\":\"Sleep in the first year\",\"uri\":\"oblatia:///subscribe/list\"}]}]");
        ShadowChoreographer.setPaused(true);
        // The user has agreed to the privacy policy (until then the app holds back its background requests).
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntlSubscribeFragment tab = new IntlSubscribeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = host.getWindow().getDecorView();
        boolean shown = AppRun.until(300, () -> AppRun.shows(root, "Sleep in the first year"));
        assertTrue(shown);
        assertTrue(AppRun.shows(root, "Your first year"));
        // Unpaid: the subject card carries the lock, and a tap on it goes to the pay route.
        View card = (View) find(root, "Sleep in the first year").getParent();
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_lock).getVisibility());
        AppRun.started();
        card.performClick();
        AppRun.steps(5);
        List<Intent> opened = AppRun.started();
        // The pay route asks a guest to sign in first; the subject itself does not open.
        assertEquals(1, opened.size());
        assertEquals(LoginActivity.class.getName(), opened.get(0).getComponent().getClassName());
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
