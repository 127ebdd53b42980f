/*
 * Captures the main thread's stack on the caller's thread. On a private HandlerThread it then
 * formats the stack, reports it and writes it to a file. start must run before sample does
 * anything, and quit turns later samples into no-ops. canSample enforces the minimum gap, but
 * sample itself does not check it.
 */
package com.oblatia.monitor.services.stack;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;

/**
 * 在后台线程采集主线程的堆栈，写入日志目录并回调；两次采样至少相隔 interval 毫秒
 */
public class StackSampler {
    private final File logDir;
    private final StackSampleListener listener;
    private final long interval;
    private HandlerThread thread;
    private Handler handler;
    private volatile long lastSampleTime;

    public StackSampler(File logDir, StackSampleListener listener, long interval) {
        this.logDir = logDir;
        this.listener = listener;
        this.interval = interval;
    }

    public void start() {
        thread = new HandlerThread("frame-stack-sampler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void quit() {
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    public boolean canSample() {
        // With interval 500, a sample at t=1000 means false until t=1500. Before start or after
        // quit this is false.
        return handler != null && System.currentTimeMillis() - lastSampleTime >= interval;
    }

    public void sample() {
        final Handler h = handler;
        if (h == null) {
            return;
        }
        // The stack is captured here, synchronously, so it shows what main was doing at call time,
        // not when the posted task runs.
        lastSampleTime = System.currentTimeMillis();
        final Thread main = Looper.getMainLooper().getThread();
        final StackTraceElement[] trace = main.getStackTrace();
        h.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement e : trace) {
                    sb.append(e.toString()).append('\n');
                }
                String stack = sb.toString();
                listener.onStackSampled(main.getName(), stack);
                // The file name is lastSampleTime in ms plus ".log".
                File file = new File(logDir, lastSampleTime + ".log");
                try (FileWriter writer = new FileWriter(file)) {
                    writer.write(stack);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a write failure onStackDropped is skipped; onStackSampled has already
                    // fired.
                    return;
                }
                listener.onStackDropped(file.getAbsolutePath());
            }
        });
    }

    public interface StackSampleListener {
        void onStackSampled(String threadName, String stack);

        void onStackDropped(String filePath);
    }
}
