/*
 * Holds one forum topic as plain fields: ids, counters, flags, dates, links, images and a nested
 * Publisher, which in turn nests a UserAvatar with three image sizes. Setters come first and
 * getters second, each writing or reading one field with no checks. The one derived value is
 * getTimeString. It picks the review date over the publish date, passes it to
 * CalendarUtil.formatTime, and returns an empty string when neither is set. Unlike the other data
 * classes here, it extends no base class and implements no interface.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ExpectantExpackageTopicDO {

    /**
     * Numeric ids and counters default to 0 until their setters run, so a 0 cannot be told apart
     * from a value that was never set.
     */
    private int forum_id;
    private int user_id;
    private int type;
    /**
     * has_praise is an int, not a boolean like most flags here, so getHas_praise returns the raw
     * number.
     */
    private int has_praise;
    private String redirect_url;
    private String share_url;
    private int id;
    /**
     * Dates are kept as strings. Only getTimeString reads them, and it hands them to CalendarUtil
     * rather than parsing them in this class.
     */
    private String published_date;
    private String reviewed_date;
    private int image_type;
    /**
     * Boolean getters are named isIs_ plus the rest of the field name, so is_hot is read through
     * isIs_hot. for_help is the exception and is read through isFor_help.
     */
    private boolean is_hot;
    private String title;
    private int model_type;
    private boolean is_elite;
    private int praise_num;
    private boolean is_original;
    private int total_review;
    private boolean is_feeds;
    private int view_times;
    private boolean is_vote;
    private boolean is_collect;
    private boolean is_ad;
    private boolean is_new;
    private boolean is_ontop;
    private boolean is_recommended;
    private boolean for_help;

    /**
     * Stays null until setPublisher runs, so getPublisher can return null.
     */
    private Publisher publisher;

    /**
     * is_video is an int, while is_anonymous beside it is a boolean.
     */
    private int is_video;
    private boolean is_anonymous;
    /**
     * Stored by reference, so later changes to the list the caller passed in show through
     * getImages.
     */
    private List<String> images;

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores any int; no mapping to true or false happens here.
     */
    public void setHas_praise(int has_praise) {
        this.has_praise = has_praise;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPublished_date(String published_date) {
        this.published_date = published_date;
    }

    public void setReviewed_date(String reviewed_date) {
        this.reviewed_date = reviewed_date;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public void setIs_elite(boolean is_elite) {
        this.is_elite = is_elite;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public void setIs_original(boolean is_original) {
        this.is_original = is_original;
    }

    public void setTotal_review(int total_review) {
        this.total_review = total_review;
    }

    public void setIs_feeds(boolean is_feeds) {
        this.is_feeds = is_feeds;
    }

    public void setView_times(int view_times) {
        this.view_times = view_times;
    }

    public void setIs_vote(boolean is_vote) {
        this.is_vote = is_vote;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setIs_ontop(boolean is_ontop) {
        this.is_ontop = is_ontop;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public void setFor_help(boolean for_help) {
        this.for_help = for_help;
    }

    /**
     * Replaces the whole Publisher, so fields of the earlier object are not merged in.
     */
    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public void setIs_anonymous(boolean is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    /**
     * Passing null clears the list, and getImages then returns null.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Getters return stored values as they are: null for unset strings, and 0 or false for unset
     * numbers and flags.
     */
    public int getForum_id() {
        return forum_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public int getHas_praise() {
        return has_praise;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getId() {
        return id;
    }

    public String getPublished_date() {
        return published_date;
    }

    public String getReviewed_date() {
        return reviewed_date;
    }

    public int getImage_type() {
        return image_type;
    }

    public boolean isIs_hot() {
        return is_hot;
    }

    public String getTitle() {
        return title;
    }

    public int getModel_type() {
        return model_type;
    }

    public boolean isIs_elite() {
        return is_elite;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public boolean isIs_original() {
        return is_original;
    }

    public int getTotal_review() {
        return total_review;
    }

    public boolean isIs_feeds() {
        return is_feeds;
    }

    public int getView_times() {
        return view_times;
    }

    public boolean isIs_vote() {
        return is_vote;
    }

    public boolean isIs_collect() {
        return is_collect;
    }


    public boolean isIs_ad() {
        return is_ad;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public boolean isIs_ontop() {
        return is_ontop;
    }

    public boolean isIs_recommended() {
        return is_recommended;
    }

    public boolean isFor_help() {
        return for_help;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public int getIs_video() {
        return is_video;
    }

    public boolean isIs_anonymous() {
        return is_anonymous;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Because this class is static, a Publisher can be built without a topic and attached later
     * with setPublisher.
     */
    public static class Publisher {
        private String admin_icon;

        /**
         * user_avatar is a nested object, while the expert and admin icons beside it are single
         * strings.
         */
        private UserAvatar user_avatar;
        private String expert_name;
        private String new_expert_icon;
        private String expert_icon;
        private String baby_info;
        /**
         * isvip is an int, and getIsvip returns it unchanged.
         */
        private int isvip;
        private String screen_name;

        public void setAdmin_icon(String admin_icon) {
            this.admin_icon = admin_icon;
        }

        public void setUser_avatar(UserAvatar user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setExpert_name(String expert_name) {
            this.expert_name = expert_name;
        }

        public void setNew_expert_icon(String new_expert_icon) {
            this.new_expert_icon = new_expert_icon;
        }

        public void setExpert_icon(String expert_icon) {
            this.expert_icon = expert_icon;
        }

        public void setBaby_info(String baby_info) {
            this.baby_info = baby_info;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public void setScreen_name(String screen_name) {
            this.screen_name = screen_name;
        }

        public String getAdmin_icon() {
            return admin_icon;
        }

        public UserAvatar getUser_avatar() {
            return user_avatar;
        }

        public String getExpert_name() {
            return expert_name;
        }

        public String getNew_expert_icon() {
            return new_expert_icon;
        }

        public String getExpert_icon() {
            return expert_icon;
        }

        public String getBaby_info() {
            return baby_info;
        }

        public int getIsvip() {
            return isvip;
        }

        public String getScreen_name() {
            return screen_name;
        }

        /**
         * Holds three sizes of the same avatar as separate strings. Nothing here picks one size
         * over another or fills a missing size from another.
         */
        public static class UserAvatar {
            private String small;
            private String large;
            private String medium;

            public void setSmall(String small) {
                this.small = small;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public void setMedium(String medium) {
                this.medium = medium;
            }

            public String getSmall() {
                return small;
            }

            public String getLarge() {
                return large;
            }

            public String getMedium() {
                return medium;
            }
        }
    }

    // Formats the review date, falling back to the publish date, or "" if neither is set.
    public String getTimeString(){
        // The review date wins whenever it is non-empty, even if the publish date is also set. For
        // example, with reviewed_date empty and published_date set, the outer test is true and the
        // inner one false, so CalendarUtil.formatTime gets published_date. With both empty, the
        // result is "" and formatTime is not called.
        return StringUtils.isEmpty(reviewed_date) ?
                (StringUtils.isEmpty(published_date) ?"":CalendarUtil.formatTime(published_date)):
                CalendarUtil.formatTime(reviewed_date);
    }
}
