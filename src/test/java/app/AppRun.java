package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests that run the app share: the backend stand-in, the stepped clock (the frame monitor asks for
 * every next frame, so tests pause the Choreographer and advance the clock themselves, with real time between
 * steps for the background loopers), and a look at what a screen shows.
 */
public final class AppRun {

    /** A condition that a step loop waits for. */
    public interface Condition {
        boolean met() throws Exception;
    }

    private AppRun() {
    }

    /** Starts the backend stand-in once a JVM and points the app's host setting (oblatia.backend) at it. */
    public static void backend() throws Exception {
        if (System.getProperty("oblatia.backend") == null) {
            System.setProperty("oblatia.backend", backend.BackendServer.start(0).url());
        }
    }

    /** Posts json to path on the backend stand-in, which keeps it: a GET of path then answers it. */
    public static void seed(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("oblatia.backend") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("the backend stand-in answered " + c.getResponseCode() + " to " + path);
        }
    }

    /** The backend stand-in's whole reply to a GET of path ({code, message, data}). */
    public static String read(String path) throws Exception {
        try (InputStream in = new URL(System.getProperty("oblatia.backend") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Advances the main looper 100 ms a step, with 10 ms of real time between, until done is met or steps run out. */
    public static boolean until(int steps, Condition done) throws Exception {
        for (int step = 0; step < steps; step++) {
            if (done.met()) {
                return true;
            }
            step();
        }
        return done.met();
    }

    /** One step of the clock. */
    public static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }

    /** n steps of the clock. */
    public static void steps(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            step();
        }
    }

    /** Takes the activities started since the last look, in the order Robolectric hands them. */
    public static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
        }
        return started;
    }

    /** Lays root out on a 1080 x 1920 screen and tells whether one of its text views shows text. */
    public static boolean shows(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return contains(root, text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
