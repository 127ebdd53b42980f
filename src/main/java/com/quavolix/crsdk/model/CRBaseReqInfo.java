/*
 * Holds the parameters of one ad request, filled in through a fluent Builder. Callers start with
 * newBuilder() or newBuilder(context), chain with* calls and then call build(). build() passes the
 * builder to the private constructor, which copies every value and joins the enabled feature flags
 * into one comma-separated custom_flag string. After that, callers read the values through
 * getters. Only some fields have setters, so the rest can be set only through the builder.
 */
package com.quavolix.crsdk.model;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.manager.CRInsertScreenMananger;

import java.util.ArrayList;
import java.util.List;

public class CRBaseReqInfo {
    /**
     * Each of these constants is a token that the constructor writes into custom_flag when the
     * matching builder flag is true. WATERFALL_FLOW comes from the builder's waterfall flag.
     */
    public static final String YBB4_YPHOME_LAMA_NEW = "ybb4_yphome_lama_new";
    public final static String WATERFALL_FLOW = "waterfall_flow";
    public static final String YBB500_1800_TOB = "ybb500_1800_toB";
    public static final String YBB500_1100_TOB = "ybb500_1100_toB";

    public static final String YBB4_YPHOME_NEW = "ybb4_yphome_new";
    public static final String NEWS_NEW_VIEW_TYPE = "homefeed_ads_toB";

    public static final String NEWS_NEW_VIEW_LAMA_TYPE = "lamafeed_ads_toB";

    public static final String MY745_5200_LAMAFEED_DUPE_YBB_TOB = "my745_5200_lamafeed_dupe_ybb_toB";
    public static final String MY745_5200_LAMAFEED_DUPE_YBB_TOA = "my745_5200_lamafeed_dupe_ybb_toA";
    public static final String MY745_5200_HUAIYUNFEED_DUPE_YBB_TOB = "my745_5200_huaiyunfeed_dupe_ybb_toB";
    public static final String MY745_5200_HUAIYUNFEED_DUPE_YBB_TOA = "my745_5200_huaiyunfeed_dupe_ybb_toA";
    public static final String MY745_1100_BEIYUNFEED_TOA = "my745_1100_beiyunfeed_toA";

    private CR_ID cr_id;
    /**
     * A value of -1 marks an id as not given. Fields without an initializer, such as forum_id or
     * topic_id, default to 0 instead.
     */
    private int news_id = -1;
    private int cat_id = -1;
    private CR_ID ad_pos;
    private int foodId = -1;
    private int categoryId = -1;
    private int sybero_type = -1;
    private int forum_id;
    private int forum_category_id;
    private int source_type;
    private int topic_id;
    private int video_topic_id;
    /**
     * Builder.news_cid has no -1 initializer, so a built instance gets 0 here unless withNews_cid
     * was called. The -1 applies only to a value that never went through the constructor.
     */
    private int news_cid = -1;
    private String cando;
    private int pregnancy_type = -1;
    private int lama_type = -1;
    private LamaMode lama_mode;
    private int you_community;
    private long posterUid = -1L;
    private int iswake;
    private boolean new_circle;
    private boolean qa_feed_entry;
    /**
     * Stays null when no flag is enabled; the constructor never stores an empty string.
     */
    private String custom_flag;// 记录一些前端特殊的打标，用逗号拼接多条数据

    /**
     * Holds 1 when the builder's waterfall flag was true and 0 otherwise. setWaterfall_flow can
     * change it later, but that does not touch custom_flag.
     */
    public int waterfall_flow;// 是否为瀑布流
    /**
     * 是否从视频流进入
     */
    private boolean from_vs;
    /**
     * 广告点击
     */
    private OnCRClickListener onCRClickListener;
    /**
     * 广告关闭
     */
    private OnCRRemoveListener onCRRemoveListener;
    /**
     * Public and also reachable through getContext and setContext, so both routes read and write
     * the same value.
     */
    public Object mContext;

    private Object tag;

    /**
     * 模式
     */
    private int mode;

    private int localKucunKey;
    private String mAutoVideoPlayerName;
    private boolean addPosId = false;
    /**
     * Defaults to true, and the builder keeps that default unless withRemoteData(false) is called.
     */
    private boolean isRemoteData = true; // 是否接口数据
    private CRInsertScreenMananger.InterceptorListener interceptListener = null;
    private int publisher_id;

