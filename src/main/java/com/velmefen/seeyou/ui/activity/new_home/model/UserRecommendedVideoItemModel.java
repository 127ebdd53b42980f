/*
 * Plain public-field holder for one recommended video item, with counts, flags, links, dimensions,
 * image list and video URLs. The @Keep annotations stop code shrinking from removing or renaming
 * these classes and fields, so the field names stay exactly as written.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import androidx.annotation.Keep;

import com.quavolix.news.model.NewsDetailShareBodyModel;

import java.util.List;

/**
 * 推荐给用户的视频
 */
@Keep
public class UserRecommendedVideoItemModel {

  public int id;
  public String thumb_gif;
  public String title;
  public int imgs_count;
  public boolean is_praise;
  public boolean is_favorite;
  public int praise_num;
  public int total_review;
  public int share_count;
  public String updated_date;
  public int source_type;
  public int news_type;
  public int show_style;
  public NewsDetailShareBodyModel share_body;
  public String type_icon;
  public int total_user;
  public String content;
  public String link_name;
  public String app_h5_link;
  public String app_link;
  public String app_package;
  public int model_type;
  public long user_id;
  public int community_type;
  public int screen_type;
  public int width;
  public int height;
  public String sd_size;
  public String video_time;
  public int forum_id;
  public String icon;
  /*social*/
  public boolean is_qa;
  public String circle_name;
  public String algorithm;

  public int recomm_type; // 服务器返回的项
  public String redirect_url;

  public int channel;
  public List<String > images;
  /**
   * Both this field and video_url_h265 use the VideoUrlModel shape, so each carries hd_url, nd_url
   * and sd_url.
   */
  public VideoUrlModel video_url;
  public VideoUrlModel video_url_h265;

  public String al_source;

  @Keep
  public static class VideoUrlModel{
    public String hd_url;
    public String nd_url;
    public String sd_url;
  }

  @Keep
  public static class VideoUrlH265Model{
    public String hd_url_h265;
    public String sd_url_h265;
  }
}
