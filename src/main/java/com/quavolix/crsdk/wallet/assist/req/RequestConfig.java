/*
 * Builds the string-to-string parameter map for a request. The base build() adds the page and
 * position ids, passes the map through ParamsBuilder.addGlobalParam, records the global track id
 * it finds there, and adds the wake flag. Each nested subclass overrides build(): it calls
 * super.build(), copies the result into a new HashMap and adds its own keys, so the base keys and
 * global params come first and the subclass may overwrite them. Callers set fields through the
 * with… setters and then call build(). globalTrackId is only filled once build() has run.
 */
package com.quavolix.crsdk.wallet.assist.req;

import android.text.TextUtils;

import com.quavolix.crsdk.http.ParamsBuilder;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LamaMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.FrameworkClient;

public class RequestConfig
{
    /**
     * Sent as page_id. It is also passed to ParamsBuilder.addGlobalParam even when null, and the
     * home-card subclass reads it to pick which page gets is_new_lama.
     */
    private CR_ID cr_id;
    /**
     * Sent as pos_id only when isAddPosId is true as well, so withPosid alone adds nothing to the
     * map.
     */
    protected CR_ID pos_id;
    /**
     * Copied out of the built map after the global params are added. It stays null until build()
     * runs, and is null if no global_track_id entry was added.
     */
    private String globalTrackId;
    private String last;
    private String lastIds;
    private int localKey;
    private boolean isAddPosId;
    /**
     * Distinct CR_ID values collected by withArrayPos; the list is created on the first call.
     */
    private List<Integer> arrayPos;
    private boolean saveCache = false;
    /**
     * -1 means "not set", so the iswake key is left out. 0 makes isSplash() true.
     */
    private int iswake = -1;

