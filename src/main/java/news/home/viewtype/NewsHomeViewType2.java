/*
 * Holds int constants for feed card view types, string key constants, and a static getViewType
 * that picks a card type for a TalkModel. getViewType tests the model in a fixed order
 * (childTalkModels, isFollowChannelModel(), community_type, isMinimumuser(), then is_qa) and only
 * when none holds does it switch on recomm_type, refining a few cases by classify_id, news_type,
 * feeds_play, attr_type, knowledge media_type or tip_type. A null model and every unmatched case
 * yield 0. Many constants share a value, so the returned int alone does not tell which constant
 * was meant.
 */
package news.home.viewtype;

import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.model.NewsHomeKnowledgeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;

/**
 * 信息流卡片类型常量及卡片类型的计算
 */
public class NewsHomeViewType2 {

    /**
     * Only the int values matter to callers: constants with equal values compare equal, so
     * VIEW_TYPE_1_1, VIEW_TYPE_1_11 and VIEW_TYPE_1_17 are all 1, and a card returned as
     * VIEW_TYPE_1_11 matches a check against VIEW_TYPE_1_1. Changing one constant's value does not
     * change its aliases.
     */
    public static final int VIEW_TYPE_1_1 = 1;
    public static final int VIEW_TYPE_2_1 = 2;
    public static final int VIEW_TYPE_3_1 = 3;
    public static final int VIEW_TYPE_4_1 = 4;
    public static final int VIEW_TYPE_5_1 = 5;
    public static final int VIEW_TYPE_6_1 = 6;
    public static final int VIEW_TYPE_1_2 = 1;
    public static final int VIEW_TYPE_7_1 = 7;
    public static final int VIEW_TYPE_1_3 = 1;
    public static final int VIEW_TYPE_42_2 = 42;
    public static final int VIEW_TYPE_8_1 = 8;
    public static final int VIEW_TYPE_2_2 = 2;
    public static final int VIEW_TYPE_1_4 = 1;
    public static final int VIEW_TYPE_9_1 = 9;
    /**
     * Value 0 is both getViewType's starting result and its result for a null model, through
     * VIEW_TYPE_0_8, so any of the 0-valued constants matches an unclassified card.
     */
    public static final int VIEW_TYPE_0_1 = 0;
    public static final int VIEW_TYPE_2_3 = 2;
    public static final int VIEW_TYPE_10_1 = 10;
    public static final int VIEW_TYPE_1_5 = 1;
    public static final int VIEW_TYPE_1_6 = 1;
    public static final int VIEW_TYPE_11_1 = 11;
    public static final int VIEW_TYPE_2_4 = 2;
    public static final int VIEW_TYPE_2_5 = 2;
    public static final int VIEW_TYPE_12_1 = 12;
    public static final int VIEW_TYPE_2_6 = 2;
    /**
     * getViewType never returns this constant: recomm_type 100 maps to VIEW_TYPE_3_1, which is 3,
     * so a check against 100 does not match that card.
     */
    public static final int VIEW_TYPE_100_1 = 100;
    public static final int VIEW_TYPE_13_1 = 13;
    public static final int VIEW_TYPE_3_2 = 3;
    public static final int VIEW_TYPE_0_2 = 0;
    public static final int VIEW_TYPE_14_1 = 14;
    public static final int VIEW_TYPE_4_2 = 4;
    public static final int VIEW_TYPE_1_7 = 1;
    public static final int VIEW_TYPE_15_1 = 15;
    public static final int VIEW_TYPE_5_2 = 5;
    public static final int VIEW_TYPE_4_3 = 4;
    public static final int VIEW_TYPE_16_1 = 16;
    public static final int VIEW_TYPE_10_2 = 10;
    public static final int VIEW_TYPE_5_3 = 5;
    public static final int VIEW_TYPE_17_1 = 17;
    public static final int VIEW_TYPE_1_8 = 1;
    public static final int VIEW_TYPE_1_9 = 1;
    public static final int VIEW_TYPE_18_1 = 18;
    public static final int VIEW_TYPE_2_7 = 2;
    public static final int VIEW_TYPE_2_8 = 2;
    public static final int VIEW_TYPE_19_1 = 19;
    public static final int VIEW_TYPE_3_3 = 3;
    public static final int VIEW_TYPE_3_4 = 3;
    public static final int VIEW_TYPE_20_1 = 20;
    public static final int VIEW_TYPE_4_32 = 4;
    public static final int VIEW_TYPE_0_3 = 0;
    public static final int VIEW_TYPE_21_1 = 21;
    public static final int VIEW_TYPE_5_4 = 5;
    public static final int VIEW_TYPE_1_10 = 1;
    public static final int VIEW_TYPE_22_1 = 22;
    public static final int VIEW_TYPE_6_2 = 6;
    public static final int VIEW_TYPE_0_4 = 0;
    public static final int VIEW_TYPE_23_1 = 23;
    public static final int VIEW_TYPE_1_11 = 1;
    public static final int VIEW_TYPE_1_12 = 1;
    public static final int VIEW_TYPE_24_1 = 24;
    public static final int VIEW_TYPE_2_9 = 2;
    public static final int VIEW_TYPE_0_5 = 0;
    public static final int VIEW_TYPE_25_1 = 25;
    public static final int VIEW_TYPE_1_13 = 1;
    public static final int VIEW_TYPE_26_1 = 26;
    public static final int VIEW_TYPE_1_14 = 1;
    public static final int VIEW_TYPE_2_10 = 2;
    public static final int VIEW_TYPE_27_1 = 27;

