/*
 * Binds five bottom-tab views, keeps one TabItemHolder per tab index, and drives each holder's
 * ImageTipHelper instances from an ActiveSkinModel. bindTabViews() must run first: until it sets
 * attached, setDialog, cancelDialogs and applySkin return without effect. applySkin asks the page
 * switcher for the current tab and the skin controller for download and availability state, then
 * shows or dismisses each tip helper.
 */
package ui.tabskin;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.controller.ActiveSkinController;
import com.velmefen.seeyou.ui.activity.main.dynamic_ui.tab.DynamicBottomTabModel;
import com.velmefen.seeyou.ui.activity.main.model.ActiveSkinModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.dialog.ImageTipHelper;
import com.oblatia.sdk.core.StringUtils;

public class TabSkinManager {

    /**
     * Holder keys for the five tabs, where entry i pairs with tabViews[i]. Because the values
     * equal their positions, key order and position order in holders coincide.
     */
    private int[] tabIndexes = {0,1,2,3,4};
    private View[] tabViews = new View[5];
    private final SparseArray<TabItemHolder> holders = new SparseArray<>();
    private boolean attached;

    @Nullable
    private TabItemHolder getHolder(int index){
        return holders.get(index);
    }

    @MainThread
    private void ensureHolders() {
        SparseArray<TabItemHolder> holders = this.holders;
            for (int i = 0; i < tabIndexes.length && i < tabViews.length; i++) {
                initHolder(holders, tabIndexes[i], tabViews[i]);
            }
    }

    @MainThread
    private void initHolder(@Nullable SparseArray<TabItemHolder> holders, int tabIndex, View item) {
        // An existing holder is kept as it is, so binding again leaves each holder with the View
        // it first received even though tabViews is overwritten.
        if (holders == null || holders.get(tabIndex) != null) {
            return;
        }
        TabItemHolder holder = new TabItemHolder();
        holder.setIndex(tabIndex);
        holder.setTabView(item);
        holders.put(tabIndex, holder);
    }

    /**
     * position selects the holder by its tab key, and index is the key inside that holder's helper
     * map. Calls made before binding or for an unknown tab are dropped.
     */
    public void setDialog(int position, int index, ImageTipHelper tipHelper) {
        if (!attached) {
            return;
        }
        TabItemHolder holder = getHolder(position);
        if (holder == null) {
            return;
        }
        holder.putDialog(index, tipHelper);
    }

    @MainThread
    public void cancelDialogs() {
        try {
            if (!attached) {
                return;
            }
            for (int i = 0; i < this.holders.size(); i++) {
                TabItemHolder holder = this.holders.valueAt(i);
                if (holder != null) {
                    SparseArray<ImageTipHelper> tipHelpers = holder.getDialogs();
                    if (tipHelpers != null && tipHelpers.size() != 0) {
                        for (int j = 0; j < tipHelpers.size(); j++) {
                            // j is a position, not a key, so the second entry in key order is
                            // never dismissed whatever its key. With helper keys 0, 2 and 5, the
                            // helper under key 2 is skipped.
                            if (j != 1) {
                                ImageTipHelper tipHelper = tipHelpers.valueAt(j);
                                if (tipHelper != null) {
                                    tipHelper.dismiss();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MainThread
    public void bindTabViews(View tab1, View tab2, View tab3, View tab4, View tab5) {
        tabViews[0] = tab1;
        tabViews[1] = tab2;
        tabViews[2] = tab3;
        tabViews[3] = tab4;
        tabViews[4] = tab5;
        ensureHolders();
        attached = true;
    }

    @MainThread
    public void applySkin(ActiveSkinModel model) {
        try {
            if (!attached) {
                return;
            }
            if (model == null) {
                return;
            }
            SparseArray<SparseArray<DynamicBottomTabModel>> modelArray = model.buildToItem();
            if (modelArray == null || modelArray.size() == 0) {
                return;
            }
            // Current page and download state are read once, so every tab in this pass is judged
            // against the same values.
            int currentIndex = SeeyouSwitchPageManager.getInstance().getCurrentPage();
            boolean downloading = ActiveSkinController.getInstance().isSkinDownloading(AppContextHolder.getContext());
            // Holders and tab models are paired by position in key order, not by key. With holder
            // keys 0 to 4 and model keys 0 and 2, tab 1 receives the model stored under key 2.
            // Helpers and tab entries inside are paired the same way, again skipping position 1.
            for (int i = 0; i < holders.size() && i < modelArray.size(); i++) {
                TabItemHolder holder = holders.valueAt(i);
                SparseArray<DynamicBottomTabModel> tabs = modelArray.valueAt(i);
                if (holder != null) {
                    if (tabs != null && tabs.size() != 0) {
                        int index = holder.getIndex();
                        SparseArray<ImageTipHelper> tipHelpers = holder.getDialogs();
                        if (tipHelpers != null && tipHelpers.size() != 0) {
                            for (int j = 0; j < tipHelpers.size() && j < tabs.size(); j++) {
                                if (j != 1) {
                                    ImageTipHelper tipHelper = tipHelpers.valueAt(j);
                                    DynamicBottomTabModel tab = tabs.valueAt(j);
                                    if (tipHelper != null && tab != null) {
                                        // When the tab is unpinned and the controller reports it
                                        // available for the concatenated URLs and this tab index,
                                        // the helper is left untouched. Every other case falls
                                        // through to the show or dismiss choice below.
                                        boolean isShowing = tab.getIsPin() == 0 && ActiveSkinController.getInstance().isTabAvailable(AppContextHolder.getContext(), tab.getImgUrl() + tab.getImgUrlHigh(), index);
                                        if (!isShowing) {
                                            boolean currentIcon = index == currentIndex;
                                            // currentUrl matters only in the non-current branch,
                                            // where it is always getImgUrl().
                                            String currentUrl = currentIcon ? tab.getImgUrlHigh() : tab.getImgUrl();
                                            // The current tab's helper is always shown. A
                                            // non-current tab is shown only with a non-empty
                                            // normal URL and no download running; otherwise a
                                            // visible helper is dismissed. For example, with
                                            // current page 2, tab 3 and an empty imgUrl, the
                                            // helper is dismissed.
                                            if (currentIcon) {
                                                tipHelper.show(tab.getImgUrl(), tab.getImgUrlHigh(), currentIcon);
                                            } else if (!StringUtils.isNull(currentUrl) && !downloading) {
                                                tipHelper.show(tab.getImgUrl(), tab.getImgUrlHigh(), currentIcon);
                                            } else if (tipHelper.isViewVisible()) {
                                                tipHelper.dismiss();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
