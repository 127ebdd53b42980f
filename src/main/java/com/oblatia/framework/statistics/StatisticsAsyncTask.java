package com.oblatia.framework.statistics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A statistics job run off the main thread; the jobs run one after another, in start order.
 */
public abstract class StatisticsAsyncTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected abstract Result doInBackground(Params... params);

    @SafeVarargs
    public final void start(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        });
    }
}
