package coin;

import android.content.Context;
import android.content.SharedPreferences;

import app.FrameworkClient;

/**
 * The skin coins of the user. While a user is logged in the coins are synced ones, kept under
 * that user; otherwise they are the device's local coins.
 */
public class SkinCoinManager {

    private static final String PREF_NAME = "skin_coin";
    private static final String LOCAL_KEY = "local_coin";
    private static final String SYNCED_KEY_PREFIX = "synced_coin_";

    private static volatile SkinCoinManager instance;

    private final SharedPreferences prefs;

    private SkinCoinManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SkinCoinManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinCoinManager.class) {
                if (instance == null) {
                    instance = new SkinCoinManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * True while a user is logged in, so the coins follow the account.
     */
    public boolean isSyncEnabled() {
        return FrameworkClient.getInstance().getUserId() > 0;
    }

    public int getSyncedCoin() {
        return prefs.getInt(SYNCED_KEY_PREFIX + FrameworkClient.getInstance().getUserId(), 0);
    }

    public int getLocalCoin() {
        return prefs.getInt(LOCAL_KEY, 0);
    }

    public int getCoin() {
        return isSyncEnabled() ? getSyncedCoin() : getLocalCoin();
    }

    public void setCoin(int coin) {
        if (isSyncEnabled()) {
            prefs.edit().putInt(SYNCED_KEY_PREFIX + FrameworkClient.getInstance().getUserId(), coin).apply();
        } else {
            prefs.edit().putInt(LOCAL_KEY, coin).apply();
        }
    }
}