    /**
     * A mutable collector for request values; nothing is checked until build(). The five my745_*
     * flags are public, so callers can set them directly as well as through their with* methods.
     */
    public static final class Builder {
        public boolean my745_1100_beiyunfeed_toA;
        public boolean my745_5200_huaiyunfeed_dupe_ybb_toA;
        public boolean my745_5200_huaiyunfeed_dupe_ybb_toB;
        public boolean my745_5200_lamafeed_dupe_ybb_toA;
        public boolean my745_5200_lamafeed_dupe_ybb_toB;
        private int news_id = -1;
        private int cat_id = -1;
        private CR_ID cr_id;
        private CR_ID ad_pos;
        private int forum_id;
        private int forum_category_id;
        private int source_type;
        private int topic_id;
        private int video_topic_id;
        private int news_cid;
        private String cando;
        private int you_community;
        private boolean new_circle;
        private int sybero_type = -1;
        private int pregnancy_type = -1;
        private int foodId = -1;
        private int categoryId = -1;
        private int lama_type = -1;
        private LamaMode lama_mode;
        private int iswake;
        /**
         * This one boolean drives two outputs: the int waterfall_flow field (1 or 0) and the
         * WATERFALL_FLOW token in custom_flag.
         */
        public boolean waterfall_flow;
        private long posterUid = -1L;
        private OnCRClickListener onCRClickListener;
        private OnCRRemoveListener onCRRemoveListener;
        private Object tag;
        private int mode;
        private int localKucunKey;
        private boolean addPosId = false;
        private boolean remoteData = true;
        private CRInsertScreenMananger.InterceptorListener interceptListener = null;
        private int publisher_id;
        private boolean ybb4_home_lama_new;
        private boolean ybb4_homenew;
        private boolean ybb500_1800_toB;
        private boolean ybb500_1100_toB;
        private boolean homefeed_ads_toB;
        private boolean lamafeed_ads_toB;
        private boolean qa_feed_entry;

        /**
         * 是否从视频流进入
         */
        private boolean from_vs;

        /**
         * 上下文对象
         */
        private Object mContext;

        /**
         * Private, so the only ways to get a Builder are newBuilder() and newBuilder(Object).
         */
        private Builder() {
        }

        private Builder(Object context) {
            this.mContext = context;
        }

        public Builder withMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder withTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder withFromVS(boolean from_vs) {
            this.from_vs = from_vs;
            return this;
        }

        /**
         * Overwrites any context given to newBuilder(context); the last call wins.
         */
        public Builder with(Object context) {
            this.mContext = context;
            return this;
        }

        public Builder withCr_id(CR_ID cr_id) {
            this.cr_id = cr_id;
            return this;
        }

        public Builder withAd_pos(CR_ID ad_pos) {
            this.ad_pos = ad_pos;
            return this;
        }

        public Builder withForum_id(int forum_id) {
            this.forum_id = forum_id;
            return this;
        }

        public Builder withTopic_id(int topic_id) {
            this.topic_id = topic_id;
            return this;
        }

        public Builder withOnCRClickListener(OnCRClickListener onCRClickListener) {
            this.onCRClickListener = onCRClickListener;
            return this;
        }

        public Builder withOnCRRemoveListener(OnCRRemoveListener onCRRemoveListener) {
            this.onCRRemoveListener = onCRRemoveListener;
            return this;
        }

        public Builder withNews_id(int news_id) {
            this.news_id = news_id;
            return this;
        }

        public Builder withCat_id(int cat_id) {
            this.cat_id = cat_id;
            return this;
        }

