/*
 * Gathers file sources through chained load calls, then get() compresses each one in turn with
 * ImageCompressor into cache/compressed and closes it afterward. The list is never cleared, so a
 * second get() compresses the same files again.
 */
package com.oblatia.compressor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images into the app's cache: with(context).load(file).get() returns the compressed
 * copies, in the order loaded (PNG stays PNG, the rest become JPEG).
 */
public class ZLImageCompressor {
    private final Context context;
    private final List<InputSource> sources = new ArrayList<>();

    private ZLImageCompressor(Context context) {
        // Only the application context is kept, and it serves just to find the cache directory.
        this.context = context.getApplicationContext();
    }

    public static ZLImageCompressor with(Context context) {
        return new ZLImageCompressor(context);
    }

    public ZLImageCompressor load(final File file) {
        sources.add(new AbstractStreamSource() {
            @Override
            public InputStream createStream() throws IOException {
                return new FileInputStream(file);
            }

            @Override
            public String getPath() {
                return file.getAbsolutePath();
            }
        });
        return this;
    }

    public List<File> get() throws IOException {
        File dir = new File(context.getCacheDir(), "compressed");
        dir.mkdirs();
        List<File> results = new ArrayList<>();
        for (InputSource source : sources) {
            // The extension test ignores case: "a.PNG" counts as PNG, "a.webp" does not.
            boolean png = source.getPath().toLowerCase().endsWith(".png");
            // Millisecond time plus the count already done keeps names apart within one call, e.g.
            // "<t>_0.jpg", then "<t>_1.png".
            File target = new File(dir, System.currentTimeMillis() + "_" + results.size() + (png ? ".png" : ".jpg"));
            try {
                results.add(new ImageCompressor(source, target, png).compressToFile());
            } finally {
                source.close();
            }
        }
        return results;
    }
}