    //小说卡片的相关字段
    public static final String NOVEL_RN_INFO_URI_KEY = "URI_KEY_NEWS_NOVEL_RN_INFO";


    //首页视频相关的
    public static final int VIEW_TYPE_2_11 = 2;
    public static final int VIEW_TYPE_1_15 = 1;

    public static final String HOME_VIDEO_FEEDS_KEY_TAG = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG";

    public static final String HOME_FEEDS_KEY_TAG = "NEWS_HOME_FEEDS_KEY_TAG";

    /**
     * getViewType assigns the literal 28 for models with child talks rather than reading this
     * constant, so the two agree only while this stays 28.
     */
    public static final int CHILD_TALK_VIEW_TYPE = 28;

    public static final int VIEW_TYPE_5_5 = 5;

    public static final int VIEW_TYPE_62_1 = 62;

    public static final int VIEW_TYPE_29_1 = 29;
    public static final String TATAQUAN_FEEDS_KEY_TAG = "NEWS_TATAQUAN_FEEDS_KEY_TAG";

    public static final int VIEW_TYPE_6_3 = 6;
    public static final int VIEW_TYPE_1_16 = 1;
    public static final int VIEW_TYPE_30_1 = 30;
    public static final String DETAIL_FEEDS_KEY_TAG = "NEWS_DETAIL_FEEDS_KEY_TAG";
    public static final String VIDEO_DETAIL_KEY_TAG = "NEWS_VIDEO_DETAIL_KEY_TAG";

    //视频TAB下的关注列表的相关的
    public static final int VIEW_TYPE_7_2 = 7;
    public static final int VIEW_TYPE_32_1 = 32;
    public static final int VIEW_TYPE_31_1 = 31;
    public static final String VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS";

    //首页视频tab的
    public static final int VIEW_TYPE_8_2 = 8;
    public static final int VIEW_TYPE_51_1 = 51;
    public static final int VIEW_TYPE_32_2 = 32;
    public static final String VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS";
    //个人中心的收藏与的记录的
    public static final int VIEW_TYPE_9_2 = 9;
    public static final int VIEW_TYPE_40_2 = 40;
    public static final int VIEW_TYPE_33_1 = 33;
    public static final String VIDEO_DETAIL_KEY_TAG_FROM_COLLECT_OR_HISTORY = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_COLLECT_OR_HISTORY";
    //热门
    public static final int VIEW_TYPE_11_2 = 11;
    public static final int VIEW_TYPE_4_4 = 4;
    public static final int VIEW_TYPE_34_1 = 34;
    public static final String VIDEO_DETAIL_KEY_TAG_FROM_HOT_CARD = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOT_CARD";
    //搜索
    public static final int VIEW_TYPE_12_2 = 12;
    public static final int VIEW_TYPE_66_1 = 66;
    public static final int VIEW_TYPE_35_1 = 35;
    public static final String VIDEO_DETAIL_KEY_TAG_FROM_SEARCH = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_SEARCH";

