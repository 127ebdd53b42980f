package cache;

import android.content.Intent;

/**
 * A push intent kept until a callback can take it, with the push channel it came from.
 */
public class CachedIntent {
    private int pushType;
    private Intent intent;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
