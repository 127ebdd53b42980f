/*
 * Only the view type is set on construction. position and cycleData start at 0 and null and must
 * be assigned through their public fields.
 */
package sybero;

import com.velmefen.seeyou.ui.activity.sybero.multi.utils.ScaleViewType;
import com.oblatia.home.sybero.model.SyberoCycleData;

/**
 * 备孕刻度布局的item封装
 */
public class SyberoScaleItem {

    public ScaleViewType viewType;

    public int position;

    public SyberoCycleData cycleData;

    public SyberoScaleItem(ScaleViewType viewType) {
        this.viewType = viewType;
    }
}