        public Builder withForum_category_id(int forum_category_id) {
            this.forum_category_id = forum_category_id;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can be
         * adjusted and built again. Earlier instances are not affected.
         */
        public CRBaseReqInfo build() {
            return new CRBaseReqInfo(this);
        }

        public Builder withSouceType(int source_type) {
            this.source_type = source_type;
            return this;
        }

        public Builder withLocalKucunKey(int key) {
            this.localKucunKey = key;
            return this;
        }

        public Builder withNews_cid(int news_cid) {
            this.news_cid = news_cid;
            return this;
        }

        public Builder withCando(String cando) {
            this.cando = cando;
            return this;
        }

        public Builder withAddPosId(boolean addPosId) {
            this.addPosId = addPosId;
            return this;
        }

        public Builder withRemoteData(boolean remoteData) {
            this.remoteData = remoteData;
            return this;
        }

        public Builder withInterceptorListener(CRInsertScreenMananger.InterceptorListener listener) {
            this.interceptListener = listener;
            return this;
        }

        public Builder withVideoTopicId(int video_topic_id) {
            this.video_topic_id = video_topic_id;
            return this;
        }

        public Builder withYouCommunity(int you_community) {
            this.you_community = you_community;
            return this;
        }

        public Builder withNewCircleStyle(boolean new_circle) {
            this.new_circle = new_circle;
            return this;
        }

        public Builder withSyberoType(int sybero_type) {
            this.sybero_type = sybero_type;
            return this;
        }

        /**
         * Sets both ids in one call. Leaving either unset keeps its -1 default.
         */
        public Builder withCanEatID(int foodId, int categoryId) {
            this.foodId = foodId;
            this.categoryId = categoryId;
            return this;
        }

        public Builder withLamaType(int lama_type) {
            this.lama_type = lama_type;
            return this;
        }

        public Builder withPregnancyType(int pregnancy_type) {
            this.pregnancy_type = pregnancy_type;
            return this;
        }

        public Builder withLamaMode(LamaMode lama_mode) {
            this.lama_mode = lama_mode;
            return this;
        }

        public Builder withIswake(int iswake) {
            this.iswake = iswake;
            return this;
        }

        /**
         * Sets the same boolean that build() uses for both the int flag and the custom_flag token.
         */
        public Builder withWaterfall(boolean waterfall) {
            this.waterfall_flow = waterfall;
            return this;
        }

        public Builder withPosterUid(long posterUid) {
            this.posterUid = posterUid;
            return this;
        }

        public Builder withPublisherId(int publisher_id) {
            this.publisher_id = publisher_id;
            return this;
        }

        public Builder withYbb4HomeLamaNew(boolean ybb4HomeLamaNew) {
            this.ybb4_home_lama_new = ybb4HomeLamaNew;
            return this;
        }

        public Builder withYbb4HomeNew(boolean ybb4_homenew) {
            this.ybb4_homenew = ybb4_homenew;
            return this;
        }

        public Builder withYbb500_1800_toB(boolean b) {
            this.ybb500_1800_toB = b;
            return this;
        }

        public Builder withYbb500_1100_toB(boolean b) {
            this.ybb500_1100_toB = b;
            return this;
        }

        public Builder withHomefeed_ads_toB(boolean homefeed_ads_toB) {
            this.homefeed_ads_toB = homefeed_ads_toB;
            return this;
        }

        public Builder withLamafeed_ads_toB(boolean lamafeed_ads_toB) {
            this.lamafeed_ads_toB = lamafeed_ads_toB;
            return this;
        }

        public Builder withMy745_5200_lamafeed_dupe_ybb_toB(boolean my745_5200_lamafeed_dupe_ybb_toB) {
            this.my745_5200_lamafeed_dupe_ybb_toB = my745_5200_lamafeed_dupe_ybb_toB;
            return this;
        }

        public Builder withMy745_5200_huaiyunfeed_dupe_ybb_toB(boolean my745_5200_huaiyunfeed_dupe_ybb_toB) {
            this.my745_5200_huaiyunfeed_dupe_ybb_toB = my745_5200_huaiyunfeed_dupe_ybb_toB;
            return this;
        }

        public Builder withMy745_5200_lamafeed_dupe_ybb_toA(boolean my745_5200_lamafeed_dupe_ybb_toA) {
            this.my745_5200_lamafeed_dupe_ybb_toA = my745_5200_lamafeed_dupe_ybb_toA;
            return this;
        }

        public Builder withMy745_5200_huaiyunfeed_dupe_ybb_toA(boolean my745_5200_huaiyunfeed_dupe_ybb_toA) {
            this.my745_5200_huaiyunfeed_dupe_ybb_toA = my745_5200_huaiyunfeed_dupe_ybb_toA;
            return this;
        }

        public Builder withMy745_1100_beiyunfeed_toA(boolean my745_1100_beiyunfeed_toA) {
            this.my745_1100_beiyunfeed_toA = my745_1100_beiyunfeed_toA;
            return this;
        }

        public Builder withQaFeedEntry(boolean qa_feed_entry) {
            this.qa_feed_entry = qa_feed_entry;
            return this;
        }
    }

