/*
 * Forwards each IFramework query to an implementation that ProtocolInterpreter.getDefault()
 * creates afresh for every call. Callers never see a failure, because any Exception is caught and
 * a fixed fallback is returned instead. Callers reach one shared object through getInstance.
 * getToken and getUserId combine two of these queries, preferring the real value and falling back
 * to the virtual one. Only the OAID is stored locally rather than forwarded.
 */
package app;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class FrameworkClient implements IFramework {
    private static final String TAG = "FrameworkDocker";

    /**
     * Filled only by setOaid and returned as is by getOaid, so it stays null until setOaid has
     * been called.
     */
    private String oaid;
    public static FrameworkClient instance;

    /**
     * Lazily creates the shared client; synchronized so two threads making the first call together
     * cannot each create one.
     */
    public static synchronized FrameworkClient getInstance() {
        if (instance == null) {
            instance = new FrameworkClient();
        }
        return instance;
    }

    public FrameworkClient() {
    }

    public String getToken() {
        // TextUtils.isEmpty treats null and "" alike, so a missing real token switches to
        // getVirtualToken, including the "" fallback when the real lookup throws.
        String realToken = getRealToken();
        return TextUtils.isEmpty(realToken) ? getVirtualToken() : realToken;

    }

    public long getUserId() {
        // Any value of zero or below counts as no real user, and a failed lookup yields 0; for
        // example, real 0 with virtual 42 returns 42.
        long realUserId = getRealUserId();
        return realUserId <= 0 ? getVirtualUserId() : realUserId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public int getAppId() {
        try {
            return ProtocolInterpreter.getDefault().create(IFramework.class).getAppId();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getBBID() {
        try {
            // Unlike getBabyBirthday, this turns a null from the delegate into "", so callers
            // always get a non-null string.
            String bbid = ProtocolInterpreter.getDefault().create(IFramework.class).getBBID();
            return bbid != null ? bbid : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getBabyBirthday() {
        try {
            // A null from the delegate is returned unchanged; only a thrown exception yields "".
            return ProtocolInterpreter.getDefault().create(IFramework.class).getBabyBirthday();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getBbDay() {
        try {
            String bbDay = ProtocolInterpreter.getDefault().create(IFramework.class).getBbDay();
            return bbDay != null ? bbDay : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getMode() {
        try {
            Integer mode = ProtocolInterpreter.getDefault().create(IFramework.class).getMode();
            return mode != null ? mode : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getMode2() {
        try {
            String mode2 = ProtocolInterpreter.getDefault().create(IFramework.class).getMode2();
            return mode2 != null ? mode2 : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    @Override
    public String getRealToken() {
        try {
            // As with getVirtualToken, a null result passes through; getToken still copes because
            // isEmpty accepts null.
            return ProtocolInterpreter.getDefault().create(IFramework.class).getRealToken();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getRealUserId() {
        try {
            Long realUserId = ProtocolInterpreter.getDefault().create(IFramework.class).getRealUserId();
            // A failed or missing real id becomes 0, which getUserId reads as no real user.
            return realUserId != null ? realUserId : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getThemeId() {
        try {
            Integer themeId = ProtocolInterpreter.getDefault().create(IFramework.class).getThemeId();
            return themeId != null ? themeId : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getVirtualToken() {
        try {
            return ProtocolInterpreter.getDefault().create(IFramework.class).getVirtualToken();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getVirtualUserId() {
        try {
            Long virtualUserId = ProtocolInterpreter.getDefault().create(IFramework.class).getVirtualUserId();
            return virtualUserId != null ? virtualUserId : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isNightMode() {
        try {
            Boolean nightMode = ProtocolInterpreter.getDefault().create(IFramework.class).isNightMode();
            return nightMode != null ? nightMode : false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isOpenAdRecommand() {
        try {
            return ProtocolInterpreter.getDefault().create(IFramework.class).isOpenAdRecommand();
        } catch (Exception e) {
            // On failure this and the other two recommendation switches report true, whereas
            // isYoungMode and isNightMode report false.
            return true;
        }
    }

    @Override
    public boolean isOpenEcoRecommend() {
        try {
            return ProtocolInterpreter.getDefault().create(IFramework.class).isOpenEcoRecommend();
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean isOpenPersonalRecommand() {
        try {
            return ProtocolInterpreter.getDefault().create(IFramework.class).isOpenPersonalRecommand();
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean isYoungMode() {
        try {
            return ProtocolInterpreter.getDefault().create(IFramework.class).isYoungMode();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void showToastAction(Context context, String text) {
        try {
            // Any failure is swallowed, so a toast that cannot be shown gives the caller no
            // signal.
            ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(context, text);
        } catch (Exception e) {
        }
    }
}
