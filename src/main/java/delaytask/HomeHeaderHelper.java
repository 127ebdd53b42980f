package delaytask;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

/**
 * A check that runs a fixed time after the last trigger: each trigger drops the one still waiting,
 * so during a burst of triggers only the last one runs. When it runs, the checker's value goes to
 * the consumer, unless the fragment is gone by then.
 */
public class HomeHeaderHelper<T> {
    private final Fragment fragment;
    private final NotifyStatistics<T> checker;
    private final Callback2<T> consumer;
    private final long delayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            consumer.accept(checker.get());
        }
    };

    public HomeHeaderHelper(Fragment fragment, NotifyStatistics<T> checker, Callback2<T> consumer, long delayMillis) {
        this.fragment = fragment;
        this.checker = checker;
        this.consumer = consumer;
        this.delayMillis = delayMillis;
    }

    public void trigger() {
        handler.removeCallbacks(check);
        handler.postDelayed(check, delayMillis);
    }
}