    /**
     * The context stays null unless with(Object) is called before build().
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies values partly through setters and partly by direct field assignment. Fields without
     * setters, such as from_vs, publisher_id, new_circle, foodId, lama_mode and posterUid, are
     * fixed here and can only be read afterwards.
     */
    private CRBaseReqInfo(Builder builder) {
        setContext(builder.mContext);
        setCr_id(builder.cr_id);
        setAd_pos(builder.ad_pos);
        setForum_id(builder.forum_id);
        setTopic_id(builder.topic_id);
        setNews_id(builder.news_id);
        setCat_id(builder.cat_id);
        setForum_category_id(builder.forum_category_id);
        setNews_id(builder.news_id);
        setMode(builder.mode);
        setIswake(builder.iswake);
        // Turns the boolean into the stored int: true becomes 1 and false becomes 0.
        setWaterfall_flow(builder.waterfall_flow ? 1 : 0);
        publisher_id = builder.publisher_id;
        from_vs = builder.from_vs;
        setVideo_topic_id(builder.video_topic_id);
        setTag(builder.tag);
        setLocalKucunKey(builder.localKucunKey);
        setOnCRClickListener(builder.onCRClickListener);
        setCando(builder.cando);
        setSource_type(builder.source_type);
        setNews_cid(builder.news_cid);
        setAddPosId(builder.addPosId);
        setRemoteData(builder.remoteData);
        setInterceptListener(builder.interceptListener);
        setYou_community(builder.you_community);
        onCRRemoveListener = builder.onCRRemoveListener;
        new_circle = builder.new_circle;
        foodId = builder.foodId;
        categoryId = builder.categoryId;
        sybero_type = builder.sybero_type;
        pregnancy_type = builder.pregnancy_type;
        lama_type = builder.lama_type;
        lama_mode = builder.lama_mode;
        posterUid = builder.posterUid;
        qa_feed_entry = builder.qa_feed_entry;
        // Tokens are added in this fixed order, whatever order the builder methods were called in.
        // For example, waterfall together with ybb4_home_lama_new gives
        // "ybb4_yphome_lama_new,waterfall_flow".
        List<String> customFlags = new ArrayList<>();
        if (builder.ybb4_home_lama_new) {
            customFlags.add(YBB4_YPHOME_LAMA_NEW);
        }
        if (builder.waterfall_flow) {
            customFlags.add(WATERFALL_FLOW);
        }
        if (builder.ybb500_1800_toB) {
            customFlags.add(YBB500_1800_TOB);
        }
        if (builder.ybb500_1100_toB) {
            customFlags.add(YBB500_1100_TOB);
        }
        if (builder.homefeed_ads_toB) {
            customFlags.add(NEWS_NEW_VIEW_TYPE);
        }
        if (builder.lamafeed_ads_toB) {
            customFlags.add(NEWS_NEW_VIEW_LAMA_TYPE);
        }
        if (builder.my745_5200_lamafeed_dupe_ybb_toB) {
            customFlags.add(MY745_5200_LAMAFEED_DUPE_YBB_TOB);
        }
        if (builder.my745_5200_lamafeed_dupe_ybb_toA) {
            customFlags.add(MY745_5200_LAMAFEED_DUPE_YBB_TOA);
        }
        if (builder.my745_5200_huaiyunfeed_dupe_ybb_toB) {
            customFlags.add(MY745_5200_HUAIYUNFEED_DUPE_YBB_TOB);
        }
        if (builder.my745_5200_huaiyunfeed_dupe_ybb_toA) {
            customFlags.add(MY745_5200_HUAIYUNFEED_DUPE_YBB_TOA);
        }
        if (builder.my745_1100_beiyunfeed_toA) {
            customFlags.add(MY745_1100_BEIYUNFEED_TOA);
        }
        // Skipping the empty case leaves custom_flag null. It also makes sure the loop below has
        // written at least one comma for deleteCharAt to remove.
        if (!customFlags.isEmpty()) {
            StringBuilder builder1 = new StringBuilder();
            for (String e : customFlags) {
                builder1.append(e);
                builder1.append(',');
            }
            // Each token is followed by a comma, so this removes only the last one. Two tokens "a"
            // and "b" build "a,b," and end as "a,b".
            builder1.deleteCharAt(builder1.length() - 1);
            custom_flag = builder1.toString();
        }
    }

