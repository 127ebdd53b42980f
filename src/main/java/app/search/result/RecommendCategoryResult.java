/*
 * Pairs a success flag with the recommended category from a search, copying both constructor
 * arguments into public fields.
 */
package app.search.result;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.MyhRecommendCategoryModel;

public class RecommendCategoryResult {

    public boolean flag;
    public MyhRecommendCategoryModel category; //推荐分类

    public RecommendCategoryResult(boolean flag, MyhRecommendCategoryModel category) {
        this.flag = flag;
        this.category = category;
    }
}
