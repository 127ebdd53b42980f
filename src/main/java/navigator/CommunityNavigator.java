/*
 * Keeps one shared navigator whose methods pass each page jump, with its arguments unchanged, to
 * the PeriodProtocol held in its single field. setProtocol must run before any jump has an effect,
 * and a later call replaces the implementation for every caller at once. Each jump checks the
 * field for null and returns silently without it, so callers learn nothing when no page opens.
 */
package navigator;

import android.content.Context;

import com.oblatia.framework.ui.model.CommunityBannerModel;

import protocol.PeriodProtocol;

/**
 * Opens the app's pages for the community code through the PeriodProtocol the app sets at start.
 * Before that is set, the jumps do nothing.
 */
public class CommunityNavigator {

    /**
     * Created when the class loads, so getInstance needs no lock and always returns this same
     * object.
     */
    private static final CommunityNavigator instance = new CommunityNavigator();

    private PeriodProtocol protocol;

    public static CommunityNavigator getInstance() {
        return instance;
    }

    public void setProtocol(PeriodProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * Returns null until setProtocol has run; code that calls the protocol directly must check for
     * that itself.
     */
    public PeriodProtocol getProtocol() {
        return protocol;
    }

    public void handleBannerItemClick(Context context, CommunityBannerModel banner, String source) {
        if (protocol != null) {
            protocol.handleBannerItemClick(context, banner, source);
        }
    }

    public void jumpToFeedBack(Context context) {
        if (protocol != null) {
            protocol.jumpToFeedBackActivity(context);
        }
    }

    public void jumpToNewSkinFragment(Context context, int tabNum) {
        if (protocol != null) {
            protocol.jumpToNewSkinFragmentActivity(context, tabNum);
        }
    }

    public void jumpToSkinDetail(Context context, boolean isPaid, int skinId, int price, int tabIndex) {
        if (protocol != null) {
            protocol.jumpToSkinDetailActivity(context, isPaid, skinId, price, tabIndex);
        }
    }

    public void jumpToUseUcoin(Context context) {
        if (protocol != null) {
            protocol.jumpToUseUcoinActivity(context);
        }
    }

    public void jumpTodaySaleNoTab(Context context, int tabPage, String name) {
        if (protocol != null) {
            protocol.jumpTodaySaleActivityNoTab(context, tabPage, name);
        }
    }

    public void jumpTodaySaleNoTabHasBtn(Context context) {
        if (protocol != null) {
            protocol.jumpTodaySaleActivityNoTabHasBtn(context);
        }
    }
}