    public static final int VIEW_TYPE_13_2 = 13;
    public static final int VIEW_TYPE_27_2 = 27;
    //个人主页
    public static final int VIEW_TYPE_36_1 = 36;
    public static final String VIDEO_DETAIL_KEY_TAG_FROM_USERHOME = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_USERHOME";
    public static final int VIEW_TYPE_15_2 = 15;
    public static final int VIEW_TYPE_0_6 = 0;
    public static final int VIEW_TYPE_37_1 = 37;
    public static final String VIDEO_DETAIL_KEY_TAG_FROM_SUBJECT = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_SUBJECT";
    public static final int VIEW_TYPE_16_2 = 16;
    public static final int VIEW_TYPE_22_2 = 22;
    public static final int VIEW_TYPE_38_2 = 38;
    public static final String VIDEO_POSITION_MINIVIDEO_HOME = "NEWS_VIDEO_POSITION_MINIVIDEO_HOME";
    public static final int VIEW_TYPE_17_2 = 17;
    public static final int VIEW_TYPE_6_4 = 6;
    public static final int VIEW_TYPE_39_2 = 39;
    public static final String VIDEO_POSITION_VIDEO_TAB = "NEWS_VIDEO_POSITION_VIDEO_TAB";

    public static final int VIEW_TYPE_18_2 = 18;
    public static final int VIEW_TYPE_2_12 = 2;
    public static final int VIEW_TYPE_40_3 = 40;
    public static final String VIDEO_POSITION_PERSONAL_HOME = "NEWS_VIDEO_POSITION_PERSONAL_HOME";//个人主页视频播放设置
    public static final int VIEW_TYPE_19_2 = 19;
    public static final int VIEW_TYPE_3_5 = 3;
    public static final int VIEW_TYPE_41_2 = 41;
    public static final String FEEDS_KEY_TAG = "NEWS_FEEDS_KEY_TAG";

    //other的列表
    public static final int VIEW_TYPE_20_2 = 20;
    public static final int VIEW_TYPE_4_5 = 4;
    public static final int VIEW_TYPE_42_3 = 42;
    public static final String OTHER_NEWS_KEY = "NEWS_OTHER";
    public static final int VIEW_TYPE_23_2 = 23;
    public static final int VIEW_TYPE_6_5 = 6;
    public static final int VIEW_TYPE_43_1 = 43;

    //怀孕相关
    public static final String HUAIYUN_FEEDS_KEY_TAG = "NEWS_HOME_HUAIYUN_FEEDS_KEY_TAG";
    public static final int VIEW_TYPE_22_3 = 22;
    public static final int VIEW_TYPE_7_3 = 7;
    public static final int VIEW_TYPE_44_1 = 44;
    public static final int VIEW_TYPE_24_2 = 24;
    public static final int VIEW_TYPE_1_17 = 1;
    public static final int VIEW_TYPE_45_1 = 45;
    public static final int VIEW_TYPE_26_2 = 26;
    public static final int VIEW_TYPE_2_13 = 2;
    public static final int VIEW_TYPE_46_1 = 46;
    public static final int VIEW_TYPE_30_2 = 30;
    public static final int VIEW_TYPE_3_6 = 3;
    public static final int VIEW_TYPE_47_1 = 47;
    public static final int VIEW_TYPE_32_3 = 32;
    public static final int VIEW_TYPE_4_6 = 4;
    public static final int VIEW_TYPE_48_1 = 48;
    public static final int VIEW_TYPE_33_2 = 33;
    public static final int VIEW_TYPE_0_7 = 0;
    public static final int VIEW_TYPE_49_1 = 49;
    public static final int VIEW_TYPE_34_2 = 34;
    public static final int VIEW_TYPE_500_1 = 500;
    public static final int VIEW_TYPE_50_1 = 50;
    public static final int VIEW_TYPE_35_2 = 35;
    public static final int VIEW_TYPE_800_1 = 800;
    public static final int VIEW_TYPE_51_2 = 51;
    public static final int VIEW_TYPE_36_2 = 36;
    public static final int VIEW_TYPE_0_8 = 0;
    public static final int VIEW_TYPE_52_1 = 52;

