package com.quavolix.crsdk.wallet.assist;

/**
 * The commands a page sends to its ad presenters (PresenterManager.doMoreAction): header moves,
 * the lists the beside ads live in, and a few page events. The tree gives no numbers for them:
 * these values were chosen here, one per name.
 */
public enum WalletMoreAction {
    BESIDE_HOME_CARD_NESTED_RV_ID(1),
    BESIDE_REMOVE_ALL_VIEW(2),
    BESIDE_SAVE_CONDITION(3),
    BESIDE_SCROLLER(4),
    BESIDE_SET_LIST(5),
    BESIDE_SET_RECYCLER(6),
    COMMUNITY_BLOCK_NEED_REQUEST_FLAG(7),
    HEADER_HEIGHT_ATTACH(8),
    HEADER_HEIGHT_LOSE_ATTACH(9),
    HEADER_HEIGHT_RESET(10),
    HEADER_MOVE(11),
    HEADER_RELEASE(12),
    SMALL_VIDEO_DETAIL_ADJUST_UI(13),
    SMALL_VIDEO_TRIGGER(14);

    private final int value;

    WalletMoreAction(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
