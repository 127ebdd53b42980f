package gif;

import android.text.TextUtils;

import com.oblatia.framework.ui.photo.UrlGifChecker;

/**
 * Tells whether the text of a chat message is a GIF: a single web address whose file is a
 * ".gif" image (as sent from the expression panel), not ordinary text.
 */
public class GifChecker {

    private static volatile GifChecker instance;

    public static GifChecker getInstance() {
        if (instance == null) {
            synchronized (GifChecker.class) {
                if (instance == null) {
                    instance = new GifChecker();
                }
            }
        }
        return instance;
    }

    private GifChecker() {
    }

    public boolean isGif(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        String text = content.trim();
        if (text.isEmpty() || text.contains(" ") || text.contains("\n")) {
            return false;
        }
        if (!text.startsWith("http://") && !text.startsWith("https://")) {
            return false;
        }
        return UrlGifChecker.isGifUrl(text);
    }
}
