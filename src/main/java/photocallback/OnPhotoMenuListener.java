package photocallback;

/**
 * 选图菜单的监听，由打开选图页的一方设到 BaseTakePhotoActivity.mOnPhotoMenuListener。
 */
public interface OnPhotoMenuListener {
}
