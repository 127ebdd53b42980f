package com.velmefen.seeyou.ui.activity.main;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.plugins.HierarchicalConfigurationStrategy.ConfigurationImpl;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.AppRun;

/**
 * The start: SeeyouApplication, then SeeyouActivity, or the activity (class name) or oblatia:///
 * route given in -Dstart=...; prints the shown screen's views and saves target/start/*.png. The
 * backend stand-in runs first, and the app's hosts point at it (system property oblatia.backend).
 */
@RunWith(SeeyouStartTest.StartRunner.class)
public class SeeyouStartTest {

    private static final String LAUNCHER = "com.velmefen.seeyou.ui.activity.main.SeeyouActivity";

    @Test
    public void startShowsFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        if (!app.getClass().getName().equals(StartRunner.APPLICATION)) {
            fail("start stops: " + StartRunner.APPLICATION + " is not in the build");
        }

        // The frame monitor asks for every next frame; frames that advance the clock themselves would
        // keep the looper busy for ever, so they come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        String start = System.getProperty("start", "");
        Intent intent;
        if (start.contains(":")) {
            // A route goes through the launcher like a link opened from outside the app.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(start)).setClassName(app, LAUNCHER);
        } else {
            intent = new Intent().setClassName(app, start.isEmpty() ? LAUNCHER : start);
        }
        Activity shown = launch(intent);
        Map<String, Activity> launched = new java.util.HashMap<>();
        // Follow what the screen opened (first run: the identify page, then the privacy dialog over it), in the
        // order it opened them (Robolectric hands the newest first), a few rounds at most.
        for (int round = 0; round < 3; round++) {
            java.util.LinkedList<Intent> opened = new java.util.LinkedList<>();
            for (Intent next : AppRun.started()) {
                if (next.getComponent() != null) {
                    opened.addFirst(next);
                }
            }
            if (opened.isEmpty()) {
                break;
            }
            for (Intent each : opened) {
                System.out.println("start: opened " + each);
                shown = launch(each);
                launched.put(shown.getClass().getSimpleName(), shown);
            }
        }

        System.out.println("start: shown " + shown.getClass().getName() + (shown.isFinishing() ? " (finishing)" : ""));
        View decor = shown.getWindow().getDecorView();
        print(decor, "");
        save(decor, shown.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("start: dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "");
            save(dialog.getWindow().getDecorView(), shown.getClass().getSimpleName() + "-dialog");
        }
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertTrue("the first screen shows views", content != null && content.getChildCount() > 0);
        if ("period".equals(System.getProperty("start.then"))) {
            thenPeriodMode(app, launched);
        }
    }

