package span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.oblatia.community.ui.personal.PersonalHomeActivity;

/**
 * Bold text in a reply that names a user: a tap opens that user's page. userId -1 (or an error on
 * the user) leaves the text bold but not linked.
 */
public class UserClickSpan extends ClickableSpan {

    private final int error;

    private final long userId;

    public UserClickSpan(int error, long userId) {
        this.error = error;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        if (error == 0 && userId > 0) {
            PersonalHomeActivity.Companion.start(widget.getContext(), userId, 0);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
