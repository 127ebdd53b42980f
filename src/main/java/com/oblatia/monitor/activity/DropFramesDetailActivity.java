/*
 * Shows a thread's name and that thread's live stack. start puts the name into the intent, and
 * onCreate reads it back as the title. onCreate then fills a selectable, scrolling text with
 * describeThread's output. The stack is taken when this screen is created.
 */
package com.oblatia.monitor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

/**
 * Detail of a dropped-frames row: the name of the thread the frames were dropped on and the
 * stack that thread is running now.
 */
public class DropFramesDetailActivity extends Activity {

    private static final String EXTRA_THREAD_NAME = "thread_name";

    public static void start(Context context, String threadName) {
        Intent intent = new Intent(context, DropFramesDetailActivity.class);
        intent.putExtra(EXTRA_THREAD_NAME, threadName);
        // A non-Activity context such as the application needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String threadName = getIntent().getStringExtra(EXTRA_THREAD_NAME);
        setTitle(threadName == null ? "" : threadName);
        TextView textView = new TextView(this);
        // 12dp converted to pixels: at density 2.0 this is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        textView.setText(describeThread(threadName));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }

    private static String describeThread(String threadName) {
        StringBuilder builder = new StringBuilder();
        builder.append(threadName).append('\n');
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // Matches by name and stops at the first hit. With a null name, equals is false for
            // every thread, so the text is only the line "null".
            if (entry.getKey().getName().equals(threadName)) {
                for (StackTraceElement element : entry.getValue()) {
                    builder.append("  at ").append(element).append('\n');
                }
                break;
            }
        }
        return builder.toString();
    }
}