    /**
     * -Dstart.then=period goes on as a user would: Agree on the privacy dialog, period mode on the identify page,
     * the last past day as the last period, start; then the main screen with its tabs is shown.
     */
    private static void thenPeriodMode(Application app, Map<String, Activity> launched) throws Exception {
        click(launched.get("PrivacyPolicyDialogActivity"), "tv_accept");
        click(launched.get("IdentifyNewActivity"), "rl_period_mode");
        com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyPeriodSettingActivity setting =
                (com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyPeriodSettingActivity) launch(next(app, "IdentifyPeriodSettingActivity"));
        androidx.recyclerview.widget.RecyclerView months = setting.findViewById(id(app, "recycleView"));
        int first = ((androidx.recyclerview.widget.LinearLayoutManager) months.getLayoutManager()).findFirstVisibleItemPosition();
        View monthView = months.getLayoutManager().findViewByPosition(first).findViewById(id(app, "imv_month_view"));
        com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyMonthModel month =
                ((com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater.IdentifyMonthAdapter) months.getAdapter()).getItem(first);
        int row = -1, col = -1;
        for (int r = 0; r < com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyMonthModel.Companion.getRowCount(); r++) {
            for (int c = 0; c < com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyMonthModel.Companion.getColumnCount(); c++) {
                com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyDay d = month.getIdentifyDay(r, c);
                if (d.isStatueValid() && !d.isFuture() && !d.isOutRange()) {
                    row = r;
                    col = c;
                }
            }
        }
        float cell = monthView.getWidth() / 7f;
        long t = android.os.SystemClock.uptimeMillis();
        monthView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, (col + 0.5f) * cell, (row + 0.5f) * cell * 0.88f, 0));
        monthView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, (col + 0.5f) * cell, (row + 0.5f) * cell * 0.88f, 0));
        click(setting, "tv_start");
        Activity home = launch(next(app, "SeeyouActivity"));
        // The main screen fills its first tab once its window has focus, as on a device.
        home.onWindowFocusChanged(true);
        AppRun.steps(20);
        System.out.println("start: shown " + home.getClass().getName());
        print(home.getWindow().getDecorView(), "");
        save(home.getWindow().getDecorView(), "SeeyouActivity-tabs");
    }

    private static int id(Application app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static void click(Activity activity, String viewId) throws InterruptedException {
        activity.findViewById(id(activity.getApplication(), viewId)).performClick();
        // The app takes a second tap within 300 ms of real time for a repeat.
        Thread.sleep(350);
        AppRun.steps(10);
    }

    /** The next started activity of the given simple class name, the clock going on in steps meanwhile. */
    private static Intent next(Application app, String simpleName) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName)) {
                    System.out.println("start: opened " + next);
                    return next;
                }
            }
            AppRun.step();
        }
        throw new AssertionError("start stops: " + simpleName + " did not open");
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException, InterruptedException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Past the delayed steps of the start: the privacy dialog (100 ms), the splash's ad wait (8 s). Parts
        // of the start run on background loopers: the clock goes on in steps, with real time between.
        AppRun.steps(90);
        return activity;
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hidden);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        if (!StartRunner.NATIVE_GRAPHICS || view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println("start: no PNG (native graphics only on Linux x86_64)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("start: saved " + out.getAbsolutePath());
    }

    /**
     * Robolectric runner of the start: the application is SeeyouApplication, found by name, so that
     * this compiles while the build does not hold it yet (then the tests keep the plain Application of
     * robolectric.properties). Graphics are native where Robolectric ships them (Linux x86_64), so the
     * start can draw its screen to a PNG.
     */
    public static class StartRunner extends RobolectricTestRunner {

        static final String APPLICATION = "com.velmefen.seeyou.ui.application.SeeyouApplication";
        static final boolean NATIVE_GRAPHICS = System.getProperty("os.name", "").startsWith("Linux")
                && System.getProperty("os.arch", "").matches("amd64|x86_64");

        public StartRunner(Class<?> testClass) throws InitializationError {
            super(testClass, injector());
            startBackend();
        }

        /** The backend stand-in, on 127.0.0.1, before the application reads its hosts. */
        private static synchronized void startBackend() throws InitializationError {
            try {
                AppRun.backend();
            } catch (Exception e) {
                throw new InitializationError(e);
            }
        }

        private static org.robolectric.util.inject.Injector injector() {
            final ConfigurationStrategy plain = defaultInjector().build().getInstance(ConfigurationStrategy.class);
            ConfigurationStrategy start = (testClass, method) -> {
                ConfigurationImpl config = new ConfigurationImpl();
                for (Map.Entry<Class<?>, Object> e : plain.getConfig(testClass, method).map().entrySet()) {
                    put(config, e.getKey(), e.getValue());
                }
                Class<? extends Application> app = application();
                if (app != null) {
                    config.put(Config.class, new Config.Builder(config.get(Config.class)).setApplication(app).build());
                }
                if (NATIVE_GRAPHICS) {
                    config.put(GraphicsMode.Mode.class, GraphicsMode.Mode.NATIVE);
                }
                return config;
            };
            return defaultInjector().bind(ConfigurationStrategy.class, start).build();
        }

        @SuppressWarnings("unchecked")
        private static <T> void put(ConfigurationImpl config, Class<T> key, Object value) {
            config.put(key, (T) value);
        }

        @SuppressWarnings("unchecked")
        static Class<? extends Application> application() {
            try {
                return (Class<? extends Application>) Class.forName(APPLICATION, false, StartRunner.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                return null;
            }
        }
    }
}
