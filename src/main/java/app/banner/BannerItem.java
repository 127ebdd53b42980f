package app.banner;

/**
 * One entry of a banner, as handed to the views that follow the banner's pages.
 */
public class BannerItem {
}
