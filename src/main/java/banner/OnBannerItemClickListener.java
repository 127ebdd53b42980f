package banner;

/**
 * Told which page of a banner gallery was tapped.
 */
public interface OnBannerItemClickListener {
    void onItemClick(int position);
}
