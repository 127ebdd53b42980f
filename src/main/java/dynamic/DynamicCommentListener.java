/*
 * Callback for a comment click, receiving the clicked view, the post model, feed type, position,
 * the comment item and a hot flag.
 */
package dynamic;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;

public interface DynamicCommentListener {

    void onCommentClick(View view, HomeDynamicModel model, int iFeedType, int position, DynamicCommentModel item, boolean isHot);

}
