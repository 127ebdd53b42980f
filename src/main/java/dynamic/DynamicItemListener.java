package dynamic;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;

/**
 * 动态Item单击监听
 */
public interface DynamicItemListener {
    /**
     * 动态Item单击事件
     */
    void onItemClick(HomeDynamicModel model);
}
