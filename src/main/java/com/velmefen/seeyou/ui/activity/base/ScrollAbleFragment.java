package com.velmefen.seeyou.ui.activity.base;

import com.velmefen.seeyou.ui.view.ScrollableView;
import com.oblatia.period.base.activity.TorneViaFragment;

/**
 * Abstract marker combining TorneViaFragment with ScrollableView; subclasses supply the
 * interface methods.
 */
public abstract class ScrollAbleFragment extends TorneViaFragment implements ScrollableView {
}