    public static final int VIEW_TYPE_53_1 = 53;
    public static final int VIEW_TYPE_54_1 = 54;
    public static final int VIEW_TYPE_55_1 = 55;
    public static final int VIEW_TYPE_56_1 = 56;
    public static final int VIEW_TYPE_57_1 = 57;
    public static final int VIEW_TYPE_58_1 = 58;

    public static final int VIEW_TYPE_38_1 = 38;
    public static final int VIEW_TYPE_39_1 = 39;
    public static final int VIEW_TYPE_40_1 = 40;
    public static final int VIEW_TYPE_41_1 = 41;
    public static final int VIEW_TYPE_42_1 = 42;

    public static final int VIEW_TYPE_72_1 = 72;

    /**
     * The first matching check wins, so a model with childTalkModels set gets 28 even if is_qa is
     * also true or it is a follow channel. Calling this on a model for which isMinimumuser() is
     * true also writes to that model, so it is not a pure lookup.
     */
    public static int getViewType(TalkModel talkModel) {
        // Starts at 0 so every path that assigns nothing, including several switch cases, falls
        // back to 0.
        int r = VIEW_TYPE_0_1;
        if (talkModel == null) {
            // VIEW_TYPE_0_8 is 0, the same as VIEW_TYPE_0_1, so callers cannot tell a null model
            // from one that no rule matched.
            return VIEW_TYPE_0_8;
        }
        // Any non-null childTalkModels, empty or not, takes precedence over every check below; 28
        // equals CHILD_TALK_VIEW_TYPE.
        if (talkModel.childTalkModels != null) {
            r = 28;
        } else if (talkModel.isFollowChannelModel()) {
            // Follow-channel models give 14, or 15 when focuse_type is 23; recomm_type is not
            // consulted, so for example recomm_type 26 on a follow channel still yields 14.
            r = VIEW_TYPE_14_1;
            if (talkModel.focuse_type == 23) {
                r = VIEW_TYPE_15_1;
            }
        } else if (talkModel.community_type == 2) {
            // community_type 2 yields 19 and is checked before isMinimumuser() and is_qa, so it
            // wins over both.
            r = VIEW_TYPE_19_1;
        } else if (talkModel.isMinimumuser()) {  //最小化的用户推荐
            // Overwrites the caller's recomm_type with 32 before returning 23, so any later code
            // reading recomm_type sees 32 instead of the original value. The switch case 32, which
            // would give 18, is not reached on this path.
            talkModel.recomm_type = 32;
            r = VIEW_TYPE_23_1;
        } else if(talkModel.is_qa){
            r = VIEW_TYPE_27_1;
        }else {
            // Reached only when no flag above applies. Cases that assign nothing, and recomm_type
            // values without a case, leave r at 0.
            switch (talkModel.recomm_type) {
                case 6:
                    // Example: classify_id 66 with NEWS_TYPE_SHORT_VIDEO gives 25 whatever
                    // feeds_play is; classify_id 10 with NEWS_VIDEO and feeds_play 1 gives 1;
                    // NEWS_VIDEO with feeds_play 0 and classify_id other than 66 gives 0.
                    int classify_id = talkModel.classify_id;
                    if (66 == classify_id && (talkModel.news_type == NewsType.NEWS_VIDEO.getNewsType()
                            || talkModel.news_type == NewsType.NEWS_TYPE_SHORT_VIDEO.getNewsType())) {
                        r = VIEW_TYPE_25_1;
                    } else if (talkModel.news_type == NewsType.NEWS_VIDEO.getNewsType() && talkModel.feeds_play == 1) {
                        r = VIEW_TYPE_1_11;
                    }
                    break;
                case 26:
                    r = VIEW_TYPE_17_1;
                    break;
                case 100:
                    // recomm_type 100 gives 3, not the value 100.
                    r = VIEW_TYPE_3_1;
                    break;
                // 8 and 9 share one case and both give 2.
                case 8:
                case 9:
                    r = VIEW_TYPE_2_1;
                    break;
                case 23:
                    r = VIEW_TYPE_12_1;
                    break;
                case 24:
                    r = VIEW_TYPE_16_1;
                    break;
                case 11:
                    r = VIEW_TYPE_4_1;
                    break;
                case 12:
                    // Only attr_type 4 gives 5; any other attr_type, for example 2, leaves 0.
                    int attr_type = talkModel.attr_type;
                    if (attr_type == 4) {
                        r = VIEW_TYPE_5_1;
                    }
                    break;
                case 13:
                    r = VIEW_TYPE_6_1;
                    break;
                case 15:
                    r = VIEW_TYPE_7_1;
                    break;
                case 16:
                    r = VIEW_TYPE_8_1;
                    break;
                case 17:
                    // Unlike case 12, this always assigns: attr_type 2 gives 10 and every other
                    // value, including 0, gives 9.
                    r = talkModel.attr_type == 2 ? VIEW_TYPE_10_1 : VIEW_TYPE_9_1;
                    break;
                // 18 and 19 leave r at 0, the same outcome as an unmatched recomm_type.
                case 18:
                case 19:
                    break;
                case 20:
                    r = VIEW_TYPE_11_1;
                    break;
                case 32:
                    r = VIEW_TYPE_18_1;
                    break;
                // Three conditions must all hold to assign: knowledge_type true, knowledge
                // non-null, and media_type 1 or 2. Example: media_type 1 gives 33 and media_type 2
                // gives 32, while media_type 3 or a null knowledge leaves 0.
                case 33:
                    // 知识卡片按媒体类型区分
                    if (talkModel.knowledge_type) {
                        NewsHomeKnowledgeModel knowledge = talkModel.knowledge;
                        if (knowledge != null) {
                            int media_type = knowledge.media_type;
                            if (media_type == 1) {
                                r = VIEW_TYPE_33_1;
                            } else if (media_type == 2) {
                                r = VIEW_TYPE_32_1;
                            }
                        }
                    }
                    break;
                // Cases 34 to 41 each assign a fixed type regardless of other fields; 37 has no
                // case, so recomm_type 37 gives 0.
                case 34:
                    r = VIEW_TYPE_21_1;
                    break;
                case 35:
                    r = VIEW_TYPE_24_1;
                    break;
                case 36:
                    r = VIEW_TYPE_26_1;
                    break;
                case 38:
                    r = VIEW_TYPE_29_1;
                    break;
                case 39:
                    r = VIEW_TYPE_30_1;
                    break;
                case 40:
                    r = VIEW_TYPE_31_1;
                    break;
                case 41:
                    r = VIEW_TYPE_37_1;
                    break;
                case 42:
                    // tip_type 1 and 2 both give 38, 3 gives 40 and 4 gives 39; any other
                    // tip_type, including 0, leaves r at 0. The inner breaks exit only this inner
                    // switch, and the break after it exits the outer one.
                    switch (talkModel.tip_type) {
                        case 1:
                        case 2:
                            r = VIEW_TYPE_38_1;
                            break;
                        case 3:
                            r = VIEW_TYPE_40_1;
                            break;
                        case 4:
                            r = VIEW_TYPE_39_1;
                            break;
                        default:
                    }
                    break;
                default:
                    break;
            }
        }

        // Possible results run from 0 to 40 with gaps: no path returns 13, 20, 22, 34 to 36, or
        // anything above 40.
        return r;
    }
}
