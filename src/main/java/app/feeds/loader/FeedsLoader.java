/*
 * Single-method contract for loading feeds, taking a Context, a list of raw maps and a
 * LoadCallback.
 */
package app.feeds.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 负责加载信息流
 */
public interface FeedsLoader {
    void loadFeeds(Context context, ArrayList<HashMap> data, LoadCallback callback);
}
