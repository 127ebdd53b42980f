package emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's own emoji: a token "[name]" in a text stands for the drawable "emoji_name". Builds
 * spannable texts with the tokens drawn as images, and strips the tokens from a text.
 * While switched off (setEnabled(false)) the texts keep their tokens as plain text.
 */
public class EmojiManager {

    private static final Pattern TOKEN = Pattern.compile("\\[([A-Za-z0-9_]+)\\]");
    private static final String DRAWABLE_PREFIX = "emoji_";

    private static volatile EmojiManager instance;

    private Context appContext;
    private boolean enabled = true;

    public static EmojiManager getInstance() {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The text with every emoji token that has a drawable taken out. */
    public String replaceEmoji(String text) {
        if (text == null) {
            return "";
        }
        Context context = appContext;
        Matcher matcher = TOKEN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            boolean known = context == null || drawableId(context, matcher.group(1)) != 0;
            matcher.appendReplacement(sb, known ? "" : Matcher.quoteReplacement(matcher.group()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /** The text as a spannable, each known emoji token drawn width x height px; keeps the text's spans. */
    public SpannableString getEmojiSpannable(Context context, CharSequence text, int width, int height) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (!enabled || context == null || spannable.length() == 0) {
            return spannable;
        }
        Matcher matcher = TOKEN.matcher(spannable);
        while (matcher.find()) {
            int id = drawableId(context, matcher.group(1));
            if (id == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(id, context.getTheme());
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, width, height);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static int drawableId(Context context, String name) {
        return context.getResources().getIdentifier(DRAWABLE_PREFIX + name.toLowerCase(), "drawable",
                context.getPackageName());
    }
}