    /**
     * Same as newBuilder(), but with the context already set.
     */
    public static Builder newBuilder(Object context) {
        return new Builder(context);
    }

    public CR_ID getCr_id() {
        return cr_id;
    }

    public void setCr_id(CR_ID cr_id) {
        this.cr_id = cr_id;
    }

    public CR_ID getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(CR_ID ad_pos) {
        this.ad_pos = ad_pos;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getForum_category_id() {
        return forum_category_id;
    }

    public void setForum_category_id(int forum_category_id) {
        this.forum_category_id = forum_category_id;
    }

    public Object getContext() {
        return mContext;
    }

    public void setContext(Object context) {
        this.mContext = context;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public OnCRClickListener getOnCRClickListener() {
        return onCRClickListener;
    }

    public void setOnCRClickListener(OnCRClickListener onCRClickListener) {
        this.onCRClickListener = onCRClickListener;
    }

    /**
     * There is no setter, so the remove listener can only come from the builder.
     */
    public OnCRRemoveListener getOnCRRemoveListener() {
        return onCRRemoveListener;
    }

    public int getLocalKucunKey() {
        return localKucunKey;
    }

    public void setLocalKucunKey(int localKucunKey) {
        this.localKucunKey = localKucunKey;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    /**
     * The builder never sets this, so it is null until a caller sets it on the built instance.
     */
    public void setAutoVideoPlayerName(String mAutoVideoPlayerName) {
        this.mAutoVideoPlayerName = mAutoVideoPlayerName;
    }

    public String getAutoVideoPlayerName() {
        return mAutoVideoPlayerName;
    }

    public int getNews_cid() {
        return news_cid;
    }

    public void setNews_cid(int news_cid) {
        this.news_cid = news_cid;
    }

    public String getCando() {
        return cando;
    }

    public void setCando(String cando) {
        this.cando = cando;
    }

    public boolean isAddPosId() {
        return addPosId;
    }

    public void setAddPosId(boolean addPosId) {
        this.addPosId = addPosId;
    }

    /**
     * Returns true unless the builder or setRemoteData turned it off.
     */
    public boolean isRemoteData() {
        return isRemoteData;
    }

    public void setRemoteData(boolean remoteData) {
        isRemoteData = remoteData;
    }

    public CRInsertScreenMananger.InterceptorListener getInterceptListener() {
        return interceptListener;
    }

    public void setInterceptListener(CRInsertScreenMananger.InterceptorListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    /**
     * from_vs is assigned only in the constructor, so this value is fixed once the instance is
     * built.
     */
    public boolean isFromVS() {
        return from_vs;
    }

    public int getPublisherId() {
        return publisher_id;
    }

    public int getVideo_topic_id() {
        return video_topic_id;
    }

    public void setVideo_topic_id(int video_topic_id) {
        this.video_topic_id = video_topic_id;
    }

    public int getYou_community() {
        return you_community;
    }

    public void setYou_community(int you_community) {
        this.you_community = you_community;
    }

    public boolean isNewCircle() {
        return new_circle;
    }

    public int getSyberoType() {
        return sybero_type;
    }

    public int getFoodId() {
        return foodId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getLamaType() {
        return lama_type;
    }

    public int getPregnancyType() {
        return pregnancy_type;
    }

    public LamaMode getLamaMode() {
        return lama_mode;
    }

    public void setIswake(int iswake) {
        this.iswake = iswake;
    }

    public int getIswake() {
        return iswake;
    }

    /**
     * Changes only the int. A WATERFALL_FLOW token already in custom_flag is neither added nor
     * removed.
     */
    public void setWaterfall_flow(int waterfall_flow) {
        this.waterfall_flow = waterfall_flow;
    }

    public long getPosterUid() {
        return posterUid;
    }

    /**
     * Returns null when none of the builder flags were set. Otherwise it returns the tokens joined
     * with commas, with no trailing comma.
     */
    public String getCustomFlag() {
        return custom_flag;
    }

    public boolean isQaFeedEntry() {
        return qa_feed_entry;
    }
}