    /**
     * Keys go in a fixed order. The track id must be read after addGlobalParam, because that call
     * is what can add global_track_id to the map.
     */
    public HashMap<String, String> build()
    {
        HashMap<String, String> values = new HashMap<>();
        // Any exception is only printed, so the caller still gets a map holding whatever keys were
        // put before the failure.
        try
        {
            // 有数据的放进去
            if (cr_id != null)
            {
                values.put("page_id", String.valueOf(cr_id.value()));
            }
            if (pos_id != null && isAddPosId)
            {
                values.put("pos_id", String.valueOf(pos_id.value()));
            }
            ParamsBuilder.addGlobalParam(values, cr_id);
            this.globalTrackId = values.get("global_track_id");
            // Only values of 0 or more are sent. For example, withIswake(0) sends "0", while the
            // default -1 sends nothing.
            if (iswake >= 0) {
                values.put("iswake", String.valueOf(iswake));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return values;
    }

    public CR_ID getCr_id()
    {
        return cr_id;
    }

    public String getGlobalTrackId()
    {
        return globalTrackId;
    }

    public int getLocalKey()
    {
        return localKey;
    }

    public CR_ID getPos_id()
    {
        return pos_id;
    }

    public boolean isSaveCache()
    {
        return saveCache;
    }

    /**
     * Defaults to false, because iswake starts at -1.
     */
    public boolean isSplash() {
        return iswake == 0 ;
    }

    public RequestConfig setSaveCache(boolean saveCache)
    {
        this.saveCache = saveCache;
        return this;
    }

    public RequestConfig withAddPosId(boolean isAddPosId)
    {
        this.isAddPosId = isAddPosId;
        return this;
    }

    /**
     * Duplicates are compared by the int from cr_id.value(), so adding the same id twice keeps one
     * entry. A null argument is ignored, but the list is still created.
     */
    public RequestConfig withArrayPos(CR_ID cr_id)
    {
        if (arrayPos == null)
        {
            arrayPos = new ArrayList<>();
        }
        if (cr_id != null && !arrayPos.contains(cr_id.value()))
        {
            arrayPos.add(cr_id.value());
        }
        return this;
    }

    public RequestConfig withCrid(CR_ID cr_id)
    {
        this.cr_id = cr_id;
        return this;
    }

    public RequestConfig withIswake(int iswake)
    {
        this.iswake = iswake;
        return this;
    }

    public RequestConfig withLast(String last)
    {
        this.last = last;
        return this;
    }

    public RequestConfig withLocalKey(int localKey)
    {
        this.localKey = localKey;
        return this;
    }

    public RequestConfig withPosid(CR_ID pos_id)
    {
        this.pos_id = pos_id;
        return this;
    }

    /**
     * Adds pregnancy, baby and mode keys for home cards. Several keys depend on
     * FrameworkClient.getInstance().getMode(), which is read fresh on each check, so the same
     * config can build different maps at different times.
     */
    public static class BaseHomeCardRequestConfig extends RequestConfig
    {
        /**
         * Starts at -1, so prepare_pregnant_mode is sent only after it is set to a positive value,
         * and only in mode 2.
         */
        private int prepare_pregnant_mode = -1;
        private boolean isNewLama;
        private boolean isNewPregnant;
        private LamaMode lamaMode;
        private int pregnancyDay;
        private int baby_day;
        private String babyTabInfo;

        @Override
        public HashMap<String, String> build()
        {
            // The result is copied into a fresh HashMap, so the keys below do not touch the map
            // returned by super.build(). The cast at the end holds because result is built as a
            // HashMap.
            HashMap<String, String> params = super.build();
            Map<String, String> result = new HashMap<>(params);
            // Day counts of zero or less are left out, so an unset day count of 0 is never sent.
            if (pregnancyDay > 0)
            {
                result.put("preg_day", String.valueOf(pregnancyDay));
            }
            if (baby_day > 0)
            {
                result.put("baby_day", String.valueOf(baby_day));
            }
            if (FrameworkClient.getInstance().getMode() == 1 && isNewPregnant)
            {
                result.put("is_new_pregnant", "1");
            }
            if (FrameworkClient.getInstance().getMode() == 2 && prepare_pregnant_mode > 0)
            {
                result.put("prepare_pregnant_mode", String.valueOf(prepare_pregnant_mode));
            }
            if (null != lamaMode )
            {
                result.put("lama_mode", String.valueOf(lamaMode.getMode()));
            }
            // Only in mode 3 and only for these three page ids is is_new_lama sent. It starts at
            // "2" and is overwritten to "1" when isNewLama is set. For example, mode 3 with
            // HOME_CARD and isNewLama false gives "2", and with isNewLama true gives "1". In other
            // modes or on other pages the key is absent.
            if (FrameworkClient.getInstance().getMode() == 3 && (getCr_id() == CR_ID.PREGNANCY_HOME_PLAN_B || getCr_id() == CR_ID.HOME_CARD || getCr_id() ==  CR_ID.BESIDE_WALL)){
                result.put("is_new_lama", "2");
                if (isNewLama) {
                    result.put("is_new_lama", "1");
                }
            }
            // Empty or null tab info is skipped. Otherwise the value is sent trimmed.
            if (!TextUtils.isEmpty(babyTabInfo)) {
                result.put("baby_tab_info", babyTabInfo.trim());
            }
            return (HashMap<String, String>) result;
        }

        public BaseHomeCardRequestConfig withBabyDay(int babyDay)
        {
            this.baby_day = babyDay;
            return this;
        }


        /**
         * Returns the base type, so chaining a BaseHomeCardRequestConfig setter after this call
         * needs a cast.
         */
        public RequestConfig withBabyTabInfo(String babyTabInfo) {
            this.babyTabInfo = babyTabInfo;
            return this;
        }

        public BaseHomeCardRequestConfig withIsNewLama(boolean isNewLama)
        {
            this.isNewLama = isNewLama;
            return this;
        }

        public BaseHomeCardRequestConfig withIsNewPregnant(boolean isNewPregnant)
        {
            this.isNewPregnant = isNewPregnant;
            return this;
        }

        public BaseHomeCardRequestConfig withLamaMode(LamaMode lamaMode)
        {
            this.lamaMode = lamaMode;
            return this;
        }

        public BaseHomeCardRequestConfig withPregnancyDay(int pregnancyDay)
        {
            this.pregnancyDay = pregnancyDay;
            return this;
        }

        /**
         * Like withBabyTabInfo, this returns RequestConfig rather than the subclass type.
         */
        public RequestConfig withPreparePregnantMode(int prepare_pregnant_mode)
        {
            this.prepare_pregnant_mode = prepare_pregnant_mode;
            return this;
        }
    }

    /**
     * forum_id and fcatid are always sent, as "0" when not set. fresh uses -1 as its "not set"
     * marker, so setting 0 still sends fresh=0.
     */
    public static class BlockRequestConfig extends RequestConfig
    {
        private int forum_id = 0;
        private int forum_category_id = 0;
        private int long_tata_tail = -1;

        @Override
        public HashMap<String, String> build()
        {
            HashMap<String, String> params = super.build();
            Map<String, String> result = new HashMap<>(params);
            result.put("forum_id", String.valueOf(forum_id));
            result.put("fcatid", String.valueOf(forum_category_id));
            if (long_tata_tail != -1)
            {
                result.put("fresh", String.valueOf(long_tata_tail));
            }
            return (HashMap<String, String>) result;
        }

        /**
         * The setters here return void, so they cannot be chained with the fluent base setters.
         */
        public void withForumCategoryId(int forum_category_id)
        {
            this.forum_category_id = forum_category_id;
        }

        public void withForumId(int forum_id)
        {
            this.forum_id = forum_id;
        }

        public void withTataTailTopic(int long_tailtopic)
        {
            this.long_tata_tail = long_tailtopic;
        }
    }

    /**
     * Inherits all mode-dependent home-card keys and always adds show_homepage_knowledge_ad, which
     * defaults to "0".
     */
    public static class HomeKnowledgeCardRequestConfig extends RequestConfig.BaseHomeCardRequestConfig
    {
        private int homepage_knowledge_card = 0;

        @Override
        public HashMap<String, String> build()
        {
            HashMap<String, String> params = super.build();
            Map<String, String> result = new HashMap<>(params);
            result.put("show_homepage_knowledge_ad", String.valueOf(homepage_knowledge_card));
            return (HashMap<String, String>) result;
        }

        public HomeKnowledgeCardRequestConfig withHomepageKnowledgeCard(int homepage_knowledge_card)
        {
            this.homepage_knowledge_card = homepage_knowledge_card;
            return this;
        }

        /**
         * Only delegates to the base setter, and the return type stays RequestConfig.
         */
        @Override
        public RequestConfig withLocalKey(int localKey)
        {
            return super.withLocalKey(localKey);
        }
    }

    /**
     * Adds paging keys on top of the home-card keys. Each numeric key is sent only when positive,
     * and last only when non-empty.
     */
    public static class HomeKnowledgeCardNewsRequestConfig extends RequestConfig.BaseHomeCardRequestConfig
    {
        private int lastRecordViewPosition;
        private int round;
        private int long_tail_topic;
        /**
         * Hides the base class field. The withLast override below writes here, and this build()
         * reads this copy.
         */
        private String last;

        @Override
        public HashMap<String, String> build()
        {
            HashMap<String, String> params = super.build();
            Map<String, String> result = new HashMap<>(params);
            if (!TextUtils.isEmpty(last))
            {
                result.put("last", String.valueOf(last));
            }
            if (lastRecordViewPosition > 0)
            {
                result.put("last_record_position", String.valueOf(lastRecordViewPosition));
            }
            if (round > 0)
            {
                result.put("round", String.valueOf(round));
            }
            if (long_tail_topic > 0)
            {
                // The refresh value set through withRefresh is sent under the key fresh.
                result.put("fresh", String.valueOf(long_tail_topic));
            }
            return (HashMap<String, String>) result;
        }

        public HomeKnowledgeCardNewsRequestConfig withLastRecordPosition(int lastRecordViewPosition)
        {
            this.lastRecordViewPosition = lastRecordViewPosition;
            return this;
        }

        @Override
        public RequestConfig withLocalKey(int localKey)
        {
            return super.withLocalKey(localKey);
        }

        public HomeKnowledgeCardNewsRequestConfig withRefresh(int long_tail_topic)
        {
            this.long_tail_topic = long_tail_topic;
            return this;
        }


        public HomeKnowledgeCardNewsRequestConfig withRound(int round)
        {
            this.round = round;
            return this;
        }

        /**
         * Returns the subclass type, so further setters of this class can be chained after it.
         */
        @Override
        public HomeKnowledgeCardNewsRequestConfig withLast(String last)
        {
            this.last = last;
            return this;
        }
    }

    /**
     * Sends last when it is non-empty and fresh when it is positive. last is its own field,
     * written by the overriding withLast.
     */
    public static class IntlHomeRequestConfig extends RequestConfig
    {
        private int fresh = 0;
        private String last;

        @Override
        public HashMap<String, String> build()
        {
            HashMap<String, String> params = super.build();
            Map<String, String> result = new HashMap<>(params);
            if (!TextUtils.isEmpty(last))
            {
                result.put("last", last);
            }
            if (fresh > 0)
            {
                result.put("fresh", fresh + "");
            }
            return (HashMap<String, String>) result;
        }

        public IntlHomeRequestConfig withRefresh(int fresh)
        {
            this.fresh = fresh;
            return this;
        }

        @Override
        public  IntlHomeRequestConfig withLast(String last)
        {
            this.last = last;
            return this;
        }
    }

    /**
     * Sends all four keys every time, using the defaults when a field is not set, such as topic_id
     * as "0". The fields are package-private and have no setters here.
     */
    public static class InsertRequestConfig extends RequestConfig
    {
        int forum_category_id = 0;
        int forum_id = 0;
        /**
         * This field hides the base iswake. Because build() puts it after super.build(), it
         * replaces any iswake the base put. For example, withIswake(1) followed by build() ends
         * with iswake "0" unless this field was set.
         */
        int iswake = 0;
        int topic_id;

        @Override
        public HashMap<String, String> build()
        {
            HashMap<String, String> params = super.build();
            Map<String, String> result = new HashMap<>(params);
            result.put("fcatid", String.valueOf(forum_category_id));
            result.put("forum_id", String.valueOf(forum_id));
            result.put("iswake", String.valueOf(iswake));
            result.put("topic_id", String.valueOf(topic_id));
            return (HashMap<String, String>) result;
        }
    }

    /**
     * The day and position keys are sent only when positive, and baby_tab_info is sent trimmed
     * when non-empty. The setters return RequestConfig.
     */
    public static class Life1000RequestConfig extends RequestConfig
    {
        private String babyTabInfo;
        private int preg_day = 0;
        private int baby_day = 0;
        /**
         * Set through withLifeFrom and sent as life_thou_day_pos.
         */
        private int life_thou_day_pos = 0;

        @Override
        public HashMap<String, String> build()
        {
            HashMap<String, String> params = super.build();
            Map<String, String> result = new HashMap<>(params);
            if (preg_day > 0)
            {
                result.put("preg_day", String.valueOf(preg_day));
            }
            if (baby_day > 0)
            {
                result.put("baby_day", String.valueOf(baby_day));
            }
            if (life_thou_day_pos > 0)
            {
                result.put("life_thou_day_pos", String.valueOf(life_thou_day_pos));
            }
            if (!TextUtils.isEmpty(babyTabInfo)) {
                result.put("baby_tab_info", babyTabInfo.trim());
            }
            return (HashMap<String, String>) result;
        }

        public RequestConfig withBabyDay(int baby_day)
        {
            this.baby_day = baby_day;
            return this;
        }

        public RequestConfig withBabyTabInfo(String babyTabInfo) {
            this.babyTabInfo = babyTabInfo;
            return this;
        }

        public RequestConfig withLifeFrom(int lifeFrom)
        {
            this.life_thou_day_pos = lifeFrom;
            return this;
        }

        @Override
        public RequestConfig withLocalKey(int localKey)
        {
            return super.withLocalKey(localKey);
        }

        public RequestConfig withPregDay(int pregDay)
        {
            this.preg_day = pregDay;
            return this;
        }
    }

    /**
     * Optional ids use -1 or 0 as "not set" and are sent only when positive. from_vs is always
     * sent.
     */
    public static class NewDetailVideoRequestConfig extends RequestConfig
    {
        private boolean fromVs;
        private int forum_category_id = 0;
        private int newsId = -1;
        private int publisher_id = -1;
        private int source;

        @Override
        public HashMap<String, String> build()
        {
            HashMap<String, String> params = super.build();
            Map<String, String> result = new HashMap<>(params);
            if (newsId > 0)
            {
                result.put("news_id", String.valueOf(newsId));
            }
            if (forum_category_id > 0)
            {
                result.put("fcatid", String.valueOf(forum_category_id));
            }
            if (source > 0)
            {
                result.put("news_source", String.valueOf(source));
            }
            if (publisher_id > 0)
            {
                result.put("publisher_id", String.valueOf(publisher_id));
            }
            // The flag is inverted on the wire: fromVs true sends "0", and the default false sends
            // "1".
            result.put("from_vs", String.valueOf(fromVs ? 0 : 1));

            return (HashMap<String, String>) result;
        }

        public NewDetailVideoRequestConfig withForumCategoryId(int forumCategoryId)
        {
            this.forum_category_id = forumCategoryId;
            return this;
        }

        public NewDetailVideoRequestConfig withFromVis(boolean fromVis)
        {
            this.fromVs = fromVis;
            return this;
        }

        public NewDetailVideoRequestConfig withNewsId(int newsId)
        {
            this.newsId = newsId;
            return this;
        }

        public NewDetailVideoRequestConfig withPublisherId(int publisherId)
        {
            this.publisher_id = publisherId;
            return this;
        }

        public NewDetailVideoRequestConfig withSource(int source)
        {
            this.source = source;
            return this;
        }

    }

    /**
     * Similar to the video config, but the category is sent as cat_id rather than fcatid.
     */
    public static class NewsH5RequestConfig extends RequestConfig
    {
        private int newsId = -1;
        private int source;
        private int catId = -1;
        private boolean fromVs = false;

        @Override
        public HashMap<String, String> build()
        {
            HashMap<String, String> params = super.build();

            Map<String, String> result = new HashMap<>(params);
            if (newsId > 0)
            {
                result.put("news_id", String.valueOf(newsId));
            }
            if (catId > 0)
            {
                result.put("cat_id", String.valueOf(catId));
            }
            if (source > 0)
            {
                result.put("news_source", String.valueOf(source));
            }
            // Always present. fromVs false, the default, sends "1", and true sends "0".
            result.put("from_vs", String.valueOf(fromVs ? 0 : 1));
            return (HashMap<String, String>) result;
        }

        public NewsH5RequestConfig withCatId(int catId)
        {
            this.catId = catId;
            return this;
        }

        public NewsH5RequestConfig withFromVs(boolean fromVs)
        {
            this.fromVs = fromVs;
            return this;
        }

        public NewsH5RequestConfig withNewsId(int newsId)
        {
            this.newsId = newsId;
            return this;
        }

        public NewsH5RequestConfig withSource(int source)
        {
            this.source = source;
            return this;
        }
    }

    /**
     * Every field uses -1 as "not set", so 0 is a real value and is sent. For example,
     * withTotalCommentCount(0) sends total_comment_count=0.
     */
    public static class TopicDetailRequestConfig extends RequestConfig
    {
        private int total_comment_count = -1;
        private int forum_id = -1;
        private int topic_id = -1;
        private int poster_id = -1;

        @Override
        public HashMap<String, String> build()
        {
            HashMap<String, String> params = super.build();
            Map<String, String> result = new HashMap<>(params);
            if (forum_id != -1)
            {
                result.put("forum_id", String.valueOf(forum_id));
            }
            if (topic_id != -1)
            {
                result.put("topic_id", String.valueOf(topic_id));
            }
            if (poster_id != -1)
            {
                // The poster id is sent under the key post_pub_uid.
                result.put("post_pub_uid", String.valueOf(poster_id));
            }
            if (total_comment_count != -1)
            {
                result.put("total_comment_count", String.valueOf(total_comment_count));
            }
            return (HashMap<String, String>) result;
        }

        /**
         * The setters return void and cannot be chained.
         */
        public void withForumId(int forum_id)
        {
            this.forum_id = forum_id;
        }

        public void withPosterId(int poster_id)
        {
            this.poster_id = poster_id;
        }

        public void withTopicId(int topic_id)
        {
            this.topic_id = topic_id;
        }

        public void withTotalCommentCount(int comment_count)
        {
            this.total_comment_count = comment_count;
        }
    }

    /**
     * 今日备孕
     */
    public static class TodaySybeRoRequestConfig extends RequestConfig
    {
    }
}
